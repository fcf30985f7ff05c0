package com.zennotor.wolonge.bean;

/**
 * Nickname plus a PersonalInfoBean. The bean is stored as given, so changes made to it elsewhere
 * show through here.
 */
public final class UserBean  {

    private PersonalInfoBean personalInfo;
    private String nickname;

    public UserBean() {
        super();
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final PersonalInfoBean getPersonalInfo() {
        return this.personalInfo;
    }
}
