package com.zennotor.wolonge.bean;

/**
 * Contact record with name, phone, email and address strings. Every field starts null and changes
 * only through its setter.
 */
public final class ContactBean  {

    public ContactBean() {
        super();
    }

    private String address;
    private String email;
    private String name;
    private String phone;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
