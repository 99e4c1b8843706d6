/*
 * Routes a tapped push message to a screen, chosen by its operUrl. A value starting with "ixdavex"
 * is matched exactly against three fixed schemes: switch MainActivity to tab 1 and post a
 * chat-list refresh, open the consult doctor list, or open the report web page. The last two also
 * mark the message read through MainTask when messageId is not blank. A value starting with "http"
 * opens a web view titled with menuName, with account, patient and type parameters appended to the
 * address.
 */
package com.valdevia.internet.patient.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.eventbus.ReflashChatListEvent;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivityToTitle;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息打开菜单
 */

public class MessageRemindUtils {

    /**
     * 打开菜单
     */
    public static void openMenu(Activity activity, String messageId, String operUrl, String operActionType, String menuName) {
        // An "ixdavex" value that matches none of the cases falls through the switch, and nothing
        // happens.
        if (StringUtils.isNotBlank(operUrl) && operUrl.startsWith("ixdavex")) {
            switch (operUrl) {
                case "ixdavex://newest_chat":
                    // The chat case acts only when the caller is MainActivity; from any other
                    // activity it does nothing and does not mark the message read.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).switchFragment(1);
                        EventBus.getDefault().post(new ReflashChatListEvent(true, "推送刷新了"));
                    }
                    break;
                case "ixdavex://zhidingyisheng":
                    Intent intent = new Intent(activity, ConsultDoctorListActivity.class);
                    intent.putExtra("doctorlist", true);
                    activity.startActivity(intent);
                    if (StringUtils.isNotBlank(messageId)) {
                        MainTask.toreadToDoItem(messageId);
                    }
                    break;
                case "ixdavex://jianyanxiangqing":
                    WebViewActivityToTitle.start(activity, "体检报告", AppConstants.HOST_JIANYANFANG+"/prescription/testprelist", true);
                    if (StringUtils.isNotBlank(messageId)) {
                        MainTask.toreadToDoItem(messageId);
                    }
                    break;
            }
        } else if (StringUtils.isNotBlank(operUrl) && operUrl.startsWith("http")) {
            Intent intent = new Intent(activity, WebViewActivityToTitle.class);
            intent.putExtra("web_title", menuName);
            String url;
            // The code picks "&" or "?" so the user parameters join any existing query. For
            // example, "page?a=1" becomes "page?a=1&accountId=…&patientId=…&type=mobile", while
            // "page" becomes "page?accountId=…&patientId=…&type=mobile".
            if (operUrl.contains("?")) {
                url = operUrl + "&accountId=" + UserDao.getUserId() + "&patientId=" + UserDao.getPatientId() + "&type=mobile";
            } else {
                url = operUrl + "?accountId=" + UserDao.getUserId() + "&patientId=" + UserDao.getPatientId() + "&type=mobile";
            }
            intent.putExtra("web_url", url);
            activity.startActivity(intent);
        }
    }
}
