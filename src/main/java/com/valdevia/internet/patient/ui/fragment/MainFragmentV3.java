/*
 * Builds the patient home page from one home-page request: a banner gallery, a horizontal strip of
 * recommended doctors and a health news list. initView binds the views and sizes the banner,
 * initListener wires pull-to-refresh and news taps, and requestDataFromNet starts the first load
 * through getMainPage. getMainPage sends the user id and the stored province and city, and on
 * success caches the MainBean in the mainbean field and in MainDao. It then calls showMainView,
 * which rebuilds each section from that field. Pulling down repeats the same request and also asks
 * MainActivity to update its message count, so the hosting activity must be a MainActivity.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.HorizontalListView;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPagerGalleryView;
import com.ixdavex.bybaselib.view.MyPullToRefreshScrollView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.regReslib.ui.activity.MainVisitActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.HealthNews2Adapter;
import com.valdevia.internet.patient.adapter.MainPageTuiJianDoctorAdapter;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.DynamicPictureInfo;
import com.valdevia.internet.patient.bean.HealthNewsBean;
import com.valdevia.internet.patient.bean.MainBean;
import com.valdevia.internet.patient.bean.StarDoctorBean;
import com.valdevia.internet.patient.dao.MainDao;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.OlympicLocationActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivityToTitle;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.ui.activity.doctor.TuiJianDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.news.NewsDetailActivity;
import com.valdevia.internet.patient.ui.activity.news.NewsMainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentV3 extends BaseFragment implements View.OnClickListener {
    protected View rootView;
    protected RelativeLayout rlZaixianfuzen;
    protected RelativeLayout rlYuyueguahao;

    //推荐医生
    protected LinearLayout llTuijianyisheng;
    //健康资讯
    protected LinearLayout llJiankangzixuntitle;
    protected LinearLayout llJiankangzixun;
    protected TextView tvToJiankangzixun;


    //广告
    protected LinearLayout llBanner;
    private LinearLayout ovalLayout; // 圆点容器
    private MyPagerGalleryView gallery;// 广告图片
    private TextView adgallerytxt;
    protected RelativeLayout rlScrollbar;
    private HorizontalListView gridHorizontal;
    protected NoScrollListView listviewJiankangzixun;

    protected TextView tvToMoreDoctor;//更多医生
    protected ImageView ivOlympic;//奥运
    protected MyPullToRefreshScrollView pullscrollview;

    /**
     * Created on the first non-empty news response and kept after that; later refreshes clear and
     * refill it, and the news item click handler reads its rows from it.
     */
    private HealthNews2Adapter newsAdapter;
    /**
     * Replaced by a new instance on each response that has recommended doctors, so the horizontal
     * strip never keeps rows from an earlier load.
     */
    private MainPageTuiJianDoctorAdapter tuiJianDoctorAdapter;

    @Override
    public void initView(View view) {
        super.initView(view);
        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        adgallerytxt = (TextView) view.findViewById(R.id.adgallerytxt);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        rlScrollbar = (RelativeLayout) view.findViewById(R.id.rl_scrollbar);
        gridHorizontal = (HorizontalListView) view.findViewById(R.id.grid_horizontal);
        listviewJiankangzixun = (NoScrollListView) view.findViewById(R.id.listview_jiankangzixun);
        pullscrollview = (MyPullToRefreshScrollView) view.findViewById(R.id.pullscrollview);

        rlZaixianfuzen = (RelativeLayout) view.findViewById(R.id.rl_zaixianfuzhen);
        rlZaixianfuzen.setOnClickListener(this);
        rlYuyueguahao = (RelativeLayout) view.findViewById(R.id.rl_yuyueguahao);
        rlYuyueguahao.setOnClickListener(this);

        llTuijianyisheng = (LinearLayout) view.findViewById(R.id.ll_tuijianyisheng);
        llJiankangzixuntitle = (LinearLayout) view.findViewById(R.id.ll_jiankangzixuntitle);
        llJiankangzixuntitle.setOnClickListener(this);
        llJiankangzixun = (LinearLayout) view.findViewById(R.id.ll_jiankangzixun);
        tvToMoreDoctor = (TextView) view.findViewById(R.id.tv_to_more_doctor);
        tvToMoreDoctor.setOnClickListener(this);
        tvToJiankangzixun = view.findViewById(R.id.tv_to_jiankangzixun);
        tvToJiankangzixun.setOnClickListener(this);

        ivOlympic = view.findViewById(R.id.ivOlympic);
        ivOlympic.setOnClickListener(this);


        // The news list is made non-focusable, so it cannot take focus away from the surrounding
        // scroll view.
        listviewJiankangzixun.setFocusable(false);
        adgallerytxt.setVisibility(View.GONE);
        // Placeholder background that the gallery shows until showMainView starts it with banner
        // images.
        gallery.setBackgroundResource(R.drawable.icon_v2_loading_bg);

        // The banner height follows the screen width at a 15:32 ratio with integer division; for
        // example, a 1080 px wide screen gives 1080 * 15 / 32 = 506 px.
        int bannerHeight = SScreen.getInstance().widthPx * 15 / 32;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        rlScrollbar.setLayoutParams(params);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Only pull-down is handled; pull-up does nothing because the whole page loads in one
        // request without paging.
        pullscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-runs the full home-page request; the cast on the next line assumes the
                // fragment is hosted by MainActivity.
                getMainPage();
                ((MainActivity) getActivity()).getMessageStatusToOneCount();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        listviewJiankangzixun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are skipped; otherwise the id is used as the adapter index to fetch
                // the tapped article.
                if (id >= 0) {
                    HealthNewsBean bean = (HealthNewsBean) newsAdapter.getItem((int) id);
                    // Content type 1 opens the detail page at the detail URL prefix plus the
                    // article id, for example prefix + "42"; any other type opens the article's
                    // own link URL.
                    if (bean.getConType() == 1) {
                        NewsDetailActivity.start(getActivity(), bean.getConId(), BYConstans.NEWS_DETAIL_URL + bean.getConId());
                    } else {//链接
                        NewsDetailActivity.start(getActivity(), bean.getConId(), bean.getConLinkUrl());
                    }

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_v3;
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getMainPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The section title and the "more" text both open the same health news list; in the same
        // way, the online tile and the Olympic image both open OlympicLocationActivity.
        if (v.getId() == R.id.ll_jiankangzixuntitle) {//健康资讯
            NewsMainActivity.start(getActivity(), "健康资讯", BYConstans.HEALTH_NEWS_CODE);
        } else if (v.getId() == R.id.tv_to_more_doctor) {//更多
            ActivityUtil.start(getActivity(), TuiJianDoctorListActivity.class);
        } else if (v.getId() == R.id.tv_to_jiankangzixun) {
            NewsMainActivity.start(getActivity(), "健康资讯", BYConstans.HEALTH_NEWS_CODE);
        } else if (v.getId() == R.id.rl_zaixianfuzhen) {
            startActivity(new Intent(getContext(), OlympicLocationActivity.class));
        } else if (v.getId() == R.id.rl_yuyueguahao) {
            ActivityUtil.start(getActivity(), MainVisitActivity.class);

        } else if (v.getId() == R.id.ivOlympic) {
            startActivity(new Intent(getContext(), OlympicLocationActivity.class));
        }
    }

    //主页面数据
    private MainBean mainbean;
    /**
     * Banner entries from the last successful response, in the same order as advimageurls, so
     * gallery position i maps to bannerModelList.get(i).
     */
    List<DynamicPictureInfo> bannerModelList;
    List<String> advimageurls;

    public void getMainPage() {
        //定位城市
        String provinceIdDingwei = "";
        // A blank stored location value is sent as an empty string instead of being passed through
        // as stored.
        if (StringUtils.isNotBlank(UserDao.getDingWeiprovince())) {
            provinceIdDingwei = UserDao.getDingWeiprovince();
        }
        String cityIdDingwei = "";
        if (StringUtils.isNotBlank(UserDao.getDingWeicity())) {
            cityIdDingwei = UserDao.getDingWeicity();
        }

        // Requests the home page with the user id, the fixed "5" argument and the located province
        // and city; every outcome of the callback ends in showMainView.
        MainTask.initPatientHomePage2(UserDao.getUserId(), "5", provinceIdDingwei, cityIdDingwei, new ApiCallBack2<MainBean>(this) {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh spinner whatever the result, unless the fragment is no longer
                // attached to an activity.
                if (getActivity() == null) {
                    return;
                }
                pullscrollview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(MainBean mainPageDataBean) {
                super.onMsgSuccess(mainPageDataBean);
                if (getActivity() == null) {
                    return;
                }
                // Stores the response both in the field that showMainView reads and in MainDao
                // before the views are rebuilt.
                mainbean = mainPageDataBean;
                MainDao.setMainPageDataBean(mainbean);
                showMainView(true);
            }

            @Override
            public void onMsgFailure(String msg) {
                // On failure or error the existing content stays as it is; showMainView(false)
                // only makes the doctor and news sections visible.
                showMainView(false);
            }

            @Override
            public void onError2(MyException error) {
                showMainView(false);
            }
        });

    }

    public void showMainView(boolean isSuccess) {
        if (isSuccess) {
            //广告
            if (mainbean != null && mainbean.getMesDynamicPictures() != null && mainbean.getMesDynamicPictures().size() > 0) {
                // The banner is rebuilt only when the response has at least one picture; with
                // none, the gallery keeps whatever it showed before.
                bannerModelList = mainbean.getMesDynamicPictures();
                advimageurls = new ArrayList<>();
                for (DynamicPictureInfo dynamicPictureInfo : mainbean.getMesDynamicPictures()) {
                    advimageurls.add(dynamicPictureInfo.getPicUrl());
                }
                // Passes the image URLs in response order, along with the dot container and the
                // focused and normal dot drawables that mark the current page.
                gallery.start(getActivity(), advimageurls.toArray(new String[advimageurls.size()]), null, 5000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal, adgallerytxt, null);
                gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // The index i comes from the gallery and selects the matching entry in
                        // bannerModelList.
                        DynamicPictureInfo dynamicPictureInfo = bannerModelList.get(i);
                        // An Open_NO_AUTH value of "1" marks a link that needs a logged-in user;
                        // if LoginJumpUtil returns false, the tap ends here.
                        if (StringUtils.isEqual("1", dynamicPictureInfo.getOpen_NO_AUTH())) {//如果该页面需要登录
                            if (!LoginJumpUtil.isLoginToJump(getContext())) {//如果没登录，跳登录，并且return
                                return;
                            }
                        }
                        // Only links that start with "http", which includes "https", open in the
                        // web view; null or other links make the tap do nothing.
                        if (dynamicPictureInfo.getPicLinkUrl() != null && dynamicPictureInfo.getPicLinkUrl().startsWith("http")) {
                            WebViewActivityToTitle.start(getActivity(), dynamicPictureInfo.getTitle(), dynamicPictureInfo.getPicLinkUrl(), true);
                        }
                    }
                });
                gallery.startTimer();
            }


            // The doctor section is made visible whether or not the list is empty; only a
            // non-empty list installs a new adapter and click listener.
            if (mainbean.getDocRecommands() != null && mainbean.getDocRecommands().size() > 0) {
                llTuijianyisheng.setVisibility(View.VISIBLE);
                tuiJianDoctorAdapter = new MainPageTuiJianDoctorAdapter(getActivity());
                tuiJianDoctorAdapter.addAll(mainbean.getDocRecommands());
                gridHorizontal.setAdapter(tuiJianDoctorAdapter);
                gridHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped doctor is read by item id from the current mainbean, so the
                        // tap follows the latest response.
                        StarDoctorBean bean = mainbean.getDocRecommands().get((int) id);
                        DoctorDetailActivity.start(getActivity(), bean.getDoctorId());

                    }
                });
            } else {
                llTuijianyisheng.setVisibility(View.VISIBLE);
            }


            if (mainbean.getResGetHealInfo() != null && mainbean.getResGetHealInfo().size() > 0) {
                llJiankangzixun.setVisibility(View.VISIBLE);
                // The adapter already set on the list is reused; reset empties it before the new
                // articles are added, so a refresh replaces the rows instead of appending to them.
                if (newsAdapter != null) {
                    newsAdapter.reset();
                } else {
                    newsAdapter = new HealthNews2Adapter(getActivity());
                    listviewJiankangzixun.setAdapter(newsAdapter);
                }
                newsAdapter.addAll(mainbean.getResGetHealInfo());
            } else {
                llJiankangzixun.setVisibility(View.VISIBLE);
            }

        } else {
            llTuijianyisheng.setVisibility(View.VISIBLE);

            llJiankangzixun.setVisibility(View.VISIBLE);
        }
    }
}
