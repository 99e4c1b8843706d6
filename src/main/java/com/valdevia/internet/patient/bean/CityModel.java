/*
 * Holder filled from the area data file; regions nests the next level as RegionModel items and is
 * null if a city entry lacks that key.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * A city of the area data file (assets/provincesjson.txt).
 */
public class CityModel {
    private String city_id;
    private String city_name;
    private List<RegionModel> regions;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public List<RegionModel> getRegions() {
        return regions;
    }
}
