package com.zennotor.wolonge.bean;

/**
 * Add time plus a PersonalInfoBean. The bean is stored as given, so changes made to it elsewhere
 * show through here.
 */
public final class UserBean  {

    private PersonalInfoBean personalInfo;
    private String addTime;

    public UserBean() {
        super();
    }

    public final String getAddTime() {
        return this.addTime;
    }

    public final void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public final PersonalInfoBean getPersonalInfo() {
        return this.personalInfo;
    }
}
