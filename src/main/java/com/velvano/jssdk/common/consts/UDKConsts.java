/*
 * Holds a debug flag plus the exact string names of bridge events and toast positions, grouped by
 * the page that uses them.
 */
package com.velvano.jssdk.common.consts;

/**
 * the consts for the bridge.
 */
public class UDKConsts {
    /**
     * As a static final boolean constant it is inlined into any class that reads it at compile
     * time, so changing it means recompiling those classes too.
     */
    public static final boolean IS_DEBUG_MODE = true;

    public static final String SET_SEARCH_RESULT_DATA = "setSearchResultData";

    // webview events
    public static final String ON_PAGE_VISIBILITY_CHANGE = "onPageVisibilityChange";
    public static final String ON_WEBVIEW_UNLOAD = "onWebviewUnload";
    public static final String ON_PULL_DOWN_REFRESH = "onPullDownRefresh";
    public static final String ON_REACH_BOTTOM = "onReachBottom";
    public static final String ON_ORIENTATION_CHANGE = "onOrientationChange";
    public static final String ON_NET_STATUS_CHANGE = "onNetStatusChange";
    public static final String ON_PERIOD_DOWNLOADING = "onPeriodDownloading";
    public static final String EDIT_PERIOD_DOWNLOADING_PAGE = "editPeriodDownloadingPage";

    // cbdetail events
    public static final String ON_RT_ACTION = "onRTAction";
    /**
     * Some values differ from their field names: this one is showUCAction, and ON_VOICE_PLAY_PAUSE
     * holds onVoicePause, so match on the value strings rather than the names.
     */
    public static final String ON_UC_ACTION = "showUCAction";
    public static final String GOTO_HOT_REPLIES = "goToHotReplies";
    public static final String ON_REPLY = "onReply";

    // cbublish events
    public static final String ON_VOICE_RECORD_END = "onVoiceRecordEnd";// 录音
    public static final String ON_VOICE_PLAY_END = "onVoicePlayEnd";
    public static final String ON_VOICE_PLAY_PROGRESS = "onVoicePlayProgress";
    public static final String ON_VOICE_PLAY_PAUSE = "onVoicePause";
    public static final String ON_VIDEO_PLAY_PROGRESS = "onVideoPlayProgress";
    public static final String ON_VIDEO_PLAY_END = "onVideoPlayEnd";

    /**
     * Lower-case position words; only these three toast positions are defined here.
     */
    public static final String TOAST_TOP = "top";
    public static final String TOAST_MIDDLE = "middle";
    public static final String TOAST_BOTTOM = "bottom";

}
