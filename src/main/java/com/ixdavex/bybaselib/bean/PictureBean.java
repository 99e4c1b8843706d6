/*
 * Reply holder whose only field, url, is read through getUrl.
 */
package com.ixdavex.bybaselib.bean;

/**
 * 上传图片的返回数据（ImageUploadTask）
 */
public class PictureBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
