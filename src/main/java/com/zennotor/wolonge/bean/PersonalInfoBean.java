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
 * age, height or salary are kept as text.
 */
public class PersonalInfoBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PersonalInfoBeanCreator();

    public PersonalInfoBean(){}

    /**
     * Reads in the same order writeToParcel writes. Each value depends on the position of every
     * one before it, so a new field must go in at the same place on both sides.
     */
    private PersonalInfoBean(Parcel in){
        userId = in.readString();
        avatar = in.readString();

        gender = in.readString();
        age = in.readString();
        hometown = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        marriage = in.readString();
        email = in.readString();
        phone = in.readString();
        qq = in.readString();
        nickName = in.readString();
        realName = in.readString();
        idCard = in.readString();
        company = in.readString();
        position = in.readString();
        salary = in.readString();
        school = in.readString();
        major = in.readString();
        degree = in.readString();
        workYears = in.readString();
        height = in.readString();
        weight = in.readString();
        address = in.readString();
        hobby = in.readString();
        signature = in.readString();
        remark = in.readString();
        income = in.readString();
        occupation = in.readString();
        industry = in.readString();
        ethnicity = in.readString();
        name = in.readString();
        requirement = in.readString();
        introduction = in.readString();
        job = in.readString();
    }

    /**
     * Package-visible route to the private Parcel constructor. The byte is ignored and only gives
     * this overload its own signature.
     */
    PersonalInfoBean(Parcel in, byte b){
        this(in);
    }

    private String userId;

    private String avatar;

    private String gender;

    private String age;

    private String hometown;

    private String province;

    private String city;

    private String district;

    private String marriage;

    private String email;

    private String phone;

    private String qq;

    private String nickName;

    private String realName;

    private String idCard;

    private String company;

    private String position;

    private String salary;

    private String school;

    private String major;

    private String degree;

    private String workYears;

    private String height;

    private String weight;

    private String address;

    private String hobby;

    private String signature;

    private String remark;

    private String income;

    private String occupation;

    private String industry;

    private String ethnicity;

    private String name;

    private String requirement;

    private String introduction;

    private String job;

    public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getPosition() {
		return position;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final String getSalary() {
		return salary;
	}

	public final void setSalary(String salary) {
		this.salary = salary;
	}

	public final String getSchool() {
		return school;
	}

	public final void setSchool(String school) {
		this.school = school;
	}

	public final String getMajor() {
		return major;
	}

	public final void setMajor(String major) {
		this.major = major;
	}

	public final String getDegree() {
		return degree;
	}

	public final void setDegree(String degree) {
		this.degree = degree;
	}

	public final String getWorkYears() {
		return workYears;
	}

	public final void setWorkYears(String workYears) {
		this.workYears = workYears;
	}

	public final String getHeight() {
		return height;
	}

	public final void setHeight(String height) {
		this.height = height;
	}

	public final String getWeight() {
		return weight;
	}

	public final void setWeight(String weight) {
		this.weight = weight;
	}

	public final String getJob() {
		return job;
	}

	public final void setJob(String job) {
		this.job = job;
	}

	public final String getIntroduction() {
		return introduction;
	}

	public final void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public final String getRequirement() {
		return requirement;
	}

	public final void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public final String getEthnicity() {
		return ethnicity;
	}

	public final void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIndustry() {
		return industry;
	}

	public final void setIndustry(String industry) {
		this.industry = industry;
	}

	public final String getOccupation() {
		return occupation;
	}

	public final void setOccupation(String occupation) {
		this.occupation = occupation;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Builds a sort key from name, falling back to realName. Each character in U+4E00..U+9FA5
	 * becomes its first pinyin reading, in lower case, without tone marks, and with ü written as
	 * v. Any other character, including inner spaces, is copied unchanged. Example: "李Lei 2" gives
	 * "liLei 2".
	 */
	public final String toPinyin() {
		HanyuPinyinOutputFormat localHanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
		localHanyuPinyinOutputFormat
				.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		localHanyuPinyinOutputFormat
				.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		localHanyuPinyinOutputFormat
				.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder localStringBuilder = new StringBuilder();
		String str1 = this.name;
		// realName is used only when name is null, not when name is empty.
		if (str1 == null)
			str1 = this.realName;
		String str2 = "";
		// With neither name set, the result is a single space rather than an empty string.
		if (str1 == null) {
			str1 = " ";
		} else {
			// Only leading and trailing whitespace is removed. Spaces between words stay in the
			// key.
			char[] arrayOfChar = str1.trim().toCharArray();
			int i = 0;
			str1 = str2;
			try {
				while (true) {
					if (i >= arrayOfChar.length) {
						break;
					}
					String str3 = Character.toString(arrayOfChar[i]);
					// A character with several readings always takes the first one returned, so
					// the key may not match how that name is spoken.
					if (str3.matches("[\\u4E00-\\u9FA5]+"))
						str1 = str1
								+ PinyinHelper.toHanyuPinyinStringArray(
										arrayOfChar[i],
										localHanyuPinyinOutputFormat)[0];
					else {
						str1 = str1 + Character.toString(arrayOfChar[i]);
					}
					++i;
				}

			} catch (BadHanyuPinyinOutputFormatCombination localBadHanyuPinyinOutputFormatCombination) {
				// If the output format is rejected, the method returns what was built up to that
				// character, not null.
				localBadHanyuPinyinOutputFormatCombination.printStackTrace();
			}
		}
		return str1;
	}

	/**
	 * signature has a setter but no getter here. It still travels through the Parcel in its fixed
	 * slot.
	 */
	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final String getHobby() {
		return hobby;
	}

	public final void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final String getAge() {
		return age;
	}

	public final void setAge(String age) {
		this.age = age;
	}

	public final String getHometown() {
		return hometown;
	}

	public final void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final String getMarriage() {
		return marriage;
	}

	public final void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getQq() {
		return qq;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final String getNickName() {
		return nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final String getRealName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getIdCard() {
		return idCard;
	}

	public final void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * Order mirrors the Parcel constructor field for field. A change here needs the same change
	 * there.
	 */
	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.userId);
		paramParcel.writeString(this.avatar);
		paramParcel.writeString(this.gender);
		paramParcel.writeString(this.age);
		paramParcel.writeString(this.hometown);
		paramParcel.writeString(this.province);
		paramParcel.writeString(this.city);
		paramParcel.writeString(this.district);
		paramParcel.writeString(this.marriage);
		paramParcel.writeString(this.email);
		paramParcel.writeString(this.phone);
		paramParcel.writeString(this.qq);
		paramParcel.writeString(this.nickName);
		paramParcel.writeString(this.realName);
		paramParcel.writeString(this.idCard);
		paramParcel.writeString(this.company);
		paramParcel.writeString(this.position);
		paramParcel.writeString(this.salary);
		paramParcel.writeString(this.school);
		paramParcel.writeString(this.major);
		paramParcel.writeString(this.degree);
		paramParcel.writeString(this.workYears);
		paramParcel.writeString(this.height);
		paramParcel.writeString(this.weight);
		paramParcel.writeString(this.address);
		paramParcel.writeString(this.hobby);
		paramParcel.writeString(this.signature);
		paramParcel.writeString(this.remark);
		paramParcel.writeString(this.income);
		paramParcel.writeString(this.occupation);
		paramParcel.writeString(this.industry);
		paramParcel.writeString(this.ethnicity);
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.requirement);
		paramParcel.writeString(this.introduction);
		paramParcel.writeString(this.job);
	}
}
