// Stand-in for TalkingData analytics (com.tendcloud.tenddata), not served here: records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Page-view tracking. There is no analytics service here, so both calls do nothing.
 */
public class TCAgent {
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
