package com.pelbevik.tbulu.navgroup;

final public class R {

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
