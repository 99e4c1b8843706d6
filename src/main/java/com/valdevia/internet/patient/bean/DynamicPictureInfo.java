/*
 * Describes one published picture item: its id, system and picture types, title, short
 * description, image URL, link URL, status and publish time, plus a flag for whether it is open to
 * users who are not logged in. Every field is a string, and the accessors store and return values
 * without validation.
 */
package com.valdevia.internet.patient.bean;

/**
 *动态图片信息
 */
public class DynamicPictureInfo {

    private String picId; // 图片id
    private String systemType; // 系统类型
    private String picType; // 图片类型
    private String title; // 标题
    private String content; // 图片简要介绍
    /**
     * picUrl addresses the image itself while picLinkUrl is a separate link, and either may be
     * null if never set.
     */
    private String picUrl; // 图片url
    private String picLinkUrl; // 图片链接url
    private String status; // 状态
    /**
     * The publish time is kept as text with no enforced format.
     */
    private String publicDate; // 发布时间
    /**
     * Because the field name mixes case, the accessors are spelled getOpen_NO_AUTH and
     * setOpen_NO_AUTH, and any name-based mapping must use that exact spelling. The flag's value
     * format is not checked here.
     */
    private String open_NO_AUTH; //APP未登陆是否开放动态图片

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicLinkUrl() {
        return picLinkUrl;
    }

    public void setPicLinkUrl(String picLinkUrl) {
        this.picLinkUrl = picLinkUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public void setPublicDate(String publicDate) {
        this.publicDate = publicDate;
    }

    public String getOpen_NO_AUTH() {
        return open_NO_AUTH;
    }

    public void setOpen_NO_AUTH(String open_NO_AUTH) {
        this.open_NO_AUTH = open_NO_AUTH;
    }
}
