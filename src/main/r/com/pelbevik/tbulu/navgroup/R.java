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

        public static final int btn_email=0x7f0b0327;
        public static final int btn_end=0x7f0b047e;
        public static final int btn_fill_ok=0x7f0b0323;
        public static final int btn_finish=0x7f0b0317;
        public static final int btn_forget_pwd=0x7f0b013b;
        public static final int btn_get_award=0x7f0b0347;
        public static final int btn_go=0x7f0b044b;
        public static final int btn_guide=0x7f0b0027;
        public static final int btn_invite=0x7f0b0070;
        public static final int btn_lay=0x7f0b0025;
        public static final int btn_link=0x7f0b05e0;
        public static final int btn_location=0x7f0b025c;
        public static final int btn_login=0x7f0b0029;
        public static final int btn_lottery_send=0x7f0b0589;
        public static final int btn_make_logo=0x7f0b04a0;
        public static final int btn_make_normal=0x7f0b049f;
        public static final int btn_map_active_msg=0x7f0b0294;
        public static final int btn_map_back=0x7f0b01ab;
        public static final int btn_map_back_bz=0x7f0b01aa;
        public static final int btn_map_close=0x7f0b01ac;
        public static final int btn_map_layer=0x7f0b0296;
        public static final int btn_map_line=0x7f0b029f;
        public static final int btn_map_myloc=0x7f0b0295;
        public static final int btn_map_myloc_treasure=0x7f0b01b0;
        public static final int btn_map_open_pos=0x7f0b027f;
        public static final int btn_map_quite=0x7f0b0293;
        public static final int btn_map_scan=0x7f0b0277;
        public static final int btn_map_search=0x7f0b0275;
        public static final int btn_map_share_pos=0x7f0b0276;
        public static final int btn_map_switch=0x7f0b0035;
        public static final int btn_map_treasure=0x7f0b01ae;
        public static final int btn_map_voice=0x7f0b029e;
        public static final int btn_map_zoom_in=0x7f0b0299;
        public static final int btn_map_zoom_out=0x7f0b0298;
        public static final int btn_my_group=0x7f0b0564;
        public static final int btn_new=0x7f0b043f;
        public static final int btn_next=0x7f0b007d;
        public static final int btn_ok=0x7f0b0329;
        public static final int btn_orin=0x7f0b0433;
        public static final int btn_other_login=0x7f0b02d7;
        public static final int btn_pause=0x7f0b007c;
        public static final int btn_phone=0x7f0b0325;
        public static final int btn_priv=0x7f0b007b;
        public static final int btn_redraw=0x7f0b012d;
        public static final int btn_reg=0x7f0b002a;
        public static final int btn_remove=0x7f0b03a5;
        public static final int btn_retry=0x7f0b0222;
        public static final int btn_rob_ta=0x7f0b0523;
        public static final int btn_save=0x7f0b0429;
        public static final int btn_save_line=0x7f0b042a;
        public static final int btn_scan_camra=0x7f0b04a3;
        public static final int btn_scan_here=0x7f0b04a2;
        public static final int btn_see_orin=0x7f0b0425;
        public static final int btn_see_orin_line=0x7f0b0426;
        public static final int btn_see_ph=0x7f0b02ef;
        public static final int btn_send=0x7f0b040a;
        public static final int btn_send_line=0x7f0b042b;
        public static final int btn_share=0x7f0b0423;
        public static final int btn_share_cancel=0x7f0b042c;
        public static final int btn_share_line=0x7f0b0424;
        public static final int btn_share_rob=0x7f0b052d;
        public static final int btn_start=0x7f0b012c;
        public static final int btn_stop=0x7f0b0445;
        public static final int btn_submit=0x7f0b00ec;
        public static final int btn_suer=0x7f0b012e;
        public static final int btn_sure=0x7f0b01b7;
        public static final int btn_switch=0x7f0b02de;
        public static final int btn_unbind=0x7f0b02d0;
        public static final int bule_share=0x7f0b02bd;
        public static final int buried_treasure=0x7f0b00c2;
        public static final int buried_treasure_content=0x7f0b00c3;
        public static final int button3=0x7f0b03f3;
        public static final int buy_lay=0x7f0b03fc;
        public static final int bz_active_lay=0x7f0b0071;
        public static final int bz_active_lay_rank=0x7f0b0073;
        public static final int bz_detail=0x7f0b0072;
        public static final int bz_detail_rank=0x7f0b0074;
        public static final int bz_lay=0x7f0b0228;
        public static final int bz_lay_layout=0x7f0b01ff;
        public static final int bz_lay_line=0x7f0b02b0;
        public static final int bz_num=0x7f0b02af;
        public static final int bz_tip_lay=0x7f0b02e5;
        public static final int c_lay=0x7f0b0353;
        public static final int camrea=0x7f0b03f8;
        public static final int cancel=0x7f0b0273;
        public static final int card_lay=0x7f0b010a;
        public static final int cate_lay=0x7f0b0126;
        public static final int cb_select=0x7f0b03b9;
        public static final int center_anchor=0x7f0b00c5;
        public static final int center_lay=0x7f0b045d;
        public static final int change_card=0x7f0b0143;
        public static final int change_card_line=0x7f0b0145;
        public static final int changing=0x7f0b000d;
        public static final int channle_logo=0x7f0b0026;
        public static final int chaor2=0x7f0b0481;
        public static final int chat=0x7f0b0486;
        public static final int chatPanel=0x7f0b0030;
        public static final int chat_et_lay=0x7f0b01c2;
        public static final int chat_footer=0x7f0b00ea;
        public static final int chat_lay=0x7f0b00e8;
        public static final int chat_list_lay=0x7f0b0033;
        public static final int chat_map_fragment=0x7f0b0032;
        public static final int chat_map_lay=0x7f0b0031;
        public static final int chatting_attach_btn=0x7f0b0548;
        public static final int chatting_content_et=0x7f0b054a;
        public static final int chatting_list=0x7f0b027b;
        public static final int chatting_mode_btn=0x7f0b0545;
        public static final int chatting_send_btn=0x7f0b0549;
        public static final int checkBox1=0x7f0b0344;
        public static final int check_version=0x7f0b048c;
        public static final int checkbox_open_distance=0x7f0b00b0;
        public static final int checkbox_open_lock=0x7f0b00aa;
        public static final int chg_pwd=0x7f0b049e;
        public static final int chkArea=0x7f0b05bc;
        public static final int chk_active=0x7f0b0357;
        public static final int chk_allow_card=0x7f0b008a;
        public static final int chk_auto_play_voice=0x7f0b0541;
        public static final int chk_card=0x7f0b0111;
        public static final int chk_comment=0x7f0b0312;
        public static final int chk_confirm=0x7f0b05c2;
        public static final int chk_gc_voice=0x7f0b053b;
        public static final int chk_invite=0x7f0b0114;
        public static final int chk_open_active=0x7f0b05c4;
        public static final int chk_open_near_pos=0x7f0b05c3;
        public static final int chk_open_space=0x7f0b05c5;
        public static final int chk_play_back=0x7f0b0310;
        public static final int chk_receive_square_msg=0x7f0b053a;
        public static final int chk_receivmsg=0x7f0b008b;
        public static final int chk_reg=0x7f0b02d4;
        public static final int chk_set_manager=0x7f0b0147;
        public static final int chk_shake_crop=0x7f0b0558;
        public static final int chk_watch=0x7f0b0311;
        public static final int chorc=0x7f0b03be;
        public static final int city=0x7f0b03a6;
        public static final int cityList=0x7f0b015d;
        public static final int city_name=0x7f0b03a7;
        public static final int ck_invite_lay=0x7f0b0113;
        public static final int ck_invite_lay_line=0x7f0b0112;
        public static final int collapsed=0x7f0b0016;
        public static final int comment_more=0x7f0b0076;
        public static final int common_lay=0x7f0b0382;
        public static final int contact_lay=0x7f0b0532;
        public static final int containerLay=0x7f0b01f5;
        public static final int content_lay=0x7f0b0363;
        public static final int cost_lay=0x7f0b0053;
        public static final int create_active_lay=0x7f0b028e;
        public static final int crop_image=0x7f0b026e;
        public static final int cur_loc_lay=0x7f0b01bd;
        public static final int date=0x7f0b0136;
        public static final int datePicker=0x7f0b0442;
        public static final int decode=0x7f0b0001;
        public static final int decode_failed=0x7f0b0002;
        public static final int decode_succeeded=0x7f0b0003;
        public static final int def_lay=0x7f0b046a;
        public static final int delete=0x7f0b03fa;
        public static final int desc_lay=0x7f0b011e;
        public static final int dest_addr=0x7f0b0040;
        public static final int dest_addr_lay=0x7f0b003f;
        public static final int dest_addr_lay_p=0x7f0b0047;
        public static final int dest_addr_p=0x7f0b0048;
        public static final int dest_lay=0x7f0b005f;
        public static final int detai_lay=0x7f0b0577;
        public static final int dg_bottom_line=0x7f0b0452;
        public static final int dg_btn_lay=0x7f0b0405;
        public static final int dg_content_lay=0x7f0b0450;
        public static final int dg_lay=0x7f0b03fb;
        public static final int dg_message=0x7f0b0451;
        public static final int dg_title=0x7f0b0271;
        public static final int dg_title_line=0x7f0b0404;
        public static final int dialog_lay=0x7f0b0449;
        public static final int disabled=0x7f0b001a;
        public static final int dj_boom=0x7f0b051c;
        public static final int dj_boom_lay=0x7f0b051b;
        public static final int dj_boom_num=0x7f0b051e;
        public static final int dj_ice=0x7f0b0518;
        public static final int dj_ice_lay=0x7f0b0517;
        public static final int dj_ice_num=0x7f0b051a;
        public static final int dj_lay=0x7f0b0516;
        public static final int doing_lay=0x7f0b0461;
        public static final int done_cancel_bar=0x7f0b026d;
        public static final int dotLayout=0x7f0b034e;
        public static final int draw_lay=0x7f0b012b;
        public static final int edit_input=0x7f0b041f;
        public static final int edit_lay=0x7f0b01b5;
        public static final int edit_set_answer=0x7f0b00ae;
        public static final int edit_set_question=0x7f0b00ac;
        public static final int edittext_treasure_description=0x7f0b00a6;
        public static final int email_lay=0x7f0b021b;
        public static final int end_time=0x7f0b004c;
        public static final int end_time_lay=0x7f0b004b;
        public static final int envelop_lay=0x7f0b02df;
        public static final int etFeedback=0x7f0b00eb;
        public static final int et_addr=0x7f0b01bb;
        public static final int et_content=0x7f0b015e;
        public static final int et_desc=0x7f0b0316;
        public static final int et_dest_p=0x7f0b02fd;
        public static final int et_email=0x7f0b0328;
        public static final int et_end_h=0x7f0b055d;
        public static final int et_end_m=0x7f0b055e;
        public static final int et_input=0x7f0b05e3;
        public static final int et_lottery_contact=0x7f0b0588;
        public static final int et_name=0x7f0b01b6;
        public static final int et_num=0x7f0b0400;
        public static final int et_org_search=0x7f0b05e1;
        public static final int et_phone=0x7f0b0326;
        public static final int et_pwd=0x7f0b013a;
        public static final int et_schedul=0x7f0b0304;
        public static final int et_singature=0x7f0b0320;
        public static final int et_singatures=0x7f0b0322;
        public static final int et_start_h=0x7f0b055b;
        public static final int et_start_m=0x7f0b055c;
        public static final int et_tag=0x7f0b01c3;
        public static final int et_userName=0x7f0b0139;
        public static final int expanded=0x7f0b0017;
        public static final int ext_tab=0x7f0b00cc;
        public static final int fbtn_danshen=0x7f0b0630;
        public static final int fbtn_huaxue=0x7f0b0627;
        public static final int fbtn_huwai=0x7f0b062c;
        public static final int fbtn_meishi=0x7f0b0628;
        public static final int fbtn_mengmeng=0x7f0b0629;
        public static final int fbtn_panyan=0x7f0b062a;
        public static final int fbtn_qiulei=0x7f0b0634;
        public static final int fbtn_qixing=0x7f0b0632;
        public static final int fbtn_redu=0x7f0b0626;
        public static final int fbtn_run=0x7f0b0624;
        public static final int fbtn_shangban=0x7f0b062d;
        public static final int fbtn_sheying=0x7f0b0625;
        public static final int fbtn_wanmei=0x7f0b0633;
        public static final int fbtn_yiye=0x7f0b062e;
        public static final int fbtn_youyong=0x7f0b0631;
        public static final int fbtn_zipai=0x7f0b062b;
        public static final int fbtn_ziyou=0x7f0b062f;
        public static final int feedback=0x7f0b02c2;
        public static final int file_op=0x7f0b0231;
        public static final int file_process_lay=0x7f0b022f;
        public static final int file_processbar=0x7f0b0232;
        public static final int file_processbar_lay=0x7f0b0230;
        public static final int file_reci_data=0x7f0b0561;
        public static final int file_reci_time=0x7f0b0560;
        public static final int filecount_textview=0x7f0b0341;
        public static final int filename_textview=0x7f0b0340;
        public static final int filephoto_imgview=0x7f0b033f;
        public static final int findbz_lay=0x7f0b0204;
        public static final int finishCommit=0x7f0b00c0;
        public static final int five_bz_wait=0x7f0b045f;
        public static final int five_people_snatch=0x7f0b01e6;
        public static final int fl_firend=0x7f0b03ba;
        public static final int flip=0x7f0b001d;
        public static final int foot_lay=0x7f0b00d0;
        public static final int fragment_actives=0x7f0b0119;
        public static final int fragment_avaters=0x7f0b006f;
        public static final int fragment_chat=0x7f0b0034;
        public static final int fragment_comments=0x7f0b0077;
        public static final int friendList=0x7f0b00fd;
        public static final int from_lay=0x7f0b00ed;
        public static final int g_private=0x7f0b0315;
        public static final int g_public=0x7f0b0314;
        public static final int gallery_lay=0x7f0b0079;
        public static final int gallry=0x7f0b03f9;
        public static final int game_return_view=0x7f0b01e0;
        public static final int game_title=0x7f0b045c;
        public static final int gamec_ad=0x7f0b0286;
        public static final int gamec_buried_treasure=0x7f0b028a;
        public static final int gamec_crazy_treasure=0x7f0b0289;
        public static final int gamec_search_treasure=0x7f0b028b;
        public static final int gamec_snatch_treasure=0x7f0b028c;
        public static final int gamec_title=0x7f0b0281;
        public static final int gamec_treasure_title=0x7f0b0288;
        public static final int gc_clear_msg=0x7f0b053e;
        public static final int gc_lay=0x7f0b05a9;
        public static final int gc_send_lay=0x7f0b0235;
        public static final int gc_show_type=0x7f0b053c;
        public static final int gc_target_lay=0x7f0b0238;
        public static final int gif_lay=0x7f0b0240;
        public static final int gif_sprite=0x7f0b0241;
        public static final int gif_sprite_lay=0x7f0b03cc;
        public static final int gift_lay=0x7f0b01fc;
        public static final int gift_num_line=0x7f0b01fe;
        public static final int gloab=0x7f0b02f7;
        public static final int gridView=0x7f0b05c0;
        public static final int gridView1=0x7f0b03f1;
        public static final int gridview=0x7f0b0006;
        public static final int groupList=0x7f0b011a;
        public static final int group_actives_fragment=0x7f0b0142;
        public static final int group_id=0x7f0b011b;
        public static final int group_inside=0x7f0b02f8;
        public static final int group_lay=0x7f0b012f;
        public static final int group_num=0x7f0b02b1;
        public static final int gv_award=0x7f0b027a;
        public static final int gv_dj=0x7f0b0280;
        public static final int gv_gift=0x7f0b0101;
        public static final int hListView=0x7f0b03d8;
        public static final int handup_type=0x7f0b0418;
        public static final int header=0x7f0b04cc;
        public static final int heilight=0x7f0b02d5;
        public static final int hidden=0x7f0b0018;
        public static final int ic_action_alt=0x7f0b03e2;
        public static final int ic_action_chui=0x7f0b03e4;
        public static final int ic_action_gun=0x7f0b03f0;
        public static final int ic_action_kiss=0x7f0b03e3;
        public static final int ic_action_love=0x7f0b03ef;
        public static final int ic_action_msg=0x7f0b03ee;
        public static final int ic_active=0x7f0b0354;
        public static final int ic_active_bz=0x7f0b03c5;
        public static final int ic_advater=0x7f0b0475;
        public static final int ic_advater1=0x7f0b00d5;
        public static final int ic_advater2=0x7f0b00d6;
        public static final int ic_advater3=0x7f0b00d7;
        public static final int ic_advater4=0x7f0b00d8;
        public static final int ic_advater5=0x7f0b00d9;
        public static final int ic_advater_0=0x7f0b05b0;
        public static final int ic_advater_1=0x7f0b05b4;
        public static final int ic_advater_more=0x7f0b00da;
        public static final int ic_anim=0x7f0b0506;
        public static final int ic_app=0x7f0b008e;
        public static final int ic_avater=0x7f0b011d;
        public static final int ic_back=0x7f0b01ba;
        public static final int ic_bg=0x7f0b0576;
        public static final int ic_bind=0x7f0b02ca;
        public static final int ic_bt=0x7f0b045a;
        public static final int ic_bz=0x7f0b03d3;
        public static final int ic_bz_sw=0x7f0b0531;
        public static final int ic_cate=0x7f0b005a;
        public static final int ic_center=0x7f0b01b8;
        public static final int ic_center_achor=0x7f0b01b3;
        public static final int ic_check=0x7f0b05f1;
        public static final int ic_chuzi=0x7f0b0510;
        public static final int ic_creater=0x7f0b0061;
        public static final int ic_del=0x7f0b037c;
        public static final int ic_dest=0x7f0b03c8;
        public static final int ic_dj=0x7f0b03fd;
        public static final int ic_doc=0x7f0b03ad;
        public static final int ic_dot=0x7f0b0242;
        public static final int ic_down=0x7f0b03a9;
        public static final int ic_envelop=0x7f0b02e2;
        public static final int ic_gc_sender=0x7f0b0236;
        public static final int ic_gc_target=0x7f0b0239;
        public static final int ic_gift=0x7f0b0244;
        public static final int ic_group=0x7f0b0130;
        public static final int ic_havamsg=0x7f0b04fa;
        public static final int ic_have_msg=0x7f0b05f3;
        public static final int ic_head=0x7f0b02ed;
        public static final int ic_icon=0x7f0b05a7;
        public static final int ic_jihe=0x7f0b03ca;
        public static final int ic_line_0=0x7f0b02eb;
        public static final int ic_line_1=0x7f0b02e9;
        public static final int ic_loading=0x7f0b02e3;
        public static final int ic_map_avater=0x7f0b03d5;
        public static final int ic_more_desc=0x7f0b006b;
        public static final int ic_msg=0x7f0b039c;
        public static final int ic_msg_fail=0x7f0b03d0;
        public static final int ic_msg_type=0x7f0b0369;
        public static final int ic_msg_unread=0x7f0b03bb;
        public static final int ic_myslef=0x7f0b022a;
        public static final int ic_myslef_stab=0x7f0b03b2;
        public static final int ic_ph=0x7f0b037f;
        public static final int ic_pic=0x7f0b0039;
        public static final int ic_png=0x7f0b03dc;
        public static final int ic_renren=0x7f0b0459;
        public static final int ic_rob=0x7f0b0529;
        public static final int ic_search=0x7f0b01bc;
        public static final int ic_sex=0x7f0b061f;
        public static final int ic_share=0x7f0b0057;
        public static final int ic_share_sina=0x7f0b00bb;
        public static final int ic_share_tencent=0x7f0b00bc;
        public static final int ic_share_yl=0x7f0b0058;
        public static final int ic_sina=0x7f0b0455;
        public static final int ic_sprite=0x7f0b022c;
        public static final int ic_start_bz=0x7f0b050a;
        public static final int ic_state=0x7f0b0360;
        public static final int ic_statu=0x7f0b005d;
        public static final int ic_system=0x7f0b022e;
        public static final int ic_system_stab=0x7f0b03b0;
        public static final int ic_target=0x7f0b0225;
        public static final int ic_tip=0x7f0b05b8;
        public static final int ic_tip_close=0x7f0b027e;
        public static final int ic_tip_pic=0x7f0b02ea;
        public static final int ic_treasure=0x7f0b05fb;
        public static final int ic_tx=0x7f0b0456;
        public static final int ic_user=0x7f0b0134;
        public static final int ic_wa_dj=0x7f0b051f;
        public static final int ic_wchat=0x7f0b0457;
        public static final int ic_wxcircle=0x7f0b0458;
        public static final int icon_advater=0x7f0b0269;
        public static final int icon_hot=0x7f0b0156;
        public static final int icon_new=0x7f0b0158;
        public static final int icon_recently=0x7f0b0157;
        public static final int icon_star_eight=0x7f0b0155;
        public static final int icon_star_five=0x7f0b0151;
        public static final int icon_star_four=0x7f0b0152;
        public static final int icon_star_one=0x7f0b014e;
        public static final int icon_star_seven=0x7f0b0154;
        public static final int icon_star_six=0x7f0b0153;
        public static final int icon_star_three=0x7f0b0150;
        public static final int icon_star_two=0x7f0b014f;
        public static final int icon_treasure_bad=0x7f0b00e6;
        public static final int icon_treasure_comment=0x7f0b00e0;
        public static final int icon_treasure_good=0x7f0b00e3;
        public static final int icon_treasure_select_10km=0x7f0b00b5;
        public static final int icon_treasure_select_1km=0x7f0b00b3;
        public static final int icon_treasure_select_400km=0x7f0b00b9;
        public static final int icon_treasure_select_50km=0x7f0b00b7;
        public static final int icon_treasure_show=0x7f0b0601;
        public static final int icon_view=0x7f0b029a;
        public static final int image=0x7f0b034b;
        public static final int imagePager=0x7f0b042e;
        public static final int imageView1=0x7f0b0343;
        public static final int image_lay=0x7f0b0247;
        public static final int image_msg=0x7f0b059a;
        public static final int image_type_tip=0x7f0b024a;
        public static final int img=0x7f0b057b;
        public static final int img_instraction=0x7f0b01e5;
        public static final int img_instraction_back=0x7f0b0436;
        public static final int img_lay=0x7f0b03cf;
        public static final int img_map_lay=0x7f0b012a;
        public static final int img_mouse_start=0x7f0b018f;
        public static final int img_pazzel_eight=0x7f0b0179;
        public static final int img_pazzel_five=0x7f0b0173;
        public static final int img_pazzel_four=0x7f0b0171;
        public static final int img_pazzel_lock=0x7f0b0163;
        public static final int img_pazzel_nine=0x7f0b017b;
        public static final int img_pazzel_one=0x7f0b016b;
        public static final int img_pazzel_seven=0x7f0b0177;
        public static final int img_pazzel_six=0x7f0b0175;
        public static final int img_pazzel_thow=0x7f0b043c;
        public static final int img_pazzel_three=0x7f0b016f;
        public static final int img_pazzel_two=0x7f0b016d;
        public static final int img_playing=0x7f0b047f;
        public static final int img_pop=0x7f0b0184;
        public static final int img_progress_1=0x7f0b0566;
        public static final int img_progress_2=0x7f0b0567;
        public static final int img_progress_3=0x7f0b0568;
        public static final int img_progress_4=0x7f0b0569;
        public static final int img_progress_5=0x7f0b056a;
        public static final int img_progress_bg=0x7f0b0565;
        public static final int img_qr=0x7f0b0193;
        public static final int img_qrcode=0x7f0b04a1;
        public static final int img_treasure_del=0x7f0b05fe;
        public static final int img_treasure_lock=0x7f0b0471;
        public static final int img_treasure_success=0x7f0b01d4;
        public static final int img_use_sta=0x7f0b040f;
        public static final int img_wait_bx=0x7f0b0535;
        public static final int img_wait_info=0x7f0b0534;
        public static final int img_wait_timer=0x7f0b0536;
        public static final int indicator=0x7f0b00c8;
        public static final int info=0x7f0b0487;
        public static final int info_lay=0x7f0b039b;
        public static final int info_set=0x7f0b010b;
        public static final int info_set_line=0x7f0b010c;
        public static final int interest_lay=0x7f0b0212;
        public static final int interest_line=0x7f0b0214;
        public static final int intive_title=0x7f0b0133;
        public static final int invite_name=0x7f0b0135;
        public static final int item_lay=0x7f0b03b8;
        public static final int ivIcon=0x7f0b0491;
        public static final int ivMsg=0x7f0b0377;
        public static final int ivUser=0x7f0b0180;
        public static final int ivUserIcon=0x7f0b0376;
        public static final int ivUser_tv=0x7f0b0282;
        public static final int iv_00=0x7f0b0610;
        public static final int iv_01=0x7f0b0611;
        public static final int iv_02=0x7f0b0612;
        public static final int iv_03=0x7f0b0613;
        public static final int iv_10=0x7f0b0615;
        public static final int iv_11=0x7f0b0616;
        public static final int iv_12=0x7f0b0617;
        public static final int iv_13=0x7f0b0618;
        public static final int iv_20=0x7f0b061b;
        public static final int iv_21=0x7f0b061c;
        public static final int iv_22=0x7f0b061d;
        public static final int iv_arraw_left=0x7f0b05c7;
        public static final int iv_arraw_right=0x7f0b05ab;
        public static final int iv_cancel=0x7f0b0408;
        public static final int iv_divder=0x7f0b039a;
        public static final int iv_dj_buy=0x7f0b0575;
        public static final int iv_dj_img=0x7f0b056e;
        public static final int iv_gift=0x7f0b0416;
        public static final int iv_gift_img=0x7f0b0102;
        public static final int iv_gift_sender_role=0x7f0b038f;
        public static final int iv_head=0x7f0b05aa;
        public static final int iv_headIco=0x7f0b0191;
        public static final int iv_loading=0x7f0b01f2;
        public static final int iv_locus=0x7f0b024f;
        public static final int iv_lottery_plate=0x7f0b0581;
        public static final int iv_manager=0x7f0b03bc;
        public static final int iv_msg_statu=0x7f0b0131;
        public static final int iv_next=0x7f0b0432;
        public static final int iv_previous=0x7f0b0430;
        public static final int iv_rank_avater_1st=0x7f0b05cf;
        public static final int iv_rank_avater_2nd=0x7f0b05d3;
        public static final int username_lay=0x7f0b0207;
        public static final int username_line=0x7f0b0209;
        public static final int v_dot1=0x7f0b034f;
        public static final int v_dot2=0x7f0b0350;
        public static final int valid_lay=0x7f0b0124;
        public static final int video_duration=0x7f0b0265;
        public static final int video_image=0x7f0b0263;
        public static final int video_lay=0x7f0b0262;
        public static final int video_msg=0x7f0b0599;
        public static final int video_size=0x7f0b0264;
        public static final int view=0x7f0b05ad;
        public static final int viewPager=0x7f0b00cd;
        public static final int view_bottom=0x7f0b017f;
        public static final int view_bz_wait=0x7f0b045e;
        public static final int view_five_progress=0x7f0b01e9;
        public static final int view_foot=0x7f0b060e;
        public static final int view_notice=0x7f0b02a1;
        public static final int view_out=0x7f0b02a8;
        public static final int view_pointer=0x7f0b05e7;
        public static final int view_pulllistview=0x7f0b028f;
        public static final int view_spirit=0x7f0b05e5;
        public static final int view_top=0x7f0b0162;
        public static final int view_user_albums=0x7f0b00a8;
        public static final int viewpager=0x7f0b00c7;
        public static final int voice_duration=0x7f0b0268;
        public static final int voice_lay=0x7f0b0266;
        public static final int voice_msg=0x7f0b059c;
        public static final int voice_msg_duration=0x7f0b059e;
        public static final int voice_msg_play=0x7f0b059d;
        public static final int voice_play=0x7f0b0267;
        public static final int voice_record_bt=0x7f0b054b;
        public static final int vs_albums=0x7f0b00a7;
        public static final int vs_notice=0x7f0b02a0;
        public static final int vs_out_area=0x7f0b02a7;
        public static final int watch_lay=0x7f0b02b5;
        public static final int watch_lay_line=0x7f0b02b4;
        public static final int watch_num=0x7f0b02b6;
        public static final int webView=0x7f0b00c1;
        public static final int webview=0x7f0b0007;
        public static final int wx_lay=0x7f0b0498;
        public static final int yzm_lay=0x7f0b02d9;
        public static final int zoom_lay=0x7f0b0297;
        public static final int zxinglib_preview_view=0x7f0b0635;
        public static final int zxinglib_status_view=0x7f0b0637;
        public static final int zxinglib_viewfinder_view=0x7f0b0636;
    }

