/*
 * Shows the signed-in patient's QR code screen. The avatar, name and patient id are read from
 * UserDao in initData. The QR image encodes AppConstants.QRCODEURL_PAT followed by the patient id
 * and "&from=app". initView sets up the shared ImageLoader and display options before initData
 * uses them.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ZxingUtil;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;

/**
 * 二维码
 */
public class UserBarCodeActivity extends BaseTitleActivity {


    private ImageView ivBarCode;
    private CircularImage ivIcon;
    private TextView tvName;

    /**
     * Both fields are set in initView and used by initData to load the avatar.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bar_code);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("我的二维码");

        ivBarCode = (ImageView) findViewById(R.id.iv_bar_code);
        ivIcon = (CircularImage) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);

        imageLoader = ImageLoader.getInstance();

        // One placeholder covers loading, empty URL and failure. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.qrcode_icon_head) // 加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.qrcode_icon_head) // 空URL时显示的图片
                .showImageOnFail(R.drawable.qrcode_icon_head) // 加载或解码出错时显示的图片
                .cacheInMemory(true) // 缓存在内存中
                .considerExifParams(true) // 考虑图片的EXIF信息
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initData() {
        super.initData();
        // With no avatar URL, no load is started and the layout's own image stays.
        if (StringUtils.isNotBlank(UserDao.getPatientHeadPic())) {
            imageLoader.displayImage(UserDao.getPatientHeadPic(), ivIcon, options);
        }
        // A null name is shown as empty text.
        tvName.setText(StringUtils.nullStrToEmpty(UserDao.getPatientName()));
        if (StringUtils.isNotBlank(UserDao.getPatientId())){
            // With a blank patient id no QR image is set, so the view keeps its layout content.
            ivBarCode.setImageBitmap(ZxingUtil.createImage(AppConstants.QRCODEURL_PAT + UserDao.getPatientId() + "&from=app", -1));
        }

    }

}
