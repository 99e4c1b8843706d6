/*
 * Hosts the record web page fragment in R.id.fl_dossier, built from the web_title and web_url
 * extras that start() puts in. The fragment is created only when the container is empty, so after
 * recreation the restored one is reused and kept in the field. Every activity result is passed on
 * to that fragment.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdavex.bybaselib.base.BaseActivity;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.fragment.DossierWebViewFragment;

/**
 * 病历网页：承载DossierWebViewFragment，页面选择的图片结果交给它上传。
 */
public class DossierWebViewActivity extends BaseActivity {
    private DossierWebViewFragment fragment;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, DossierWebViewActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dossier_web_view);
        fragment = (DossierWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fl_dossier);
        if (fragment == null) {
            fragment = DossierWebViewFragment.newFragment(getIntent().getStringExtra("web_title"), getIntent().getStringExtra("web_url"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_dossier, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches of onCreate set the field, so it is not null here.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
