package lormevik.com.libp;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int fab_margin = 2131165333;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int application_home = 2131230839;
        public static final int background = 2131230842;
        public static final int box = 2131230846;
        public static final int database_lightning = 2131230874;
        public static final int drive_network = 2131230881;
        public static final int equalizer = 2131230888;
        public static final int ic_delete_white_24 = 2131230919;
        public static final int ic_folder_black_24dp = 2131230921;
        public static final int ic_insert_drive_file_black_24dp = 2131230922;
        public static final int lightning_small = 2131230938;
        public static final int safe = 2131231036;
        public static final int scrollbar_handle_holo_light = 2131231038;
        public static final int server_lightning = 2131231040;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_login_settings = 2131296327;
        public static final int cancel_action = 2131296412;
        public static final int custom_server = 2131296493;
        public static final int custom_server_input = 2131296494;
        public static final int description = 2131296509;
        public static final int element_icon = 2131296583;
        public static final int login_app_name = 2131296751;
        public static final int login_form = 2131296752;
        public static final int login_server_group = 2131296753;
        public static final int login_status = 2131296754;
        public static final int login_status_message = 2131296755;
        public static final int name = 2131296827;
        public static final int password = 2131296886;
        public static final int prod_server = 2131296905;
        public static final int row_cell_text_dummy_multilevel = 2131296944;
        public static final int save_action = 2131296952;
        public static final int school_server = 2131296959;
        public static final int sign_in_button = 2131296992;
        public static final int table = 2131297034;
        public static final int test_server = 2131297057;
        public static final int text = 2131297058;
        public static final int toast_layout_root = 2131297084;
        public static final int userName = 2131297115;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_login = 2131492900;
        public static final int activity_schema_table = 2131492909;
        public static final int list_item_webhotel = 2131492956;
        public static final int login_settings_dialog = 2131492958;
        public static final int toast_layout = 2131493040;

        private layout() {
        }
    }

    public static final class menu {
        public static final int login_menu = 2131623942;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_cancel = 2131820571;
        public static final int action_confirm = 2131820574;
        public static final int action_forgot_password = 2131820575;
        public static final int action_login_settings = 2131820582;
        public static final int action_save = 2131820584;
        public static final int action_sign_in_short = 2131820586;
        public static final int app_name = 2131820595;
        public static final int blank = 2131820600;
        public static final int connect_server_title = 2131820703;
        public static final int error_field_required = 2131820780;
        public static final int error_incorrect_password = 2131820782;
        public static final int error_invalid_email = 2131820783;
        public static final int error_invalid_full_name = 2131820784;
        public static final int error_invalid_password = 2131820785;
        public static final int error_invalid_user_name = 2131820786;
        public static final int login_no_access = 2131820908;
        public static final int login_progress_signing_in = 2131820909;
        public static final int login_select_business = 2131820910;
        public static final int login_server_custom_server = 2131820911;
        public static final int login_server_dialog_failed = 2131820912;
        public static final int login_server_dialog_password_message = 2131820913;
        public static final int login_server_dialog_password_title = 2131820914;
        public static final int login_server_dialog_success = 2131820915;
        public static final int login_server_dialog_title = 2131820916;
        public static final int login_server_prod_server = 2131820917;
        public static final int login_server_school_server = 2131820918;
        public static final int login_server_test_server = 2131820919;
        public static final int login_success = 2131820920;
        public static final int login_wrong_username = 2131820921;
        public static final int login_wrong_username_or_password = 2131820922;
        public static final int ok = 2131821078;
        public static final int permissions_storage_declined = 2131821093;
        public static final int permissions_storage_rationale_info = 2131821094;
        public static final int prompt_email = 2131821111;
        public static final int prompt_password = 2131821112;
        public static final int success = 2131821167;
        public static final int title_activity_login = 2131821186;
        public static final int user_name = 2131821204;
        public static final int wrong_password = 2131821207;

        private string() {
        }
    }

    public static final class style {
        public static final int LoginFormContainer = 2131886383;

        private style() {
        }
    }

    private R() {
    }
}
