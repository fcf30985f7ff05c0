/*
 * Stores one person's profile, account and relationship data and moves it between components as an
 * Android Parcel. writeToParcel and the private Parcel constructor walk the same 36 String fields
 * in one fixed order, so that order is itself the format. toPinyin is the only method with logic:
 * it turns the remark name, or else the nickname, into a lowercase, toneless pinyin string. Every
 * other method reads or stores one field without checks.
 */
package com.zennotor.wolonge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Profile record carried as a Parcel. All 36 fields are Strings, so numeric-looking values such as
 * a mobile number, lat or lng are kept as text.
 */
public class PersonalInfoBean implements Parcelable {
    /**
     * Android reads this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new PersonalInfoBeanCreator();

    /**
     * Leaves every field null; toPinyin on such a bean returns a single space.
     */
    public PersonalInfoBean(){}

    /**
     * Reads in exactly the order writeToParcel writes. Dropping the userId read, for example,
     * would put the written userId into uid and shift every field after it by one.
     */
    private PersonalInfoBean(Parcel in){
        userId = in.readString();
        uid = in.readString();

        email = in.readString();
        mobile = in.readString();
        active = in.readString();
        ip = in.readString();
        smsCode = in.readString();
        clientId = in.readString();
        deviceToken = in.readString();
        isDel = in.readString();
        addTime = in.readString();
        lastUpdateTime = in.readString();
        sex = in.readString();
        nickName = in.readString();
        job = in.readString();
        profession = in.readString();
        city = in.readString();
        province = in.readString();
        industry = in.readString();
        company = in.readString();
        avatarUrl = in.readString();
        workYears = in.readString();
        lat = in.readString();
        lng = in.readString();
        skills = in.readString();
        loginToken = in.readString();
        // Slot 27 of 36, between loginToken and remark.
        sectionLetter = in.readString();
        remark = in.readString();
        income = in.readString();
        bgImg = in.readString();
        xblInfo = in.readString();
        isFriend = in.readString();
        remarkName = in.readString();
        requirement = in.readString();
        friendState = in.readString();
        companyId = in.readString();
    }

    /**
     * The byte argument is unused; the constructor only forwards to the private one so package
     * code can build from a Parcel.
     */
    PersonalInfoBean(Parcel in, byte b){
        this(in);
    }

    private String userId;

    private String uid;

    private String email;

    private String mobile;

    private String active;

    private String ip;

    private String smsCode;

    private String clientId;

    private String deviceToken;

    private String isDel;

    private String addTime;

    private String lastUpdateTime;

    private String sex;

    private String nickName;

    private String job;

    private String profession;

    private String city;

    private String province;

    private String industry;

    private String company;

    private String avatarUrl;

    private String workYears;

    private String lat;

    private String lng;

    private String skills;

    private String loginToken;

    private String sectionLetter;

    private String remark;

    private String income;

    private String bgImg;

    private String xblInfo;

    private String isFriend;

    private String remarkName;

    private String requirement;

    private String friendState;

    private String companyId;

    public final String getProfession() {
		return profession;
	}

