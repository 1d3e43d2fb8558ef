package com.velvano.jssdk.model;

import java.io.Serializable;

/**
 * 播放视频请求；localId 换成本地 id 前的原值存在 originLocalId。随 WebviewInfo 序列化。
 */
public class PlayVideoInfo implements Serializable {
    private String localId;
    private String originLocalId;
    private String url;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setOriginLocalId(String originLocalId) {
        this.originLocalId = originLocalId;
    }

    public String getUrl() {
        return url;
    }
}
