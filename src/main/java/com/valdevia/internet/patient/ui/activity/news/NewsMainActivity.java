/*
 * Shows news for one information type as swipeable category tabs: a fixed recommendation tab comes
 * first, followed by the categories the user subscribed to. Category lists pass through
 * NewsMenuDao. The network callbacks store the user's subscribed list and the full category list
 * there, and initMagicIndicator4 reads the subscribed list back to rebuild both the pager adapter
 * and the tab strip. A rebuild happens at view setup, when the subscribed list arrives, after a
 * login event, and when NewsMenuActivity returns RESULT_OK for request code 1000. Fragments are
 * cached in fragmentMap by category id, so each category keeps one NewsFragment across rebuilds.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNewsMenuBean;
import com.valdevia.internet.patient.dao.NewsMenuDao;
import com.valdevia.internet.patient.net.NewsTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsMainActivity extends BaseTitleActivity {

    /**
     * Tab strip; it gets a new navigator and is bound to the pager again on every rebuild.
     */
    private MagicIndicator magicIndicator;
    private ViewPager pager;
    /**
     * Cache of NewsFragment per category id, with "tuijian" as the key for the recommendation
     * page. It is created in initView and never cleared here, so fragments outlive adapter
     * rebuilds.
     */
    private Map<String, Fragment> fragmentMap;
    private String title = "";
    /**
     * Passed to every category request, every NewsFragment and the search screen. It stays null if
     * the launching intent lacked the extra.
     */
    private String informationTypeId;
    /**
     * Tabs in display order, so page i shows mDataList.get(i). After each rebuild, index 0 holds
     * the recommendation entry.
     */
    private List<HealthNewsMenuBean> mDataList = new ArrayList<>();

    /**
     * Registered with EventBus in initView. On a successful login it refetches the user's
     * subscribed categories, stores them and rebuilds the tabs. On a failed login it rebuilds from
     * whatever NewsMenuDao already holds.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        if (event.isSuccess()) {
            //重新登陆后，如果登陆成功，需要更新数据
            NewsTask.getInfoClassifySubUser(informationTypeId, new ApiCallBack2<List<HealthNewsMenuBean>>(this) {
                @Override
                public void onMsgSuccess(List<HealthNewsMenuBean> list) {
                    super.onMsgSuccess(list);
                    NewsMenuDao.setMyMenuData(list);
                    initMagicIndicator4();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<HealthNewsMenuBean>> result) {
                    NewsMenuDao.setMyMenuData(result.getEntity());
                    initMagicIndicator4();
                }

            });
        } else {
            initMagicIndicator4();
        }
    }


    /**
     * Launch helper. initView reads both extras back under these same keys.
     */
    public static void start(Context context, String title, String informationTypeId) {
        Intent intent = new Intent(context, NewsMainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("informationTypeId", informationTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_main);
    }


    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // The hasExtra guards keep the defaults when an extra is absent: title stays "" and
        // informationTypeId stays null.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("informationTypeId")) {
            informationTypeId = getIntent().getStringExtra("informationTypeId");
        }
        setTopTxt(StringUtils.nullStrToEmpty(title));
        fragmentMap = new HashMap<>();

        pager = (ViewPager) findViewById(R.id.pager);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still created.
        pager.setOffscreenPageLimit(0);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The first draw uses the locally stored subscription list, before any network reply
        // arrives.
        initMagicIndicator4();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code the iv_add click uses to open NewsMenuActivity. That screen
        // sets RESULT_OK when it closes, so the tabs are rebuilt from the menu it saved.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            initMagicIndicator4();
        }

    }


    public void initListener() {
        super.initListener();

        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), NewsMenuActivity.class);
                // This request code must match the check in onActivityResult, or the tabs will not
                // refresh after editing.
                startActivityForResult(i, 1000);
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_top_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pos) {
                NewsSearchActivity.start(pos.getContext(),informationTypeId);
            }
        });
    }

    public void requestDataFromNet() {
        super.requestDataFromNet();
        // A logged-in user gets the subscribed list from the server. Otherwise the tabs come only
        // from the locally stored list.
        if (LoginJumpUtil.isLogin()) {
            NewsTask.getInfoClassifySubUser(informationTypeId, new ApiCallBack2<List<HealthNewsMenuBean>>(this) {
                @Override
                public void onMsgSuccess(List<HealthNewsMenuBean> list) {
                    super.onMsgSuccess(list);
                    NewsMenuDao.setMyMenuData(list);
                    initMagicIndicator4();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<HealthNewsMenuBean>> result) {
                    NewsMenuDao.setMyMenuData(result.getEntity());
                    initMagicIndicator4();
                }

            });
        } else {
            initMagicIndicator4();
        }
        //保存一份所有数据的缓存
        NewsTask.getAllInfoClassify(informationTypeId, new ApiCallBack2<List<HealthNewsMenuBean>>(this) {
            @Override
            public void onMsgSuccess(List<HealthNewsMenuBean> list) {
                super.onMsgSuccess(list);
                NewsMenuDao.setAllMenuData(list);
            }
        });

    }


    /**
     * Rebuilds the pager and the tab strip from scratch. It reads the stored subscription list,
     * treats null as empty, prepends the recommendation entry, and attaches a new adapter and
     * navigator. Example: stored [A, B] gives tabs [recommendation, A, B], a count of 3, and page
     * 2 shows B.
     */
    private void initMagicIndicator4() {
        pager.removeAllViews();
        mDataList = NewsMenuDao.getMyMenuData();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The recommendation entry has an empty id. Because of this, getItemPosition places its
        // fragment at 0 and getIndex can never match it.
        mDataList.add(0, new HealthNewsMenuBean("", "推荐"));
        Logger.i("mDataList:" + mDataList.size() + "   " + mDataList.toString());
        // A new adapter is built each time, but getItem draws from fragmentMap, so existing
        // fragments are reused.
        final MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from mDataList at call time, so it matches the list this
                // rebuild just prepared.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index).getClassifyName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#878787"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#22D1C1"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping title k moves the pager to page
                        // k.
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#22D1C1"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the strip follow swipes and programmatic page changes.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    /**
     * As an inner class, it reads the outer mDataList and fragmentMap directly, so every call sees
     * the list of the latest rebuild.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Logger.i("Test", "----initView: getPageTitle position:" + position + " getItem " + mDataList.get(position).getClassifyName());
            return mDataList.get(position).getClassifyName();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Logger.i("Test", "----initView: getItem   position: " + position + "   getItem " + mDataList.get(position).getClassifyId());

            // Position 0 is the recommendation page. It is cached under "tuijian" rather than its
            // empty id.
            if (position == 0) {
                return getFragment("tuijian");
            } else {
                return getFragment(mDataList.get(position).getClassifyId());
            }
        }

        /**
         * Returns the cached fragment for the key, or creates and caches a new one. The
         * recommendation page is created with an empty type, while the other pages get their
         * category id.
         */
        private Fragment getFragment(String type) {
            if (fragmentMap != null && fragmentMap.containsKey(type)) {
                return fragmentMap.get(type);
            }
            if (!type.equals("tuijian")) {
                NewsFragment fragment = NewsFragment.newInstance(type, informationTypeId);
                fragmentMap.put(type, fragment);
                return fragment;
            } else {
                NewsFragment fragment = NewsFragment.newInstance("", informationTypeId);
                fragmentMap.put("tuijian", fragment);
                return fragment;
            }
        }

        /**
         * Tells the ViewPager where a kept fragment belongs after the list changes. Example: with
         * tabs [recommendation, A, B], a fragment of type B maps to 2. A type that is no longer
         * subscribed gets POSITION_NONE, so the pager drops that fragment.
         */
        @Override
        public int getItemPosition(Object object) {
            String classifyId = ((NewsFragment) object).getType();
            if (StringUtils.isNotBlank(classifyId)) {
                return getIndex(classifyId);
            }
            // the recommended page has no type and always sits first
            return 0;
        }

        /**
         * Linear scan over the current tabs. The recommendation entry's empty id never equals the
         * non-blank ids passed here.
         */
        private int getIndex(String classifyId) {
            for (HealthNewsMenuBean bean : mDataList) {
                if (bean.getClassifyId().equals(classifyId)) {
                    return mDataList.indexOf(bean);
                }
            }
            return POSITION_NONE;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
