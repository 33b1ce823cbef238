package com.pelravia.android.fontawesome;

public final class R {
	private R() {
	}
	
	public static final class attr {
		private attr() {
		}
		
		public static final int fa_font = 2130969052;
	}
	
	public static final class string {
		private string() {
		}
		
		public static final int fa_arrow_square_down = 2131820804;
		public static final int fa_barcode_scan = 2131820805, fa_comments_alt = 2131820806,
				fa_deviation = 2131820807, fa_location = 2131820808, fa_map_marker_alt = 2131820809,
				fa_plus = 2131820810, fa_projects = 2131820811, fa_qrcode = 2131820812, fa_read = 2131820813,
				fa_sign_in_alt = 2131820814, fa_sign_out_alt = 2131820815, fa_sja = 2131820816,
				fa_square = 2131820817, fa_sync = 2131820818, fa_user_cog = 2131820819,
				fa_user_headset = 2131820820, fa_user_tag = 2131820821;
	}
	
	public static final class styleable {
		public static final int[] FontAwesomeButton = {2130969052};
		public static final int FontAwesomeButton_fa_font = 0;
		
		public static final int[] FontAwesomeTextView = {2130969052};
		public static final int FontAwesomeTextView_fa_font = 0;
		
		private styleable() {
		}
	}
}
