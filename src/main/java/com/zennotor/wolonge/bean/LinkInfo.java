package com.zennotor.wolonge.bean;

/**
 * Plain holder for an industry row: industryId, industryName, sortKey, isDel and des. Every
 * field starts null and no setter checks its argument, so each getter may return null.
 */
public final class LinkInfo {
    private String industryId;

    private String industryName;

    private String sortKey;

    private String des;

    public final String getIndustryId() {
       return this.industryId;
    }

    public final void setIndustryId(String industryId) {
        this.industryId=industryId;
    }

    public final String getIndustryName() {
        return this.industryName;
    }

    public final void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    private String isDel;

    public final String getIsDel() {
        return this.isDel;
    }

    public final void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public final String getDes() {
        return this.des;
    }

    public final void setDes(String des) {
        this.des = des;
    }

    public final String getSortKey() {
        return this.sortKey;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
