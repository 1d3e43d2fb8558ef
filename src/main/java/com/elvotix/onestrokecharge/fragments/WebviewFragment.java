/*
 * Extends BaseFragment and only passes onCreate through to the base class.
 */
package com.elvotix.onestrokecharge.fragments;

import android.os.Bundle;

//公共的 webview 页面
public class WebviewFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
