package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * Condition information of a revisit: the text (spelled infomation, as sent) and picture URLs.
 */
public class ReviewConditionInfoBean {
    private String infomation;
    private List<String> imgs;

    public String getInfomation() {
        return infomation;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
