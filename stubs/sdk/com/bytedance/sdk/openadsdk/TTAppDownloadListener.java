// Stand-in for the Pangle ad SDK's TTAppDownloadListener (com.bytedance.sdk.openadsdk), not served
// here.
package com.bytedance.sdk.openadsdk;

/**
 * Told about the download of an advertised app.
 * The app only declares fields of this type, so it has no members.
 */
public interface TTAppDownloadListener {
}
