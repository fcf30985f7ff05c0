package com.zennotor.wolonge.bean;

/**
 * Plain holder for one friend request. It is not Parcelable or Serializable, so it cannot go into
 * an Intent or Bundle as it is.
 */
public final class PhotoItem {

    /**
     * isAgree defaults to 0 until set, so an unset item cannot be told apart from one whose
     * is_agree is 0.
     */
    public final void setIsAgree(int plist) {
        this.isAgree = plist;
    }

    private int isAgree;

    private String source;

    private String uid;

    private String id;

    private String followTip;

    private String newFriendName;

    private String notifyType;

    public final String getNewFriendName() {
       return this.newFriendName;
    }

    public final void setNewFriendName(String newFriendName) {
        this.newFriendName = newFriendName;
    }

    public final String getNotifyType() {
        return this.notifyType;
    }

    public final void setNotifyType(String notifyType) {
       this.notifyType = notifyType;
    }

    public final String getId() {
       return this.id;
    }

    public final void setId(String id) {
       this.id = id;
    }

    public final String getUid() {
       return this.uid;
    }

    public final void setSource(String source) {
       this.source=source;
    }

    public final String getSource() {
       return this.source;
    }

    public final void setUid(String uid) {
       this.uid = uid;
    }

    public final String getFollowTip() {
       return this.followTip;
    }

    public final void setFollowTip(String followTip) {
       this.followTip = followTip;
    }

    private String addTime;

    public final String getAddTime() {
        return this.addTime;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public final int getIsAgree() {
        return this.isAgree;
    }
}
