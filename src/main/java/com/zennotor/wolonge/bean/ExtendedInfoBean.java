package com.zennotor.wolonge.bean;

/**
 * Profile details, all kept as plain strings. Birthday, gender, phone and email are neither parsed
 * nor checked here, so their format is whatever the setter was given. Every field is null until
 * its setter runs. Account handles such as qq, weibo and wechat are stored exactly as passed in.
 */
public final class ExtendedInfoBean  {

    public ExtendedInfoBean() {
        super();
    }

    private String birthday;
    private String city;
    private String company;
    private String email;
    private String gender;
    private String hometown;
    private String name;
    private String occupation;
    private String phone;
    private String qq;
    private String school;
    private String signature;
    private String website;
    private String weibo;
    private String wechat;

    public final String getSignature() {
        return this.signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getQq() {
        return this.qq;
    }

    public final void setQq(String qq) {
        this.qq = qq;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public final String getName() {
        return this.name;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getOccupation() {
        return this.occupation;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getSchool() {
        return this.school;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public final void setSchool(String school) {
        this.school = school;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }
}
