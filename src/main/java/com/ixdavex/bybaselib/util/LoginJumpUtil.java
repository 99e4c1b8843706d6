/*
 * Treats the user as logged in when the access token stored by UserDao is not blank; otherwise it
 * starts the app's login activity by class name and reports false.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdavex.bybaselib.Sharepre.UserDao;

/**
 * 登录判断：未登录时打开应用的登录页
 */
public class LoginJumpUtil {

    /** 应用的登录页，按类名启动，基础库不依赖应用 */
    private static final String LOGIN_ACTIVITY = "com.valdevia.internet.patient.ui.activity.LoginActivity";

    public static boolean isLogin() {
        return StringUtils.isNotBlank(UserDao.getAccessToken());
    }

    /**
     * @return 已登录为true；未登录时打开登录页并返回false
     */
    public static boolean isLoginToJump(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
