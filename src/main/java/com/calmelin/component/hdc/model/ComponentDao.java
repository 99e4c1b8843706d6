/*
 * Stores the health component's session values and app config through SharePreUtil, with one
 * set/get/clear trio per value. Plain strings are stored as given. The whole config bean and each
 * per-measurement SubItemsBean are turned into JSON by GsonUtil on write and parsed back on read.
 * Clearing writes an empty string in place of removing the key. The full config and the
 * per-measurement items live under separate keys, so writing one never refreshes the others.
 */
package com.calmelin.component.hdc.model;

import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.util.GsonUtil;

/**
 * sharedPreferences 存储组件需要保存的数据
 */

public class ComponentDao {

    /**
     * Prepended with no separator to the scalar keys, so setToken writes under
     * "hdc_componentToken" and setAppId under "hdc_componentAppId".
     */
    private static final String PREFIX = "hdc_component";
    /**
     * Used as the whole key rather than as a prefix, so the menu string sits outside the
     * hdc_component key group.
     */
    private static final String HDC_menu_list = "hdc_menu_list";
    /**
     * Prefix for the JSON-encoded config entries; for example, the weight item is stored under
     * "app_configWeightConfigInfo".
     */
    private static final String App_Config = "app_config";

    public static void setPersonalInfo(String personalInfo) {
        SharePreUtil.put(PREFIX + "PersonalInfo", personalInfo);
    }

    public static String getPersonalInfo() {
        return SharePreUtil.getString(PREFIX + "PersonalInfo");
    }

    public static void clearPersonalInfo() {
        // Overwrites with an empty string, so the key stays present; every clear method in this
        // class follows the same pattern.
        SharePreUtil.put(PREFIX + "PersonalInfo", "");
    }

    /**
     * The Hdc*Task classes read this id when a request is built and send it as ixdavex_id. After a
     * clear, requests carry "" as the id.
     */
    public static void setIxdavexId(String baiyyyid) {
        // The key keeps the parameter's spelling as it stands: "hdc_component" + "baiyyyid".
        SharePreUtil.put(PREFIX + "baiyyyid", baiyyyid);
    }

    public static String getIxdavexId() {
        return SharePreUtil.getString(PREFIX + "baiyyyid");
    }

    public static void clearIxdavexId() {
        SharePreUtil.put(PREFIX + "baiyyyid", "");
    }

    public static void setAppId(String appId) {
        // The Hdc*Task classes pass this value to OkHttpUtil.postSyncWithProjectCode on every
        // request, reading it when the request runs.
        SharePreUtil.put(PREFIX + "AppId", appId);
    }

    public static String getAppId() {
        return SharePreUtil.getString(PREFIX + "AppId");
    }

    public static void clearAppId() {
        SharePreUtil.put(PREFIX + "AppId", "");
    }

    /**
     * Separate from the Version key below, so updating one leaves the other untouched.
     */
    public static void setTimeVersion(String TimeVersionInfo) {
        SharePreUtil.put(PREFIX + "TimeVersion", TimeVersionInfo);
    }

    public static String getTimeVersion() {
        return SharePreUtil.getString(PREFIX + "TimeVersion");
    }

    public static void clearTimeVersion() {
        SharePreUtil.put(PREFIX + "TimeVersion", "");
    }

    /**
     * Writes the same "hdc_componentVersion" key that getVersion and clearVersion use, although
     * the setter name differs.
     */
    public static void setVersionInfo(String versionInfo) {
        SharePreUtil.put(PREFIX + "Version", versionInfo);
    }

    public static String getVersion() {
        return SharePreUtil.getString(PREFIX + "Version");
    }

    public static void clearVersion() {
        SharePreUtil.put(PREFIX + "Version", "");
    }

    public static void setToken(String token) {
        SharePreUtil.put(PREFIX + "Token", token);
    }

    public static String getToken() {
        return SharePreUtil.getString(PREFIX + "Token");
    }

    public static void clearToken() {
        SharePreUtil.put(PREFIX + "Token", "");
    }

    public static void setToolBoxMenu(String menu) {
        // Stores the menu exactly as passed; any encoding of the list is left to the caller.
        SharePreUtil.put(HDC_menu_list, menu);
    }

    public static String getToolBoxMenu() {
        return SharePreUtil.getString(HDC_menu_list);
    }

    public static void clearToolBoxMenu() {
        SharePreUtil.put(HDC_menu_list, "");
    }

