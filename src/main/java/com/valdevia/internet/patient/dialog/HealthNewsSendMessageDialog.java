/*
 * A bottom panel where the user writes a comment on a health-news item and posts it. Every public
 * constructor passes through the private themed one, which inflates the layout, wires the two
 * buttons and sets the view. onCreate then stretches the window across the bottom of the screen.
 * Pressing send checks the text and calls NewsTask.sendComment with the item id. Only a successful
 * post notifies the listener with the sent text and closes the dialog.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.net.NewsTask;

/**
 * 评论 dialog
 */
public class HealthNewsSendMessageDialog extends Dialog implements View.OnClickListener {
    protected View rootView;

    private TextView tvCancel;

    private TextView tvSend;
    private EditText edtContent;
    /**
     * conid names the item being commented on and goes with each comment; mycontent is the draft
     * shown when the dialog opens. The one-argument constructor leaves both null.
     */
    private String conid, mycontent;

    public OnSendClick getmListener() {
        return mListener;
    }

    public void setmListener(OnSendClick mListener) {
        this.mListener = mListener;
    }

    /**
     * Both setmListener and setOnQuickOptionformClickListener write this field, so whichever runs
     * last wins; while it is null, no callbacks are made.
     */
    private OnSendClick mListener;

    public interface OnSendClick {
        public void onSendSuccessClick(String content);
        public void cancelClick();
    }

    public HealthNewsSendMessageDialog(Context context, String conid, String mycontent) {
        this(context, R.style.quick_option_dialog);
        this.conid = conid;
        this.mycontent = mycontent;
        // edtContent exists only after the themed constructor has run, so the draft is filled in
        // after the this() call.
        edtContent.setText(StringUtils.nullStrToEmpty(mycontent));
    }

    private HealthNewsSendMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    private HealthNewsSendMessageDialog(Context context, int themeResId) {
        // The theme argument is not used; the dialog always takes quick_option_dialog.
        super(context, R.style.quick_option_dialog);

        View view = getLayoutInflater().inflate(R.layout.health_news_comment_send, null);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        edtContent = (EditText) view.findViewById(R.id.edt_content);
        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);

        //=======================动画设置===============================
        Animation ani_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        ani_in.setInterpolator(new LinearInterpolator());
        // The slide animation is started on the pop layout at construction, not when the dialog is
        // shown.
        popLayout.startAnimation(ani_in);
        // It has to come before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public HealthNewsSendMessageDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity and a width equal to the display width make the dialog a full-width panel
        // along the bottom edge; this runs when the dialog is first created on show.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams par = getWindow().getAttributes();
        par.width = display.getWidth();
        getWindow().setAttributes(par);

    }


    public void setOnQuickOptionformClickListener(
            OnSendClick l) {
        mListener = l;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:

                if (mListener != null)
                    mListener.cancelClick();
                // Cancel notifies the listener before dismissing; the send path leaves dismissal
                // to a successful post.
                dismiss();
                break;
            case R.id.tv_send:
                sendMessage(edtContent.getText().toString());

                break;
        }
    }

    private void sendMessage(final String content) {
        // Text made only of whitespace counts as empty and gets the enter-comment toast; other
        // text is sent as typed, without trimming.
        if (StringUtils.isNotBlank(content)) {

            // The limit counts UTF-16 chars: 200 is accepted, while 201 is refused locally and no
            // request is made.
            if (content.length() > 200) {
                PopupUtil.toast("评论文字不能超过200字");

            } else {
                NewsTask.sendComment(conid, content, new ApiCallBack2<Msg>(getContext()) {
                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        PopupUtil.toast("发布评论成功");

                        if (mListener != null)
                            mListener.onSendSuccessClick(content);

                        // The dialog closes only after the server accepts the comment; otherwise
                        // it stays open and the typed text is kept.
                        dismiss();

                    }
                });
            }
        } else {
            PopupUtil.toast("请输入评论内容");
        }
    }

       /**
        * 显示键盘
        */
       public void showKeyboard(){
           // The edit box has to be made focusable and given focus before showSoftInput, which
           // opens the keyboard for the focused view.
           if(edtContent!=null) {
               //设置可获得焦点
               edtContent.setFocusable(true);
               edtContent.setFocusableInTouchMode(true);
               //请求获得焦点
               edtContent.requestFocus();
               //调用系统输入法
               InputMethodManager inputManager = (InputMethodManager) edtContent.getContext()
                       .getSystemService(Context.INPUT_METHOD_SERVICE);
               inputManager.showSoftInput(edtContent, 0);
           }

       }
}
