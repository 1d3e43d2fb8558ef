/*
 * Keeps the activity given to its constructor and a settable RuiShiVideoListener. That listener's
 * callbacks cover video load, play failure with message, code and detail, close, finish, and
 * request failure.
 */
package com.elvotix.onestrokecharge.ad;

import android.app.Activity;

//锐狮广告主类
public class RuiShiVideoOld {
    private static String TAG = "RuiShiVideo";
    private RuiShiVideoListener ruiShiVideoListener;
    private Activity context;

    public RuiShiVideoOld(Activity context) {
        this.context = context;
    }

    public void Video() {
    }

    /**
     * Replaces any earlier listener.
     */
    public void setRuiShiVideoListener(RuiShiVideoListener l) {
        ruiShiVideoListener = l;
    }

    public interface RuiShiVideoListener {
        void onLoadVideo();

        void onVideoPlayFailed(String message, int code, String detail);

        void onVideoClosed();

        void onVideoFinish();

        void onRequestFailed();
    }

}
