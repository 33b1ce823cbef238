package com.pelravia.project;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int button_background = 2131099736;
        public static final int button_background_pressed = 2131099737;
        public static final int count_unread_messages = 2131099758;
        public static final int project_action = 2131100607;
        public static final int project_line = 2131100608;
        public static final int working_on_the_project = 2131100679;

        private color() {
        }
    }

    public static final class id {
        public static final int action_logout = 2131296328;
        public static final int action_refresh = 2131296335;
        public static final int currentLocation = 2131296488;
        public static final int downloadProject = 2131296528;
        public static final int downloadedIcon = 2131296529;
        public static final int installCrewRegistration = 2131296667;
        public static final int installTips = 2131296668;
        public static final int loading = 2131296747;
        public static final int location = 2131296749;
        public static final int locationInstall = 2131296750;
        public static final int menu_item_search = 2131296785;
        public static final int messagesCount = 2131296790;
        public static final int messagesIcon = 2131296791;
        public static final int openIcon = 2131296860;
        public static final int projectAddress = 2131296911;
        public static final int projectImage = 2131296912;
        public static final int projectName = 2131296913;
        public static final int projectUser = 2131296916;
        public static final int projectsView = 2131296917;
        public static final int scanner = 2131296958;
        public static final int shimmer_view_container = 2131296983;
        public static final int signedInIcon = 2131296993;
        public static final int startWorking = 2131297021;
        public static final int stopWorking = 2131297026;
        public static final int surfaceQRScanner = 2131297031;
        public static final int swipe_projects = 2131297032;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_location = 2131492899;
        public static final int activity_project_loading = 2131492904;
        public static final int activity_project_qrcode_scan = 2131492905;
        public static final int activity_projects = 2131492906;
        public static final int install_crew_registration_activity = 2131492950;
        public static final int project_activity_scan_result = 2131493027;
        public static final int project_line_view = 2131493029;

        private layout() {
        }
    }

    public static final class menu {
        public static final int projects_activity_actions = 2131623946;

        private menu() {
        }
    }

    public static final class string {
        public static final int action_refresh_title = 2131820583;
        public static final int close = 2131820672;
        public static final int crew_registration_gsp_question_message = 2131820732;
        public static final int crew_registration_gsp_question_title = 2131820733;
        public static final int current_project_location = 2131820735;
        public static final int download_project = 2131820761;
        public static final int install_crew_registration = 2131820855;
        public static final int install_crew_registration_tips = 2131820856;
        public static final int log_out_action_title = 2131820906;
        public static final int new_deviation = 2131821060;
        public static final int new_sja = 2131821061;
        public static final int no = 2131821062;
        public static final int open = 2131821081;
        public static final int project_image = 2131821106;
        public static final int project_loading = 2131821107;
        public static final int project_scan = 2131821109;
        public static final int projects_loading = 2131821110;
        public static final int send_project_location = 2131821145;
        public static final int sing_in_outside_project_location = 2131821159;
        public static final int start_working = 2131821160;
        public static final int stop_working = 2131821164;
        public static final int yes = 2131821209;

        private string() {
        }
    }
}
