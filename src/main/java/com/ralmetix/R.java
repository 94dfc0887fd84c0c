package com.ralmetix;

public final class R
{
	private R() {}

	public static final class xml
	{
		public static final int gdt_file_path = 0x7f0d0001;
		private xml() {}
	}

	public static final class string
	{
	  public static final int app_name = 0x7f0a0000;
	  private string() {}
	}

	public static final class drawable
	{
		public static final int gcm_icon = 0x7f050007;
		public static final int gdt_ic_back = 0x7f050008; 
		public static final int gdt_ic_browse = 0x7f050009;
		public static final int gdt_ic_download = 0x7f05000A;
		public static final int gdt_ic_enter_fullscreen = 0x7f05000B;
		public static final int gdt_ic_exit_fullscreen = 0x7f05000C;
		public static final int gdt_ic_express_back_to_port = 0x7f05000D;
		public static final int gdt_ic_express_close = 0x7f05000E;
		public static final int gdt_ic_express_enter_fullscreen = 0x7f05000F;
		public static final int gdt_ic_express_pause = 0x7f050010;
		public static final int gdt_ic_express_play = 0x7f050011;
		public static final int gdt_ic_express_volume_off = 0x7f050012;
		public static final int gdt_ic_express_volume_on = 0x7f050013;
		public static final int gdt_ic_native_back = 0x7f050014;
		public static final int gdt_ic_native_download = 0x7f050015;
		public static final int gdt_ic_native_volume_off = 0x7f050016;
		public static final int gdt_ic_native_volume_on = 0x7f050017;
		public static final int gdt_ic_pause = 0x7f050018;
		public static final int gdt_ic_play = 0x7f050019;
		public static final int gdt_ic_progress_thumb_normal = 0x7f05001A;
		public static final int gdt_ic_replay = 0x7f05001B;
		public static final int gdt_ic_seekbar_background = 0x7f05001C;
		public static final int gdt_ic_seekbar_progress = 0x7f05001D;
		public static final int gdt_ic_volume_off = 0x7f05001E;
		public static final int gdt_ic_volume_on = 0x7f05001F;
		private drawable() {}
	}
}
