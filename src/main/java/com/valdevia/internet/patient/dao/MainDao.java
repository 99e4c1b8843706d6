/*
 * Caches the home page data and the start-up advert as JSON in shared preferences, and each getter
 * returns null when its stored value is blank.
 */
package com.valdevia.internet.patient.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.bean.MainBean;
import com.valdevia.internet.patient.bean.StartAdvBean;

public class MainDao {
    /**
     * 首页数据
     *
     * @return
     */
    public static MainBean getMainPageData() {
        // Keyed with the user id, so each account keeps its own cached home page.
        String data = SharePreUtil.getString("main_page_data" + UserDao.getUserId());
        if (StringUtils.isNotBlank(data)) {
            MainBean mainBean = GsonUtil.fromJson(data, new TypeToken<MainBean>() {
            });
            return mainBean;
        }
        return null;
    }

    /***
     * 保存首页数据
     *
     * @param mainPageDataBean
     */
    public static void setMainPageDataBean(MainBean mainPageDataBean) {
        SharePreUtil.put("main_page_data" + UserDao.getUserId(), GsonUtil.toJson(mainPageDataBean));
    }

    /**
     * 启动页数据
     *
     * @return
     */
    public static StartAdvBean getStartAdvBean() {
        // The advert key carries no user id: the concatenated key main_page_datastart_adv is the
        // same for every user, so one cached advert serves all accounts.
        String data = SharePreUtil.getString("main_page_data" + "start_adv");
        if (StringUtils.isNotBlank(data)) {
            StartAdvBean bean = GsonUtil.fromJson(data, new TypeToken<StartAdvBean>() {
            });
            return bean;
        }
        return null;
    }

    /***
     * 保存启动页数据
     *
     * @param bean
     */
    public static void setStartAdvBean(StartAdvBean bean) {
        SharePreUtil.put("main_page_data" + "start_adv", GsonUtil.toJson(bean));
    }
}
