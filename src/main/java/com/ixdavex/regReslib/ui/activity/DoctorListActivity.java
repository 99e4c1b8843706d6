/*
 * Shows a screen with two tabs over a ViewPager, one page for doctors and one for time slots, both
 * built from the same hospital department bean taken from the launching intent. Tapping a tab and
 * swiping the pager both recolor the tab labels. Page selection also slides the cursor row by half
 * the screen width per page, starting from currIndex. initView must run before initData, because
 * initData uses regViewpager and builds the page listener. An OK result for request code 1254
 * makes this screen return OK and finish.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.FragmentPagerAdapter;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.ui.fragment.DoctorYyFragment;
import com.ixdavex.regReslib.ui.fragment.TimeYyFragment;

import java.util.ArrayList;

/** 
 * 科室医生/时间段列表
 * ClassName:DoctorListActivity 
 */
public class DoctorListActivity extends BaseTitleActivity {

	/**
	 * Pager pages in order: index 0 is the doctor fragment and index 1 the time fragment. onClick
	 * and onPageSelected both depend on this order.
	 */
	protected final ArrayList<Fragment> menuFragments = new ArrayList<Fragment>();
	protected ViewPager regViewpager;
	protected TextView regTvTabDoctor;
	protected TextView regTvTabTime;
	protected ImageView viewCursor;
	protected LinearLayout regLlViewCursor;
	protected MyOnPageChangeListener myOnPageChangeListener;
	protected RegSelectHospialDeptBean regSelectHospialDeptBean;

	/**
	 * Page index the cursor sits at. onPageSelected uses it as the start of the slide and then
	 * overwrites it, and tab clicks set it directly.
	 */
	protected int currIndex = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1254 closes this screen and passes OK on to its
		// caller; any other result leaves it open.
		if (requestCode==1254&&resultCode==Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 跳转到当前页面的静态方法
	 * 
	 * @param activity   页面的引用
	 * @param requestCode 跳转类型
	 * @param title   title
	 * @param regSelectHospialDeptBean 选择的医院科室
	 */
	public static void startAct(Activity activity, int requestCode, String title,
								RegSelectHospialDeptBean regSelectHospialDeptBean) {
		// The extra keys must match the ones initData reads, or it falls back to the default title
		// and an empty bean.
		Intent intent = new Intent(activity, DoctorListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("RegSelectHospialDeptBean", regSelectHospialDeptBean);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity_doctorlist);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int theme_color = getResources().getColor(R.color.theme_color);
		final int text_color = getResources().getColor(R.color.text_color);

		// A tab click recolors the labels at once and switches the page. The pager's listener then
		// recolors them again and moves the cursor.
		int id = v.getId();
		if (id == R.id.reg_tv_tab_doctor) {
			regTvTabDoctor.setTextColor(theme_color);
			regTvTabTime.setTextColor(text_color);
			currIndex = 0;
			regViewpager.setCurrentItem(0);
		} else if (id == R.id.reg_tv_tab_time) {
			regTvTabDoctor.setTextColor(text_color);
			regTvTabTime.setTextColor(theme_color);
			currIndex = 1;
			regViewpager.setCurrentItem(1);
		}
	}

	@Override
	public void initView() {
		super.initView();
		// initData calls methods on regViewpager, so these lookups must have run before it, or it
		// fails with a null view.
		regTvTabDoctor = (TextView) findViewById(R.id.reg_tv_tab_doctor);
		regTvTabTime = (TextView) findViewById(R.id.reg_tv_tab_time);
		viewCursor = (ImageView) findViewById(R.id.view_cursor);
		regLlViewCursor = (LinearLayout) findViewById(R.id.reg_ll_view_cursor);
		regViewpager = (ViewPager) findViewById(R.id.reg_viewpager);
	}

	@Override
	public void initListener() {
		super.initListener();
		regTvTabDoctor.setOnClickListener(this);
		regTvTabTime.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 初始化title
		if (getIntent().hasExtra("title")) {
			setTopTxt(getIntent().getStringExtra("title"));
		} else {
			setTopTxt("医生列表");
		}
		// 获取数据
		if (getIntent().hasExtra("RegSelectHospialDeptBean")) {
			regSelectHospialDeptBean = (RegSelectHospialDeptBean) getIntent()
					.getSerializableExtra("RegSelectHospialDeptBean");
		} else {
			// With no extra, an empty bean is used, so both fragments still get a non-null
			// argument.
			regSelectHospialDeptBean = new RegSelectHospialDeptBean();
		}
		menuFragments.add(DoctorYyFragment.newInstance(regSelectHospialDeptBean));
		menuFragments.add(TimeYyFragment.newInstance(regSelectHospialDeptBean));
		
		//预加载页面
		regViewpager.setOffscreenPageLimit(2);
		
		// 设置适配器
		regViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), menuFragments));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab spans half the screen, so the cursor moves widthPixels / 2 per page. On a
		// screen 1080 pixels wide, offset is 540.
		final int offset = dm.widthPixels / 2; // 屏幕宽度的一半
		myOnPageChangeListener = new MyOnPageChangeListener(offset);
		regViewpager.setOnPageChangeListener(myOnPageChangeListener);// 页面变化时的监听器
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	/******************************************************************/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final int offset;
		/**
		 * The colors are resolved once, when the listener is built, through the enclosing
		 * activity's resources.
		 */
		final ColorStateList theme = getResources().getColorStateList(R.color.theme_color);
		final ColorStateList text_color = getResources().getColorStateList(R.color.text_color);

		public MyOnPageChangeListener(int offset) {
			this.offset = offset;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				regTvTabDoctor.setTextColor(theme);
				regTvTabTime.setTextColor(text_color);
				break;
			case 1:
				regTvTabDoctor.setTextColor(text_color);
				regTvTabTime.setTextColor(theme);
				break;
			}

			Animation animation = null;
			// Slides from the old page's x to the new one's. Going from page 0 to 1 with offset
			// 540 animates x from 0 to 540. currIndex must be read here, before it is reassigned
			// below.
			animation = new TranslateAnimation(offset * currIndex, offset * position, 0, 0);

			currIndex = position;

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			// The whole cursor row is animated, not viewCursor alone.
			regLlViewCursor.startAnimation(animation);
		}
	}
}
