/*
 * Activity base that wraps every screen in the layout_toptitle frame: a title text, left text,
 * back button, right image, right text and right-left text. The subclass's content is placed
 * inside content_rv. Both setContentView overloads find the bar views, hook the back button, then
 * call init, which runs initView, initListener, initData and requestDataFromNet in that order. The
 * title-bar setters dereference those views, so they work only after setContentView. It also owns
 * a wake lock, a progress dialog and a Timer that onDestroy cancels.
 */
package com.ixdavex.bybaselib.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.view.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Wakelock")
public class BaseTitleActivity extends BaseActivity implements  BaseActivityInterface{

	protected Button backBtn;
	private TextView topTxt, leftTxt, rightText,rightLeftText;//rightText就是右边的TextView
	private ImageView rightImg;
	private RelativeLayout contentrv;

	/**
	 * -167 means no result code was set; any other value makes the back button call setResult
	 * before finishing. setBackCode(1) alone, with no earlier Intent, passes a null Intent.
	 */
	private int code = -167;
	private Intent intent;											//点击back按钮,返回上一页 携带的数据

	public MyProgressDialog myProgressDialog;

	//唤醒锁
	public PowerManager powerManager = null;
	public PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//唤醒锁
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock is created here but not acquired.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

	}

	@Override
	protected void onDestroy() {
		// A cancelled Timer refuses new tasks, so missProcess must not be called after this point.
		timer.cancel();
		myProgressDialog = null;
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The frame replaces the requested layout as the window content; layoutResID is then
		// inflated into content_rv, so subclass views are looked up inside it.
		super.setContentView(R.layout.layout_toptitle);
		topTxt = (TextView) findViewById(R.id.top_txt);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.GONE);
		rightText = (TextView) findViewById(R.id.right_txt);
		rightLeftText = (TextView) findViewById(R.id.right_left_txt);
		rightText.setVisibility(View.GONE);
		backBtn = (Button) findViewById(R.id.back_btn);

		View. inflate(this, layoutResID, contentrv);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard first, but only when a view has focus and the window is
				// not already set to keep it hidden.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null){
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (code != -167) {//设置了返回码时携带结果返回
					setResult(code, intent);
				}
				finish();
			}
		});
		// Runs the subclass hooks only after the bar views are bound and the content is in place,
		// so the hooks may use both.
		init();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.layout_toptitle);
		topTxt = (TextView) findViewById(R.id.top_txt);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.GONE);
		rightText = (TextView) findViewById(R.id.right_txt);
		rightLeftText = (TextView) findViewById(R.id.right_left_txt);
		rightText.setVisibility(View.GONE);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		backBtn = (Button) findViewById(R.id.back_btn);
		RelativeLayout.LayoutParams mLayoutParams =  new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The given view fills content_rv; unlike the layout-id overload, this back listener does
		// not hide the soft keyboard.
		contentrv.addView(view, mLayoutParams);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (code != -167) {//设置了返回码时携带结果返回
					setResult(code, intent);
				}
				finish();
			}
		});
		init();
	}

	public Button getBackBtn() {
		return backBtn;
	}

	/**
	 * Replaces the default listener, so the result-code handling and finish call set up in
	 * setContentView no longer run.
	 */
	public void setBackBtnOnClick(View.OnClickListener listener) {
		backBtn.setOnClickListener(listener);
	}

	public void setTopTxt(String str) {
		topTxt.setText(str);
	}

	public void setTopStyle_xiahuaxian() {
		topTxt.setPaintFlags(topTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * GONE removes the button from layout, while GoneBackBtn uses INVISIBLE and keeps its space.
	 */
	public void hideBackBtn() {
		backBtn.setVisibility(View.GONE);
	}

	public void setRightImg(int resId, View.OnClickListener listener) {
		rightImg.setImageResource(resId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(listener);
	}
	/**
	 * 设置右边ImageView的可见性
	 */
	public void setRightImgVisibility(int visibility){
		rightImg.setVisibility(visibility);
	}
	/**
	 * 设置右边TextView的可见性
	 */
	public void setRightTxtVisibility(int visibility){
		rightText.setVisibility(visibility);
	}

	/**
	 * param 图片(left, top, right,bottom)
	 */
	public void setRightTextImg(Drawable left, Drawable top, Drawable right,Drawable bottom ) {
		// setCompoundDrawables draws nothing for a drawable whose bounds were not set by the
		// caller.
		rightText.setCompoundDrawables(left, top, right, bottom);
	}
	/**
	 * param 文字大小
	 */
	public void setRightTextSize(int textsize) {
		// The size is taken as scaled pixels (sp).
		rightText.setTextSize(textsize);
	}

	public void setRightTxt(String str, View.OnClickListener listener) {
		rightText.setText(str);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);
	}
	public void setRightTxt(String str) {
		rightText.setText(str);
		rightText.setVisibility(View.VISIBLE);
	}

	public String getRightTxt() {
		return rightText.getText().toString().trim();
	}
	public void setLeftTxt(String str, View.OnClickListener listener) {
		leftTxt.setText(str);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	public void setLeftTxt(String str,int leftIcon, View.OnClickListener listener) {
		leftTxt.setText(str);
		leftTxt.setVisibility(View.VISIBLE);
		// leftIcon is a drawable resource drawn left of the text; the zeros leave the other sides
		// empty.
		leftTxt.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	public void setRightLeftTxt(String str, View.OnClickListener listener) {
		rightLeftText.setText(str);
		rightLeftText.setVisibility(View.VISIBLE);
		rightLeftText.setOnClickListener(listener);
	}

	public void setBackCode(int code) {
		this.code = code;
	}

	public void setBackCode(int code, Intent intent) {
		this.code = code;
		this.intent = intent;
	}


	/**
	 * 不可见Visibility=View.INVISIBLE;
	 */
	public void GoneBackBtn() {
		backBtn.setVisibility(View.INVISIBLE);
	}




	public View getrightText() {
		return rightText;
	}

	public View getRightText() {
		return rightText;
	}
	public ImageView getRightImg() {
		return rightImg;
	}

	private void init() {
		initView();
		initListener();
		initData();
		requestDataFromNet();
	}

	/**
	 * 数据还未提交,是否退出??
	 */
	public void DataHasQuitDialog() {
		// Confirm finishes this activity, and cancel only closes the dialog. setCancelable(false)
		// stops the back key or an outside tap from closing it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.dataHasQuitOrNot));
		builder.setTitle("退出");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BaseTitleActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 *显示进度条
	 */
	public void showProcess(Context context,String title) {
		// Creates and shows the dialog on first use, and the check below then skips it since it is
		// already showing. On later calls, an already visible dialog keeps its old title, and a
		// dismissed one is shown again with the new title.
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(BaseTitleActivity.this, MyProgressDialog.Type.TYPE_UPDOWN);
			myProgressDialog.show();
			myProgressDialog.setTitle(title);
			myProgressDialog.setCancelable(true);
		}
		if (!myProgressDialog.isShowing()) {
			myProgressDialog.show();
			myProgressDialog.setTitle(title);
			myProgressDialog.setCancelable(true);
		}
	}

	public void dismissProgress() {
		// Keeps the instance after dismissing so showProcess can reuse it.
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
	}

	public void missProcess(Context context) {
		if (myProgressDialog != null) {
			// Dismissal is queued as a zero-delay task on the Timer's own thread rather than run
			// by the caller.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					myProgressDialog.dismiss();
					
				}
			}, 0);
		}

	}
	
	Timer timer = new Timer();
}
