/*
 * Collects a feedback text and up to a handful of chosen photos and sends them as one feedback
 * record together with the user's ids and the app version name. The grid shows chosen images and
 * an extra add tile: tapping a picture opens it full screen, and tapping the add tile opens the
 * picker for the remaining slots. Submitting with photos first uploads them, turns the returned
 * URLs into numbered UpdatePictureBean entries in pictures, and only then posts the feedback.
 * Without photos the feedback is posted straight away. The activity closes when the post succeeds.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.adapter.AddPictureAdapter;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ns.mutiphotochoser.utils.ImageChooser;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.bean.UpdatePictureBean;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.net.UserTask;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseTitleActivity {

    private EditText etContent;

    private NoScrollGridView gridView;

    /**
     * 提交
     */
    private Button btnSubmit;

    private ImageChooser chooser;
    private AddPictureAdapter adapter;
    /**
     * Holds the uploaded picture URLs sent with the feedback; it is filled only after a successful
     * upload and is passed as it stands when no photos are attached.
     */
    private List<UpdatePictureBean> pictures;

    //意见反馈
    private String feedContent;
    private String accountId;
    private String phoneNo;
    /**
     * Sent as the version field; it stays null if the package lookup in loadParams fails.
     */
    private String versionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    private void loadParams() {
        // Created here so that the upload callback and updateFeedback always have a list to work
        // with, even when no photo was chosen.
        pictures = new ArrayList<>();

        chooser = new ImageChooser(3, 2);

        try {
            versionType = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        super.initView();

        loadParams();

        setTopTxt("意见反馈");

        etContent = (EditText) findViewById(R.id.et_content);
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        super.initListener();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative row id means the tap did not hit a real grid item, so it is ignored.
                if (id < 0)
                    return;

                // Positions at or past the picture count belong to the add tile, so the picker is
                // opened instead of the viewer.
                if (position >= adapter.getItemsize()) {
                    // Asks the media scanner to rescan external storage so that the picker can
                    // list recent photos.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Environment.getExternalStorageDirectory())));
                    Logger.i("Test", "点击了" + id);
                    // Requests only the free slots, for example 3 chosen pictures leave 8 - 3 = 5
                    // more.
                    chooser.choosePictureToNumber(FeedBackActivity.this, 8 - adapter.getItemsize());
                } else {
                    // Adapter items are plain file paths, so the file scheme is prefixed for the
                    // viewer.
                    String path = "file://" + adapter.getItem(position);
                    showBigImage(path);
                }

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedContent = etContent.getText().toString();
                // Either text or at least one picture is enough; only both missing is rejected.
                if(StringUtils.isBlank(feedContent) && adapter.getAllItem().size() <= 0){
                    PopupUtil.toast("请输入内容或添加图片");
                    return;
                }
                // With photos the feedback post waits for the upload result, because it needs the
                // server URLs.
                if (adapter.getAllItem().size() > 0) {
                    updatePicture(adapter.getAllItem());
                } else {
                    updateFeedback(feedContent);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        accountId = UserDao.getUserId();
        phoneNo = UserDao.getLoginId();

        // The add tile is set before the adapter is attached, so the grid shows it from the first
        // layout.
        adapter = new AddPictureAdapter(this, null, true, null, 8);
        adapter.setAddIcon(R.layout.gv_add_camera);
        gridView.setAdapter(adapter);
    }

    /**
     * 跳转大图
     *
     * @param path
     */
    private void showBigImage(String path) {
        PhotoViewPagerActivity.start(this, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or unrelated result yields null or an empty list, and then nothing is added.
        List<String> choose = chooser.onActivityResult(requestCode, resultCode, data, "");
        if (choose != null && choose.size() > 0) {
            adapter.addList(choose);
        }

    }

    private void updatePicture(List<String> images) {
        MainTask.UploadingPictures(images, new ApiCallBack2<List<PictureBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<PictureBean> pictureList) {
                super.onMsgSuccess(pictureList);
                // drop uploads left over from an earlier, failed submit
                pictures.clear();
                for (int i = 0; i < pictureList.size(); i++) {
                    UpdatePictureBean item = new UpdatePictureBean();
                    item.setFileUrl(pictureList.get(i).getUrl());
                    // The sequence follows the order of the server's list, for example two URLs
                    // get seq 0 and 1.
                    item.setFileSeq(i);
                    pictures.add(item);
                }
                // Uses the text read at submit time, not the current text of the input field.
                updateFeedback(feedContent);
            }
        });
    }

    private void updateFeedback(String suggestion) {
        UserTask.updateFeedback(pictures, suggestion, accountId, phoneNo, versionType, new ApiCallBack2(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                // The activity closes first and the success toast is shown after it.
                finish();
                PopupUtil.toast("提交成功");
            }
        });
    }

}
