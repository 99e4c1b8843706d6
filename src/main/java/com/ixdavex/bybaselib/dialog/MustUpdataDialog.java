/*
 * Builds and shows a forced-update prompt. buildDialog inflates the layout, fills title, version
 * and content, and opens a dialog 75% of screen width wide that blocks back and outside touches.
 * It then wires the single confirm button. dismissMydialog closes the dialog and needs buildDialog
 * to have run first, since dialog is null until then.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;

public class MustUpdataDialog {
  private Dialog dialog;
  protected TextView tvTitle,tvVersioncode,tvContent;
  protected Button btnYes;
  protected View rootView;
  private final Context context;
  private final View.OnClickListener confirmListener;

  public MustUpdataDialog(Context context, View.OnClickListener confirmListener) {
    this.context = context;
    this.confirmListener = confirmListener;
  }

  public void buildDialog(String title, String versioncode, String content) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_mustupdata, null, false);
    initView(view);
    // A blank title or content keeps the layout's default text; the version line is always set.
    if (StringUtils.isNotBlank(title))
      tvTitle.setText(title);
    tvVersioncode.setText("最新版本：" + versioncode);
    if (StringUtils.isNotBlank(content))
      tvContent.setText(content);

    dialog = new Dialog(context, R.style.dialog);
    dialog.setCanceledOnTouchOutside(false);
    // 屏蔽返回键，强制更新时不可关闭
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Consumes non-repeated back-key events so the back button cannot close the dialog;
        // repeated events return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
          return true;
        }
        return false;
      }
    });
    dialog.show();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(0.75f), LinearLayout.LayoutParams.WRAP_CONTENT);
    // The content view is set after show with explicit params, so the width comes out at three
    // quarters of the screen.
    dialog.setContentView(view, layoutParams);

    // The confirm listener is not wrapped, so it has to close the dialog itself, for example
    // through dismissMydialog.
    btnYes.setOnClickListener(confirmListener);
  }

  public void dismissMydialog() {
    dialog.dismiss();
  }

  private void initView(View rootView) {
    tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
    tvVersioncode = (TextView) rootView.findViewById(R.id.tv_versioncode);
    tvContent = (TextView) rootView.findViewById(R.id.tv_content);
    btnYes = (Button) rootView.findViewById(R.id.btn_yes);
  }
}
