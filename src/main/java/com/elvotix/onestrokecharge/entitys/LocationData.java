package com.elvotix.onestrokecharge.entitys;

/**
 * 用户位置（以 JSON 记入日志）
 */
public class LocationData {
    private double longitude;
    private double latitude;
    private double altitude;
    private String country;
    private String province;
    private String city;
    private String locality;
    private String detail;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
