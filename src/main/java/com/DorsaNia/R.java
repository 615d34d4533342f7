package com.DorsaNia;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f030000;
	}
	public static final class drawable {
		public static final int lost_socks_icon = 0x7f020000;
		public static final int lost_socks_icon_round = 0x7f020001;
	}
	public static final class attr {
	}
}
