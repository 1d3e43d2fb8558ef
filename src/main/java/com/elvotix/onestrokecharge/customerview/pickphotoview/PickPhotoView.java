package com.elvotix.onestrokecharge.customerview.pickphotoview;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the photo picker (PickPhotoActivity). The chosen paths come back to the activity's
 * onActivityResult under REQUEST_CODE, as an ArrayList of String under INTENT_IMG_LIST_SELECT.
 */
public class PickPhotoView {
    public static final int REQUEST_CODE = 21793;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";

    public static class Builder {
        private Activity activity;
        private Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, PickPhotoActivity.class);
        }

        /** How many photos may be chosen at most. */
        public Builder setPickPhotoSize(int size) {
            intent.putExtra(PickPhotoActivity.PICK_SIZE, size);
            return this;
        }

        /** Accepted for the callers; this picker lists the gallery only and has no camera cell. */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            intent.putExtra(PickPhotoActivity.SPAN_COUNT, spanCount);
            return this;
        }

        /** Dark status bar icons, for a light status bar colour. */
        public Builder setLightStatusBar(boolean lightStatusBar) {
            intent.putExtra(PickPhotoActivity.LIGHT_STATUS_BAR, lightStatusBar);
            return this;
        }

        /** Colours are "#RRGGBB" strings. */
        public Builder setStatusBarColor(String color) {
            intent.putExtra(PickPhotoActivity.STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder setToolbarColor(String color) {
            intent.putExtra(PickPhotoActivity.TOOLBAR_COLOR, color);
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            intent.putExtra(PickPhotoActivity.TOOLBAR_ICON_COLOR, color);
            return this;
        }

        /** The colour of the mark on a chosen photo. */
        public Builder setSelectIconColor(String color) {
            intent.putExtra(PickPhotoActivity.SELECT_ICON_COLOR, color);
            return this;
        }

        /** Accepted for the callers; in this picker a tap on a photo always chooses it. */
        public Builder setClickSelectable(boolean clickSelectable) {
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            intent.putExtra(PickPhotoActivity.SHOW_GIF, showGif);
            return this;
        }

        public void start() {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
