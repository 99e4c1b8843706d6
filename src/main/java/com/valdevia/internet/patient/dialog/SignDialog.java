/*
 * Shows a dialog built from the dialog_qiandao layout with a title and content, sized to part of
 * the screen width and closed by tapping its background. Each buildDialog call inflates a new
 * view, binds its views through initView, then creates and shows a new Dialog.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;

public class SignDialog {
    private final Context context;
    /**
     * Holds the dialog from the latest buildDialog call; null until the first call and replaced on
     * each later one.
     */
    private Dialog dialog;

    private TextView tvQiandaoTitle,tQiandaoContent;//标题、内容
    private LinearLayout llBg;//背景


    public SignDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示签到弹窗
     * @param title 标题，为空时保留布局中的默认标题
     * @param content 内容
     */
    public void buildDialog(String title, String content) {

        //自定义布局文件
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_qiandao, /*在哪个layout定义*/null, false);
        //初始化控件
        initView(view);
        if(StringUtils.isNotBlank(title)){//是否显示说明
            tvQiandaoTitle.setText(title);
        }
        // Content is set even when null or empty, so the layout's own text is always overwritten.
        tQiandaoContent.setText(content);
        //去除背景部分
        final Dialog shown = new Dialog(context,R.style.dialog);
        // The click listener below uses the final local, so it closes this call's dialog even
        // after a later call reassigns the field.
        dialog = shown;
        //设置宽度
        SScreen instance = SScreen.getInstance();
        int i = instance.percentOfScreenWidth((float) 0.8);
        //设置布局大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, ViewGroup.LayoutParams.WRAP_CONTENT);
        //关闭dialog
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background closes the dialog this view belongs to.
                shown.dismiss();
            }
        });

        dialog.setContentView(view,layoutParams);
        dialog.show();
    }

    /**
     * Requires buildDialog to have run first, since dialog stays null until then.
     */
    private void dismissMydialog(){
        dialog.dismiss();
    }

    private void initView(View view) {
        tvQiandaoTitle = view.findViewById(R.id.tv_qiandao_title);
        tQiandaoContent = view.findViewById(R.id.t_qiandao_content);
        llBg = view.findViewById(R.id.ll_bg);
    }

}
