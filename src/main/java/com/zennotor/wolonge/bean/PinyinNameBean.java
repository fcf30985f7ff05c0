/*
 * Company row fields with plain getters and setters, plus toPinyin. toPinyin walks the trimmed
 * companyName one char at a time and uses pinyin4j to swap each common Han character for its
 * pinyin.
 */
package com.zennotor.wolonge.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * A company row. toPinyin derives a pinyin string from companyName and returns it
 * without storing it in pinyin.
 */
public final class PinyinNameBean {

    public PinyinNameBean() {
        super();
    }

    private String logo;
    private String companyName;
    private String xblCount;
    private String companyId;
    private String middleName;
    private String score;
    private String pinyin;
    private String address;

    public final String getXblCount() {
        return this.xblCount;
    }

    public final void setXblCount(String xblCount) {
        this.xblCount = xblCount;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final String getCompanyId() {
        return this.companyId;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getScore() {
        return this.score;
    }

    public final void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    // Converts the company name to lowercase toneless pinyin, leaving other characters as they are.
    public final String toPinyin() {
        // Lowercase, without tone marks or numbers, and ü written as v, so each converted syllable
        // is plain ASCII letters.
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        hanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder stringBuilder = new StringBuilder();
        // companyName must be set before the call, because a null value throws here. Leading and
        // trailing spaces are removed first.
        String trimmedName = this.companyName.trim();
        char[] charArray = trimmedName.toCharArray();
        // Grows as each char is handled, so if a failure happens it holds everything converted
        // before that char.
        String str = "";
        try {
            int i = 0;
            while (i < charArray.length) {
                // Tests one char against U+4E00–U+9FA5. Anything else, including Latin letters,
                // digits and spaces, is copied as it is, so "ABC 1" stays "ABC 1" because the case
                // setting applies only to pinyin output.
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // For a char with several readings the first array entry is used, so the
                    // output never lists alternatives.
                    str = str + PinyinHelper.toHanyuPinyinStringArray(charArray[i], hanyuPinyinOutputFormat)[0];
                } else {
                    str = str + Character.toString(charArray[i]);
                }
                i++;
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return str;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
