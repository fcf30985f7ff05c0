package com.zennotor.wolonge.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Name parts of one person. toPinyin derives a pinyin string from chineseName and returns it
 * without storing it in pinyin.
 */
public final class PinyinNameBean {

    public PinyinNameBean() {
        super();
    }

    private String alias;
    private String chineseName;
    private String fullName;
    private String givenName;
    private String middleName;
    private String nickname;
    private String pinyin;
    private String surname;

    public final String getFullName() {
        return this.fullName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final String getSurname() {
        return this.surname;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final String getGivenName() {
        return this.givenName;
    }

    public final void setSurname(String surname) {
        this.surname = surname;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getChineseName() {
        return this.chineseName;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // Converts the Chinese name to lowercase toneless pinyin, leaving other characters as they are.
    public final String toPinyin() {
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so lü comes out as lv.
        hanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder stringBuilder = new StringBuilder();
        // chineseName must be set before the call, because a null value throws here. Leading and
        // trailing spaces are removed first.
        String trimmedName = this.chineseName.trim();
        char[] charArray = trimmedName.toCharArray();
        String str = "";
        try {
            int i = 0;
            while (i < charArray.length) {
                // Only characters in U+4E00 to U+9FA5 are converted. Latin letters, digits and
                // inner spaces pass through unchanged.
                if (Character.toString(charArray[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // Only the first listed reading is used. Syllables are joined without
                    // separators, so a two-character name like 张三 becomes zhangsan.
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

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }
}
