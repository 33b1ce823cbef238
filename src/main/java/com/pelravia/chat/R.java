package com.pelravia.chat;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int app_bar_height=0x7f070053;

    public static final int fab_margin=0x7f070095;

    public static final int text_margin=0x7f07031e;
  }

  public static final class drawable {
    private drawable() {}

    public static final int message_send=0x7f080103;

    public static final int message_send_button=0x7f080104;

    public static final int message_send_pressed=0x7f080105;
  }

  public static final class id {
    private id() {}

    public static final int action_settings=0x7f090051;

    public static final int chat_status_message=0x7f0900a7;

    public static final int chat_toolbar=0x7f0900a8;

    public static final int container_toolbar=0x7f0900cd;

    public static final int content=0x7f0900ce;

    public static final int drawer_layout=0x7f09011a;

    public static final int email=0x7f090148;

    public static final int footer=0x7f090163;

    public static final int fullname=0x7f090167;

    public static final int message_author=0x7f090213;

    public static final int message_date=0x7f090214;

    public static final int message_value=0x7f090215;

    public static final int new_message=0x7f09024a;

    public static final int new_message_layout=0x7f09024b;

    public static final int new_message_send=0x7f09024c;

    public static final int nickname=0x7f09024d;

    public static final int participants=0x7f090275;

    public static final int recycler=0x7f09029f;

    public static final int typing=0x7f09034e;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_chat=0x7f0c001c;

    public static final int chat_toolbar=0x7f0c0031;

    public static final int list_view_chat_participant=0x7f0c005d;

    public static final int view_chat_message=0x7f0c00b2;

    public static final int view_chat_top_status=0x7f0c00b3;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_chat=0x7f0e0007;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f110033;

    public static final int chat_messages_status_loading=0x7f110065;

    public static final int chat_messages_status_no_messages=0x7f110066;

    public static final int chat_messages_status_no_more_messages=0x7f110067;

    public static final int chat_new_message_placeholder=0x7f110068;

    public static final int menu_chat_title=0x7f1101aa;

    public static final int more_users_typing=0x7f1101b8;

    public static final int one_user_typing=0x7f110218;

    public static final int send_message=0x7f110258;

    public static final int title_activity_chat=0x7f110280;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme=0x7f12000e;

    public static final int AppTheme_AppBarOverlay=0x7f12000f;

    public static final int AppTheme_NoActionBar=0x7f120010;

    public static final int AppTheme_PopupOverlay=0x7f120011;
  }
}
