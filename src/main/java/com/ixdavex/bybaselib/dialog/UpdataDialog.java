/*
 * Builds and shows an optional-update prompt with confirm and cancel buttons. buildDialog inflates
 * the layout, fills the texts, shows a dialog 75% of screen width wide and wires both buttons.
 * Without a cancel listener, the cancel button just dismisses the dialog. dismissMydialog needs
 * buildDialog to have run first, because dialog is assigned there.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;

public class UpdataDialog {
  private Dialog dialog;
  protected TextView tvTitle,tvVersioncode,tvContent;
  protected Button btnNo,btnYes;
  protected View rootView;
  private final Context context;
  private final View.OnClickListener confirmListener;
  /**
   * Optional; null when the two-argument constructor is used, which selects the default dismiss
   * handler in buildDialog.
   */
  private View.OnClickListener cancelListener;

  public UpdataDialog(Context context, View.OnClickListener confirmListener) {
    this.context = context;
    this.confirmListener = confirmListener;
  }
  public UpdataDialog(Context context, View.OnClickListener confirmListener,View.OnClickListener cancelListener) {
    this.context = context;
    this.confirmListener = confirmListener;
    this.cancelListener=cancelListener;
  }

  public void buildDialog(String title, String versioncode, String content) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null, false);
    initView(view);
    if (StringUtils.isNotBlank(title))
      tvTitle.setText(title);
    // Always set; a null versioncode prints as "null" through string concatenation.
    tvVersioncode.setText("最新版本：" + versioncode);
    if (StringUtils.isNotBlank(content))
      tvContent.setText(content);

    dialog = new Dialog(context, R.style.dialog);
    // Shown before setContentView so the layout params passed there set the width; unlike
    // MustUpdataDialog, no back-key handler or outside-touch setting is applied.
    dialog.show();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SScreen.getInstance().percentOfScreenWidth(0.75f), LinearLayout.LayoutParams.WRAP_CONTENT);
    dialog.setContentView(view, layoutParams);

    btnYes.setOnClickListener(confirmListener);
    // A custom cancel listener replaces the default dismiss, so it must close the dialog itself if
    // that is wanted.
    if(cancelListener!=null)
      btnNo.setOnClickListener(cancelListener);
    else {
      btnNo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
        }
      });
    }
  }

  public void dismissMydialog() {
    dialog.dismiss();
  }

  private void initView(View rootView) {
    tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
    tvVersioncode = (TextView) rootView.findViewById(R.id.tv_versioncode);
    tvContent = (TextView) rootView.findViewById(R.id.tv_content);
    btnNo = (Button) rootView.findViewById(R.id.btn_no);
    btnYes = (Button) rootView.findViewById(R.id.btn_yes);
  }
}
