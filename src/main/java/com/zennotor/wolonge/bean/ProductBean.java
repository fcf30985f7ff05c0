package com.zennotor.wolonge.bean;

/**
 * A province row (wlg_province): its id, name, deletion flag and short key, all plain strings
 * that are null until set.
 */
public final class ProductBean  {

    public ProductBean() {
        super();
    }

    private String isDel;
    private String shortKey;
    private String provinceName;
    private String provinceId;

    public final String getProvinceId() {
        return this.provinceId;
    }

    public final void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public final String getProvinceName() {
        return this.provinceName;
    }

    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public final String getIsDel() {
        return this.isDel;
    }

    public final void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public final String getShortKey() {
        return this.shortKey;
    }
    
    public final void setShortKey(String shortKey) {
        this.shortKey = shortKey;
    }
}
