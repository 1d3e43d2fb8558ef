// Stand-in for the QQ open SDK's UiError (com.tencent.tauth), not served here.
package com.tencent.tauth;

/**
 * Why a QQ request failed. The stand-in never fails a request, so it is never made.
 */
public class UiError {
}
