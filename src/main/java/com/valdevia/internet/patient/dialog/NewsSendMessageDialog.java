/*
 * A bottom panel for writing a comment on a news item and posting it to the server. The public
 * constructors all chain into the private themed constructor, which inflates the comment layout,
 * hooks up cancel and send and sets the view. onCreate pins the window to the bottom at full
 * display width. Send validates the text and calls NewsTask.sendComment with the item id. The
 * listener receives the sent text, and the dialog closes, only after a successful post.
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
public class NewsSendMessageDialog extends Dialog implements View.OnClickListener {
    protected View rootView;

    private TextView tvCancel;

    private TextView tvSend;
    private EditText edtContent;
    /**
     * conid is the id sent with the comment; mycontent is the draft put into the edit box. Both
     * stay null when the one-argument constructor is used.
     */
    private String conid,mycontent;

    public OnSendClick getmListener() {
        return mListener;
    }

    public void setmListener(OnSendClick mListener) {
        this.mListener = mListener;
    }

    /**
     * Written by both setmListener and setOnQuickOptionformClickListener, so the later call
     * replaces the earlier one; a null value means no callbacks.
     */
    private OnSendClick mListener;

    public interface OnSendClick {
        public void onSendSuccessClick(String content);
        public void cancelClick();
    }

    public NewsSendMessageDialog(Context context,String conid,String mycontent) {
        this(context, R.style.quick_option_dialog);
        this.conid=conid;
        this.mycontent=mycontent;
        // The edit box is created inside the themed constructor, so the draft can only be filled
        // in after this() returns.
        edtContent.setText(StringUtils.nullStrToEmpty(mycontent));
    }

    private NewsSendMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    private NewsSendMessageDialog(Context context, int themeResId) {
        // The themeResId argument is not used; quick_option_dialog is always applied.
        super(context, R.style.quick_option_dialog);

        View view = getLayoutInflater().inflate(R.layout.health_news_comment_send, null);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        edtContent=(EditText) view.findViewById(R.id.edt_content);
        tvCancel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        LinearLayout popLayout= (LinearLayout) view.findViewById(R.id.pop_layout);

        //=======================动画设置===============================
        Animation ani_in = AnimationUtils.loadAnimation(getContext(),R.anim.push_bottom_out);
        ani_in.setInterpolator(new LinearInterpolator());
        // The animation runs on the pop layout while the dialog is being constructed, not at show
        // time.
        popLayout.startAnimation(ani_in);
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public NewsSendMessageDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity plus a width taken from the default display gives a full-width panel at
        // the screen bottom; it is applied when the dialog is first created.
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
                // The listener hears cancelClick before the dialog is dismissed; sending does not
                // dismiss here but waits for the server's success.
                dismiss();
                break;
            case R.id.tv_send:
                sendMessage(edtContent.getText().toString());

                break;
        }
    }

    private void sendMessage(final String content){
        // Blank text, including text that is all spaces, gets the enter-comment toast; text that
        // passes is sent untrimmed.
        if(StringUtils.isNotBlank(content)){

            // Length is counted in UTF-16 chars: a 200-char comment is posted, while a 201-char
            // one only shows the limit toast.
            if(content.length()>200){
                PopupUtil.toast("评论文字不能超过200字");

            }else {
                NewsTask.sendComment(conid,content, new ApiCallBack2<Msg>(getContext()) {
                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        PopupUtil.toast("发布评论成功");

                        if (mListener != null)
                            mListener.onSendSuccessClick(content);

                        // Dismissal happens only on success, so a failed post leaves the dialog
                        // open with the text intact.
                        dismiss();

                    }
                });
            }
        }else {
            PopupUtil.toast("请输入评论内容");
        }
    }

       /**
        * 显示键盘
        */
       public void showKeyboard(){
           // Focus is enabled and requested first because showSoftInput opens the keyboard for the
           // view that holds focus.
           if(edtContent!=null) {
               //设置可获得焦点
               edtContent.setFocusable(true);
               edtContent.setFocusableInTouchMode(true);
               //请求获得焦点
               edtContent.requestFocus();
               //调用系统输入法
               InputMethodManager inputManager = (InputMethodManager) edtContent
                       .getContext().getSystemService(
                               Context.INPUT_METHOD_SERVICE);
               inputManager.showSoftInput(edtContent, 0);
           }

       }
}
