/*
 * Keeps the health-news category lists in shared preferences as JSON, under keys that end with the
 * current user id so each user has separate lists. The setters save the full category list and the
 * user's chosen list. getMyTips turns the chosen list into drag-view tips, getDragTips offers the
 * remaining categories as tips, and saveLastMenu writes a reordered tip list back as the chosen
 * list. getDragTips can only offer categories after the full list has been saved.
 */
package com.valdevia.internet.patient.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.wenhuaijun.easytagdragview.bean.SimpleTitleTip;
import com.wenhuaijun.easytagdragview.bean.Tip;
import com.valdevia.internet.patient.bean.HealthNewsMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯筛选
 */
public class NewsMenuDao {


    /**
     * 获取所有的资讯类别
     */
    private static List<HealthNewsMenuBean> getAllMenuData() {
        // Returns null, not an empty list, when nothing is stored for this user, so the caller
        // must check for it.
        String json = SharePreUtil.getString("news_menu_data" + UserDao.getUserId());
        if (StringUtils.isNotBlank(json)) {
            return GsonUtil.fromJson(json, new TypeToken<List<HealthNewsMenuBean>>() {
            });
        } else {
            return null;
        }
    }

    /**
     * 获取我的资讯类别
     */
    public static List<HealthNewsMenuBean> getMyMenuData() {
        // Like the full list, this yields null when the user has no saved choice; getMyTips turns
        // that into an empty list.
        String json = SharePreUtil.getString("my_news_menu_data" + UserDao.getUserId());
        if (StringUtils.isNotBlank(json)) {
            return GsonUtil.fromJson(json, new TypeToken<List<HealthNewsMenuBean>>() {
            });
        } else {
            return null;
        }
    }

    /**
     * 保存所有的资讯类别
     */
    public static void setAllMenuData(List<HealthNewsMenuBean> list) {

        SharePreUtil.put("news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(list));
    }

    /**
     * 保存我的资讯类别
     */
    public static void setMyMenuData(List<HealthNewsMenuBean> list) {
        SharePreUtil.put("my_news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(list));
    }

    /**
     * 保存我未选择的资讯类别
     */
    public static void setMyUnMenuData(List<HealthNewsMenuBean> list) {
        // Stored under a third per-user key, separate from the chosen and full lists.
        SharePreUtil.put("my_un_news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(list));
    }


    /**
     * 获取我的资讯类别
     */
    public static List<Tip> getMyTips() {
        // Never returns null: with no saved choice the result is an empty list, so the drag view
        // starts with no chosen tips.
        List<Tip> list = new ArrayList<>();
        List<HealthNewsMenuBean> myMenuData = getMyMenuData();
        if (myMenuData != null && myMenuData.size() > 0) {
            for (HealthNewsMenuBean healthNewsMenuBean : myMenuData) {
                SimpleTitleTip tip = new SimpleTitleTip();
                tip.setTip(healthNewsMenuBean.getClassifyName());
                tip.setId(healthNewsMenuBean.getClassifyId());
                list.add(tip);
            }
        }

        return list;
    }

    /**
     * 获取可拖动通道
     */
    public static List<Tip> getDragTips(List<Tip> myTips) {
        // Each category from the full list whose id is not already among myTips becomes a tip,
        // kept in the full list's order; with full list 1, 2, 3 and tips for 1 and 3, only 2 is
        // returned.
        List<Tip> list = new ArrayList<>();
        List<HealthNewsMenuBean> allMenuData = getAllMenuData();
        if (allMenuData != null && allMenuData.size() > 0) {
            for (HealthNewsMenuBean healthNewsMenuBean : allMenuData) {
                if (!isExits(healthNewsMenuBean, myTips)) {
                    SimpleTitleTip tip = new SimpleTitleTip();
                    tip.setTip(healthNewsMenuBean.getClassifyName());
                    tip.setId(healthNewsMenuBean.getClassifyId());
                    list.add(tip);
                }
            }
        }

        return list;
    }

    /**
     * Linear scan comparing the bean's classify id with each tip id by equals; a null or empty tip
     * list means no match.
     */
    private static boolean isExits(HealthNewsMenuBean newsMenuBean, List<Tip> myTips) {
        if (myTips != null && myTips.size() > 0) {
            for (Tip tip : myTips) {
                if (newsMenuBean.getClassifyId().equals(tip.getId())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Every tip is cast to SimpleTitleTip, so the list must hold only that type. Sort numbers are
     * 1-based in list order: tips A, B, C get 1, 2, 3. The result is saved as the chosen list even
     * when it is empty, then returned.
     */
    public static List<HealthNewsMenuBean> saveLastMenu(List<Tip> myTips) {
        List<HealthNewsMenuBean> list = new ArrayList<>();
        if (myTips != null && myTips.size() > 0) {
            int i = 0;
            for (Tip tip : myTips) {
                i++;
                HealthNewsMenuBean menuBean = new HealthNewsMenuBean();
                SimpleTitleTip titleTip= (SimpleTitleTip) tip;
                menuBean.setClassifyId(titleTip.getId());
                menuBean.setClassifyName(titleTip.getTip());
                menuBean.setSubscribeSort(i);
                list.add(menuBean);
            }
        }
        setMyMenuData(list);
        return list;
    }
}
