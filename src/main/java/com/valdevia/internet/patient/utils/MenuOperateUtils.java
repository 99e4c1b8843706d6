/*
 * Opens the doctor list only when the patient profile is complete, and holds a private path that
 * checks the phone-state permission and the network before showing a wait dialog. openDoctorList
 * reads name, sex and birthday from UserDao. If any of them is blank, it asks the user to complete
 * the profile; otherwise it starts the list at once. customerServices calls init directly below
 * API 23 or when READ_PHONE_STATE is already granted, and otherwise only requests the permission.
 */
package com.valdevia.internet.patient.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.moor.imkf.utils.NetUtils;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;

/**
 * 菜单操作工具类
 */

public class MenuOperateUtils {

    /**
     * 打开医生列表页面
     */
    public static void openDoctorList(final Activity context) {
        String patientName = UserDao.getPatientName();//名称
        String patientSex = UserDao.getPatientSex();//性别
        String patientBirthday = UserDao.getPatientBirthday();//生日
        // A single blank field among the three is enough to show the dialog instead of the list.
        if (StringUtils.isBlank(patientName) || StringUtils.isBlank(patientSex) ||
                StringUtils.isBlank(patientBirthday)) {
            AlertUtil.showDialog(context, "提示", "您的个人资料还未完善，请先去完善哦~",
                    "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only which == 1 starts UserInfoActivity; any other button value
                            // closes the dialog without navigating.
                            if (which == 1) {
                                //去完善信息
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("type", 1);
                                context.startActivity(intent);
                            }
                        }
                    });
        } else {
            context.startActivity(new Intent(context, ConsultDoctorListActivity.class));
        }
    }

    /**
     * 客服系统
     */
    private static void customerServices(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init(context);
        } else {
            //先判断有没有权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                init(context);
            } else {
                // The context is cast to Activity here, and 0X1111 is the request code that the
                // activity's permission-result callback receives.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0X1111);
            }
        }
    }

    private static void init(final Context context) {
        //没有网络，提示后返回
        if (!NetUtils.hasDataConnection(context)) {
            Toast.makeText(context, "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        ((BaseActivity)context).showWaitDialog();
    }

}
