/*
 * Builds image picker options from an optional "maxNum" and an optional "selectedPhotos" string
 * array, fills in defaults for missing ones, and calls the handler callback's chooseImage. Only a
 * false return is answered here, with an error object.
 */
package com.velvano.jssdk.handler.image;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * 图片选择
 */
public class ChooseImageHandler extends BaseJsHandler {


    @Override
    public void handle(Message message) {

        JsonElement maxNumElement = message.data.get("maxNum");
        JsonElement selectedPhotosElement = message.data.get("selectedPhotos");


        ArrayList<String> arr = new ArrayList<>();

        // Without "selectedPhotos" the list stays empty, and each element that is present must
        // read as a string.
        if (selectedPhotosElement != null) {
            JsonArray selectedPhotos = message.data.getAsJsonArray("selectedPhotos");

            for (JsonElement selectedPhoto : selectedPhotos) {
                arr.add(selectedPhoto.getAsString());
            }
        }
        // This default is used when "maxNum" is absent, so {"maxNum":3} gives 3 and {} gives 9.
        int maxNum = 9;
        if (maxNumElement != null) {
            maxNum = message.data.get("maxNum").getAsInt();

        }

        boolean isok = mUxueManager.getHandlerCallback().chooseImage(message, maxNum, arr);

        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }

    }
}
