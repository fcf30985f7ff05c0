package com.zennotor.wolonge.bean;

/**
 * Social account handles, one string per service, each null until set.
 */
public final class SocialAccountsBean  {

    public SocialAccountsBean() {
        super();
    }

    private String qq;
    private String weibo;
    private String wechat;

    public final String getWeibo() {
        return this.weibo;
    }

    public final void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public final String getWechat() {
        return this.wechat;
    }

    public final void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public final String getQq() {
        return this.qq;
    }

    public final void setQq(String qq) {
        this.qq = qq;
    }
}
