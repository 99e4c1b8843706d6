package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * A body part of the self-diagnosis screen (asset bodypartlib); the two images are drawable ids
 * the screen sets per part.
 */
public class BodyPartBean implements Serializable {
    private String partId;
    private String partName;
    private int normalImg;
    private int selectImg;

    public String getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
    }

    public int getNormalImg() {
        return normalImg;
    }

    public void setNormalImg(int normalImg) {
        this.normalImg = normalImg;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(int selectImg) {
        this.selectImg = selectImg;
    }
}
