package com.valdevia.internet.patient.bean;

/**
 * A country dialling code (assets/country_dail_code.json); initial is the index letter.
 */
public class Country {
    private String area_code;
    private String name_cn;
    private String initial;

    public String getArea_code() {
        return area_code;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getInitial() {
        return initial;
    }
}
