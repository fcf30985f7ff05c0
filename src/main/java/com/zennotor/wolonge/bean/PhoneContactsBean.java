/*
 * Holds a phone contact's name, number, id and selection flag, and derives a pinyin spelling of
 * the name on first request. Only name, phone and pinyin cross a Parcel, in that order.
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

public class PhoneContactsBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PhoneContactsBeanCreator();
	private boolean selected;
	private String name;
	private String phone;
	private int contactId;
	private String pinyin;

	public PhoneContactsBean() {
	}

	/**
	 * contactId and selected are not read or written, so a bean rebuilt from a Parcel has 0 and
	 * false.
	 */
	private PhoneContactsBean(Parcel source) {
		this.name = source.readString();
		this.phone = source.readString();
		this.pinyin = source.readString();
	}

	PhoneContactsBean(Parcel source, byte unused) {
		this(source);
	}

	public final int getContactId() {
		return contactId;
	}

	public final void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public final void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isSelected() {
		return selected;
	}

	/**
	 * The first call with a non-null name stores its result in pinyin, and later calls return that
	 * stored value. setName does not reset it; setPinyin can replace it.
	 */
	public final String getPinyin() {
		if (this.pinyin != null)
			return this.pinyin;
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format
				.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format
				.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format
				.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder builder = new StringBuilder();
		String result = this.name;
		String empty = "";
		// A null name gives "" and leaves pinyin null, so the next call converts again.
		if (result == null) {
			result = empty;
		} else {
			// Same conversion as PersonalInfoBean.toPinyin: the name is trimmed, each
			// U+4E00..U+9FA5 character becomes its first toneless lowercase reading, and other
			// characters are copied. For example, "张 San" gives "zhang San".
			char[] chars = result.trim().toCharArray();
			int i = 0;
			result = empty;
			try {
				while (true) {
					if (i >= chars.length) {
						break;
					}
					String character = Character.toString(chars[i]);
					if (character.matches("[\\u4E00-\\u9FA5]+"))
						result = result
								+ PinyinHelper.toHanyuPinyinStringArray(
										chars[i],
										format)[0];
					else {
						result = result + Character.toString(chars[i]);
					}
					++i;
				}

			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// After a logged exception the partial result is still cached by the next
				// statement.
				e.printStackTrace();
			}
			this.pinyin = result;
		}
		return result;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getPhone() {
		return phone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.phone);
		dest.writeString(this.pinyin);
	}
}
