/*
 * Shows a confirm dialog with a service phone number; pressing the call button dials it straight
 * away if CALL_PHONE is granted, or otherwise asks for that permission.
 */
package com.valdevia.internet.patient.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.ixdavex.bybaselib.util.AlertUtil;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 拨打电话dialog
 */
public class CallPhoneDialog {
    public static void callService(final Activity activity, final String phoneNum) {
        AlertUtil.showDialog(activity, phoneNum, "客服在线时间:8:30~17:30", "取消", "呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only button index 1 starts anything; every other index does nothing here.
                if (which == 1) {
                    if (ActivityCompat.checkSelfPermission(activity,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is missing, this click only asks for it under
                        // request code 102, and no call is placed on this path.
                        PermissionGen.with(activity)
                                .addRequestCode(102)
                                .permissions(
                                        Manifest.permission.CALL_PHONE)
                                .request();
                    } else {
                        // ACTION_CALL dials without a confirm step in the dialer, which is why
                        // CALL_PHONE is checked first.
                        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        activity.startActivity(mIntent);
                    }
                }
            }
        });
    }
}
