/*
 * Stores the health-news category menus in shared preferences as JSON, keyed per user id: the full
 * list of categories and the user's chosen ones. getMyTips turns the chosen list into drag-view
 * tips, and getDragTips yields every category not already chosen, matched by classify id.
 * saveLastMenu writes the user's reordered tips back as the new chosen list. Readers return null
 * when nothing is saved for the current user.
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

public class HealthNewsMenuDao {
    /**
     * 健康头条菜单列表
     *
     * @return
     */
    private static List<HealthNewsMenuBean> getAllMenuData() {
        // Appending the user id keeps each account's menu separate, so switching users reads a
        // different key.
        String data = SharePreUtil.getString("health_news_menu_data" + UserDao.getUserId());
        if (StringUtils.isNotBlank(data)) {
            List<HealthNewsMenuBean> list = GsonUtil.fromJson(data, new TypeToken<List<HealthNewsMenuBean>>() {
            });
            return list;
        }
        return null;
    }

    /**
     * 我的健康头条菜单列表
     *
     * @return
     */
    public static List<HealthNewsMenuBean> getMyMenuData() {
        String data = SharePreUtil.getString("my_health_news_menu_data" + UserDao.getUserId());
        if (StringUtils.isNotBlank(data)) {
            List<HealthNewsMenuBean> list = GsonUtil.fromJson(data, new TypeToken<List<HealthNewsMenuBean>>() {
            });
            return list;
        }
        return null;
    }

    /***
     * 保存健康头条菜单列表
     *
     * @param data
     */
    public static void setAllMenuData(List<HealthNewsMenuBean> data) {
        SharePreUtil.put("health_news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(data));
    }

    /***
     * 保存我的健康头条菜单列表
     *
     * @param data
     */
    public static void setMyMenuData(List<HealthNewsMenuBean> data) {
        SharePreUtil.put("my_health_news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(data));
    }

    public static void setMyUnMenuData(List<HealthNewsMenuBean> data) {
        SharePreUtil.put("my_un_health_news_menu_data" + UserDao.getUserId(), GsonUtil.toJson(data));
    }

    /**
     * Returns an empty list rather than null when no chosen menu is saved; each tip carries the
     * category name as its text and the classify id as its id.
     */
    public static List<Tip> getMyTips() {
        List<Tip> tips = new ArrayList<>();
        List<HealthNewsMenuBean> myTips = getMyMenuData();
        if(myTips!=null && myTips.size()>0) {
            for (HealthNewsMenuBean healthNewsMenuBean : myTips) {
                SimpleTitleTip tip = new SimpleTitleTip();
                tip.setTip(healthNewsMenuBean.getClassifyName());
                tip.setId(healthNewsMenuBean.getClassifyId());
                tips.add(tip);
            }
        }
        return tips;
    }

    /**
     * Keeps the order of the full list and drops entries whose id is already in myTips; e.g. all
     * ids [1, 2, 3] with myTips ids [2] gives tips for 1 and 3.
     */
    public static List<Tip> getDragTips(List<Tip> myTips) {
        List<Tip> tips = new ArrayList<>();
        List<HealthNewsMenuBean> allTips = getAllMenuData();
        if(allTips!=null && allTips.size()>0) {
            for (HealthNewsMenuBean healthNewsMenuBean : allTips) {
                if(!isExits(healthNewsMenuBean,myTips)){
                    SimpleTitleTip tip = new SimpleTitleTip();
                    tip.setTip(healthNewsMenuBean.getClassifyName());
                    tip.setId(healthNewsMenuBean.getClassifyId());
                    tips.add(tip);
                }
            }
        }
        return tips;
    }

    /**
     * Matching uses equals between the classify id and the tip id. A null or empty myTips means
     * nothing is chosen, so every category counts as not present.
     */
    private static boolean isExits(HealthNewsMenuBean healthNewsMenuBean, List<Tip> myTips) {
        if(myTips!=null && myTips.size()>0){
            for (Tip myTip : myTips) {
                if(healthNewsMenuBean.getClassifyId().equals(myTip.getId())){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    /**
     * Each tip must be a SimpleTitleTip or the cast throws ClassCastException. Sort numbers are
     * 1-based positions in the given order, so tips A, B and C get 1, 2 and 3. A null or empty
     * input still overwrites the saved choice with an empty list.
     */
    public static List<HealthNewsMenuBean> saveLastMenu(List<Tip> lastMyTips) {
        List<HealthNewsMenuBean> tips = new ArrayList<>();
        if(lastMyTips!=null && lastMyTips.size()>0){
            int index = 0;
            for (Tip lastMyTip : lastMyTips) {
                index++;
                HealthNewsMenuBean bean = new HealthNewsMenuBean();
                bean.setClassifyId(lastMyTip.getId());
                bean.setClassifyName(((SimpleTitleTip) lastMyTip).getTip());
                bean.setSubscribeSort(index);
                tips.add(bean);
            }
        }
        setMyMenuData(tips);
        return tips;
    }
}
