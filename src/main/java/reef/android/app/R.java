package reef.android.app;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
	}
	public static final class string {
		public static final int AppName=0x7f050000;
		public static final int AppVersion=0x7f050001;
	}
	public static final class layout {
		public static final int home=0x7f030000;
		public static final int home_top=0x7f030001;
		public static final int player=0x7f030002;
		public static final int player_contol_classic=0x7f030003;
		public static final int popup_input_box=0x7f030004;
		public static final int video_play_record_element=0x7f030005;
		public static final int web_video=0x7f030006;
	}
	public static final class id {
		public static final int Activity=0x7f070000;
		public static final int Position=0x7f070001;
		public static final int FeaturedItem=0x7f070002;
		public static final int Series=0x7f070003;
		public static final int SeriesTag=0x7f070004;
		public static final int Uri=0x7f070005;
		public static final int PromtedApp=0x7f070006;
		public static final int Selected=0x7f070007;
		public static final int Tag=0x7f070008;
		public static final int ConfigSearchCategory=0x7f070009;
		public static final int Header=0x7f07000b;
		public static final int BtnAdd=0x7f07000c;
		public static final int VideoPlayRecord=0x7f07000a;
		public static final int VideoPlayRecordList=0x7f07000d;
		public static final int ImageNoPlayRecord=0x7f07000e;
		public static final int player_surface=0x7f07000f;
		public static final int player_overlay=0x7f070014;
		public static final int player_overlay_header=0x7f070011;
		public static final int player_overlay_title=0x7f070012;
		public static final int player_overlay_systime=0x7f070013;
		public static final int player_overlay_info=0x7f070010;
		public static final int player_overlay_time=0x7f070015;
		public static final int player_overlay_seekbar=0x7f070016;
		public static final int player_overlay_length=0x7f070017;
		public static final int player_control=0x7f070018;
		public static final int player_overlay_previous=0x7f070019;
		public static final int player_overlay_backward=0x7f07001a;
		public static final int player_overlay_play=0x7f07001b;
		public static final int player_overlay_forward=0x7f07001c;
		public static final int player_overlay_next=0x7f07001d;
		public static final int Input=0x7f07001e;
		public static final int Title=0x7f07001f;
		public static final int LeftStatus=0x7f070020;
		public static final int RightStatus=0x7f070021;
		public static final int Web=0x7f070022;
		public static final int NavBar=0x7f070023;
		public static final int BtnBack=0x7f070024;
	}
	public static final class drawable {
		public static final int bg_with_shadow=0x7f020000;
		public static final int btn_add=0x7f020001;
		public static final int btn_add_normal=0x7f020002;
		public static final int btn_add_pressed=0x7f020003;
		public static final int btn_back_normal=0x7f020004;
		public static final int btn_back_original=0x7f020005;
		public static final int btn_back_pressed=0x7f020006;
		public static final int header_background=0x7f020007;
		public static final int header_divider=0x7f020008;
		public static final int ic_backward=0x7f020009;
		public static final int ic_backward_glow=0x7f02000a;
		public static final int ic_backward_normal=0x7f02000b;
		public static final int ic_down=0x7f02000c;
		public static final int ic_forward=0x7f02000d;
		public static final int ic_forward_glow=0x7f02000e;
		public static final int ic_forward_normal=0x7f02000f;
		public static final int ic_launcher=0x7f020010;
		public static final int ic_next=0x7f020011;
		public static final int ic_next_glow=0x7f020012;
		public static final int ic_next_normal=0x7f020013;
		public static final int ic_pause=0x7f020014;
		public static final int ic_pause_glow=0x7f020015;
		public static final int ic_pause_normal=0x7f020016;
		public static final int ic_play=0x7f020017;
		public static final int ic_play_glow=0x7f020018;
		public static final int ic_play_normal=0x7f020019;
		public static final int ic_previous=0x7f02001a;
		public static final int ic_previous_glow=0x7f02001b;
		public static final int ic_previous_normal=0x7f02001c;
		public static final int ic_seekbar_thumb=0x7f02001d;
		public static final int ic_stop=0x7f02001e;
		public static final int ic_stop_glow=0x7f02001f;
		public static final int ic_stop_normal=0x7f020020;
		public static final int list_element_background=0x7f020021;
		public static final int list_element_background_clicked=0x7f020022;
		public static final int list_element_background_normal=0x7f020023;
		public static final int logo=0x7f020024;
		public static final int no_play_record=0x7f020025;
		public static final int po_seekbar=0x7f020026;
		public static final int popup_input_background=0x7f020027;
		public static final int scrollbar=0x7f020028;
		public static final int up_shadow=0x7f020029;
		public static final int video_list_length_bg=0x7f02002a;
	}
	public static final class attr {
	}
	public static final class anim {
		public static final int fade_out=0x7f040000;
	}
}
