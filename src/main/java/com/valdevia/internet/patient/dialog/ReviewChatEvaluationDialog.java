/*
 * Shows a title-less rating dialog with a star bar set to whole stars, a text line, and a limit
 * note that appears only when isFirst is false. The submit button only forwards to the caller's
 * ClickListener, which can read the chosen rating through getStarMark. Cancelling the dialog also
 * finishes the host Activity.
 */
package com.valdevia.internet.patient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.view.StarBar;

public class ReviewChatEvaluationDialog extends Dialog {
    protected TextView tvContent;
    protected TextView tvLimit;
    protected StarBar starBar;
    protected Button submit;
    private Activity mActivity;
    private boolean isFirst;
    private String content;
    ClickListener clickListener;

    public ReviewChatEvaluationDialog(Activity context, boolean isFirst, String content, ClickListener clickListener) {
        super(context, R.style.quick_option_dialog);
        this.mActivity = context;
        this.isFirst = isFirst;
        this.content = content;
        this.clickListener = clickListener;
        init();
    }

    private void init() {
        // Touches outside are ignored, so the dialog closes only through the caller's submit
        // handling or a cancel, and a cancel also finishes the Activity.
        setCanceledOnTouchOutside(false);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_review_chat_evaluation, null);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvLimit = (TextView) view.findViewById(R.id.tv_limit);
        starBar = (StarBar) view.findViewById(R.id.starBar);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself here; closing it after submit is left to the
                // listener.
                clickListener.onClick();
            }
        });
        setContentView(view);
        // The bar uses whole stars and starts at 5.0, so a bar the user never touches reports full
        // marks.
        starBar.setIntegerMark(true);
        starBar.setStarMark(5.0f);
        tvContent.setText(content);
        // When isFirst is true the limit note is hidden; otherwise it is shown.
        if (isFirst) {
            tvLimit.setVisibility(View.GONE);
        } else {
            tvLimit.setVisibility(View.VISIBLE);
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mActivity.finish();
            }
        });
    }

    public interface ClickListener {
        void onClick();
    }

    public float getStarMark() {
        return starBar.getStarMark();
    }
}
