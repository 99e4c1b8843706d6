/*
 * A city id and name; it implements Serializable, so an instance can be written and restored whole
 * by Java serialization.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

public class SelectCityBean implements Serializable {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
