/*
 * One province: id and name, with its cities as a list of CityModel. The getters only expose what
 * was read, and citys stays null if the entry has no city list.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * A province of the area data file (assets/provincesjson.txt).
 */
public class ProvinceModel {
    private String province_id;
    private String province_name;
    private List<CityModel> citys;

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public List<CityModel> getCitys() {
        return citys;
    }
}
