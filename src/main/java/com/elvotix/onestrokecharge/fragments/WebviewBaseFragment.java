/*
 * Serves as the base for fragments hosted in a WebviewBaseActivity; it builds the view once
 * through subclass hooks and forces portrait unless a subclass opts out. onCreateView calls
 * readIntent every time, and on the first call it inflates getLayoutId, injects views, then runs
 * initControls and setListeners; later calls reuse the same rootView. It also answers
 * loading-dialog, title-click and toast callbacks, most of them as empty defaults for subclasses
 * to override.
 */
package com.elvotix.onestrokecharge.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvotix.onestrokecharge.activitys.WebviewBaseActivity;
import com.elvotix.onestrokecharge.listeners.OnLoadingViewListener;
import com.elvotix.onestrokecharge.listeners.OnShowToastListener;
import com.elvotix.onestrokecharge.listeners.OnTitleClickListener;
import com.elvotix.onestrokecharge.utils.Utils;
import com.elvotix.onestrokecharge.utils.annotation.Injector;

public abstract class WebviewBaseFragment extends BaseFragment implements OnLoadingViewListener,
        OnTitleClickListener, OnShowToastListener {

    /**
     * Subclasses set this to true to stop onResume from switching the host to portrait.
     */
    protected boolean isForceLandscape = false;
    protected WebviewBaseActivity mActivity;
    private Dialog loadingDialog = null;
    protected View rootView = null;
    private volatile boolean isOnDestroyCalled = false;

    protected abstract int getLayoutId();

    protected abstract void readIntent();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a WebviewBaseActivity; any other Activity makes this cast throw
        // ClassCastException.
        mActivity = (WebviewBaseActivity) activity;
    }

    protected abstract void setListeners();

    protected abstract void initControls(Bundle savedInstanceState);

    public WebviewBaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Lets a caller point mActivity at another host, under the same cast rule as onAttach.
     */
    public void currentActivity(Context activity) {
        mActivity = (WebviewBaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        readIntent();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            Injector.inject(this, rootView);
            initControls(savedInstanceState);
            setListeners();
        }
        // A reused rootView may still sit in the container from an earlier view creation; it is
        // detached here because Android rejects adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isForceLandscape) {
            // The check avoids calling setRequestedOrientation when the host is already in
            // portrait.
            if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mActivity
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onShowLoadingDialog() {
    }

    @Override
    public void onShowLoadingDialog(String loadingText) {
    }

    @Override
    public void onDismissLoadingDialog() {
        // Clearing the field makes repeated dismiss calls harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onTitleBackClick() {
    }

    @Override
    public void onTitleOperateClick() {
    }

    @Override
    public void showToast(int resId) {
        // Resolves the string through Utils.getResource and shows it with the String overload.
        showToast(Utils.getResource(resId));
    }

    @Override
    public void showToast(String res) {
        Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
    }
}
