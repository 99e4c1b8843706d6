/*
 * Wraps text in a SpannableString and colours each non-overlapping occurrence of keyword, scanning
 * left to right.
 */
package com.ixdavex.bybaselib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 关键字高亮
 */
public class KeywordUtil {

    /**
     * 把 text 中出现的每一处 keyword 标为 color
     */
    public static CharSequence matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would make indexOf return the same position forever, so the text comes
        // back unstyled.
        if (StringUtils.isEmpty(keyword)) {
            return s;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming after the match prevents overlaps: in "aaaa", "aa" is coloured at 0 and 2.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}
