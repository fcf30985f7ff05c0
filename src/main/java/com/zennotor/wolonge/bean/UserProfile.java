/*
 * Mutable record of a user's profile, every value kept as a String exactly as passed in, including
 * tokens, years and gender. Only setters are declared, with no getters, validation or conversion.
 * Each field stays null until its setter runs, and calling a setter again simply replaces the
 * earlier value.
 */
package com.zennotor.wolonge.bean;

public final class UserProfile
{
	private String name;//名字
	private String avatarUrl;
	private String city;
	private String company;
	private String email;
	private String job;
	private String industry;
	private String mobile;
	private String profession;
	private String province;
	private String skills;
	private String nickName;
	private String gender;
	/**
	 * Stored as text rather than a number, so no parsing or range check happens when it is set.
	 */
	private String workingYears;
	private String backgroundImage;
	/**
	 * Both token fields are plain strings like the rest; a null argument clears the stored value.
	 */
	private String loginToken;
	private String deviceToken;
	
	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final void setCompany(String company)
	{
		this.company = company;
	}

	public final void setEmail(String email)
	{
		this.email = email;
	}

	public final void setJob(String job)
	{
		this.job = job;
	}


	public final void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public final void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public final void setProfession(String profession)
	{
		this.profession = profession;
	}

	public final void setProvince(String province)
	{
		this.province = province;
	}

	public final void setSkills(String skills)
	{
		this.skills = skills;
	}

	public final void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public final void setGender(String gender)
	{
		this.gender = gender;
	}

	public final void setWorkingYears(String workingYears)
	{
		this.workingYears = workingYears;
	}

	public final void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
	}

	public final void setLoginToken(String loginToken)
	{
		this.loginToken = loginToken;
	}

	public final void setDeviceToken(String deviceToken)
	{
		this.deviceToken = deviceToken;
	}
	
}
