/*
 * Lists drugstores queried with the stored coordinates, the drug ids, the search text and the
 * store type, and returns the one the user confirms to the calling screen. onCreate reads the
 * launch extras and refreshes the stored position from the device. A pull-down loads page one and
 * replaces the rows, while a pull-up appends the next page. With a prescription id, confirming
 * saves the store on the server and finishes with RESULTCODE and no data; otherwise the
 * DrugStoreInfo goes back as result data. A store card offers dialling and map directions.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.AppUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnDismissListener;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ChooseDrugstoreAdapter;
import com.valdevia.internet.patient.bean.DrugStoreInfo;
import com.valdevia.internet.patient.net.PrescriptionTask;
import com.valdevia.internet.patient.ui.activity.search.SearchDrugstoreActivity;

import java.net.URISyntaxException;
import java.util.List;

public class ChooseDrugstoreActivity extends BaseTitleActivity
        implements AlertOnItemClickListener, AlertOnDismissListener, View.OnClickListener {

    /**
     * Result code set on every successful pick, whichever path produced it, so callers can compare
     * against this one value.
     */
    public final static int RESULTCODE = 1118;
    /**
     * Request code for the search screen; onActivityResult forwards a result only when it carries
     * this code.
     */
    private final static int REQUESCODE = 1119;
    /**
     * Rows per page, given both to the adapter and to each query so both sides use the same page
     * size.
     */
    private final int pagesize = 20;
    private TextView editview;
    private ChooseDrugstoreAdapter adapter;
    private MyPullToRefreshListView plv;
    private TextView tvDrugstorename;
    private ImageView ivDelete;
    private TextView tvAddress;
    private TextView tvPhone;
    private ImageView ivQuzheli;//去这里
    /**
     * Drug id string passed to the search screen and to every list query; onCreate makes sure it
     * is never null.
     */
    private String trade_drug_str;
    private LinearLayout ll_listview;
    private List<DrugStoreInfo> listDrugInfo;
    /**
     * Store card holding name, address, phone and directions; it is hidden at start, by the delete
     * icon, by the list toggle and while the map sheet is open.
     */
    private FrameLayout flDialog;
    /**
     * Store the map entries navigate to; onItemClick reads its latitude, longitude and name.
     */
    private DrugStoreInfo drugstoreinfo;
    /**
     * Labels of the current map action sheet in display order; onItemClick turns a tapped position
     * back into its label here, so showActionSheet replaces it each time the sheet is built.
     */
    private String[] mapItems = new String[10];
    private String prescription_id;//不为null,表示是处方开药
    private String drugstoretype;//查询药店类型


    /**
     * The three overloads each add one more extra; any extra a caller leaves out stays null,
     * because onCreate reads only keys that are present.
     */
    public static void startForResult(Activity context, int requestcode, String drugstringid) {
        Intent intent = new Intent(context, ChooseDrugstoreActivity.class);
        intent.putExtra("drugsid", drugstringid);
        context.startActivityForResult(intent, requestcode);
    }

    public static void startForResult(Activity context, int requestcode, String drugstringid, String prescription_id) {
        Intent intent = new Intent(context, ChooseDrugstoreActivity.class);
        intent.putExtra("drugsid", drugstringid);
        intent.putExtra("prescription_id", prescription_id);
        context.startActivityForResult(intent, requestcode);

    }

    public static void startForResult(Activity context, int requestcode, String drugstringid, String prescription_id, String drugstoretype) {
        Intent intent = new Intent(context, ChooseDrugstoreActivity.class);
        intent.putExtra("drugsid", drugstringid);
        intent.putExtra("prescription_id", prescription_id);
        intent.putExtra("drugstoretype", drugstoretype);
        context.startActivityForResult(intent, requestcode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("prescription_id")) {
            prescription_id = getIntent().getStringExtra("prescription_id");
        }
        if (getIntent().hasExtra("drugsid")) {
            trade_drug_str = getIntent().getStringExtra("drugsid");
        }
        if (getIntent().hasExtra("drugstoretype")) {
            drugstoretype = getIntent().getStringExtra("drugstoretype");
        }
        // A missing or blank drug id string becomes empty, so the search screen and the query
        // never receive null.
        if (StringUtils.isBlank(trade_drug_str)) {
            trade_drug_str = "";
        }
        //判空

        locate();
        setContentView(R.layout.activity_choose_drugstore);
        // ll_listview must already be assigned by initView at this point, so this line relies on
        // the base class's setContentView having run initView.
        ll_listview.setVisibility(View.VISIBLE);
        setTopTxt("选择药店");

        // The list button toggles the list panel, always hides the store card, and swaps itself
        // for the right image.
        setRightTxt("列表",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightImgVisibility(View.VISIBLE);
                setRightTxtVisibility(View.GONE);
                if(ll_listview.getVisibility()==View.VISIBLE){
                    ll_listview.setVisibility(View.GONE);
                }else {
                    ll_listview.setVisibility(View.VISIBLE);
                }
                flDialog.setVisibility(View.GONE);
            }
        });
        setRightTxtVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        // 编辑框
        editview = (TextView) findViewById(R.id.tv_search);
        ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        // BOTH enables pull-down refresh and pull-up load-more until a response narrows it.
        plv.setMode(PullToRefreshBase.Mode.BOTH);

        // 弹窗部分
        tvDrugstorename = (TextView) findViewById(R.id.tv_drugstorename);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(this);
        ivQuzheli = (ImageView) findViewById(R.id.iv_quzheli);
        ivQuzheli.setOnClickListener(this);
        flDialog = (FrameLayout) findViewById(R.id.fl_dialog);
        flDialog.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new ChooseDrugstoreAdapter(ChooseDrugstoreActivity.this);
        adapter.setPageSize(pagesize);
        plv.setAdapter(adapter);
        listDrugInfo = adapter.getBeanListCopy();
    }

    @Override
    public void initListener() {
        super.initListener();
        // editview 进入搜索Activity 获取药店信息
        editview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with the same drug ids and store type, so its results use this
                // list's filter; its pick comes back through onActivityResult.
                SearchDrugstoreActivity.startForResult(ChooseDrugstoreActivity.this,REQUESCODE,trade_drug_str,drugstoretype);
            }
        });

        // 列表监听
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page one, so the next success replaces the rows rather
                // than appending.
                adapter.setPageIndex(1);
                getDrugStoreListbyCoordinateBySearchCode();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the adapter's current page index; any move to the next page comes
                // from the adapter, not from here.
                getDrugStoreListbyCoordinateBySearchCode();
            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                final DrugStoreInfo info = (com.valdevia.internet.patient.bean.DrugStoreInfo) adapter.getItemAt(id);
                AlertUtil.showDialog(ChooseDrugstoreActivity.this, "提示", "确定选择该药店？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 取消
                                break;
                            case 1:
                                // In the prescription flow the store is saved on the server first
                                // and the screen finishes only after that succeeds; otherwise the
                                // store itself is returned under the key "DrugStoreInfo".
                                if (StringUtils.isNotBlank(prescription_id)) {
                                    addDrugStore(prescription_id, info);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("DrugStoreInfo", info);
                                    ChooseDrugstoreActivity.this.setResult(RESULTCODE, intent);
                                    ChooseDrugstoreActivity.this.finish();
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getDrugStoreListbyCoordinateBySearchCode();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A SearchDrugstoreActivity.RESULTCODE from the search screen means a store was picked
        // there. Its data is forwarded under RESULTCODE, so the caller handles both paths the
        // same way.
        if (requestCode == REQUESCODE && resultCode == SearchDrugstoreActivity.RESULTCODE) {
            setResult(RESULTCODE,data);
            finish();
        }
    }

    /**
     * Keeps the device's last known position, which the nearby-drugstore query reads from UserDao.
     */
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Only enabled providers are asked; the first one holding a last known fix wins and
            // the rest are skipped. If none has a fix, UserDao keeps its earlier coordinates.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    UserDao.setLat(String.valueOf(location.getLatitude()));
                    UserDao.setLng(String.valueOf(location.getLongitude()));
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the last stored position stays
        }
    }

    /**
     * 添加药店
     *
     * @param prescription_id
     * @param info
     */
    private void addDrugStore(String prescription_id, DrugStoreInfo info) {
        // The wait dialog spans the request, and only onMsgSuccess finishes the screen, so after a
        // failed call the user stays here and can pick again.
        PrescriptionTask.addPrescriptionDrugstore(prescription_id, info.getdrugstore_id(), new ApiCallBack2(this) {

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("选择药店成功");
                // This result carries no data, so a caller on the prescription path must not
                // expect a DrugStoreInfo extra.
                setResult(RESULTCODE);
                finish();
            }
        });
    }

    /**
     * 获取药店列表
     */
    private void getDrugStoreListbyCoordinateBySearchCode() {
        if (adapter.getCount() == 0) {
            adapter.reset();
        }
        // Longitude goes before latitude here; the page index and page size are sent as strings,
        // so page 2 with size 20 goes out as "2" and "20".
        PrescriptionTask.queryDrugStoreListByCoordinate(UserDao.getLng(), UserDao.getLat(), trade_drug_str, editview.getText().toString() ,drugstoretype,adapter.getPageIndex() + "", pagesize + "", new ApiCallBack2<List<DrugStoreInfo>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only on an empty list; with rows already
                // shown, the pull spinner is the only progress sign.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onMsgSuccess(List<DrugStoreInfo> drugStoreInfoList) {
                super.onMsgSuccess(drugStoreInfoList);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // Page one replaces the rows; any later page is appended after them.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(drugStoreInfoList);
                listDrugInfo = drugStoreInfoList;
                // Once the adapter reports everything loaded, pull-up is turned off so no further
                // page is asked for; otherwise it is turned back on.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Stops the pull spinner whatever the outcome of the request.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DrugStoreInfo>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page ends load-more. On page one the old rows are cleared, so a refresh
                // with no results shows the no-data view instead of stale rows.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                // The error replaces the list with an error view only when nothing is shown; with
                // rows on screen they stay and a toast reports the error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                // Same rule for network errors: a full error view on an empty list, a toast
                // otherwise.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onClick(View v) {
        if (v == ivDelete) {
            flDialog.setVisibility(View.GONE);
        } else if (v == tvPhone) {
            // ACTION_DIAL opens the dialer with the card's number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString()));
            startActivity(intent);
        } else if (v == ivQuzheli) {
            // The card is hidden while the map sheet is open; onItemClick shows it again.
            flDialog.setVisibility(View.GONE);
            showActionSheet();
        }
    }

    /**
     * The two web-map entries always appear; an app entry is added only for each map package found
     * installed.
     */
    private void showActionSheet() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("高德网页地图");
        stringBuilder.append(",");
        stringBuilder.append("百度网页地图");
        stringBuilder.append(",");

        if (AppUtil.isAvilible(this, "com.autonavi.minimap")) {
            stringBuilder.append("高德地图");
            stringBuilder.append(",");
        }
        if (AppUtil.isAvilible(this, "com.baidu.BaiduMap")) {
            stringBuilder.append("百度地图");
        }
        // String.split drops trailing empty strings, so the comma left after the first app entry
        // adds no blank item: with only that app installed, the text has three labels and a
        // trailing comma, which gives three items.
        mapItems = stringBuilder.toString().split(",");
        new MyAlertView("请选择地图", null, "取消", null, mapItems, this, MyAlertView.Style.ActionSheet, this).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // A negative position is not a map entry, so the card is shown again and nothing launches.
        if (position < 0) {
            flDialog.setVisibility(View.VISIBLE);
            return;
        }
        // Entries are matched by label text, so these cases must equal the strings appended in
        // showActionSheet exactly; an unmatched label launches nothing.
        switch (mapItems[position]) {
            case "高德地图":
                startGaoDeMap(drugstoreinfo.getlatitude(), drugstoreinfo.getlongitude(), drugstoreinfo.getdrugstore_name());
                break;
            case "百度地图":
                startBaiDuMap(drugstoreinfo.getlatitude(), drugstoreinfo.getlongitude(), drugstoreinfo.getdrugstore_name());
                break;
            case "高德网页地图":
                startGaoDeMapWeb(drugstoreinfo.getlatitude(), drugstoreinfo.getlongitude(), drugstoreinfo.getdrugstore_name());
                break;
            case "百度网页地图":
                startBaiDuMapWeb(drugstoreinfo.getlatitude(), drugstoreinfo.getlongitude(), drugstoreinfo.getdrugstore_name());
                break;
        }
        // The card that was hidden when the sheet opened comes back after any choice.
        flDialog.setVisibility(View.VISIBLE);
    }

    private void startGaoDeMap(String lat, String lon, String dname) {
        // Nothing happens if the map app is not installed.
        if (AppUtil.isAvilible(this, "com.autonavi.minimap")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://navi?sourceApplication=" + "com.not.car" + "&poiname=" + dname + "&lat=" + lat
                            + "&lon=" + lon + "&dev=1" + "&style=2"));
            // setPackage makes only that app handle the navi URI.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    private void startGaoDeMapWeb(String lat, String lon, String dname) {
        // The route starts at the position stored in UserDao and ends at the store's coordinates.
        Uri uri = Uri.parse("https://m.amap.com/?from="+UserDao.getLat()+","+UserDao.getLng()+"&to=" + lat + "," + lon + "&type=1&opt=1");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void startBaiDuMap(String lat, String lon, String dname) {
        if (AppUtil.isAvilible(this, "com.baidu.BaiduMap")) {
            // The intent: URI carries the scheme and target package in its #Intent fragment, and
            // Intent.getIntent turns it into an Intent bound to that package. Origin comes from
            // UserDao, destination from the arguments, with driving mode and the stored city as
            // the region.
            String encoder = "intent://map/direction?" +
                    "origin=latlng:" + UserDao.getLat() + "," + UserDao.getLng() + "|name:当前位置" + //显示信息
                    "&destination=latlng:" + lat + "," + lon + "|name:" + dname +
                    "&mode=driving" +           //导航路径方式
                    "&region=" + UserDao.getDingWeicity() +
                    "&src=易复诊|会员端" +
                    "&referer=com.menu|menu" +
                    "#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;end";
            Intent intent = null;
            try {
                intent = Intent.getIntent(encoder);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    private void startBaiDuMapWeb(String lat, String lon, String dname) {
        // Same route as in the app variant, requested as a web page through output=html and opened
        // by whatever handles the https link.
        Uri uri= Uri.parse("https://api.map.baidu.com/direction?origin=latlng:"+UserDao.getLat()+","+UserDao.getLng()+"|name:当前位置&destination=latlng:"+lat+","+lon+"|name:"+dname+"&mode=driving&region="+UserDao.getDingWeicity()+"&src=易复诊|会员端&output=html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

}
