/*
 * Each getter returns exactly what its setter stored, with no trimming or conversion.
 */
package com.zennotor.wolonge.bean;

/**
 * A profession row (wlg_profession): its id, deletion flag and name, each null until set.
 */
public final class SocialAccountsBean  {

    public SocialAccountsBean() {
        super();
    }

    /**
     * isDel is text, and this class neither reads nor filters by it, so a deleted row looks like
     * any other unless the value is checked elsewhere.
     */
    private String isDel;
    private String professionId;
    private String professionName;

    public final String getProfessionId() {
        return this.professionId;
    }

    public final void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public final String getProfessionName() {
        return this.professionName;
    }

    public final void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public final String getIsDel() {
        return this.isDel;
    }

    public final void setIsDel(String isDel) {
        this.isDel = isDel;
    }
}
