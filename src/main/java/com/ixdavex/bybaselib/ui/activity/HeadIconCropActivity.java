/*
 * Loads the image Uri from the intent and cuts its largest centred square, scaling it down to at
 * most 640 pixels a side. It shows the square, and when the title bar's right text is tapped it
 * writes a JPEG to the cache directory and returns that file's Uri. Decoding runs twice: a
 * bounds-only pass picks a power-of-two sample size, then the real decode. A load failure shows a
 * toast and finishes without setting a result.
 */
package com.ixdavex.bybaselib.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像裁剪：取图片（extra "CROP_IMAGE_EXTRA_SOURCE"，Uri）中间最大的正方形，点"确定"后保存为JPEG，
 * 以 RESULT_OK 返回，结果Intent的data是裁剪后文件的Uri。
 */
public class HeadIconCropActivity extends BaseTitleActivity {

    private static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    /** 裁剪结果的最大边长 */
    private static final int MAX_SIDE = 640;

    /**
     * Set in initView and read by save; it is non-null whenever the confirm text exists, because a
     * null crop finishes before that text is added.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_icon_crop);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("裁剪头像");
        cropped = cropSquare((Uri) getIntent().getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE));
        if (cropped == null) {
            PopupUtil.toast("图片加载失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private Bitmap cropSquare(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int sample = 1;
            // Doubles the sample while the short side would still be at least 640 after halving
            // once more. For a 4000x3000 image: 3000/2=1500 gives 2, 3000/4=750 gives 4, and
            // 3000/8=375 stops, so the decode is about 1000x750. A failed bounds pass leaves
            // negative sizes, and sample stays 1.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return null;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The offsets centre the square: for 1000x750, side is 750 and the crop starts at
            // x=125, y=0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // Only shrinks; a square of 640 or less is kept at its own size.
            return side > MAX_SIDE ? Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) : square;
        } catch (Exception e) {
            Logger.e("HeadIconCropActivity", "crop " + uri, e);
            return null;
        }
    }

    /**
     * Opens a new stream on each call because the bounds pass has already read the first one;
     * finally closes it even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void save() {
        // The millisecond timestamp gives each save its own file name.
        File file = new File(getCacheDir(), "head_icon_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG quality 90 on the 0 to 100 scale.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.e("HeadIconCropActivity", "save", e);
            PopupUtil.toast("图片保存失败");
            return;
        }
        // The result is set only after the file is written and closed; a failure keeps the screen
        // open for another try.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
