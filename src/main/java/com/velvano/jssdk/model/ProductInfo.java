package com.velvano.jssdk.model;

/**
 * 宿主 app 的客户端信息，screen 为 宽*高
 */
public class ProductInfo {
    private String imei;
    private String productName;
    private String screen;
    private String abtest;
    private String mid;
    private String vendor;
    private String model;
    private String vcode;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setAbtest(String abtest) {
        this.abtest = abtest;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
