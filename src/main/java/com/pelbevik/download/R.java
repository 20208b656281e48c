package com.pelbevik.download;

public final class R {
  public static final class dimen {
    public static int padding_large=0x7f090005;
    public static int padding_medium=0x7f090004;
    public static int padding_small=0x7f090003;
  }
  public static final class drawable {
    public static int ic_action_search=0x7f02024b;
    public static int ic_launcher=0x7f020327;
  }
  public static final class id {
    public static int menu_settings=0x7f0b0638;
  }
  public static final class menu {
    public static int activity_main=0x7f0f0000;
  }
  public static final class string {
    public static int app_name=0x7f08003f;
    public static int hello_world=0x7f080040;
    public static int menu_settings=0x7f080041;
    public static int title_activity_main=0x7f080042;
  }
  public static final class style {
    public static int AppTheme=0x7f0a000d;
  }
}
