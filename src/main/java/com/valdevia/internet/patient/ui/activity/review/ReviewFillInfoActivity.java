/*
 * Lets a patient enter or view the condition description and pictures for one consultation,
 * identified by the conversationId extra. On load it asks ReviewTask for existing information. A
 * successful reply switches the screen to read-only and fills it, while a failure leaves it
 * editable. That reply decides the mode, which builds the picture adapter and, in edit mode only,
 * the image chooser, so neither exists before the reply arrives. Submitting uploads any chosen
 * pictures through MainTask first, turns the returned URLs into numbered UpdatePictureBean entries
 * in the shared pictures list, and then sends the text with that list.
 */
package com.valdevia.internet.patient.ui.activity.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.adapter.AddPictureAdapter;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ns.mutiphotochoser.utils.ImageChooser;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.bean.ReviewConditionInfoBean;
import com.valdevia.internet.patient.bean.UpdatePictureBean;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.net.ReviewTask;

import java.util.ArrayList;
import java.util.List;

public class ReviewFillInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    protected EditText etInfo;
    protected TextView tvInfo;
    protected TextView tvTextNum;
    protected NoScrollGridView gridview;
    protected Button cancel;
    protected Button submit;
    protected LinearLayout llButton;
    /**
     * Most pictures the grid accepts; it also caps how many more the chooser may add.
     */
    private int maxLimit = 4;
    private ImageChooser chooser;
    private AddPictureAdapter adapter;
    private String conversationId;
    /**
     * Picture entries sent with the submission; only updatePicture fills it, so it stays empty
     * when no pictures were chosen.
     */
    private List<UpdatePictureBean> pictures;
    /**
     * True while the screen accepts input; getData sets it from the fetch result and isEdit()
     * applies it to the views.
     */
    private boolean isEdit = true;


    /**
     * Opens the screen for one consultation; the id travels as the conversationId extra that
     * initData reads back.
     */
    public static void start(Context context, String conversationId) {
        context.startActivity(new Intent(context, ReviewFillInfoActivity.class).putExtra("conversationId", conversationId));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_fill);
        setTopTxt("病情信息");
    }

    @Override
    public void initView() {
        super.initView();
        etInfo = findViewById(R.id.et_info);
        tvInfo = findViewById(R.id.tv_info);
        tvTextNum = findViewById(R.id.tv_textNum);
        gridview = findViewById(R.id.gridview);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        llButton = findViewById(R.id.ll_button);


    }

    @Override
    public void initListener() {
        super.initListener();
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so typing "  ab " shows 2/500; the 500 is only
                // displayed, and nothing here enforces it.
                String trim = etInfo.getText().toString().trim();
                tvTextNum.setText(trim.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions at or beyond the adapter's item count fall on the add cell: with 2
                // pictures, tapping position 2 opens the chooser for up to 4 - 2 = 2 more.
                if (id >= 0) {
                    if (position >= adapter.getItemsize()) {
                        // 添加图片
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(Environment.getExternalStorageDirectory())));
                        chooser.choosePictureToNumber(ReviewFillInfoActivity.this, maxLimit - adapter.getItemsize());

                    } else {
                        // 查看大图
                        String item = adapter.getItem(position);
                        if (isEdit) {
                            item = "file://" + adapter.getItem(position);
                        }
                        showBigImage(item);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The pictures list must exist before getData runs, because a submission without pictures
        // sends it as it is.
        conversationId = getIntent().getStringExtra("conversationId");
        pictures = new ArrayList<>();
        getData();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.submit) {
            // Text that is empty or only whitespace stops the submission with a toast.
            if (StringUtils.isBlank(etInfo.getText().toString())) {
                PopupUtil.toast("请填写病情信息！");
                return;
            }
            // With pictures chosen, submission goes through the upload, whose success handler
            // calls submit(); otherwise submit() sends the still-empty pictures list directly.
            if (adapter.getAllItem().size() > 0)

            {
                updatePicture();
            } else

            {
                submit();
            }
        }
    }

    private void showBigImage(String imagePath) {
        PhotoViewPagerActivity.start(this, imagePath);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local list shadows the field and holds the paths the chooser returned; a null or
        // empty result leaves the grid unchanged.
        List<String> pictures = chooser.onActivityResult(requestCode,
                resultCode, data, "");
        if (pictures != null && pictures.size() > 0) {
            adapter.addList(pictures);
        }


    }

    /**
     * 上传图片
     */


    private void updatePicture() {
        // Uploads every path in the adapter in one call, showing the wait dialog from start to
        // finish; nothing is submitted if the upload does not succeed.
        MainTask.UploadingPictures(adapter.getAllItem(), new ApiCallBack2<List<PictureBean>>(this) {
            @Override
            public void onMsgSuccess(List<PictureBean> list) {
                super.onMsgSuccess(list);
                // Clearing first stops a repeated submission from appending a second copy of
                // earlier results. Each returned URL takes its index as its sequence number, so
                // three results become 0, 1 and 2 in response order.
                pictures.clear();
                for (int i = 0; i < list.size(); i++) {
                    UpdatePictureBean updatePictureBean = new UpdatePictureBean();
                    updatePictureBean.setFileUrl(list.get(i).getUrl());
                    updatePictureBean.setFileSeq(i);
                    pictures.add(updatePictureBean);
                }
                // The condition text is sent only after all picture URLs are known.
                submit();
            }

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
        });
    }

    private void submit() {
        // Sends the untrimmed text with the pictures list; on success a toast appears and the
        // screen closes.
        ReviewTask.addConditionInformation(conversationId, etInfo.getText().toString(), pictures, new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object object) {
                super.onMsgSuccess(object);
                PopupUtil.toast("提交成功");
                finish();
            }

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
        });
    }

    private void getData() {
        ReviewTask.getConditionInformation(conversationId, new ApiCallBack2<ReviewConditionInfoBean>(this) {
            @Override
            public void onMsgSuccess(ReviewConditionInfoBean reviewConditionInfoBean) {
                super.onMsgSuccess(reviewConditionInfoBean);
                // Existing information is shown read-only. isEdit() must run before the adapter
                // line below, because it creates the adapter that receives the images.
                isEdit = false;
                isEdit();
                etInfo.setText(reviewConditionInfoBean.getInfomation());
                tvInfo.setText(reviewConditionInfoBean.getInfomation());
                adapter.addList(reviewConditionInfoBean.getImgs());
            }

            @Override
            public void onMsgFailure(String msg) {
                // A failed fetch leaves the screen editable, with a fresh adapter and chooser.
                isEdit = true;
                isEdit();

            }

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
        });
    }

    /**
     * Applies isEdit to the views and replaces the adapter bound to the grid, so any pictures held
     * by a previous adapter are dropped; only the edit branch creates the chooser.
     */
    private void isEdit() {
        if (isEdit) {
            etInfo.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
            tvTextNum.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            chooser = new ImageChooser(3, 2);
            adapter = new AddPictureAdapter(this, null, true, true, null, maxLimit);
            gridview.setAdapter(adapter);

        } else {

            etInfo.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
            tvTextNum.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
            adapter = new AddPictureAdapter(this, null, false, false, null, maxLimit);
            gridview.setAdapter(adapter);
        }
    }
}
