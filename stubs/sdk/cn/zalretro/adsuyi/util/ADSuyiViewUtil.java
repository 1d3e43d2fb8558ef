// Stand-in for the ADSuyi ad SDK's ADSuyiViewUtil (cn.zalretro.adsuyi.util), not served here.
package cn.zalretro.adsuyi.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Views the SDK puts on ads.
 */
public class ADSuyiViewUtil {
    /** "跳过" in white on a half-transparent black pill. */
    public static TextView getDefaultSkipView(Context context) {
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        skip.setPadding(2 * pad, pad, 2 * pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(4 * pad);
        skip.setBackground(background);
        return skip;
    }
}
