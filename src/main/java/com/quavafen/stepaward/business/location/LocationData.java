package com.quavafen.stepaward.business.location;

/**
 * 一次定位结果（mode 1 自动定位，2 手动选择）
 */
public class LocationData {

    private int mode;
    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longitude;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LocationData{mode=" + mode + ", province=" + province + ", city=" + city
                + ", district=" + district + "}";
    }
}
