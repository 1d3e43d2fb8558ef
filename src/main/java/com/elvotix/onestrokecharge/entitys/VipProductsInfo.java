package com.elvotix.onestrokecharge.entitys;

/**
 * 会员套餐
 */
public class VipProductsInfo {
    private String productId;
    private String price;
    // 划线价，"" 或 "0" 不显示
    private String delPrice;
    private String tips;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getDelPrice() {
        return delPrice;
    }

    public String getTips() {
        return tips;
    }
}
