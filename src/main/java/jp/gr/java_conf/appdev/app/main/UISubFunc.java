/*
 * Provides a static helper that appends a full-width title bar to a vertical LinearLayout and
 * returns the title's TextView. The bar is an inner layout with the list-title colour and white
 * text, so callers can change the text later.
 */
package jp.gr.java_conf.appdev.app.main;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UISubFunc {
	public static TextView addTitle(Context c, LinearLayout layoutBase, String titleText, int weight) {
		TextView text = null;
		LinearLayout layout = new LinearLayout(c);
        layout.setBackgroundColor(AppStatics.COLOR_LISTTITLE_BASE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp_layout.setMargins(0, 0, 0, 0);
        // A weight of 0 or less leaves the default, so the bar only wraps its text height. A
        // positive weight lets it share leftover space with its siblings.
        if (weight > 0) {
        	lp_layout.weight = weight;
        }
        layout.setLayoutParams(lp_layout);
        layoutBase.addView(layout);

        text = new TextView(c);
        text.setTextSize(AppStatics.SIZE_TITLETEXT);
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setTextColor(Color.WHITE);
        text.setText(titleText);
        LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp_text.setMargins(5, 7, 5, 7);
        text.setLayoutParams(lp_text);
        layout.addView(text);
        
        // Only the TextView is returned, while the enclosing bar stays owned by layoutBase.
        return text;
	}
}
