// Stand-in for the ADSuyi material-report tool's ResultCallback
// (cn.zalretro.materialutil.net.callback), not served here.
package cn.zalretro.materialutil.net.callback;

import android.os.Handler;

import org.json.JSONObject;

/**
 * The answer of the report server, delivered on the given handler's thread. There is no such
 * server here, so no answer comes.
 */
public abstract class ResultCallback {
    public ResultCallback(Handler handler) {
    }

    protected abstract void onSuccess(JSONObject obj);

    protected abstract void onFailure(int code, String error);
}
