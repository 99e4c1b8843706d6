/*
 * Holds the current chat partner id and an in-call flag in shared preferences under keys sharing a
 * chat_ prefix; clear resets them to an empty id and false.
 */
package com.valdevia.internet.patient.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.AppConstants;

public class IsChatingDao {
    public static final String SHARE_NAME = AppConstants.SHARE_PREFIX_NAME + "chat_";

    public static void clear() {
        setChatUserId("");
        setIsCalling(false);
    }

    /**
     * 聊天用户Id
     *
     * @param chatUserId
     */
    public static void setChatUserId(String chatUserId) {
        SharePreUtil.put(SHARE_NAME + "ChatUserId", chatUserId);
    }

    public static String getChatUserId() {
        return SharePreUtil.getString(SHARE_NAME + "ChatUserId");
    }

    /**
     * 存储是否正在通话中
     *
     * @param isCalling
     */
    public static void setIsCalling(boolean isCalling) {
        SharePreUtil.put(SHARE_NAME + "isCalling", isCalling);
    }

    public static boolean getIsCalling() {
        // Reads false when the flag has never been stored.
        return SharePreUtil.getBoolean(SHARE_NAME + "isCalling", false);
    }
}
