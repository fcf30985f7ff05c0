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
 * Contact entry for a picker. Only name, phone and pinyin cross a Parcel, so selected and
 * contactId come back as false and 0 after a round trip.
 */
public class PhoneContactsBean implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PhoneContactsBeanCreator();
	private boolean selected;
	private String name;
	private String phone;
	private int contactId;
	private String pinyin;

	public PhoneContactsBean() {
	}

	private PhoneContactsBean(Parcel paramParcel) {
		this.name = paramParcel.readString();
		this.phone = paramParcel.readString();
		this.pinyin = paramParcel.readString();
	}

	PhoneContactsBean(Parcel paramParcel, byte paramByte) {
		this(paramParcel);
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
	 * Computes the pinyin key lazily and caches it in the pinyin field. A cached value, including
	 * one read from a Parcel or given to setPinyin, is returned as is, even after setName changes
	 * the name.
	 */
	public final String getPinyin() {
		if (this.pinyin != null)
			return this.pinyin;
		HanyuPinyinOutputFormat localHanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
		localHanyuPinyinOutputFormat
				.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		localHanyuPinyinOutputFormat
				.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		localHanyuPinyinOutputFormat
				.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder localStringBuilder = new StringBuilder();
		String str1 = this.name;
		String str2 = "";
		// A null name yields an empty string and is not cached, so the conversion runs again on
		// later calls.
		if (str1 == null) {
			str1 = str2;
		} else {
			char[] arrayOfChar = str1.trim().toCharArray();
			int i = 0;
			str1 = str2;
			try {
				while (true) {
					if (i >= arrayOfChar.length) {
						break;
					}
					String str3 = Character.toString(arrayOfChar[i]);
					// Han characters become their first lower-case, toneless reading, and
					// everything else is kept. Example: "王Fang" gives "wangFang".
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
				localBadHanyuPinyinOutputFormatCombination.printStackTrace();
			}
			this.pinyin = str1;
		}
		return str1;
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
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.phone);
		paramParcel.writeString(this.pinyin);
	}
}
