/*
 * Builds JSON result objects in two forms: static factories return Gson JsonObjects carrying a
 * numeric code and an errMsg string, and Builder chains puts into an org.json JSONObject.
 */
package com.velvano.jssdk.common.util;

import com.velvano.jssdk.common.consts.StatusCode;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JsonObject makeOkJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("code", StatusCode.OK);
        object.addProperty("errMsg", "OK");
        return object;
    }

    public static JsonObject makeErrorJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("code", StatusCode.ERROR);
        object.addProperty("errMsg", "error");
        return object;
    }

    /**
     * Accepts any StatusCode value, e.g. NETWORK_ERROR gives code 4001 with the caller's message.
     */
    public static JsonObject makeErrorJsonObject(int errorCode, String errorMsg) {
        JsonObject object = new JsonObject();
        object.addProperty("code", errorCode);
        object.addProperty("errMsg", errorMsg);
        return object;
    }

    public static class Builder {
        /**
         * build returns this same object, not a copy, so puts made after build also change the
         * object already returned.
         */
        private JSONObject jsonObject = new JSONObject();

        public Builder put(String key, String value) {
            try {
                // A JSONException is swallowed, leaving the object unchanged while the chain
                // continues; putting an existing key replaces its value.
                jsonObject.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder put(String key, boolean value) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder put(String key, int value) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder setCodeStatus(int i) {
            // Writes only code, unlike the static factories, which also set errMsg.
            put("code", i);
            return this;
        }

        public JSONObject build() {
            return jsonObject;
        }
    }
}
