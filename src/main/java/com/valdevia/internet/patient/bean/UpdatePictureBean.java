package com.valdevia.internet.patient.bean;

/**
 * A picture attached to feedback or condition information; fileSeq is its place.
 */
public class UpdatePictureBean {
    private String fileId;
    private String fileUrl;
    private int fileSeq;

    public UpdatePictureBean() {
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFileSeq() {
        return fileSeq;
    }

    public void setFileSeq(int fileSeq) {
        this.fileSeq = fileSeq;
    }
}