    /**
     * APP配置信息
     */
    public static void setAppConfigInfo(QueryAppConfigBean configBean) {
        // Serializes the whole bean to one JSON string, so a later change to one field needs the
        // full bean to be written again.
        SharePreUtil.put(App_Config + "QueryAppConfigBeanInfo", GsonUtil.toJson(configBean));
    }

    public static QueryAppConfigBean getAppConfigInfo() {
        // Each call parses the stored JSON into a new bean, so edits to the returned object are
        // not saved until setAppConfigInfo is called with it.
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "QueryAppConfigBeanInfo"), QueryAppConfigBean.class);
    }

    public static void clearAppConfigInfo() {
        SharePreUtil.put(App_Config + "QueryAppConfigBeanInfo", "");
    }

    /***舒张压配置信息***/
    public static void setDiaBloodPressureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean diaBloodPressureConfigInfo) {
        // Each measurement item is stored apart from the full config, so saving a new
        // QueryAppConfigBean does not update this entry.
        SharePreUtil.put(App_Config + "DiaBloodPressureConfigInfo", GsonUtil.toJson(diaBloodPressureConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getDiaBloodPressureConfigInfo() {
        // Parses into SubItemsBean; the same get pattern is repeated for every measurement type
        // below.
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "DiaBloodPressureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearDiaBloodPressureConfigInfo() {
        SharePreUtil.put(App_Config + "DiaBloodPressureConfigInfo", "");
    }

    /***收缩压配置信息***/
    public static void setSysBloodPressureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean sysBloodPressureConfigInfo) {
        SharePreUtil.put(App_Config + "SysBloodPressureConfigInfo", GsonUtil.toJson(sysBloodPressureConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getSysBloodPressureConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "SysBloodPressureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearSysBloodPressureConfigInfo() {
        SharePreUtil.put(App_Config + "SysBloodPressureConfigInfo", "");
    }

    /***体温配置信息***/
    public static void setTemperatureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean TemperatureConfigInfo) {
        SharePreUtil.put(App_Config + "TemperatureConfigInfo", GsonUtil.toJson(TemperatureConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getTemperatureConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "TemperatureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearTemperatureConfigInfo() {
        SharePreUtil.put(App_Config + "TemperatureConfigInfo", "");
    }

    /***血氧配置信息***/
    public static void setBloodOxygenConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean BloodOxygenConfigInfo) {
        SharePreUtil.put(App_Config + "BloodOxygenConfigInfo", GsonUtil.toJson(BloodOxygenConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodOxygenConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "BloodOxygenConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodOxygenConfigInfo() {
        SharePreUtil.put(App_Config + "BloodOxygenConfigInfo", "");
    }

    /***心电图配置信息***/
    public static void setElectrocardioConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean ElectrocardioConfigInfo) {
        SharePreUtil.put(App_Config + "ElectrocardioConfigInfo", GsonUtil.toJson(ElectrocardioConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getElectrocardioConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "ElectrocardioConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearElectrocardioConfigInfo() {
        SharePreUtil.put(App_Config + "ElectrocardioConfigInfo", "");
    }


    /***体重配置信息***/
    public static void setWeightConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean WeightConfigInfo) {
        SharePreUtil.put(App_Config + "WeightConfigInfo", GsonUtil.toJson(WeightConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getWeightConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "WeightConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearWeightConfigInfo() {
        SharePreUtil.put(App_Config + "WeightConfigInfo", "");
    }

    /***血糖餐后配置信息***/
    public static void setBloodglucoseNonEConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean BloodglucoseNonEConfigInfo) {
        // The key differs from the BloodglucoseEConfigInfo key only by "Non", so a mix-up between
        // the two writes the wrong meal setting.
        SharePreUtil.put(App_Config + "BloodglucoseNonEConfigInfo", GsonUtil.toJson(BloodglucoseNonEConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodglucoseNonEConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "BloodglucoseNonEConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodglucoseNonEConfigInfo() {
        SharePreUtil.put(App_Config + "BloodglucoseNonEConfigInfo", "");
    }

    /***血糖餐前配置信息***/
    public static void setBloodglucoseEConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean BloodglucoseEConfigInfo) {
        // Paired with the key above; the two meal settings are stored and cleared independently.
        SharePreUtil.put(App_Config + "BloodglucoseEConfigInfo", GsonUtil.toJson(BloodglucoseEConfigInfo));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodglucoseEConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString(App_Config + "BloodglucoseEConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodglucoseEConfigInfo() {
        SharePreUtil.put(App_Config + "BloodglucoseEConfigInfo", "");
    }

}
