/*
 * Wraps a Dialog in a custom style whose content view holds two images that rotate through two
 * loaded animations, giving a loading indicator. The constructors set the dialog up once; show()
 * attaches the animations again and shows the dialog, and the other methods pass straight through
 * to the wrapped Dialog.
 */
package com.ixdavex.bybaselib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;

/**
 * 基于dialog的自定义加载框
 *
 */
public class MyProgressDialog {
	private final Context mContext;

	private ScaleView mScaleView;
	private LoadingView mLoadingView;

	/**
	 * Defaults to TYPE_SCALE unless the two-argument constructor supplies another value.
	 */
	private Type type = Type.TYPE_SCALE;

	private Dialog mDialog;
	private View mDialogContentView;

	private ImageView insideView;
	private ImageView outside;
    private ImageView middle;

	public MyProgressDialog(Context context) {
		this.mContext = context;
		init();
	}

	public MyProgressDialog(Context context, Type type) {
		this.mContext = context;
		this.type = type;
		init();
	}

	private void init() {
        mDialog = new Dialog(mContext,R.style.custom_dialog);
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.roate, null);
        insideView = (ImageView) mDialogContentView.findViewById(R.id.inside);
        outside = (ImageView) mDialogContentView.findViewById(R.id.outside);

        setAnimation();

		mDialog.setContentView(mDialogContentView);
	}

    /**
     * A linear interpolator keeps each rotation at a constant speed; the inner and outer images
     * get different animations.
     */
    private void setAnimation(){
        LinearInterpolator lin = new LinearInterpolator();
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        operatingAnim.setInterpolator(lin);

        Animation operatingAnim2 = AnimationUtils.loadAnimation(mContext, R.anim.rotate2);
        operatingAnim2.setInterpolator(lin);

        insideView.setAnimation(operatingAnim);
        outside.setAnimation(operatingAnim2);
    }

	public void setBackground(int color) {
        // The content view's background must be a GradientDrawable, otherwise this cast throws
        // ClassCastException.
        GradientDrawable myGrad = (GradientDrawable)mDialogContentView.getBackground();
        myGrad.setColor(color);
	}

	public void show() {
        // Animations are loaded and attached again on every show, so the rotation starts afresh
        // each time.
        setAnimation();
		// Skips showing when the dialog is already visible, so repeated show() calls do not show
		// it twice.
		if (mDialog != null && ! mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void setCanceledOnTouchOutside(boolean b) {
		mDialog.setCanceledOnTouchOutside(b);
	}

	public void setCancelable(boolean b) {
		mDialog.setCancelable(b);
	}

	public void setTitle(CharSequence value) {
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mDialog.setOnCancelListener(onCancelListener);
	}

    public static enum Type {
		TYPE_SCALE,
        TYPE_UPDOWN
	}

}