// Generated resource holder. The nested drawable class maps drawable
// resource names to their integer ids.
    public static final class drawable {
        public static final int aa=0x7f020000;
        public static final int above_shadow=0x7f020001;
        public static final int active_box=0x7f020002;
        public static final int arrow_down=0x7f020003;
        public static final int arrow_left=0x7f020004;
        public static final int arrow_right=0x7f020005;
        public static final int arrow_up=0x7f020006;
        public static final int below_shadow=0x7f020007;
        public static final int bg_3pd_login=0x7f020008;
        public static final int bg_86=0x7f020009;
        public static final int bg_active_alt=0x7f02000a;
        public static final int bg_active_cur_msg=0x7f02000b;
        public static final int bg_active_items=0x7f02000c;
        public static final int bg_active_msg=0x7f02000d;
        public static final int bg_active_replay=0x7f02000e;
        public static final int bg_active_shadow=0x7f02000f;
        public static final int bg_active_state=0x7f020010;
        public static final int bg_active_ststu=0x7f020011;
        public static final int bg_activity_dialog=0x7f020012;
        public static final int bg_attach=0x7f020013;
        public static final int bg_b_dialog=0x7f020014;
        public static final int bg_backgroud=0x7f020015;
        public static final int bg_bottom=0x7f020016;
        public static final int bg_btn_gift_normal=0x7f020017;
        public static final int bg_btn_gift_press=0x7f020018;
        public static final int bg_btn_props=0x7f020019;
        public static final int bg_bz_dialog=0x7f02001a;
        public static final int bg_bz_dialog_1=0x7f02001b;
        public static final int bg_bz_edit=0x7f02001c;
        public static final int bg_bz_enable=0x7f02001d;
        public static final int bg_bz_frame=0x7f02001e;
        public static final int bg_bz_frame_wait=0x7f02001f;
        public static final int bg_bz_name=0x7f020020;
        public static final int bg_bz_pop_chat=0x7f020021;
        public static final int bg_bz_tip=0x7f020022;
        public static final int bg_bz_unable=0x7f020023;
        public static final int bg_bz_user=0x7f020024;
        public static final int bg_bzinfo_tip_2=0x7f020025;
        public static final int bg_card=0x7f020026;
        public static final int bg_cate_item=0x7f020027;
        public static final int bg_cd_num=0x7f020028;
        public static final int bg_center=0x7f020029;
        public static final int bg_center_cy=0x7f02002a;
        public static final int bg_chang_icon=0x7f02002b;
        public static final int bg_char=0x7f02002c;
        public static final int bg_chat_bz=0x7f02002d;
        public static final int bg_chat_bz_2=0x7f02002e;
        public static final int bg_chat_edit=0x7f02002f;
        public static final int bg_chat_edit_1=0x7f020030;
        public static final int bg_chat_edit_focus=0x7f020031;
        public static final int bg_chat_edit_normal=0x7f020032;
        public static final int bg_chat_line=0x7f020033;
        public static final int bg_chat_notice=0x7f020034;
        public static final int bg_chat_notice_b=0x7f020035;
        public static final int bg_chat_notice_m=0x7f020036;
        public static final int bg_chat_notice_t=0x7f020037;
        public static final int bg_chat_toolbar=0x7f020038;
        public static final int bg_chat_top_mask=0x7f020039;
        public static final int bg_chatfrom_alt=0x7f02003a;
        public static final int bg_chatfrom_text=0x7f02003b;
        public static final int bg_chatto_alt=0x7f02003c;
        public static final int bg_chatto_text=0x7f02003d;
        public static final int bg_check_selected=0x7f02003e;
        public static final int bg_checkbox=0x7f02003f;
        public static final int bg_checked=0x7f020040;
        public static final int bg_coin=0x7f020041;
        public static final int bg_coin_style=0x7f020042;
        public static final int bg_crop_select=0x7f020043;
        public static final int bg_crop_tool=0x7f020044;
        public static final int bg_cu_tab=0x7f020045;
        public static final int bg_dialog_bbtn=0x7f020046;
        public static final int bg_dialog_input=0x7f020047;
        public static final int bg_dialog_line=0x7f020605;
        public static final int bg_dialog_mask=0x7f020048;
        public static final int bg_dialog_wbtn=0x7f020049;
        public static final int bg_dialog_wbtn_singlebtn=0x7f02004a;
        public static final int bg_dj=0x7f02004b;
        public static final int bg_dj_2=0x7f02004c;
        public static final int bg_dj_name=0x7f02004d;
        public static final int bg_down_label=0x7f02004e;
        public static final int bg_envelop0=0x7f02004f;
        public static final int bg_envelop1=0x7f020050;
        public static final int bg_et_treasure_lock=0x7f020051;
        public static final int bg_fill_activity=0x7f020052;
        public static final int bg_fill_gift=0x7f020053;
        public static final int bg_first_fight_prompt_box=0x7f020054;
        public static final int bg_first_fight_separated=0x7f020055;
        public static final int bg_five_person_pop=0x7f020056;
        public static final int bg_friend_add=0x7f020057;
        public static final int bg_friend_info_def=0x7f020058;
        public static final int bg_friends_bar=0x7f020059;
        public static final int bg_game_title_bar=0x7f02005a;
        public static final int bg_gamecenter=0x7f02005b;
        public static final int bg_gamecenter_advert=0x7f02005c;
        public static final int bg_gamecenter_indiana=0x7f02005d;
        public static final int bg_gamecenter_search=0x7f02005e;
        public static final int bg_gamecenter_title=0x7f02005f;
        public static final int bg_gamecenter_treasure=0x7f020060;
        public static final int bg_gc_dj_grau=0x7f020061;
        public static final int bg_gc_dj_light=0x7f020062;
        public static final int bg_gift_detail2=0x7f020063;
        public static final int bg_gift_fill=0x7f020064;
        public static final int bg_gift_firework=0x7f020065;
        public static final int bg_gift_item=0x7f020066;
        public static final int bg_gift_item_default=0x7f020067;
        public static final int bg_gift_item_divide=0x7f020068;
        public static final int bg_gift_item_papter=0x7f020069;
        public static final int bg_gift_msg=0x7f02006a;
        public static final int bg_gifts=0x7f02006b;
        public static final int bg_gifts_head=0x7f02006c;
        public static final int bg_grally=0x7f02006d;
        public static final int bg_green_button_nor=0x7f02006e;
        public static final int bg_green_button_nor_gc=0x7f02006f;
        public static final int bg_green_button_nors=0x7f020070;
        public static final int bg_green_button_press=0x7f020071;
        public static final int bg_green_button_press_gc=0x7f020072;
        public static final int bg_group_cate=0x7f020073;
        public static final int bg_group_info_def=0x7f020074;
        public static final int bg_group_ins=0x7f020075;
        public static final int bg_group_pri=0x7f020076;
        public static final int bg_group_pub=0x7f020077;
        public static final int bg_guide=0x7f020078;
        public static final int bg_head_bar=0x7f02060a;
        public static final int bg_hot=0x7f020606;
        public static final int bg_hottag=0x7f020079;
        public static final int bg_img_frame=0x7f02007a;
        public static final int bg_input=0x7f02007b;
        public static final int bg_input_items=0x7f02007c;
        public static final int bg_input_line=0x7f02007d;
        public static final int bg_input_login=0x7f02007e;
        public static final int bg_instraction=0x7f02007f;
        public static final int bg_items=0x7f020080;
        public static final int bg_jihe=0x7f020081;
        public static final int bg_kuang=0x7f020082;
        public static final int bg_kuang_tittle=0x7f020083;
        public static final int bg_left_code=0x7f020084;
        public static final int bg_level=0x7f020085;
        public static final int bg_level_progress=0x7f020086;
        public static final int bg_level_upgrade=0x7f020087;
        public static final int bg_line=0x7f020088;
        public static final int bg_list_cate=0x7f020089;
        public static final int bg_login_home_icon=0x7f02008a;
        public static final int bg_lottery_content=0x7f02008b;
        public static final int bg_lottery_title=0x7f02008c;
        public static final int bg_lunck=0x7f02008d;
        public static final int bg_main=0x7f02008e;
        public static final int bg_main_tab=0x7f02008f;
        public static final int bg_main_tab_1=0x7f020090;
        public static final int bg_map_abz_name=0x7f020091;
        public static final int bg_map_app_style=0x7f020092;
        public static final int bg_map_button_nor=0x7f020093;
        public static final int bg_map_button_press=0x7f020094;
        public static final int bg_map_bz_pop=0x7f020095;
        public static final int bg_map_center_pressed=0x7f020096;
        public static final int bg_map_chat_toolbar=0x7f020097;
        public static final int bg_map_chat_toolbar_down=0x7f020098;
        public static final int bg_map_dest=0x7f020099;
        public static final int bg_map_edit=0x7f02009a;
        public static final int bg_map_gen_pop=0x7f02009b;
        public static final int bg_map_group_icon=0x7f02009c;
        public static final int bg_map_group_line=0x7f02009d;
        public static final int bg_map_left_pressed=0x7f02009e;
        public static final int bg_map_list_item_n=0x7f02009f;
        public static final int bg_map_list_item_s=0x7f0200a0;
        public static final int bg_map_msg_a=0x7f0200a1;
        public static final int bg_map_msg_m=0x7f0200a2;
        public static final int bg_map_msg_tip=0x7f0200a3;
        public static final int bg_map_msg_w=0x7f0200a4;
        public static final int bg_map_name=0x7f0200a5;
        public static final int bg_map_name_m=0x7f0200a6;
        public static final int bg_map_name_w=0x7f0200a7;
        public static final int bg_map_option=0x7f0200a8;
        public static final int bg_map_orn_pop=0x7f0200a9;
        public static final int bg_map_pic_tool=0x7f0200aa;
        public static final int bg_map_pop=0x7f0200ab;
        public static final int bg_map_pop2=0x7f0200ac;
        public static final int bg_map_right_pressed=0x7f0200ad;
        public static final int bg_map_scroll=0x7f0200ae;
        public static final int bg_map_tip=0x7f0200af;
        public static final int bg_map_title_list=0x7f0200b0;
        public static final int bg_map_tool=0x7f0200b1;
        public static final int bg_map_ufo_pop=0x7f0200b2;
        public static final int bg_map_zoom_bottom=0x7f0200b3;
        public static final int bg_map_zoom_top=0x7f0200b4;
        public static final int bg_maplayer_switch=0x7f0200b5;
        public static final int bg_mask=0x7f0200b6;
        public static final int bg_mouse_item=0x7f0200b7;
        public static final int bg_mouse_playmouse=0x7f0200b8;
        public static final int bg_mouse_progress=0x7f0200b9;
        public static final int bg_msg_bd=0x7f0200ba;
        public static final int bg_msg_bd_1=0x7f0200bb;
        public static final int bg_msg_req_nor=0x7f0200bc;
        public static final int bg_msg_time=0x7f0200bd;
        public static final int bg_next=0x7f0200be;
        public static final int bg_notis_info2=0x7f0200bf;
        public static final int bg_null=0x7f0200c0;
        public static final int bg_num_edit=0x7f0200c1;
        public static final int bg_num_frame=0x7f0200c2;
        public static final int bg_num_frame_normal=0x7f0200c3;
        public static final int bg_num_frame_pressed=0x7f0200c4;
        public static final int bg_offline_pb=0x7f0200c5;
        public static final int bg_offline_pb_b=0x7f0200c6;
        public static final int bg_offline_pb_g=0x7f0200c7;
        public static final int bg_outside=0x7f0200c8;
        public static final int bg_party=0x7f0200c9;
        public static final int bg_pazzel=0x7f0200ca;
        public static final int bg_pazzel_items=0x7f0200cb;
        public static final int bg_pazzel_itemss=0x7f0200cc;
        public static final int bg_ph_body_0=0x7f0200cd;
        public static final int bg_ph_body_1=0x7f0200ce;
        public static final int bg_phiz_item=0x7f0200cf;
        public static final int bg_phizs=0x7f0200d0;
        public static final int bg_pic_mask=0x7f0200d1;
        public static final int bg_pop_dialog=0x7f0200d2;
        public static final int bg_pop_dialog2=0x7f0200d3;
        public static final int bg_popup_win=0x7f0200d4;
        public static final int bg_priv=0x7f0200d5;
        public static final int bg_private=0x7f0200d6;
        public static final int bg_process=0x7f0200d7;
        public static final int bg_process_bz=0x7f0200d8;
        public static final int bg_process_bz_1=0x7f0200d9;
        public static final int bg_process_bz_bg=0x7f0200da;
        public static final int bg_process_bz_bg_v=0x7f0200db;
        public static final int bg_process_bz_bg_v_1=0x7f0200dc;
        public static final int bg_progress=0x7f0200dd;
        public static final int bg_progress_left=0x7f0200de;
        public static final int bg_public=0x7f0200df;
        public static final int bg_radio=0x7f0200e0;
        public static final int bg_rank_bottom_1st=0x7f0200e1;
        public static final int bg_rank_bottom_1st_1=0x7f0200e2;
        public static final int bg_rank_bottom_2nd3rd=0x7f0200e3;
        public static final int bg_rank_bottom_2nd3rd_1=0x7f0200e4;
        public static final int bg_rank_choose=0x7f0200e5;
        public static final int bg_rank_choose_1=0x7f0200e6;
        public static final int bg_rank_item=0x7f0200e7;
        public static final int bg_rank_personal=0x7f0200e8;
        public static final int bg_rank_top3=0x7f0200e9;
        public static final int bg_rank_top4=0x7f0200ea;
        public static final int bg_rank_top_1st=0x7f0200eb;
        public static final int bg_rank_top_1st_1=0x7f0200ec;
        public static final int bg_rank_top_1st_2_2=0x7f0200ed;
        public static final int bg_rank_top_2nd3rd=0x7f0200ee;
        public static final int bg_rank_top_2nd3rd_1=0x7f0200ef;
        public static final int bg_rank_top_2nd3rd_2=0x7f0200f0;
        public static final int bg_rank_top_tab=0x7f0200f1;
        public static final int bg_reg_check=0x7f0200f2;
        public static final int bg_replay_select=0x7f0200f3;
        public static final int bg_review_image=0x7f0200f4;
        public static final int bg_right_code=0x7f0200f5;
        public static final int bg_root=0x7f020602;
        public static final int bg_root2=0x7f020603;
        public static final int bg_root3=0x7f020604;
        public static final int bg_scroll_bottom=0x7f0200f6;
        public static final int bg_scroll_content=0x7f0200f7;
        public static final int bg_scroll_short=0x7f0200f8;
        public static final int bg_scroll_title=0x7f0200f9;
        public static final int bg_scroll_unopen=0x7f0200fa;
        public static final int bg_search=0x7f0200fb;
        public static final int bg_search2=0x7f0200fc;
        public static final int bg_search_coin=0x7f0200fd;
        public static final int bg_search_map=0x7f0200fe;
        public static final int bg_see_img=0x7f0200ff;
        public static final int bg_seek_0=0x7f020100;
        public static final int bg_seek_1=0x7f020101;
        public static final int bg_seek_time=0x7f020102;
        public static final int bg_sel_loc_addr=0x7f020103;
        public static final int bg_sex_man=0x7f020104;
        public static final int bg_sex_woman=0x7f020105;
        public static final int bg_share_gift=0x7f020106;
        public static final int bg_show_treasure_title=0x7f020107;
        public static final int bg_smiley_item_press_s=0x7f020108;
        public static final int bg_start=0x7f020109;
        public static final int bg_sub_tab=0x7f020609;
        public static final int bg_tab=0x7f020608;
        public static final int bg_tab_center_normal=0x7f02010a;
        public static final int bg_tab_left_normal=0x7f02010b;
        public static final int bg_tab_right_normal=0x7f02010c;
        public static final int bg_tag_1=0x7f02010d;
        public static final int bg_tag_2=0x7f02010e;
        public static final int bg_tag_3=0x7f02010f;
        public static final int bg_tag_4=0x7f020110;
        public static final int bg_time_view=0x7f020111;
        public static final int bg_title_bar=0x7f020112;
        public static final int bg_top_shadow=0x7f020113;
        public static final int bg_top_tool=0x7f020114;
        public static final int bg_transparent=0x7f02060d;
        public static final int bg_treasure_kuang=0x7f020115;
        public static final int bg_treasure_kuang_small=0x7f020116;
        public static final int bg_treasure_share_success=0x7f020117;
        public static final int bg_treasure_tittle=0x7f020118;
        public static final int bg_ufo=0x7f020119;
        public static final int bg_ufo_msg=0x7f02011a;
        public static final int bg_unchecked=0x7f02011b;
        public static final int bg_up_label=0x7f02011c;
        public static final int bg_user_top=0x7f02011d;
        public static final int bg_video_text=0x7f02011e;
        public static final int bg_voice_btn=0x7f02011f;
        public static final int bg_voice_pop=0x7f020120;
        public static final int bg_w_dialog=0x7f020121;
        public static final int bg_xu_dot=0x7f020122;
        public static final int bg_xu_line=0x7f020123;
        public static final int bg_zan=0x7f020124;
        public static final int black_30=0x7f02060b;
        public static final int black_50=0x7f02060c;
        public static final int btn_add_phiz=0x7f020125;
        public static final int btn_attach_normal=0x7f020126;
        public static final int btn_back=0x7f020127;
        public static final int btn_back_normal=0x7f020128;
        public static final int btn_back_pressed=0x7f020129;
        public static final int btn_backs=0x7f02012a;
        public static final int btn_bule_pressed=0x7f02012b;
        public static final int btn_button_normal=0x7f02012c;
        public static final int btn_button_pressed=0x7f02012d;
        public static final int btn_bz_button=0x7f02012e;
        public static final int btn_bz_cancel=0x7f02012f;
        public static final int btn_bz_cancel_1=0x7f020130;
        public static final int btn_bz_go=0x7f020131;
        public static final int btn_bz_go_normal=0x7f020132;
        public static final int btn_bz_go_pressed=0x7f020133;
        public static final int btn_bz_gob=0x7f020134;
        public static final int btn_bz_gob_normal=0x7f020135;
        public static final int btn_bz_gob_pressed=0x7f020136;
        public static final int btn_bz_phiz=0x7f020137;
        public static final int btn_bz_phiz_normal=0x7f020138;
        public static final int btn_bz_phiz_pressed=0x7f020139;
        public static final int btn_bz_send=0x7f02013a;
        public static final int btn_bz_send_normal=0x7f02013b;
        public static final int btn_bz_send_pressed=0x7f02013c;
        public static final int btn_bz_submit=0x7f02013d;
        public static final int btn_chat_normal=0x7f02013e;
        public static final int btn_chat_pressed=0x7f02013f;
        public static final int btn_comment=0x7f020140;
        public static final int btn_commet_normal=0x7f020141;
        public static final int btn_commet_pressed=0x7f020142;
        public static final int btn_cycle_bottom=0x7f020143;
        public static final int btn_del_nor=0x7f020144;
        public static final int btn_del_press=0x7f020145;
        public static final int btn_delete=0x7f020146;
        public static final int btn_dialog_left=0x7f020147;
        public static final int btn_dialog_right=0x7f020148;
        public static final int btn_dj_buy=0x7f020149;
        public static final int btn_dj_buy_normal=0x7f02014a;
        public static final int btn_dj_buy_pressed=0x7f02014b;
        public static final int btn_from_carmra=0x7f02014c;
        public static final int btn_from_carmra2=0x7f02014d;
        public static final int btn_from_gallry=0x7f02014e;
        public static final int btn_from_gallry2=0x7f02014f;
        public static final int btn_gamecenter_down=0x7f020150;
        public static final int btn_gamecenter_search=0x7f020151;
        public static final int btn_gamecenter_treasure=0x7f020152;
        public static final int btn_gamecenter_up=0x7f020153;
        public static final int btn_gift_return_button=0x7f020154;
        public static final int btn_globe=0x7f020155;
        public static final int btn_gray=0x7f020156;
        public static final int btn_gray_normal=0x7f020157;
        public static final int btn_gray_pressed=0x7f020158;
        public static final int btn_green=0x7f020159;
        public static final int btn_green_button=0x7f02015a;
        public static final int btn_green_button_1=0x7f02015b;
        public static final int btn_green_button_gc=0x7f02015c;
        public static final int btn_home_login=0x7f02015d;
        public static final int btn_home_reg=0x7f02015e;
        public static final int btn_hottag=0x7f02015f;
        public static final int btn_invite=0x7f020160;
        public static final int btn_join_normal=0x7f020161;
        public static final int btn_join_pressed=0x7f020162;
        public static final int btn_left_nor=0x7f020163;
        public static final int btn_left_pre=0x7f020164;
        public static final int btn_left_pressed=0x7f020165;
        public static final int btn_lottery=0x7f020166;
        public static final int btn_map_back=0x7f020167;
        public static final int btn_map_back_bz=0x7f020168;
        public static final int btn_map_back_nor=0x7f020169;
        public static final int btn_map_back_pre=0x7f02016a;
        public static final int btn_map_button=0x7f02016b;
        public static final int btn_map_bz=0x7f02016c;
        public static final int btn_map_bz_back=0x7f02016d;
        public static final int btn_map_bz_close=0x7f02016e;
        public static final int btn_map_bz_normal=0x7f02016f;
        public static final int btn_map_bz_pressed=0x7f020170;
        public static final int btn_map_cancel=0x7f020171;
        public static final int btn_map_cancel_normal=0x7f020172;
        public static final int btn_map_cancel_pressed=0x7f020173;
        public static final int btn_map_close_normal=0x7f020174;
        public static final int btn_map_close_pressed=0x7f020175;
        public static final int btn_map_distance=0x7f020176;
        public static final int btn_map_gota=0x7f020177;
        public static final int btn_map_gota_normal=0x7f020178;
        public static final int btn_map_gota_pressed=0x7f020179;
        public static final int btn_map_layer=0x7f02017a;
        public static final int btn_map_list=0x7f02017b;
        public static final int btn_map_list_nor=0x7f02017c;
        public static final int btn_map_list_pre=0x7f02017d;
        public static final int btn_map_normal=0x7f02017e;
        public static final int btn_map_ok=0x7f02017f;
        public static final int btn_map_ok_normal=0x7f020180;
        public static final int btn_map_ok_pressed=0x7f020181;
		public static final int btn_map_pop = 0x7f020182;
		public static final int btn_map_pressed = 0x7f020183;
		public static final int btn_map_scan = 0x7f020184;
		public static final int btn_map_search = 0x7f020185;
		public static final int btn_map_search_nor = 0x7f020186;
		public static final int btn_map_search_pre = 0x7f020187;
		public static final int btn_map_send = 0x7f020188;
		public static final int btn_map_send_normal = 0x7f020189;
		public static final int btn_map_send_pressed = 0x7f02018a;
		public static final int btn_map_sharepos_off = 0x7f02018b;
		public static final int btn_map_sharepos_off_nor = 0x7f02018c;
		public static final int btn_map_sharepos_off_pre = 0x7f02018d;
		public static final int btn_map_sharepos_on = 0x7f02018e;
		public static final int btn_map_tab_left_selected = 0x7f02018f;
		public static final int btn_map_tab_left_unselected = 0x7f020190;
		public static final int btn_map_tab_right_selected = 0x7f020191;
		public static final int btn_map_tab_right_unselected = 0x7f020192;
		public static final int btn_map_toimage = 0x7f020193;
		public static final int btn_map_toimage_normal = 0x7f020194;
		public static final int btn_map_toimage_pressed = 0x7f020195;
		public static final int btn_map_tovoice = 0x7f020196;
		public static final int btn_map_tovoice_normal = 0x7f020197;
		public static final int btn_map_tovoice_pressed = 0x7f020198;
		public static final int btn_map_view = 0x7f020199;
		public static final int btn_map_view_nor = 0x7f02019a;
		public static final int btn_map_view_pre = 0x7f02019b;
		public static final int btn_map_zoom_in = 0x7f02019c;
		public static final int btn_map_zoom_out = 0x7f02019d;
		public static final int btn_maptab_left = 0x7f02019e;
		public static final int btn_maptab_left_normal = 0x7f02019f;
		public static final int btn_maptab_left_pressed = 0x7f0201a0;
		public static final int btn_maptab_right = 0x7f0201a1;
		public static final int btn_maptab_right_normal = 0x7f0201a2;
		public static final int btn_maptab_right_pressed = 0x7f0201a3;
		public static final int btn_mask = 0x7f0201a4;
		public static final int btn_moresend = 0x7f0201a5;
		public static final int btn_msgfail = 0x7f0201a6;
		public static final int btn_next = 0x7f0201a7;
		public static final int btn_null_pressed = 0x7f0201a8;
		public static final int btn_offline_item = 0x7f0201a9;
		public static final int btn_phiz = 0x7f0201aa;
		public static final int btn_phiz_back = 0x7f0201ab;
		public static final int btn_pressed = 0x7f0201ac;
		public static final int btn_priv = 0x7f0201ad;
		public static final int btn_radar = 0x7f0201ae;
		public static final int btn_radio_checked = 0x7f0201af;
		public static final int btn_radio_unchecked = 0x7f0201b0;
		public static final int btn_rank_choose = 0x7f0201b1;
		public static final int btn_recoding = 0x7f0201b2;
		public static final int btn_recoding_normal = 0x7f0201b3;
		public static final int btn_recoding_pressed = 0x7f0201b4;
		public static final int btn_red = 0x7f0201b5;
		public static final int btn_red_normal = 0x7f0201b6;
		public static final int btn_red_pressed = 0x7f0201b7;
		public static final int btn_right_pressed = 0x7f0201b8;
		public static final int btn_save = 0x7f0201b9;
		public static final int btn_search_down = 0x7f0201ba;
		public static final int btn_search_up = 0x7f0201bb;
		public static final int btn_see = 0x7f0201bc;
		public static final int btn_see_normal = 0x7f0201bd;
		public static final int btn_see_orin = 0x7f0201be;
		public static final int btn_see_ph = 0x7f0201bf;
		public static final int btn_see_pressed = 0x7f0201c0;
		public static final int btn_send = 0x7f0201c1;
		public static final int btn_send_button = 0x7f0201c2;
		public static final int btn_send_cancel = 0x7f0201c3;
		public static final int btn_send_normal = 0x7f0201c4;
		public static final int btn_send_ok = 0x7f0201c5;
		public static final int btn_send_sel = 0x7f0201c6;
		public static final int btn_setting = 0x7f0201c7;
		public static final int btn_share = 0x7f0201c8;
		public static final int btn_start_file = 0x7f0201c9;
		public static final int btn_start_file_normal = 0x7f0201ca;
		public static final int btn_start_file_pressed = 0x7f0201cb;
		public static final int btn_switch = 0x7f0201cc;
		public static final int btn_title_active = 0x7f0201cd;
		public static final int btn_title_filter = 0x7f0201ce;
		public static final int btn_title_more = 0x7f0201cf;
		public static final int btn_title_setting = 0x7f0201d0;
		public static final int btn_title_setting_normal = 0x7f0201d1;
		public static final int btn_title_setting_pressed = 0x7f0201d2;
		public static final int btn_title_user = 0x7f0201d3;
		public static final int btn_title_user_normal = 0x7f0201d4;
		public static final int btn_title_user_pressed = 0x7f0201d5;
		public static final int btn_totext = 0x7f0201d6;
		public static final int btn_totext_normal = 0x7f0201d7;
		public static final int btn_tovoice = 0x7f0201d8;
		public static final int btn_tovoice_normal = 0x7f0201d9;
		public static final int btn_treasure_down = 0x7f0201da;
		public static final int btn_treasure_start = 0x7f0201db;
		public static final int btn_treasure_up = 0x7f0201dc;
		public static final int btn_unpressed = 0x7f0201dd;
		public static final int btn_voice_close = 0x7f0201de;
		public static final int btn_wihte_normal = 0x7f0201df;
		public static final int button_check_off = 0x7f0201e0;
		public static final int button_check_on = 0x7f0201e1;
		public static final int button_friend_add = 0x7f0201e2;
		public static final int button_popup_cancel = 0x7f0201e3;
		public static final int button_popup_cancel_down = 0x7f0201e4;
		public static final int button_popup_cancel_selector = 0x7f0201e5;
		public static final int button_popup_disable = 0x7f0201e6;
		public static final int button_popup_ok = 0x7f0201e7;
		public static final int button_popup_ok_down = 0x7f0201e8;
		public static final int button_popup_ok_selector = 0x7f0201e9;
		public static final int camera_crop_height = 0x7f0201ea;
		public static final int camera_crop_width = 0x7f0201eb;
		public static final int chatfrom_bg_new_fmessage = 0x7f0201ec;
		public static final int chatfrom_bg_new_fmessage_last = 0x7f0201ed;
		public static final int chatfrom_bg_new_fmessage_line = 0x7f0201ee;
		public static final int chatfrom_bg_new_fmessage_mid = 0x7f0201ef;
		public static final int chatfrom_bg_new_fmessage_top = 0x7f0201f0;
		public static final int chatfrom_voice_playing = 0x7f0201f1;
		public static final int chatfrom_voice_playing_f1 = 0x7f0201f2;
		public static final int chatfrom_voice_playing_f2 = 0x7f0201f3;
		public static final int chatfrom_voice_playing_f3 = 0x7f0201f4;
		public static final int chatto_voice_playing = 0x7f0201f5;
		public static final int chatto_voice_playing_f1 = 0x7f0201f6;
		public static final int chatto_voice_playing_f2 = 0x7f0201f7;
		public static final int chatto_voice_playing_f3 = 0x7f0201f8;
		public static final int check_mask = 0x7f0201f9;
		public static final int check_off = 0x7f0201fa;
		public static final int check_on = 0x7f0201fb;
		public static final int check_selected = 0x7f0201fc;
		public static final int check_show = 0x7f0201fd;
		public static final int check_unselected = 0x7f0201fe;
		public static final int chk_agree_check = 0x7f0201ff;
		public static final int chk_agree_uncheck = 0x7f020200;
		public static final int common_loading3 = 0x7f020201;
		public static final int common_loading3_0 = 0x7f020202;
		public static final int compass_point = 0x7f020203;
		public static final int crop__divider = 0x7f020204;
		public static final int crop__ic_cancel = 0x7f020205;
		public static final int crop__ic_done = 0x7f020206;
		public static final int crop__selectable_background = 0x7f020207;
		public static final int crop__texture = 0x7f020208;
		public static final int crop__tile = 0x7f020209;
		public static final int default_ptr_rotate = 0x7f02020a;
		public static final int dot_blur = 0x7f02020b;
		public static final int dot_focus = 0x7f02020c;
		public static final int down_install = 0x7f02020d;
		public static final int down_pause = 0x7f02020e;
		public static final int down_progress_bg = 0x7f02020f;
		public static final int down_progress_seek = 0x7f020210;
		public static final int down_resume = 0x7f020211;
		public static final int down_run = 0x7f020212;
		public static final int down_start = 0x7f020213;
		public static final int download = 0x7f020214;
		public static final int fase_s_1 = 0x7f020215;
		public static final int fase_s_10 = 0x7f020216;
		public static final int fase_s_11 = 0x7f020217;
		public static final int fase_s_12 = 0x7f020218;
		public static final int fase_s_13 = 0x7f020219;
		public static final int fase_s_14 = 0x7f02021a;
		public static final int fase_s_15 = 0x7f02021b;
		public static final int fase_s_16 = 0x7f02021c;
		public static final int fase_s_17 = 0x7f02021d;
		public static final int fase_s_18 = 0x7f02021e;
		public static final int fase_s_19 = 0x7f02021f;
		public static final int fase_s_2 = 0x7f020220;
		public static final int fase_s_20 = 0x7f020221;
		public static final int fase_s_3 = 0x7f020222;
		public static final int fase_s_4 = 0x7f020223;
		public static final int fase_s_5 = 0x7f020224;
		public static final int fase_s_6 = 0x7f020225;
		public static final int fase_s_7 = 0x7f020226;
		public static final int fase_s_8 = 0x7f020227;
		public static final int fase_s_9 = 0x7f020228;
		public static final int five_wait_timer_anim = 0x7f020229;
		public static final int frame = 0x7f02022a;
		public static final int gamecenter_progress = 0x7f02022b;
		public static final int gamecenter_progress_static = 0x7f02022c;
		public static final int gif_1 = 0x7f02022d;
		public static final int gif_10 = 0x7f02022e;
		public static final int gif_11 = 0x7f02022f;
		public static final int gif_12 = 0x7f020230;
		public static final int gif_13 = 0x7f020231;
		public static final int gif_14 = 0x7f020232;
		public static final int gif_15 = 0x7f020233;
		public static final int gif_16 = 0x7f020234;
		public static final int gif_17 = 0x7f020235;
		public static final int gif_18 = 0x7f020236;
		public static final int gif_19 = 0x7f020237;
		public static final int gif_2 = 0x7f020238;
		public static final int gif_20 = 0x7f020239;
		public static final int gif_3 = 0x7f02023a;
		public static final int gif_4 = 0x7f02023b;
		public static final int gif_5 = 0x7f02023c;
		public static final int gif_6 = 0x7f02023d;
		public static final int gif_7 = 0x7f02023e;
		public static final int gif_8 = 0x7f02023f;
		public static final int gif_9 = 0x7f020240;
		public static final int gif_be_boom = 0x7f020241;
		public static final int gif_boom = 0x7f020242;
		public static final int gif_bz_boom = 0x7f020243;
		public static final int gif_chuizi = 0x7f020244;
		public static final int gif_frozne = 0x7f020245;
		public static final int gif_gas = 0x7f020246;
		public static final int gif_kiss = 0x7f020247;
		public static final int gif_star = 0x7f020248;
		public static final int gif_tf = 0x7f020249;
		public static final int iamdao = 0x7f02024a;
		public static final int ic_action_search = 0x7f02024b;
		public static final int ic_active_bz = 0x7f02024c;
		public static final int ic_active_bz_detail = 0x7f02024d;
		public static final int ic_active_bz_open = 0x7f02024e;
		public static final int ic_active_cancel = 0x7f02024f;
		public static final int ic_active_cate = 0x7f020250;
		public static final int ic_active_date = 0x7f020251;
		public static final int ic_active_del = 0x7f020252;
		public static final int ic_active_dest = 0x7f020253;
		public static final int ic_active_end = 0x7f020254;
		public static final int ic_active_going = 0x7f020255;
		public static final int ic_active_info_cancel = 0x7f020256;
		public static final int ic_active_info_end = 0x7f020257;
		public static final int ic_active_info_going = 0x7f020258;
		public static final int ic_active_info_unstart = 0x7f020259;
		public static final int ic_active_join = 0x7f02025a;
		public static final int ic_active_loc = 0x7f02025b;
		public static final int ic_active_msg = 0x7f02025c;
		public static final int ic_active_near = 0x7f02025d;
		public static final int ic_active_notice = 0x7f02025e;
		public static final int ic_active_num = 0x7f02025f;
		public static final int ic_active_play = 0x7f020260;
		public static final int ic_active_pre = 0x7f020261;
		public static final int ic_active_qrcode = 0x7f020262;
		public static final int ic_active_replay = 0x7f020263;
		public static final int ic_active_share = 0x7f020264;
		public static final int ic_active_sys = 0x7f020265;
		public static final int ic_active_time = 0x7f020266;
		public static final int ic_active_unstart = 0x7f020267;
		public static final int ic_active_watch = 0x7f020268;
		public static final int ic_add = 0x7f020269;
		public static final int ic_add_addr = 0x7f02026a;
		public static final int ic_add_album = 0x7f02026b;
		public static final int ic_add_album2 = 0x7f02026c;
		public static final int ic_add_avater = 0x7f02026d;
		public static final int ic_add_contact = 0x7f02026e;
		public static final int ic_add_friend = 0x7f02026f;
		public static final int ic_add_group = 0x7f020270;
		public static final int ic_add_invite = 0x7f020271;
		public static final int ic_add_invite1 = 0x7f020272;
		public static final int ic_add_num = 0x7f020273;
		public static final int ic_add_phiz = 0x7f020274;
		public static final int ic_alt = 0x7f020275;
		public static final int ic_arrow = 0x7f020276;
		public static final int ic_arrow_blue = 0x7f020277;
		public static final int ic_arrow_left = 0x7f020278;
		public static final int ic_arrow_r_green = 0x7f020279;
		public static final int ic_arrow_rank = 0x7f02027a;
		public static final int ic_arrow_rank2 = 0x7f02027b;
		public static final int ic_arrow_rank2_1 = 0x7f02027c;
		public static final int ic_arrow_rank2_2 = 0x7f02027d;
		public static final int ic_arrow_rank_1 = 0x7f02027e;
		public static final int ic_arrow_right = 0x7f02027f;
		public static final int ic_arrow_right_gray = 0x7f020280;
		public static final int ic_arrow_w = 0x7f020281;
		public static final int ic_asem_del = 0x7f020282;
		public static final int ic_assember = 0x7f020283;
		public static final int ic_assienter = 0x7f020284;
		public static final int ic_back_bz_normal = 0x7f020285;
		public static final int ic_back_bz_pressed = 0x7f020286;
		public static final int ic_bag = 0x7f020287;
		public static final int ic_bd_close = 0x7f020288;
		public static final int ic_be_rob_hfail = 0x7f020289;
		public static final int ic_be_rob_hok = 0x7f02028a;
		public static final int ic_be_rob_nfail = 0x7f02028b;
		public static final int ic_be_rob_nok = 0x7f02028c;
		public static final int ic_belong_group = 0x7f02028d;
		public static final int ic_bind_qq = 0x7f02028e;
		public static final int ic_bingo = 0x7f02028f;
		public static final int ic_bltu_share = 0x7f020290;
		public static final int ic_blue_dot = 0x7f020291;
		public static final int ic_boom_enable = 0x7f020292;
		public static final int ic_boom_enable_1 = 0x7f020293;
		public static final int ic_boom_s = 0x7f020294;
		public static final int ic_boom_unable = 0x7f020295;
		public static final int ic_bot_have = 0x7f020296;
		public static final int ic_bot_none = 0x7f020297;
		public static final int ic_bot_s = 0x7f020298;
		public static final int ic_boy = 0x7f020299;
		public static final int ic_buy = 0x7f02029a;
		public static final int ic_buy_no = 0x7f02029b;
		public static final int ic_bz_dialog_close = 0x7f02029c;
		public static final int ic_bz_j = 0x7f02029d;
		public static final int ic_bz_jy = 0x7f02029e;
		public static final int ic_bz_kuang = 0x7f02029f;
		public static final int ic_bz_line = 0x7f0202a0;
		public static final int ic_bz_load_fail = 0x7f0202a1;
		public static final int ic_bz_m = 0x7f0202a2;
		public static final int ic_bz_open = 0x7f0202a3;
		public static final int ic_bz_rob_let = 0x7f0202a4;
		public static final int ic_bz_search = 0x7f0202a5;
		public static final int ic_bz_search_0 = 0x7f0202a6;
		public static final int ic_bz_t = 0x7f0202a7;
		public static final int ic_bz_take_line = 0x7f0202a8;
		public static final int ic_bz_tip = 0x7f0202a9;
		public static final int ic_bz_to = 0x7f0202aa;
		public static final int ic_bz_where = 0x7f0202ab;
		public static final int ic_bz_y = 0x7f0202ac;
		public static final int ic_carmare_normal = 0x7f0202ad;
		public static final int ic_carmare_pressed = 0x7f0202ae;
		public static final int ic_cate = 0x7f0202af;
		public static final int ic_cate_2 = 0x7f0202b0;
		public static final int ic_cate_out = 0x7f0202b1;
		public static final int ic_cate_party = 0x7f0202b2;
		public static final int ic_cell_mark = 0x7f0202b3;
		public static final int ic_chat_bz = 0x7f0202b4;
		public static final int ic_chat_location = 0x7f0202b5;
		public static final int ic_chat_node = 0x7f0202b6;
		public static final int ic_chat_time_line = 0x7f0202b7;
		public static final int ic_chu = 0x7f0202b8;
		public static final int ic_circle_normal = 0x7f0202b9;
		public static final int ic_circle_pressed = 0x7f0202ba;
		public static final int ic_clear = 0x7f0202bb;
		public static final int ic_close = 0x7f0202bc;
		public static final int ic_coin = 0x7f0202bd;
		public static final int ic_coin_0 = 0x7f0202be;
		public static final int ic_coin_gift = 0x7f0202bf;
		public static final int ic_coin_s = 0x7f0202c0;
		public static final int ic_comment = 0x7f0202c1;
		public static final int ic_contacts = 0x7f0202c2;
		public static final int ic_cost = 0x7f0202c3;
		public static final int ic_create_group = 0x7f0202c4;
		public static final int ic_creater = 0x7f0202c5;
		public static final int ic_curdot = 0x7f0202c6;
		public static final int ic_cycle_enable = 0x7f0202c7;
		public static final int ic_cycle_unable = 0x7f0202c8;
		public static final int ic_cz = 0x7f0202c9;
		public static final int ic_date = 0x7f0202ca;
		public static final int ic_date_edit = 0x7f0202cb;
		public static final int ic_dec = 0x7f0202cc;
		public static final int ic_def_have = 0x7f0202cd;
		public static final int ic_def_s = 0x7f0202ce;
		public static final int ic_defdot = 0x7f0202cf;
		public static final int ic_dest = 0x7f0202d0;
		public static final int ic_dest2 = 0x7f0202d1;
		public static final int ic_dist = 0x7f0202d2;
		public static final int ic_dist2 = 0x7f0202d3;
		public static final int ic_dj_boom = 0x7f0202d4;
		public static final int ic_dj_def = 0x7f0202d5;
		public static final int ic_dj_ice = 0x7f0202d6;
		public static final int ic_dj_imm = 0x7f0202d7;
		public static final int ic_dj_per = 0x7f0202d8;
		public static final int ic_dj_rob = 0x7f0202d9;
		public static final int ic_dj_stamina = 0x7f0202da;
		public static final int ic_down_outside = 0x7f0202db;
		public static final int ic_down_rec = 0x7f0202dc;
		public static final int ic_down_ret = 0x7f0202dd;
		public static final int ic_down_white = 0x7f0202de;
		public static final int ic_downarr_normal = 0x7f0202df;
		public static final int ic_downarr_pressed = 0x7f0202e0;
		public static final int ic_edit_place = 0x7f0202e1;
		public static final int ic_envelop = 0x7f0202e2;
		public static final int ic_feedback = 0x7f0202e3;
		public static final int ic_female = 0x7f0202e4;
		public static final int ic_female2 = 0x7f0202e5;
		public static final int ic_female_w = 0x7f0202e6;
		public static final int ic_female_w2 = 0x7f0202e7;
		public static final int ic_flag_dest = 0x7f0202e8;
		public static final int ic_foucs = 0x7f0202e9;
		public static final int ic_foucs_divder = 0x7f0202ea;
		public static final int ic_frame_130 = 0x7f0202eb;
		public static final int ic_frame_1st = 0x7f0202ec;
		public static final int ic_frame_214 = 0x7f0202ed;
		public static final int ic_frame_2nd3rd = 0x7f0202ee;
		public static final int ic_frame_90 = 0x7f0202ef;
		public static final int ic_frame_map_men = 0x7f0202f0;
		public static final int ic_frame_map_women = 0x7f0202f1;
		public static final int ic_full = 0x7f0202f2;
		public static final int ic_ga_action = 0x7f0202f3;
		public static final int ic_ga_location = 0x7f0202f4;
		public static final int ic_ga_locus = 0x7f0202f5;
		public static final int ic_ga_text = 0x7f0202f6;
		public static final int ic_ga_voice = 0x7f0202f7;
		public static final int ic_gback_normal = 0x7f0202f8;
		public static final int ic_gback_pressed = 0x7f0202f9;
		public static final int ic_gc_dist = 0x7f0202fa;
		public static final int ic_gc_msg = 0x7f0202fb;
		public static final int ic_gc_role = 0x7f0202fc;
		public static final int ic_gc_voice_off = 0x7f0202fd;
		public static final int ic_gc_voice_on = 0x7f0202fe;
		public static final int ic_gift = 0x7f0202ff;
		public static final int ic_gift0 = 0x7f020300;
		public static final int ic_gift1 = 0x7f020301;
		public static final int ic_gift_buy_cancel = 0x7f020302;
		public static final int ic_gift_details = 0x7f020303;
		public static final int ic_gift_item_board = 0x7f020304;
		public static final int ic_giftgirl = 0x7f020305;
		public static final int ic_girl = 0x7f020306;
		public static final int ic_globe_normal = 0x7f020307;
		public static final int ic_globe_pressed = 0x7f020308;
		public static final int ic_gota = 0x7f020309;
		public static final int ic_gota2 = 0x7f02030a;
		public static final int ic_graffiti = 0x7f02030b;
		public static final int ic_ground_img = 0x7f02030c;
		public static final int ic_ground_sound = 0x7f02030d;
		public static final int ic_group = 0x7f02030e;
		public static final int ic_group_indac = 0x7f02030f;
		public static final int ic_group_num = 0x7f020310;
		public static final int ic_group_type = 0x7f020311;
		public static final int ic_handle = 0x7f020312;
		public static final int ic_handle_bottom = 0x7f020313;
		public static final int ic_handle_top = 0x7f020314;
		public static final int ic_handup = 0x7f020315;
		public static final int ic_iamhere = 0x7f020316;
		public static final int ic_ice_enable = 0x7f020317;
		public static final int ic_ice_s = 0x7f020318;
		public static final int ic_ice_unable = 0x7f020319;
		public static final int ic_ice_unable_1 = 0x7f02031a;
		public static final int ic_id = 0x7f02031b;
		public static final int ic_ignore = 0x7f02031c;
		public static final int ic_imcoming = 0x7f02031d;
		public static final int ic_info = 0x7f02031e;
		public static final int ic_invite = 0x7f02031f;
		public static final int ic_invite_normal = 0x7f020320;
		public static final int ic_invite_pressed = 0x7f020321;
		public static final int ic_item_check = 0x7f020322;
		public static final int ic_item_down = 0x7f020323;
		public static final int ic_item_up = 0x7f020324;
		public static final int ic_items_line = 0x7f020325;
		public static final int ic_jihe = 0x7f020326;
		public static final int ic_launcher = 0x7f020327;
		public static final int ic_left_shadow = 0x7f020328;
		public static final int ic_level_max = 0x7f020329;
		public static final int ic_level_off = 0x7f02032a;
		public static final int ic_level_on = 0x7f02032b;
		public static final int ic_life_b = 0x7f02032c;
		public static final int ic_loc = 0x7f02032d;
		public static final int ic_location = 0x7f02032e;
		public static final int ic_location_gray = 0x7f02032f;
		public static final int ic_locus = 0x7f020330;
		public static final int ic_lottery_bag = 0x7f020331;
		public static final int ic_lottery_cancel = 0x7f020332;
		public static final int ic_lottery_plate = 0x7f020333;
		public static final int ic_male = 0x7f020334;
		public static final int ic_male2 = 0x7f020335;
		public static final int ic_male_w = 0x7f020336;
		public static final int ic_man = 0x7f020337;
		public static final int ic_manager = 0x7f020338;
		public static final int ic_map_arrow = 0x7f020339;
		public static final int ic_map_back = 0x7f02033a;
		public static final int ic_map_bd = 0x7f02033b;
		public static final int ic_map_bz_tip = 0x7f02033c;
		public static final int ic_map_chat = 0x7f02033d;
		public static final int ic_map_chui = 0x7f02033e;
		public static final int ic_map_clear = 0x7f02033f;
		public static final int ic_map_comname = 0x7f020340;
		public static final int ic_map_daodan = 0x7f020341;
		public static final int ic_map_direction = 0x7f020342;
		public static final int ic_map_gc_msg_off = 0x7f020343;
		public static final int ic_map_gc_msg_on = 0x7f020344;
		public static final int ic_map_group_control = 0x7f020345;
		public static final int ic_map_img_fail = 0x7f020346;
		public static final int smiley_19_=0x7f02050c;
		public static final int smiley_1_=0x7f02050d;
		public static final int smiley_20_=0x7f02050e;
		public static final int smiley_21_=0x7f02050f;
		public static final int smiley_22_=0x7f020510;
		public static final int smiley_23_=0x7f020511;
		public static final int smiley_24_=0x7f020512;
		public static final int smiley_25_=0x7f020513;
		public static final int smiley_26_=0x7f020514;
		public static final int smiley_27_=0x7f020515;
		public static final int smiley_28_=0x7f020516;
		public static final int smiley_29_=0x7f020517;
		public static final int smiley_2_=0x7f020518;
		public static final int smiley_30_=0x7f020519;
		public static final int smiley_31_=0x7f02051a;
		public static final int smiley_32_=0x7f02051b;
		public static final int smiley_33_=0x7f02051c;
		public static final int smiley_34_=0x7f02051d;
		public static final int smiley_35_=0x7f02051e;
		public static final int smiley_36_=0x7f02051f;
		public static final int smiley_38_=0x7f020520;
		public static final int smiley_39_=0x7f020521;
		public static final int smiley_3_=0x7f020522;
		public static final int smiley_40_=0x7f020523;
		public static final int smiley_41_=0x7f020524;
		public static final int smiley_42_=0x7f020525;
		public static final int smiley_43_=0x7f020526;
		public static final int smiley_44_=0x7f020527;
		public static final int smiley_45_=0x7f020528;
		public static final int smiley_47_=0x7f020529;
		public static final int smiley_48_=0x7f02052a;
		public static final int smiley_49_=0x7f02052b;
		public static final int smiley_4_=0x7f02052c;
		public static final int smiley_50_=0x7f02052d;
		public static final int smiley_51_=0x7f02052e;
		public static final int smiley_52_=0x7f02052f;
		public static final int smiley_54_=0x7f020530;
		public static final int smiley_55_=0x7f020531;
		public static final int smiley_5_=0x7f020532;
		public static final int smiley_60_=0x7f020533;
		public static final int smiley_61_=0x7f020534;
		public static final int smiley_62_=0x7f020535;
		public static final int smiley_63_=0x7f020536;
		public static final int smiley_64_=0x7f020537;
		public static final int smiley_65_=0x7f020538;
		public static final int smiley_66_=0x7f020539;
		public static final int smiley_67_=0x7f02053a;
		public static final int smiley_68_=0x7f02053b;
		public static final int smiley_69_=0x7f02053c;
		public static final int smiley_6_=0x7f02053d;
		public static final int smiley_70_=0x7f02053e;
		public static final int smiley_74_=0x7f02053f;
		public static final int smiley_75_=0x7f020540;
		public static final int smiley_76_=0x7f020541;
		public static final int smiley_77_=0x7f020542;
		public static final int smiley_78_=0x7f020543;
		public static final int smiley_79_=0x7f020544;
		public static final int smiley_7_=0x7f020545;
		public static final int smiley_80_=0x7f020546;
		public static final int smiley_81_=0x7f020547;
		public static final int smiley_82_=0x7f020548;
		public static final int smiley_83_=0x7f020549;
		public static final int smiley_84_=0x7f02054a;
		public static final int smiley_85_=0x7f02054b;
		public static final int smiley_86_=0x7f02054c;
		public static final int smiley_87_=0x7f02054d;
		public static final int smiley_88_=0x7f02054e;
		public static final int smiley_89_=0x7f02054f;
		public static final int smiley_8_=0x7f020550;
		public static final int smiley_9_=0x7f020551;
		public static final int speech_0=0x7f020552;
		public static final int speech_1=0x7f020553;
		public static final int speech_2=0x7f020554;
		public static final int speech_3=0x7f020555;
		public static final int spirit_bg=0x7f020556;
		public static final int spirit_treasure_nu=0x7f020557;
		public static final int star_backgroud=0x7f020558;
		public static final int tab_active=0x7f020559;
		public static final int tab_active_meizu=0x7f02055a;
		public static final int tab_active_selected=0x7f02055b;
		public static final int tab_active_selected_meizu=0x7f02055c;
		public static final int tab_cicrle=0x7f02055d;
		public static final int tab_cicrle_meizu=0x7f02055e;
		public static final int tab_cicrle_selected=0x7f02055f;
		public static final int tab_cicrle_selected_meizu=0x7f020560;
		public static final int tab_icon_active_selector=0x7f020561;
		public static final int tab_icon_active_selector_meizu=0x7f020562;
		public static final int tab_icon_cricle_selector=0x7f020563;
		public static final int tab_icon_cricle_selector_meizu=0x7f020564;
		public static final int tab_icon_map_selector=0x7f020565;
		public static final int tab_icon_map_selector_meizu=0x7f020566;
		public static final int tab_icon_qw_meizu_selector=0x7f020567;
		public static final int tab_icon_qw_selector=0x7f020568;
		public static final int tab_icon_setting_selector=0x7f020569;
		public static final int tab_icon_setting_selector_meizu=0x7f02056a;
		public static final int tab_item_bg_selector=0x7f02056b;
		public static final int tab_item_center=0x7f02056c;
		public static final int tab_item_left=0x7f02056d;
		public static final int tab_item_right=0x7f02056e;
		public static final int tab_map=0x7f02056f;
		public static final int tab_map_meizu=0x7f020570;
		public static final int tab_map_seleted=0x7f020571;
		public static final int tab_map_seleted_meizu=0x7f020572;
		public static final int tab_new=0x7f020573;
		public static final int tab_point=0x7f020574;
		public static final int tab_qw=0x7f020575;
		public static final int tab_qw_meizu=0x7f020576;
		public static final int tab_qw_selected=0x7f020577;
		public static final int tab_qw_selected_meizu=0x7f020578;
		public static final int tab_setting=0x7f020579;
		public static final int tab_setting_meizu=0x7f02057a;
		public static final int tab_setting_selected=0x7f02057b;
		public static final int tab_setting_selected_meizu=0x7f02057c;
		public static final int tab_unnum=0x7f02057d;
		public static final int tag_text_color=0x7f02057e;
		public static final int tb_selector_bg=0x7f02057f;
		public static final int time_progress_thumb=0x7f020580;
		public static final int time_progress_thumb_pressed=0x7f020581;
		public static final int time_seek_thumb=0x7f020582;
		public static final int time_seekbar_horizontal=0x7f020583;
		public static final int tittle_five_info=0x7f020584;
		public static final int treasure_name_bg=0x7f020585;
		public static final int treasure_notice_bg=0x7f020586;
		public static final int treasure_notice_close=0x7f020587;
		public static final int treasure_notice_spirite=0x7f020588;
		public static final int treasure_ok_button=0x7f020589;
		public static final int treasure_splash_1=0x7f02058a;
		public static final int treasure_splash_2=0x7f02058b;
		public static final int treasure_splash_3=0x7f02058c;
		public static final int treasure_splash_4=0x7f02058d;
		public static final int treasure_splash_ok=0x7f02058e;
		public static final int treasure_unopen_notice_bg=0x7f02058f;
		public static final int umeng_common_gradient_green=0x7f020590;
		public static final int umeng_common_gradient_orange=0x7f020591;
		public static final int umeng_common_gradient_red=0x7f020592;
		public static final int umeng_socialize_action_back=0x7f020593;
		public static final int umeng_socialize_action_back_normal=0x7f020594;
		public static final int umeng_socialize_action_back_selected=0x7f020595;
		public static final int umeng_socialize_at_button=0x7f020596;
		public static final int umeng_socialize_at_normal=0x7f020597;
		public static final int umeng_socialize_at_selected=0x7f020598;
		public static final int umeng_socialize_bind_bg=0x7f020599;
		public static final int umeng_socialize_button_blue=0x7f02059a;
		public static final int umeng_socialize_button_grey=0x7f02059b;
		public static final int umeng_socialize_button_grey_blue=0x7f02059c;
		public static final int umeng_socialize_button_login=0x7f02059d;
		public static final int umeng_socialize_button_login_normal=0x7f02059e;
		public static final int umeng_socialize_button_login_pressed=0x7f02059f;
		public static final int umeng_socialize_button_red=0x7f0205a0;
		public static final int umeng_socialize_button_red_blue=0x7f0205a1;
		public static final int umeng_socialize_button_white=0x7f0205a2;
		public static final int umeng_socialize_button_white_blue=0x7f0205a3;
		public static final int umeng_socialize_default_avatar=0x7f0205a4;
		public static final int umeng_socialize_douban_off=0x7f0205a5;
		public static final int umeng_socialize_douban_on=0x7f0205a6;
		public static final int umeng_socialize_facebook=0x7f0205a7;
		public static final int umeng_socialize_fetch_image=0x7f0205a8;
		public static final int umeng_socialize_follow_check=0x7f0205a9;
		public static final int umeng_socialize_follow_off=0x7f0205aa;
		public static final int umeng_socialize_follow_on=0x7f0205ab;
		public static final int umeng_socialize_google=0x7f0205ac;
		public static final int umeng_socialize_light_bar_bg=0x7f0205ad;
		public static final int umeng_socialize_light_bar_bg_pad=0x7f0205ae;
		public static final int umeng_socialize_location_ic=0x7f0205af;
		public static final int umeng_socialize_location_off=0x7f0205b0;
		public static final int umeng_socialize_location_on=0x7f0205b1;
		public static final int umeng_socialize_nav_bar_bg=0x7f0205b2;
		public static final int umeng_socialize_nav_bar_bg_pad=0x7f0205b3;
		public static final int umeng_socialize_oauth_check=0x7f0205b4;
		public static final int umeng_socialize_oauth_check_off=0x7f0205b5;
		public static final int umeng_socialize_oauth_check_on=0x7f0205b6;
		public static final int umeng_socialize_qq_off=0x7f0205b7;
		public static final int umeng_socialize_qq_on=0x7f0205b8;
		public static final int umeng_socialize_qzone_off=0x7f0205b9;
		public static final int umeng_socialize_qzone_on=0x7f0205ba;
		public static final int umeng_socialize_refersh=0x7f0205bb;
		public static final int umeng_socialize_renren_off=0x7f0205bc;
		public static final int umeng_socialize_renren_on=0x7f0205bd;
		public static final int umeng_socialize_search_icon=0x7f0205be;
		public static final int umeng_socialize_shape_solid_black=0x7f0205bf;
		public static final int umeng_socialize_shape_solid_grey=0x7f0205c0;
		public static final int umeng_socialize_share_music=0x7f0205c1;
		public static final int umeng_socialize_share_pic=0x7f0205c2;
		public static final int umeng_socialize_share_to_button=0x7f0205c3;
		public static final int umeng_socialize_share_transparent_corner=0x7f0205c4;
		public static final int umeng_socialize_share_video=0x7f0205c5;
		public static final int umeng_socialize_shareboard_item_background=0x7f0205c6;
		public static final int umeng_socialize_sidebar_normal=0x7f0205c7;
		public static final int umeng_socialize_sidebar_selected=0x7f0205c8;
		public static final int umeng_socialize_sidebar_selector=0x7f0205c9;
		public static final int umeng_socialize_sina_off=0x7f0205ca;
		public static final int umeng_socialize_sina_on=0x7f0205cb;
		public static final int umeng_socialize_sms_off=0x7f0205cc;
		public static final int umeng_socialize_sms_on=0x7f0205cd;
		public static final int umeng_socialize_title_back_bt=0x7f0205ce;
		public static final int umeng_socialize_title_back_bt_normal=0x7f0205cf;
		public static final int umeng_socialize_title_back_bt_selected=0x7f0205d0;
		public static final int umeng_socialize_title_right_bt=0x7f0205d1;
		public static final int umeng_socialize_title_right_bt_normal=0x7f0205d2;
		public static final int umeng_socialize_title_right_bt_selected=0x7f0205d3;
		public static final int umeng_socialize_title_tab_button_left=0x7f0205d4;
		public static final int umeng_socialize_title_tab_button_right=0x7f0205d5;
		public static final int umeng_socialize_title_tab_left_normal=0x7f0205d6;
		public static final int umeng_socialize_title_tab_left_pressed=0x7f0205d7;
		public static final int umeng_socialize_title_tab_right_normal=0x7f0205d8;
		public static final int umeng_socialize_title_tab_right_pressed=0x7f0205d9;
		public static final int umeng_socialize_twitter=0x7f0205da;
		public static final int umeng_socialize_tx_off=0x7f0205db;
		public static final int umeng_socialize_tx_on=0x7f0205dc;
		public static final int umeng_socialize_wechat=0x7f0205dd;
		public static final int umeng_socialize_wechat_gray=0x7f0205de;
		public static final int umeng_socialize_window_shadow_pad=0x7f0205df;
		public static final int umeng_socialize_wxcircle=0x7f0205e0;
		public static final int umeng_socialize_wxcircle_gray=0x7f0205e1;
		public static final int umeng_socialize_x_button=0x7f0205e2;
		public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0205e3;
		public static final int umeng_update_btn_check_off_holo_light=0x7f0205e4;
		public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0205e5;
		public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0205e6;
		public static final int umeng_update_btn_check_on_holo_light=0x7f0205e7;
		public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0205e8;
		public static final int umeng_update_button_cancel_bg_focused=0x7f0205e9;
		public static final int umeng_update_button_cancel_bg_normal=0x7f0205ea;
		public static final int umeng_update_button_cancel_bg_selector=0x7f0205eb;
		public static final int umeng_update_button_cancel_bg_tap=0x7f0205ec;
		public static final int umeng_update_button_check_selector=0x7f0205ed;
		public static final int umeng_update_button_close_bg_selector=0x7f0205ee;
		public static final int umeng_update_button_ok_bg_focused=0x7f0205ef;
		public static final int umeng_update_button_ok_bg_normal=0x7f0205f0;
		public static final int umeng_update_button_ok_bg_selector=0x7f0205f1;
		public static final int umeng_update_button_ok_bg_tap=0x7f0205f2;
		public static final int umeng_update_close_bg_normal=0x7f0205f3;
		public static final int umeng_update_close_bg_tap=0x7f0205f4;
		public static final int umeng_update_dialog_bg=0x7f0205f5;
		public static final int umeng_update_title_bg=0x7f0205f6;
		public static final int umeng_update_wifi_disable=0x7f0205f7;
		public static final int view_check_selector=0x7f0205f8;
		public static final int voice_from_icon_anim=0x7f0205f9;
		public static final int voice_to_icon_anim=0x7f0205fa;
		public static final int weibosdk_dialog_bg=0x7f0205fb;
		public static final int y_a=0x7f0205fc;
		public static final int y_b=0x7f0205fd;
		public static final int y_c=0x7f0205fe;
		public static final int y_d=0x7f0205ff;
		public static final int y_e=0x7f020600;
		public static final int zxinglib_icon=0x7f020601;

    }

	public static final class anim {

		public static final int activity_new = 2130968582;
		public static final int activity_back = 2130968580;
		public static final int pop_in = 2130968588;
		public static final int pop_out = 2130968591;
		public static final int pop_left_in = 2130968589;
		public static final int pop_left_out = 2130968590;
		public static final int push_left_in = 2130968592;

		public static final int push_left_out = 2130968593;

		public static final int push_right_in = 2130968594;

		public static final int push_right_out = 2130968595;
		public static final int activity_out = 2130968583;

		public static final int fade = 2130968584;

		public static final int activity_2_enter_in = 2130968578;
		public static final int activity_2_enter_out = 2130968579;
		public static final int activity_2_back_in = 2130968576;
		public static final int activity_2_back_out = 2130968577;
		public static final int loading = 2130968587;

		public static final int fade_in = 2130968585;

		public static final int activity_finish = 2130968581;

		public static final int list_animation = 2130968586;
		
		public static final int slide_in_from_bottom = 2130968596;
		public static final int slide_in_from_top = 2130968597;
		public static final int slide_out_to_bottom = 2130968598;
		public static final int slide_out_to_top = 2130968599;

        public static final int umeng_socialize_fade_in = 2130968600;
        public static final int umeng_socialize_fade_out = 2130968601;
        public static final int umeng_socialize_shareboard_animation_in = 2130968602;
        public static final int umeng_socialize_shareboard_animation_out = 2130968603;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968604;
        public static final int umeng_socialize_slide_out_from_bottom = 2130968605;
	}

	public static final class attr {
		public static final int shadowEnabled = 2130771968;

		public static final int buttonColor = 2130771969;

		public static final int shadowColor = 2130771970;

		public static final int shadowHeights = 2130771971;

		public static final int centered = 2130771973;

		public static final int fillColor = 2130771974;

		public static final int pageColor = 2130771975;

		public static final int radius = 2130771976;

		public static final int snap = 2130771977;

		public static final int strokeColor = 2130771978;

		public static final int strokeWidth = 2130771979;

		public static final int cornerRadius = 2130771972;

		public static final int dividerWidth = 2130771980;

		public static final int background = 2130771981;

		public static final int processDrawable = 2130771982;

		public static final int corner_radius = 2130771983;

		public static final int border_width = 2130771984;

		public static final int border_color = 2130771985;

		public static final int mutate_background = 2130771986;

		public static final int oval = 2130771987;

		public static final int cropImageStyle = 2130771988;

		public static final int highlightColor = 2130771989;

		public static final int showThirds = 2130771990;

		public static final int showHandles = 2130771991;

		public static final int cf_front = 2130771992;

		public static final int cf_back = 2130771993;

		public static final int cf_animationDuration = 2130771994;

		public static final int max = 2130771995;

		public static final int my_background = 2130771996;

		public static final int my_progressDrawable = 2130771997;

		public static final int my_icon = 2130771998;

		public static final int my_isStatic = 2130771999;

		public static final int layoutDirection = 2130772000;

		public static final int debugDraw = 2130772001;

		public static final int weightDefault = 2130772002;

		public static final int layout_newLine = 2130772003;

		public static final int layout_weight = 2130772004;

		public static final int animationDuration = 2130772005;

		public static final int position = 2130772006;

		public static final int handle = 2130772007;

		public static final int content = 2130772008;

		public static final int linearFlying = 2130772009;

		public static final int weight = 2130772010;

		public static final int openedHandle = 2130772011;

		public static final int closedHandle = 2130772012;

		public static final int panelHeight = 2130772013;

		public static final int shadowHeight = 2130772014;

		public static final int dragView = 2130772018;

		public static final int flingVelocity = 2130772017;

		public static final int fadeColor = 2130772016;

		public static final int paralaxOffset = 2130772015;

		public static final int overlay = 2130772019;

		public static final int anchorPoint = 2130772020;

		public static final int initialState = 2130772021;

		public static final int ptrAdapterViewBackground = 2130772022;

		public static final int ptrHeaderBackground = 2130772023;

		public static final int ptrHeaderTextColor = 2130772024;

		public static final int ptrHeaderSubTextColor = 2130772025;

		public static final int ptrMode = 2130772026;

		public static final int ptrShowIndicator = 2130772027;

		public static final int ptrDrawable = 2130772028;

		public static final int ptrDrawableTop = 2130772029;

		public static final int ptrDrawableBottom = 2130772030;

		public static final int ptrOverScroll = 2130772031;

		public static final int ptrHeaderTextAppearance = 2130772032;

		public static final int ptrSubHeaderTextAppearance = 2130772033;

		public static final int ptrAnimationStyle = 2130772034;
	}

	public static final class array {
		
		public static final int speak_type = 2131492864;
		
		public static final int gc_show_type = 2131492865;
		
		public static final int frency_type = 2131492866;
		
		public static final int sex_type = 2131492867;
		
		public static final int debug_logcat_level = 2131492868;
		
	}
}
