/*
 * Groups three lists for the home page, each read-only here; a list that is not filled stays null
 * rather than empty, so callers check for null before iterating.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * Home page data: banners, recommended doctors and news.
 */
public class MainBean {
    private List<DynamicPictureInfo> mesDynamicPictures;
    private List<StarDoctorBean> docRecommands;
    private List<HealthNewsBean> resGetHealInfo;

    public List<DynamicPictureInfo> getMesDynamicPictures() {
        return mesDynamicPictures;
    }

    public List<StarDoctorBean> getDocRecommands() {
        return docRecommands;
    }

    public List<HealthNewsBean> getResGetHealInfo() {
        return resGetHealInfo;
    }
}
