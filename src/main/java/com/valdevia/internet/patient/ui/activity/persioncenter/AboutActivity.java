/*
 * About screen that shows the installed version name and tag, and asks the server for a newer
 * build when the refresh button is tapped. checkVerson stores the installed version code in a
 * field and sends it with the package name. When the reply arrives, updateDialog compares that
 * code with the server's build number and opens either a forced or an optional update dialog. Both
 * dialogs hand the download URL to whatever app handles ACTION_VIEW.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.AppVersionBean;
import com.valdevia.internet.patient.net.SettingTask;

public class AboutActivity extends BaseTitleActivity {

    String packageName;
    int versionCode;
    private UpdataDialog dialog;
    private MustUpdataDialog mustUpdataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setTopTxt("关于我们");

        TextView txt_version = (TextView) findViewById(R.id.tv_version);
        // Shows the version name, then a hyphen, then AppConstants.VERSION_TAG after the app name.
        txt_version.setText(String.format("易复诊%s-%s", TDevice.getVersionName(), AppConstants.VERSION_TAG));

        View view_refresh = findViewById(R.id.btn_refresh);
        view_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVerson();
            }
        });
    }

    public void checkVerson() {

        // Kept in a field because updateDialog compares against it once the asynchronous reply
        // arrives.
        versionCode = TDevice.getVersionCode();
        packageName = getPackageName();
        SettingTask.appsUpdate(packageName, versionCode, new ApiCallBack2<AppVersionBean>(this) {
            @Override
            public void onMsgSuccess(AppVersionBean appVersion) {
                super.onMsgSuccess(appVersion);
                updateDialog(appVersion);
            }
        });
    }

    private void updateDialog(final AppVersionBean appVersion) {
        if (appVersion == null) return;
        // The server build is a string, and toInt turns an unparsable one into 0: with installed
        // code 12, "15" opens a dialog, while "abc" becomes 0 and opens none.
        if (appVersion.getBuild() != null && versionCode < StringUtils.toInt(appVersion.getBuild(), 0)) {
            // The forced dialog's button only starts the download and never dismisses the dialog.
            if (appVersion.getMust_update()) {
                mustUpdataDialog = new MustUpdataDialog(AboutActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadUrl(appVersion.getUrl());
                    }
                });

                mustUpdataDialog.buildDialog("", appVersion.getVersion(), appVersion.getMemo());
            } else {
                // The optional dialog's first listener downloads and then dismisses; the second
                // only dismisses.
                dialog = new UpdataDialog(AboutActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadUrl(appVersion.getUrl());
                        dialog.dismissMydialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissMydialog();
                    }
                });

                dialog.buildDialog("", appVersion.getVersion(), appVersion.getMemo());
            }
        }
    }

    private void downloadUrl(String url) {
        // The URL from the server is parsed as is and opened by any app that handles ACTION_VIEW
        // for it.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }
}
