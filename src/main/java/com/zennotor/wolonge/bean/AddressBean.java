/*
 * Holds a city, district and province as plain strings that start null and change only through
 * their setters, with nothing here checking that they belong together.
 */
package com.zennotor.wolonge.bean;

public final class AddressBean  {

    public AddressBean() {
        super();
    }

    private String city;
    private String district;
    private String province;
    
    public final String getCity() {
        return this.city;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }
}
