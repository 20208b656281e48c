package com.pelbevik.tbulu.navgroup;

public final class R {

    public static final class raw {
        public static final int bz_bg = 0x7f060000;
        public static final int bz_boom = 0x7f060001;
        public static final int bz_coin = 0x7f060002;
        public static final int bz_gas = 0x7f060003;
        public static final int bz_ice = 0x7f060004;
        public static final int bz_max = 0x7f060005;
        public static final int bz_tf = 0x7f060006;
        public static final int bz_wa = 0x7f060007;
        public static final int daodan = 0x7f060008;
        public static final int hunt = 0x7f060009;
        public static final int kiss = 0x7f06000a;
        public static final int msg_bz_notify = 0x7f06000b;
        public static final int msg_notify = 0x7f06000c;
        public static final int shake =0x7f06000d;
        public static final int take_coin =0x7f06000e;
        public static final int user_diss =0x7f06000f;
        public static final int zxinglib_beep =0x7f060010;
    }


    public static final class menu {
        public static final int activity_main=0x7f0f0000;
    }

    public static final class layout {
        public static final int activity_abcutabhost=0x7f030000;

        public static final int activity_about=0x7f030001;

        public static final int activity_account_home=0x7f030002;

        public static final int activity_active_chat=0x7f030003;

        public static final int activity_active_edit=0x7f030004;

        public static final int activity_active_info=0x7f030005;

        public static final int activity_active_replay=0x7f030006;

        public static final int activity_active_setting=0x7f030007;

        public static final int activity_app_detail=0x7f030008;

        public static final int activity_app_list=0x7f030009;

        public static final int activity_bury_treasure=0x7f03000a;

        public static final int activity_chg_pwd=0x7f03000b;

        public static final int activity_common_webview=0x7f03000c;

        public static final int activity_crazy_treasure=0x7f03000d;

        public static final int activity_cutabhost=0x7f03000e;

        public static final int activity_cutabhost_top=0x7f03000f;

        public static final int activity_cutabpager=0x7f030010;

        public static final int activity_details_treasure=0x7f030011;

        public static final int activity_feedback=0x7f030012;

        public static final int activity_firend_find=0x7f030013;

        public static final int activity_frency_setting=0x7f030014;

        public static final int activity_friend_list=0x7f030015;

        public static final int activity_gift=0x7f030016;

        public static final int activity_gift_detail=0x7f030017;

        public static final int activity_group_info=0x7f030018;

        public static final int activity_group_info_2=0x7f030019;

        public static final int activity_group_list=0x7f03001a;

        public static final int activity_group_pwd=0x7f03001b;

        public static final int activity_group_search=0x7f03001c;

        public static final int activity_group_setting=0x7f03001d;

        public static final int activity_img_map=0x7f03001e;

        public static final int activity_invite=0x7f03001f;

        public static final int activity_linetabpager=0x7f030020;

        public static final int activity_login=0x7f030021;

        public static final int activity_lottery_main=0x7f030022;

        public static final int activity_map_chat=0x7f030023;

        public static final int activity_member_edit=0x7f030024;

        public static final int activity_msg_send=0x7f030025;

        public static final int activity_myluck=0x7f030026;

        public static final int activity_offlinemap=0x7f030027;

        public static final int activity_one_edit=0x7f030028;

        public static final int activity_pazzel=0x7f030029;

        public static final int activity_playmouse=0x7f03002a;

        public static final int activity_problem=0x7f03002b;

        public static final int activity_qrcard=0x7f03002c;

        public static final int activity_rank=0x7f03002d;

        public static final int activity_recent_list=0x7f03002e;

        public static final int activity_register=0x7f03002f;

        public static final int activity_save_track=0x7f030030;

        public static final int activity_scanqr=0x7f030031;

        public static final int activity_search_bz=0x7f030032;

        public static final int activity_search_treasure=0x7f030033;

        public static final int activity_sel_address=0x7f030034;

        public static final int activity_sel_area=0x7f030035;

        public static final int activity_sel_city=0x7f030036;

        public static final int activity_sel_group=0x7f030037;

        public static final int activity_sel_tags=0x7f030038;

        public static final int activity_select_users=0x7f030039;

        public static final int activity_setting=0x7f03003a;

        public static final int activity_share_treasure=0x7f03003b;

