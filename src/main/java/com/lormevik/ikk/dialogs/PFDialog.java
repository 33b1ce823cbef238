/*
 * Dialog base class whose window can be sized to a share of the activity's screen width.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;

public class PFDialog extends Dialog {

	public PFDialog(Context context) {
		super(context);
	}

	public void adjustSizeThatFits(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// Width is 6/7 of the screen with the height wrapping the content. Multiplying first
		// matters: 1080 * 6 / 7 gives 925, while 6 / 7 alone is 0 in integer math.
		this.getWindow().setLayout(width * 6 / 7, LayoutParams.WRAP_CONTENT);		
	}
}
