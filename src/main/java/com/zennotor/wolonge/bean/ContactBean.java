package com.zennotor.wolonge.bean;

/**
 * City row with cityId, cityName, provinceId and isDel strings. Every field starts null and
 * changes only through its setter.
 */
public final class ContactBean  {

    public ContactBean() {
        super();
    }

    private String isDel;
    private String provinceId;
    private String cityId;
    private String cityName;

    public final String getCityId() {
        return this.cityId;
    }

    public final void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getProvinceId() {
        return this.provinceId;
    }

    public final void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public final String getIsDel() {
        return this.isDel;
    }

    public final void setIsDel(String isDel) {
        this.isDel = isDel;
    }
}
