/*
 * Holds the fields of one feedback submission as strings, each written by its setter and read back
 * by its getter, and keeps the feedback screen that created it; toString joins every field into
 * one line.
 */
package com.elveza.android.fund.activity;

class FeedBackBean {

    /**
     * Screen that created this bean; the bean only stores it and never calls it.
     */
    final FundFeedBack feedBack;

    private String operator; // 操作系统
    private String ptype; // 手机型号
    private String version; // 版本
    private String tel; // 手机号码
    private String content; // 提交内容
    private String lx; // 提交类型
    private String image; // 图片

    /**
     * Every field starts as an empty string instead of null, so each getter returns "" until its
     * setter is called and toString prints empty values for unset fields.
     */
    public FeedBackBean(FundFeedBack feedBack){
        this.feedBack = feedBack;
        operator = "";
        ptype = "";
        version = "";
        tel = "";
        content = "";
        lx = "";
        image = "";
    }

    /** 操作系统 */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /** 手机型号 */
    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    /** 版本 */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** 手机号码 */
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /** 提交内容 */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 提交类型 */
    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    /** 图片 */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // The text starts with the prefix FeedBean, not the class name, followed by each field as
        // name=value in declaration order.
        return "FeedBean [operator=" + operator + ", ptype=" + ptype
                + ", version=" + version + ", tel=" + tel + ", content="
                + content + ", lx=" + lx + ", image=" + image + "]";
    }

}