        public static final int activity_show_treasures=0x7f03003c;

        public static final int activity_snatch_treasure=0x7f03003d;

        public static final int activity_splash=0x7f03003e;

        public static final int activity_tabhost=0x7f03003f;

        public static final int activity_tabhost_top=0x7f030040;

        public static final int activity_template=0x7f030041;

        public static final int activity_user_info=0x7f030042;

        public static final int activity_webnews=0x7f030043;

        public static final int chat_action=0x7f030044;

        public static final int chat_bz=0x7f030045;

        public static final int chat_face_item_myself=0x7f030046;

        public static final int chat_face_item_sprite=0x7f030047;

        public static final int chat_face_item_system=0x7f030048;

        public static final int chat_file_process=0x7f030049;

        public static final int chat_gc_action=0x7f03004a;

        public static final int chat_gc_call_text=0x7f03004b;

        public static final int chat_gif=0x7f03004c;

        public static final int chat_gift=0x7f03004d;

        public static final int chat_img=0x7f03004e;

        public static final int chat_location=0x7f03004f;

        public static final int chat_locus=0x7f030050;

        public static final int chat_notice=0x7f030051;

        public static final int chat_task=0x7f030052;

        public static final int chat_text=0x7f030053;

        public static final int chat_video=0x7f030054;

        public static final int chat_voice=0x7f030055;

        public static final int comment_list_item=0x7f030056;

        public static final int crop__activity_crop=0x7f030057;

        public static final int crop__layout_done_cancel=0x7f030058;

        public static final int dialog_update=0x7f030059;

        public static final int fragment_active=0x7f03005a;

        public static final int fragment_active_map=0x7f03005b;

        public static final int fragment_award=0x7f03005c;

        public static final int fragment_chat=0x7f03005d;

        public static final int fragment_chat_map=0x7f03005e;

        public static final int fragment_circle=0x7f03005f;

        public static final int fragment_dj=0x7f030060;

        public static final int fragment_gamecenter=0x7f030061;

        public static final int fragment_group_actives=0x7f030062;

        public static final int fragment_listview=0x7f030063;

        public static final int fragment_map=0x7f030064;

        public static final int fragment_map_view=0x7f030065;

        public static final int fragment_mine=0x7f030066;

        public static final int fragment_my_group=0x7f030067;

        public static final int fragment_near=0x7f030068;

        public static final int fragment_outside=0x7f030069;

        public static final int fragment_party=0x7f03006a;

        public static final int fragment_tbulu=0x7f03006b;

        public static final int fragment_visiter=0x7f03006c;

        public static final int framer_bind_blog_0=0x7f03006d;

        public static final int framer_bind_blog_1=0x7f03006e;

        public static final int framer_bind_blog_2=0x7f03006f;

        public static final int framer_bind_phone_0=0x7f030070;

        public static final int framer_bind_phone_1=0x7f030071;

        public static final int framer_binded_phone=0x7f030072;

        public static final int framer_bz_found=0x7f030073;

        public static final int framer_bz_info=0x7f030074;

        public static final int framer_bz_ph_0=0x7f030075;

        public static final int framer_bz_ph_1=0x7f030076;

        public static final int framer_charm=0x7f030077;

        public static final int framer_coin=0x7f030078;

        public static final int framer_create_active_0=0x7f030079;

        public static final int framer_create_active_1=0x7f03007a;

        public static final int framer_create_active_2=0x7f03007b;

        public static final int framer_create_active_3=0x7f03007c;

        public static final int framer_create_active_4=0x7f03007d;

        public static final int framer_create_group_0=0x7f03007e;

        public static final int framer_create_group_1=0x7f03007f;

        public static final int framer_edit_user=0x7f030080;

        public static final int framer_fill_info=0x7f030081;

        public static final int framer_forget_pwd_0=0x7f030082;

        public static final int framer_forget_pwd_1=0x7f030083;

        public static final int framer_group_valid=0x7f030084;

        public static final int framer_level=0x7f030085;

        public static final int framer_ok_invite=0x7f030086;

        public static final int framer_set_user=0x7f030087;

        public static final int framer_share=0x7f030088;

        public static final int imgfileadapter=0x7f030089;

        public static final int imgfilelist=0x7f03008a;

        public static final int imgsitem=0x7f03008b;

        public static final int item_award=0x7f03008c;

