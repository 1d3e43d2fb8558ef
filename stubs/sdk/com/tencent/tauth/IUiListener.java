// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth), not served here.
package com.tencent.tauth;

/**
 * The outcome of a QQ request: done (with QQ's answer), failed, or cancelled.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
