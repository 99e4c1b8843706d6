/*
 * Caches a popular-search list shared by all users and a per-user search history in shared
 * preferences as JSON. setHistoryData(String) puts a new term at the front while capping the
 * history at five entries. Both readers return null when nothing is stored.
 */
package com.valdevia.internet.patient.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.bean.PopularSearchBean;

import java.util.ArrayList;
import java.util.List;

public class MainSearchDao {
    /**
     * Uses the same prefix as the health-news search history, but suffixed with the user id rather
     * than the patient id.
     */
    private static final String SEARCHHISTORY = "searchhistory";
    private static final String SEARCHHOT = "SEARCHHOT";

    /**
     * 热门搜索
     *
     * @return
     */
    public static List<PopularSearchBean> getHotData() {
        // The hot-search key carries no user id, so a single list is shared across accounts.
        String data = SharePreUtil.getString(SEARCHHOT);
        if (StringUtils.isNotBlank(data)) {
            List<PopularSearchBean> list = GsonUtil.fromJson(data, new TypeToken<List<PopularSearchBean>>() {
            });
            return list;
        }
        return null;
    }

    /***
     * 保存热门搜索
     *
     * @param data
     */
    public static void setHotData(List<PopularSearchBean> data) {
        SharePreUtil.put(SEARCHHOT, GsonUtil.toJson(data));
    }

    /**
     * 搜索历史
     *
     * @return
     */
    public static List<String> getHistoryData() {
        String data = SharePreUtil.getString(SEARCHHISTORY + UserDao.getUserId());
        if (StringUtils.isNotBlank(data)) {
            List<String> list = GsonUtil.fromJson(data, new TypeToken<List<String>>() {
            });
            return list;
        }
        return null;
    }
    public static void setHistoryData(List<String> list) {
        SharePreUtil.put(SEARCHHISTORY + UserDao.getUserId(), GsonUtil.toJson(list));
    }

    /**
     * A term already present is skipped without being moved. A new term goes first after the
     * stored list is trimmed to four, e.g. stored entries a to f become the new term, a, b, c, d.
     */
    public static void setHistoryData(String name) {
        boolean isNeedAddHistory = true;
        List<String> histroyList = getHistoryData();
        if (histroyList != null) {
            for (String h : histroyList) {
                if (name.equals(h)) {
                    isNeedAddHistory = false;
                }
            }
        }
        if (isNeedAddHistory) {
            // With no saved history, the list starts with just the new term.
            String data = SharePreUtil.getString(SEARCHHISTORY + UserDao.getUserId());
            List<String> tempList;
            if (StringUtils.isNotBlank(data)) {
                tempList = GsonUtil.fromJson(data, new
                        TypeToken<List<String>>() {
                        }
                );
                // 只保留最近的记录，加上新记录共5条
                for (int i = tempList.size()-1; i >=4; i--) {
                    tempList.remove(i);
                }
                tempList.add(0, name);
            } else {
                tempList = new ArrayList<>();
                tempList.add(name);
            }
            SharePreUtil.put(SEARCHHISTORY + UserDao.getUserId(), GsonUtil.toJson(tempList));
        }
    }
}