	public final void setProfession(String profession) {
		this.profession = profession;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getIndustry() {
		return industry;
	}

	public final void setIndustry(String industry) {
		this.industry = industry;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getWorkYears() {
		return workYears;
	}

	public final void setWorkYears(String workYears) {
		this.workYears = workYears;
	}

	public final String getLat() {
		return lat;
	}

	public final void setLat(String lat) {
		this.lat = lat;
	}

	public final String getLng() {
		return lng;
	}

	public final void setLng(String lng) {
		this.lng = lng;
	}

	public final String getCompanyId() {
		return companyId;
	}

	public final void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public final String getFriendState() {
		return friendState;
	}

	public final void setFriendState(String friendState) {
		this.friendState = friendState;
	}

	public final String getRequirement() {
		return requirement;
	}

	public final void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public final String getIsFriend() {
		return isFriend;
	}

	public final void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public final String getRemarkName() {
		return remarkName;
	}

	public final void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public final String getXblInfo() {
		return xblInfo;
	}

	public final void setXblInfo(String xblInfo) {
		this.xblInfo = xblInfo;
	}

	public final String getBgImg() {
		return bgImg;
	}

	public final void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public final String getIncome() {
		return income;
	}

	public final void setIncome(String income) {
		this.income = income;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns 0 because the Parcel carries only Strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Builds a sort key from remarkName, falling back to nickName. Each character in U+4E00..U+9FA5
	 * becomes its first pinyin reading, in lower case, without tone marks, and with ü written as
	 * v. Any other character, including inner spaces, is copied unchanged. Example: "李Lei 2" gives
	 * "liLei 2".
	 */
	public final String toPinyin() {
		// The format is rebuilt on each call. Its three settings match those in
		// PhoneContactsBean.getPinyin, so both give the same spelling for the same name.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format
				.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format
				.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format
				.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder builder = new StringBuilder();
		// Example: remarkName null and nickName "  王 五 " gives "wang wu".
		String key = this.remarkName;
		// nickName is used only when remarkName is null, not when remarkName is empty.
		if (key == null)
			key = this.nickName;
		String empty = "";
		// With both names null the result is a single space, not an empty string, and no trimming
		// or conversion is applied.
		if (key == null) {
			key = " ";
		} else {
			// trim drops leading and trailing characters up to U+0020 before conversion, so " 李 "
			// gives "li". An all-whitespace name leaves chars empty, the loop runs zero times and
			// "" is returned.
			char[] chars = key.trim().toCharArray();
			int i = 0;
			// From here key is the output accumulator; the source text lives only in chars.
			key = empty;
			try {
				while (true) {
					if (i >= chars.length) {
						break;
					}
					// Character.toString makes a one-character String for the regex. Each half of
					// a surrogate pair fails the range test on its own, and both halves are
					// appended in order, so such text comes through unchanged.
					String character = Character.toString(chars[i]);
					// The test runs on a single character, so the + in the pattern never matches
					// more than one. Characters outside U+4E00..U+9FA5, such as full-width
					// punctuation, are copied as they are. For matches, only the first reading in
					// the returned array is used, so a character with several readings always maps
					// to the same one.
					if (character.matches("[\\u4E00-\\u9FA5]+"))
						key = key
								+ PinyinHelper.toHanyuPinyinStringArray(
										chars[i],
										format)[0];
					else {
						key = key + Character.toString(chars[i]);
					}
					++i;
				}

			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The catch only logs, so if the exception is thrown mid-loop the key built up to
				// that character is returned.
				e.printStackTrace();
			}
		}
		// A new String is built on every call; nothing is cached, unlike
		// PhoneContactsBean.getPinyin.
		return key;
	}

	/**
	 * sectionLetter has a setter but no getter here. It still travels through the Parcel in its fixed
	 * slot.
	 */
	public final void setSectionLetter(String sectionLetter) {
		this.sectionLetter = sectionLetter;
	}

	public final String getLoginToken() {
		return loginToken;
	}

	public final void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public final String getSkills() {
		return skills;
	}

	public final void setSkills(String skills) {
		this.skills = skills;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final String getActive() {
		return active;
	}

	public final void setActive(String active) {
		this.active = active;
	}

	public final String getIp() {
		return ip;
	}

	public final void setIp(String ip) {
		this.ip = ip;
	}

	public final String getSmsCode() {
		return smsCode;
	}

	public final void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public final String getClientId() {
		return clientId;
	}

	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public final String getDeviceToken() {
		return deviceToken;
	}

	public final void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public final String getIsDel() {
		return isDel;
	}

	public final void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public final String getAddTime() {
		return addTime;
	}

	public final void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public final String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public final void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getNickName() {
		return nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final String getJob() {
		return job;
	}

	public final void setJob(String job) {
		this.job = job;
	}

	/**
	 * Writes the 36 Strings in the order the Parcel constructor reads them. flags has no effect
	 * because no field is Parcelable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.uid);
		dest.writeString(this.email);
		dest.writeString(this.mobile);
		dest.writeString(this.active);
		dest.writeString(this.ip);
		dest.writeString(this.smsCode);
		dest.writeString(this.clientId);
		dest.writeString(this.deviceToken);
		dest.writeString(this.isDel);
		dest.writeString(this.addTime);
		dest.writeString(this.lastUpdateTime);
		dest.writeString(this.sex);
		dest.writeString(this.nickName);
		dest.writeString(this.job);
		dest.writeString(this.profession);
		dest.writeString(this.city);
		dest.writeString(this.province);
		dest.writeString(this.industry);
		dest.writeString(this.company);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.workYears);
		dest.writeString(this.lat);
		dest.writeString(this.lng);
		dest.writeString(this.skills);
		dest.writeString(this.loginToken);
		dest.writeString(this.sectionLetter);
		dest.writeString(this.remark);
		dest.writeString(this.income);
		dest.writeString(this.bgImg);
		dest.writeString(this.xblInfo);
		dest.writeString(this.isFriend);
		dest.writeString(this.remarkName);
		dest.writeString(this.requirement);
		dest.writeString(this.friendState);
		dest.writeString(this.companyId);
	}
}
