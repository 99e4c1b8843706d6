/*
 * Holds one drugstore's details: name, id, phone, address, province, city and region ids and
 * names, coordinates, two distance values and three service flags, all as strings. It is
 * Serializable. Each accessor is named get or set followed by the field name exactly as written,
 * for example getcity_id and setaddress, and it stores or returns the value unchanged.
 */
package com.valdevia.internet.patient.bean;

import java.io.Serializable;

public class DrugStoreInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps the stream version stable, so streams stay readable after
     * compatible field changes as long as this stays 1L. Changing it makes previously written
     * streams unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String drugstore_name;//药店名称
    /**
     * Each place level keeps an id and a name side by side, and nothing here checks that the two
     * match.
     */
    private String province_id;//省 id
    private String province_name;//省名
    private String city_id;//市id
    private String city_name;//市名
    private String region_id;//区id
    private String region_name;//区名
    private String drugstore_id;//药店id
    private String telephone;//药店电话
    private String address;//地址
    /**
     * Longitude and latitude are held as text, so they must be parsed, for example with
     * Double.parseDouble, before any distance math; non-numeric text throws a
     * NumberFormatException.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Both distance fields are strings, so sorting by them as text is wrong for numbers: "2.5"
     * sorts after "10". Parse them to numbers before comparing.
     */
    private String orderdistance;//排序距离
    private String distance;//搜寻的距离
    /**
     * These flags are strings rather than booleans, and the class checks no accepted values, so
     * callers must compare against the exact text received.
     */
    private String is_pharmacist;
    private String is_physician;
    private String is_injection;//是否提供注射服务

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getcity_id() {
        return city_id;
    }

    public void setcity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getcity_name() {
        return city_name;
    }

    public void setcity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getdistance() {
        return distance;
    }

    public void setdistance(String distance) {
        this.distance = distance;
    }

    public String getdrugstore_name() {
        return drugstore_name;
    }

    public void setdrugstore_name(String drugstore_name) {
        this.drugstore_name = drugstore_name;
    }

    public String getdrugstore_id() {
        return drugstore_id;
    }

    public void setdrugstore_id(String drugstore_id) {
        this.drugstore_id = drugstore_id;
    }

    public String getis_injection() {
        return is_injection;
    }

    public void setis_injection(String is_injection) {
        this.is_injection = is_injection;
    }

    public String getis_pharmacist() {
        return is_pharmacist;
    }

    public void setis_pharmacist(String is_pharmacist) {
        this.is_pharmacist = is_pharmacist;
    }

    public String getis_physician() {
        return is_physician;
    }

    public void setis_physician(String is_physician) {
        this.is_physician = is_physician;
    }

    public String getlatitude() {
        return latitude;
    }

    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getlongitude() {
        return longitude;
    }

    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getorderdistance() {
        return orderdistance;
    }

    public void setorderdistance(String orderdistance) {
        this.orderdistance = orderdistance;
    }

    public String getprovince_id() {
        return province_id;
    }

    public void setprovince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getprovince_name() {
        return province_name;
    }

    public void setprovince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getregion_id() {
        return region_id;
    }

    public void setregion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getregion_name() {
        return region_name;
    }

    public void setregion_name(String region_name) {
        this.region_name = region_name;
    }

    public String gettelephone() {
        return telephone;
    }

    public void settelephone(String telephone) {
        this.telephone = telephone;
    }
}
