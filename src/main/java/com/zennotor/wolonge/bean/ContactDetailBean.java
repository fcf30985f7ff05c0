/*
 * Contact record with name, phone, email, company, zip code, address and website as strings, plus
 * a nested AddressBean for city, district and province. Each field starts null and is written only
 * through its setter, and no format check is made on email, phone or zip code.
 */
package com.zennotor.wolonge.bean;

public final class ContactDetailBean  {

    public ContactDetailBean() {
        super();
    }

    private String company;
    private String email;
    private String name;
    private String phone;
    /**
     * Stored by reference, so later setter calls on the same AddressBean also change what
     * getContact returns.
     */
    private AddressBean contact;
    private String zipCode;
    private String address;
    private String website;

    public final String getName() {
        return this.name;
    }

    public final void setContact(AddressBean contact) {
        this.contact = contact;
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

    public final AddressBean getContact() {
        return this.contact;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}
