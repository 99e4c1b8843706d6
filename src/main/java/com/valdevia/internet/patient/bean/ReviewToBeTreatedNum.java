/*
 * Holds a count and an isHide flag as Strings, so callers must parse the count, compare the flag
 * as text, and handle null.
 */
package com.valdevia.internet.patient.bean;

public class ReviewToBeTreatedNum {
    private String toBeTreatedNum;
    private String isHide;

    public String getToBeTreatedNum() {
        return toBeTreatedNum;
    }

    public void setToBeTreatedNum(String toBeTreatedNum) {
        this.toBeTreatedNum = toBeTreatedNum;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }
}