        public static final int item_problem=0x7f03008d;

        public static final int layout_slideshow=0x7f03008e;

        public static final int list_item_sug=0x7f03008f;

        public static final int listitem_active=0x7f030090;

        public static final int listitem_active2=0x7f030091;

        public static final int listitem_active_chat=0x7f030092;

        public static final int listitem_active_comment=0x7f030093;

        public static final int listitem_area=0x7f030094;

        public static final int listitem_assemb=0x7f030095;

        public static final int listitem_bz_ph=0x7f030096;

        public static final int listitem_chat=0x7f030097;

        public static final int listitem_city=0x7f030098;

        public static final int listitem_gift=0x7f030099;

        public static final int listitem_gift_senders=0x7f03009a;

        public static final int listitem_group_rearch=0x7f03009b;

        public static final int listitem_msg_replay=0x7f03009c;

        public static final int listitem_notice=0x7f03009d;

        public static final int listitem_offline_item=0x7f03009e;

        public static final int listitem_offmap_child=0x7f03009f;

        public static final int listitem_offmap_group=0x7f0300a0;

        public static final int listitem_phare=0x7f0300a1;

        public static final int listitem_phiz=0x7f0300a2;

        public static final int listitem_rank=0x7f0300a3;

        public static final int listitem_role=0x7f0300a4;

        public static final int listitem_scroll_item=0x7f0300a5;

        public static final int listitem_treasure_role=0x7f0300a6;

        public static final int map_active_bz_item=0x7f0300a7;

        public static final int map_active_dest=0x7f0300a8;

        public static final int map_active_jihe=0x7f0300a9;

        public static final int map_active_msg=0x7f0300aa;

        public static final int map_active_view=0x7f0300ab;

        public static final int map_bz_item=0x7f0300ac;

        public static final int map_msg_active=0x7f0300ad;

        public static final int map_msg_avater=0x7f0300ae;

        public static final int map_mutil_treasure=0x7f0300af;

        public static final int map_mutil_user=0x7f0300b0;

        public static final int map_name_view=0x7f0300b1;

        public static final int map_navline_pop=0x7f0300b2;

        public static final int map_nopos_active_msg=0x7f0300b3;

        public static final int map_number_view=0x7f0300b4;

        public static final int map_png_view=0x7f0300b5;

        public static final int map_user_gc_pop=0x7f0300b6;

        public static final int map_user_not_gc_pop=0x7f0300b7;

        public static final int map_user_pop=0x7f0300b8;

        public static final int photogrally=0x7f0300b9;

        public static final int popview_active_mask=0x7f0300ba;

        public static final int popview_avater=0x7f0300bb;

        public static final int popview_buy_dj=0x7f0300bc;

        public static final int popview_buy_gift=0x7f0300bd;

        public static final int popview_bz_chat=0x7f0300be;

        public static final int popview_dialog_buy_energy=0x7f0300bf;

        public static final int popview_dialog_treasure=0x7f0300c0;

        public static final int popview_dialog_treasure2=0x7f0300c1;

        public static final int popview_gift_animation=0x7f0300c2;

        public static final int popview_group_cate=0x7f0300c3;

        public static final int popview_handup=0x7f0300c4;

        public static final int popview_image=0x7f0300c5;

        public static final int popview_image_list2=0x7f0300c6;

        public static final int popview_instraction=0x7f0300c7;

        public static final int popview_level_upgrade=0x7f0300c8;

        public static final int popview_lock_tip=0x7f0300c9;

        public static final int popview_map_group=0x7f0300ca;

        public static final int popview_mouse_item=0x7f0300cb;

        public static final int popview_pazzel_item=0x7f0300cc;

        public static final int popview_phare=0x7f0300cd;

        public static final int popview_pickdate=0x7f0300ce;

        public static final int popview_radar=0x7f0300cf;

        public static final int popview_recoding=0x7f0300d0;

        public static final int popview_rob_treasure_notice=0x7f0300d1;

        public static final int popview_search_bz=0x7f0300d2;

        public static final int popview_setting=0x7f0300d3;

        public static final int popview_setting_treasure=0x7f0300d4;

        public static final int popview_socialshare=0x7f0300d5;

        public static final int popview_take_bz=0x7f0300d6;

        public static final int popview_treasure_info=0x7f0300d7;

        public static final int popview_treasure_password=0x7f0300d8;

