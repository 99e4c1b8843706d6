/*
 * Encodes text with ZXing's MultiFormatWriter as a CODE_128 barcode or a QR code, and toBitmap
 * turns the bit matrix into a black-and-white ARGB bitmap. The barcode method passes encoding
 * errors to its caller, while the QR method logs them and returns null.
 */
package com.ixdavex.bybaselib.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条形码、二维码生成
 */
public class ZxingUtil {

    /** createImage 的默认边长（像素） */
    private static final int DEFAULT_SIZE = 400;

    /**
     * 一维码（CODE_128）
     */
    public static Bitmap CreateOneDCode(String content, int width, int height) throws WriterException {
        // No hints are passed, so the writer's defaults apply.
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, null));
    }

    /**
     * 二维码，size 不大于0时用默认边长，生成失败时为null
     */
    public static Bitmap createImage(String text, int size) {
        // A size of 0 or less gives a 400×400 image.
        int side = size > 0 ? size : DEFAULT_SIZE;
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 allows non-Latin text, and a margin of 1 module keeps the blank border narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return toBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints));
        } catch (WriterException e) {
            Logger.e("ZxingUtil", "createImage", e);
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so (x, y) lands at y * width + x; a set bit is
                // black and a clear bit white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
