/*
 * Reads an image file twice, first only for its size and then decoded at a power-of-two sample
 * that brings the longest side to at most MAX_SIDE. It then re-encodes the bitmap as JPEG at
 * falling quality until it fits maxKb and writes the bytes to dst; decode or write errors are
 * logged and reported as false.
 */
package com.ixdavex.bybaselib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /** 压缩时图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把图片缩小并压成JPEG，尽量不超过 maxKb，写入 dst
     *
     * @return 是否写入成功
     */
    public static boolean compressImageAndSaveToFile(String src, File dst, int maxKb) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(src, options);
            int sample = 1;
            // Doubles the sample until the longest side divided by it is at most 1280: a 4000×3000
            // image goes 1, 2 (2000), 4 (1000), so it is decoded at about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = decode(src, options);
        } catch (IOException e) {
            Logger.e("ImageUtils", "decode " + src, e);
            return false;
        }
        // A file the decoder cannot read as an image gives null here.
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 90; at 10 the loop stops even if the output is still
        // larger than maxKb, so the limit is a target rather than a guarantee.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The JPEG bytes are already in memory, so the bitmap is freed before the file write.
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
            out.writeTo(fos);
            return true;
        } catch (IOException e) {
            Logger.e("ImageUtils", "compress " + src, e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Each call opens its own stream because the bounds pass and the real decode each read one to
     * the end; the stream is closed even if decoding throws.
     */
    private static Bitmap decode(String src, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(src);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
