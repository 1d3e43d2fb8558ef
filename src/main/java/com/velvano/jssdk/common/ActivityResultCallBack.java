/*
 * Abstract hook that receives an activity result's request code, result code and data intent.
 */
package com.velvano.jssdk.common;

import android.content.Intent;

public abstract class ActivityResultCallBack{
    public abstract void onResultCallback(int requestCode, int resultCode, Intent data);
}
