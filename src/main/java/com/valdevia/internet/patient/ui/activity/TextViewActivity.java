/*
 * Displays the text passed in the "url" extra, such as a scanned code result, in one text view
 * under a fixed title; startActivity launches it with that extra set.
 */
package com.valdevia.internet.patient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.valdevia.internet.patient.R;

public class TextViewActivity extends BaseTitleActivity {

    private String url = "";

    public static void startActivity(Activity activity, String url){
        Intent intent = new Intent(activity, TextViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text);
        setTopTxt("扫一扫结果");
        // 获取url
        if(getIntent().hasExtra("url")){
            // Without the extra, the view keeps its layout text and url stays empty.
            url = getIntent().getStringExtra("url");
            TextView view = findViewById(R.id.tv);
            view.setText(url);
        }
    }
}
