/*
 * Base fragment that inflates the layout named by getLayoutId, then runs the hooks initView,
 * initListener, initData and requestDataFromNet in that order. All four hooks are empty here, for
 * subclasses to override. Wait dialogs are forwarded to the host activity when it implements
 * DialogControl, and onDestroy cancels network calls tagged with this fragment.
 */
package com.ixdavex.bybaselib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.dialog.DialogControl;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.Logger;

public class BaseFragment extends Fragment implements View.OnClickListener,BaseFragmentInterface {

	/**
	 * Static, so one toast is shared by every fragment, and a new message replaces the shown text
	 * instead of queueing another toast.
	 */
	private static Toast mToast;
	protected LayoutInflater mInflater;
	View view;
	/**
	 * Fragment是否销毁
	 */
	public boolean isDestroy = false;
	public boolean ifRefreshData = true;

	public MyApplication getApplication() {
		return (MyApplication) this.getActivity().getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i( " BaseFragment onCreateView");
		this.mInflater = inflater;
		
		// A layout id of 0 skips inflation and every hook, and onCreateView returns null, giving a
		// fragment with no view.
		if(getLayoutId()!=0){
			view = mInflater.inflate(getLayoutId(), null, false);
			initView(view);// 初始化控件
			initListener();// 点击事件监听
			initData();// 初始化数据
			requestDataFromNet();
		}
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
	}

	protected View inflateView(int resId) {

		// Inflated without a parent, so the root element's layout_ attributes are not applied;
		// needs onCreateView to have set mInflater first.
		return this.mInflater.inflate(resId, null);
	}

	protected void hideWaitDialog() {

		FragmentActivity activity = this.getActivity();
		if (activity instanceof DialogControl) {

			((DialogControl) activity).hideWaitDialog();
		}
	}

	protected WaitDialog showWaitDialog() {

		return showWaitDialog("加载中…");
	}

	protected WaitDialog showWaitDialog(int resid) {

		FragmentActivity activity = this.getActivity();
		// Returns null when the host activity does not implement DialogControl, so callers must
		// handle a missing dialog.
		if (activity instanceof DialogControl) {

			return ((DialogControl) activity).showWaitDialog(resid);
		}
		return null;
	}

	protected WaitDialog showWaitDialog(String message) {

		FragmentActivity activity = this.getActivity();
		if (activity instanceof DialogControl) {

			return ((DialogControl) activity).showWaitDialog(message);
		}
		return null;
	}

	protected void showToast(String msg) {

		if (mToast == null) {

			// Built from the application context so the shared toast does not hold on to this
			// fragment's activity.
			mToast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {

			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}

		mToast.show();
	}
	
	public void onDestroy() {
		//若在网络请求的过程中,取消网络请求
		OkHttpUtil.cancel(this);
		super.onDestroy();
		// Stays false until onDestroy has run, so it can be read to tell whether the fragment is
		// already destroyed.
		isDestroy = true;
	}
	
	/** 设置布局id */
	public int getLayoutId() {
		return 0;
	}
	@Override
	public void initListener() {
	}
	@Override
	public void initData() {
	}
	@Override
	public void initView(View rootView) {
	}	
	@Override
	public void requestDataFromNet() {
	}
	
}
