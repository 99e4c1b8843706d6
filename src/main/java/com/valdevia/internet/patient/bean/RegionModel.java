package com.valdevia.internet.patient.bean;

/**
 * A region (district) of a city in the area data file.
 */
public class RegionModel {
    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