        public static final int popview_voice=0x7f0300d9;

        public static final int pull_to_refresh_header=0x7f0300da;

        public static final int radar_friend_nav=0x7f0300db;

        public static final int soft_center_activity_main=0x7f0300dc;

        public static final int soft_center_dialog_app_detail=0x7f0300dd;

        public static final int soft_center_item_appinfo=0x7f0300de;

        public static final int stub_my_info=0x7f0300df;

        public static final int test=0x7f0300e0;

        public static final int treasure_role_info=0x7f0300e1;

        public static final int umeng_bak_at_list=0x7f0300e2;

        public static final int umeng_bak_at_list_item=0x7f0300e3;

        public static final int umeng_bak_platform_item_simple=0x7f0300e4;

        public static final int umeng_bak_platform_selector_dialog=0x7f0300e5;

        public static final int umeng_common_download_notification=0x7f0300e6;

        public static final int umeng_socialize_at_item=0x7f0300e7;

        public static final int umeng_socialize_at_overlay=0x7f0300e8;

        public static final int umeng_socialize_at_view=0x7f0300e9;

        public static final int umeng_socialize_base_alert_dialog=0x7f0300ea;

        public static final int umeng_socialize_base_alert_dialog_button=0x7f0300eb;

        public static final int umeng_socialize_bind_select_dialog=0x7f0300ec;

        public static final int umeng_socialize_composer_header=0x7f0300ed;

        public static final int umeng_socialize_failed_load_page=0x7f0300ee;

        public static final int umeng_socialize_full_alert_dialog=0x7f0300ef;

        public static final int umeng_socialize_full_alert_dialog_item=0x7f0300f0;

        public static final int umeng_socialize_full_curtain=0x7f0300f1;

        public static final int umeng_socialize_oauth_dialog=0x7f0300f2;

        public static final int umeng_socialize_post_share=0x7f0300f3;

        public static final int umeng_socialize_shareboard_item=0x7f0300f4;

        public static final int umeng_socialize_simple_spinner_item=0x7f0300f5;

        public static final int umeng_socialize_titile_bar=0x7f0300f6;

        public static final int umeng_update_dialog=0x7f0300f7;

        public static final int view_active_notice=0x7f0300f8;

        public static final int view_backrun_notify=0x7f0300f9;

        public static final int view_bottom_tool=0x7f0300fa;

        public static final int view_bz_anim=0x7f0300fb;

        public static final int view_bz_coin=0x7f0300fc;

        public static final int view_bz_doing=0x7f0300fd;

        public static final int view_bz_friend=0x7f0300fe;

        public static final int view_bz_rob=0x7f0300ff;

        public static final int view_bz_sw=0x7f030100;

        public static final int view_bz_wait=0x7f030101;

        public static final int view_bz_zw=0x7f030102;

        public static final int view_chat_gc_setting=0x7f030103;

        public static final int view_chat_setting=0x7f030104;

        public static final int view_chatlist_footer=0x7f030105;

        public static final int view_comment_footer=0x7f030106;

        public static final int view_common_setting=0x7f030107;

        public static final int view_create_share=0x7f030108;

        public static final int view_empty_active=0x7f030109;

        public static final int view_empty_firend=0x7f03010a;

        public static final int view_empty_group=0x7f03010b;

        public static final int view_file_process=0x7f03010c;

        public static final int view_firend_header=0x7f03010d;

        public static final int view_five_progress=0x7f03010e;

        public static final int view_flip_dj=0x7f03010f;

        public static final int view_float_msg=0x7f030110;

        public static final int view_game_title_bar=0x7f030111;

        public static final int view_group_header=0x7f030112;

        public static final int view_h_listview=0x7f030113;

        public static final int view_imagetextbutton=0x7f030114;

        public static final int view_joingroup=0x7f030115;

        public static final int view_listloading=0x7f030116;

        public static final int view_listview=0x7f030117;

        public static final int view_loc_address=0x7f030118;

        public static final int view_logcat=0x7f030119;

        public static final int view_lottery_gc=0x7f03011a;

        public static final int view_lottery_main=0x7f03011b;

        public static final int view_m_richtext=0x7f03011c;

        public static final int view_map_nofoucs_msg=0x7f03011d;

        public static final int view_mask_usericon=0x7f03011e;

