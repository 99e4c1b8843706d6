/*
 * Shows a two-page guide image and records a flag through UserDao as soon as it is created. number
 * tracks the page, with 0 for the first image and 1 for the second. The first tap or back press
 * moves to the second image, and after that a tap closes the screen while back goes to the default
 * handling.
 */
package com.ixdavex.regReslib.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.regReslib.R;

public class YindaoActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView regImg;
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.reg_activity_yindao);
        // The flag is stored on creation, before the user taps through.
        UserDao.setRegFristId("1");
        initView();
    }

    @Override
    public void initView() {
        regImg = findViewById(R.id.reg_img);
        regImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reg_img) {
            if (number == 0) {
                number = 1;
                regImg.setImageDrawable(getResources().getDrawable(R.drawable.reg_yindao2));
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the first page the press only flips the image and is consumed. Later presses fall
            // through to the base handling.
            return isCosumenBackKey() || super.onKeyDown(keyCode, event);
        }
        // Keys other than back are reported as unhandled.
        return false;
    }

    private boolean isCosumenBackKey() {
        if (number == 0) {
            number = 1;
            regImg.setImageDrawable(getResources().getDrawable(R.drawable.reg_yindao2));
            return true;
        }
        return false;
    }
}
