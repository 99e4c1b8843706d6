/*
 * Keeps a recent-search list for health news as a JSON string list in shared preferences, keyed by
 * the patient id, with new names added at the front up to five entries.
 */
package com.valdevia.internet.patient.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HealthNewsSearchDao {

    private static final String SEARCHHISTORY = "searchhistory";

    public static List<String> getHistoryData() {
        String data = SharePreUtil.getString(SEARCHHISTORY + UserDao.getPatientId());
        if (StringUtils.isNotBlank(data)) {
            List<String> list = GsonUtil.fromJson(data, new TypeToken<List<String>>() {
            });
            return list;
        }
        return null;
    }

    public static void setHistoryData(List<String> list) {
        SharePreUtil.put(SEARCHHISTORY + UserDao.getPatientId(), GsonUtil.toJson(list));
    }

    /**
     * A name already present is neither added nor moved to the front. Otherwise the stored list is
     * cut to its first four entries and the name goes in at index 0; e.g. seven stored entries
     * lose indices 6, 5 and 4, leaving five in total with the newest first.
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
            // The list is parsed again from storage instead of reusing the one read above; an
            // absent or blank value starts a one-item list.
            String data = SharePreUtil.getString(SEARCHHISTORY + UserDao.getPatientId());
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
            SharePreUtil.put(SEARCHHISTORY + UserDao.getPatientId(), GsonUtil.toJson(tempList));
        }
    }

    /**
     * 清空历史搜索
     */
    public static void cleanHistoryData() {
        SharePreUtil.put(SEARCHHISTORY + UserDao.getPatientId(), null);
    }

}