        public static final int view_msg_image=0x7f03011f;

        public static final int view_msg_notify_setting=0x7f030120;

        public static final int view_msg_review_image=0x7f030121;

        public static final int view_near_gc_head=0x7f030122;

        public static final int view_near_list_head=0x7f030123;

        public static final int view_need_refresh=0x7f030124;

        public static final int view_newfriend=0x7f030125;

        public static final int view_out_area=0x7f030126;

        public static final int view_overlay_textview=0x7f030127;

        public static final int view_phiz_page=0x7f030128;

        public static final int view_phizs=0x7f030129;

        public static final int view_private_setting=0x7f03012a;

        public static final int view_pulllistview=0x7f03012b;

        public static final int view_rank_header=0x7f03012c;

        public static final int view_s_richtext=0x7f03012d;

        public static final int view_scroll_screen=0x7f03012e;

        public static final int view_search=0x7f03012f;

        public static final int view_search2=0x7f030130;

        public static final int view_simple_input=0x7f030131;

        public static final int view_spash_last=0x7f030132;

        public static final int view_spirit=0x7f030133;

        public static final int view_spirit2=0x7f030134;

        public static final int view_system_msg=0x7f030135;

        public static final int view_tab_item=0x7f030136;

        public static final int view_tab_item_meizu=0x7f030137;

        public static final int view_tabitem=0x7f030138;

        public static final int view_tag=0x7f030139;

        public static final int view_text_tab=0x7f03013a;

        public static final int view_title_bar=0x7f03013b;

        public static final int view_track_p=0x7f03013c;

        public static final int view_treasure_icons=0x7f03013d;

        public static final int view_treasure_show=0x7f03013e;

        public static final int view_user_albums=0x7f03013f;

        public static final int view_user_albums_treasure=0x7f030140;

        public static final int view_user_albums_treasure_detail=0x7f030141;

        public static final int view_user_header=0x7f030142;

        public static final int view_user_icons=0x7f030143;

        public static final int view_user_lable=0x7f030144;

        public static final int zxinglib_capture=0x7f030145;
    }

    public static final class interpolator {
        public static final int accelerate_quint=0x7f050000;

        public static final int decelerate_cubic=0x7f050001;

        public static final int decelerate_cubic_125=0x7f050002;

