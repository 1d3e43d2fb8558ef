// Stand-in for the ADmobile ad SDK's IAdmNativeAd (admsdk.library.ad.model), not served here.
package admsdk.library.ad.model;

import android.view.View;

/**
 * A loaded ad as material: its image, title and text, drawn by the app. The app tells the SDK
 * which view shows it (readyTouch), when it was seen (adExposure) and clicked (adClick).
 */
public interface IAdmNativeAd {
    /** 2 is an image card with title and text; other types show the image alone. */
    int getMaterialType();

    String getImageUrl();

    String getTitle();

    String getContent();

    void readyTouch(View view);

    void adExposure(View view);

    void adClick(View view);
}
