package com.valdevia.internet.patient.bean;

/**
 * Version record from the version check; build is the version code compared with the installed
 * one.
 */
public class AppVersionBean {
    private String build;
    private String memo;
    private boolean must_update;
    private String url;
    private String version;

    public String getBuild() {
        return build;
    }

    public String getMemo() {
        return memo;
    }

    public boolean getMust_update() {
        return must_update;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
