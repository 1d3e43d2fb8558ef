/*
 * Declares only a rewarded-video callback interface with the same methods as the one in
 * ADMobiSDKUtils.
 */
package com.elvotix.onestrokecharge.ad;

// 广告主
public class ADMobiSDKUtilsOld {

    public interface ADMobSDKVideoListener {
        void onAdClose();

        void onAdShow();

        void onVideoComplete();

        void onVideoError();

        void onVideoCached();

        void onADReceiv();
    }
}