        public static final int decelerate_quint=0x7f050003;
    }


    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0e0000;
    }

    public static final class id {
        public static final int ItemText=0x7f0b0352;

        public static final int ItemTitle=0x7f0b0351;

        public static final int MyLetterListView=0x7f0b00fe;

        public static final int PID=0x7f0b000b;

        public static final int UID=0x7f0b0009;

        public static final int about=0x7f0b01d2;

        public static final int acc_levle=0x7f0b02ab;

        public static final int acc_name=0x7f0b02aa;

        public static final int acc_nick=0x7f0b02ac;

        public static final int account_advater=0x7f0b02a9;

        public static final int account_lay=0x7f0b01c8;

        public static final int achor=0x7f0b0261;

        public static final int achor_lay=0x7f0b01b4;

        public static final int acion_line=0x7f0b03e0;

        public static final int action_gc_lay=0x7f0b0233;

        public static final int action_lay=0x7f0b00de;

        public static final int active_box=0x7f0b01e4;

        public static final int active_lay=0x7f0b02b2;

        public static final int active_manage=0x7f0b0083;

        public static final int active_name=0x7f0b03da;

        public static final int active_num=0x7f0b02b3;

        public static final int active_set=0x7f0b0110;

        public static final int active_set_line=0x7f0b010f;

        public static final int activity_root=0x7f0b00ce;

        public static final int ad_scrollview=0x7f0b0287;

        public static final int addr_name=0x7f0b01b2;

        public static final int advater_ll=0x7f0b00d4;

        public static final int age_lay=0x7f0b020a;

        public static final int age_line=0x7f0b020c;

        public static final int all=0x7f0b03f7;

        public static final int always=0x7f0b000c;

        public static final int anchored=0x7f0b0015;

        public static final int animID=0x7f0b000a;

        public static final int anim_lay=0x7f0b0505;

        public static final int app_desc=0x7f0b0097;

        public static final int app_info=0x7f0b0489;

        public static final int app_name=0x7f0b008f;

        public static final int app_size=0x7f0b0091;

        public static final int app_time=0x7f0b0092;

        public static final int app_update_desc=0x7f0b0099;

        public static final int app_update_lay=0x7f0b0098;

        public static final int app_version=0x7f0b0090;

        public static final int appsList=0x7f0b009d;

        public static final int area_lay=0x7f0b0128;

        public static final int area_line=0x7f0b0211;

        public static final int arrow=0x7f0b003d;

        public static final int assem_addr_lay=0x7f0b0044;

        public static final int attach_image=0x7f0b025e;

        public static final int attach_lay=0x7f0b025d;

        public static final int attach_map_image=0x7f0b05a2;

        public static final int attach_map_lay=0x7f0b05a1;

        public static final int attach_map_text=0x7f0b05a3;

        public static final int attach_process=0x7f0b0260;

        public static final int attach_text=0x7f0b025f;

        public static final int auto_focus=0x7f0b0000;

        public static final int ava_lay=0x7f0b061e;

        public static final int avater_lay=0x7f0b0394;

        public static final int bgLay=0x7f0b001f;

        public static final int bg_active=0x7f0b0056;

        public static final int bg_lay=0x7f0b0055;

        public static final int bg_tool_lay=0x7f0b0544;

        public static final int bind_lay=0x7f0b02d2;

        public static final int both=0x7f0b0019;

        public static final int bottom=0x7f0b0011;

        public static final int bottomBar=0x7f0b01f6;

        public static final int bottom_line=0x7f0b01af;

        public static final int btn0=0x7f0b04fc;

        public static final int btn0_line=0x7f0b04ff;

        public static final int btn1=0x7f0b0500;

        public static final int btn1_line=0x7f0b0502;

        public static final int btn2=0x7f0b0503;

        public static final int btnAccept=0x7f0b0137;

        public static final int btnCance=0x7f0b008c;

        public static final int btnCreateActive=0x7f0b0290;

        public static final int btnDelMsgs=0x7f0b0115;

        public static final int btnDissGroup=0x7f0b0116;

        public static final int btnEvent=0x7f0b03c3;

        public static final int btnInvite=0x7f0b010e;

        public static final int btnLoginQQ=0x7f0b002c;

        public static final int btnLoginQQWeibo=0x7f0b002f;

        public static final int btnLoginSinaWeibo=0x7f0b002e;

        public static final int btnLoginWX=0x7f0b002d;

        public static final int btnOK=0x7f0b055f;

        public static final int btnPass=0x7f0b0324;

        public static final int btnQuitActive=0x7f0b008d;

        public static final int btnQuitGroup=0x7f0b0117;

        public static final int btnRegister=0x7f0b019a;

        public static final int btnReject=0x7f0b0138;

        public static final int btnStatus=0x7f0b0492;

        public static final int btn_OK=0x7f0b0160;

        public static final int btn_acc_pasd_next=0x7f0b0336;

        public static final int btn_add=0x7f0b01c4;

        public static final int btn_add_friend=0x7f0b0563;

        public static final int btn_add_phiz=0x7f0b0427;

        public static final int btn_add_phiz_line=0x7f0b0428;

        public static final int btn_all=0x7f0b015c;

        public static final int btn_app_down=0x7f0b0093;

        public static final int btn_back=0x7f0b0421;

        public static final int btn_bind=0x7f0b02cd;

        public static final int btn_bz_go=0x7f0b02ec;

        public static final int btn_cancel=0x7f0b026f;

        public static final int btn_cancle_save=0x7f0b01a4;

        public static final int btn_close_dialog=0x7f0b044f;

        public static final int btn_commit=0x7f0b0306;

        public static final int btn_contact_ta=0x7f0b0525;

        public static final int btn_create=0x7f0b0313;

        public static final int btn_dec=0x7f0b03ff;

        public static final int btn_def=0x7f0b046b;

        public static final int btn_def_rob=0x7f0b052e;

        public static final int btn_del_member=0x7f0b0148;

        public static final int btn_dj_cancel=0x7f0b0407;

        public static final int btn_dj_ok=0x7f0b0406;

        public static final int btn_done=0x7f0b0270;

        public static final int btn_down=0x7f0b015b;

        public static final int btn_down_cancel=0x7f0b0095;

        public static final int btn_down_start=0x7f0b0094;

        public static final int btn_edit=0x7f0b043e;

    }

}
