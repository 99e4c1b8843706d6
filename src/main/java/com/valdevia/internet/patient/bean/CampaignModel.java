/*
 * Data holder for a campaign entry, filled by deserialization; it has only getters, and beginDate
 * stays unparsed text.
 */
package com.valdevia.internet.patient.bean;

public class CampaignModel {
    private String beginDate;
    private String memo;
    private String picUrl;
    private String title;

    public String getBeginDate() {
        return beginDate;
    }

    public String getMemo() {
        return memo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }
}
