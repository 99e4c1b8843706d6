/*
 * Shows the privacy dialog over the start layout. When the dialog is dismissed while this screen
 * is still running, the first-start flag is stored and StartActivity opens in place of this
 * screen.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.dialog.PrivacyAgreementDialog;

/**
 * 首次启动的隐私政策确认：同意后记下首次启动标记，再按启动页的流程继续；不同意由对话框回到登录页。
 */
public class PrivacyDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this);
        dialog.setOnDismissListener(d -> {
            // Declining finishes this screen itself; only agreeing dismisses the dialog while it runs.
            if (!isFinishing()) {
                UserDao.setFirstStart(1);
                startActivity(new Intent(this, StartActivity.class));
                // Finishing removes this screen, so pressing back in StartActivity does not return
                // to the dialog.
                finish();
            }
        });
        dialog.show();
    }
}
