package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.text.ClipboardManager;

import com.ixdavex.bybaselib.Sharepre.UserDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <p>
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank(&quot;&quot;)        = true
     * StringUtils.isBlank(&quot; &quot;)       = true
     * StringUtils.isBlank(&quot;bob&quot;)     = false
     * StringUtils.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(final String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     * <p>
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty(&quot;&quot;)        = true
     * StringUtils.isEmpty(&quot; &quot;)       = false
     * StringUtils.isEmpty(&quot;bob&quot;)     = false
     * StringUtils.isEmpty(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否不为空及Null
     *
     * @param str
     * @return
     */
    public static boolean isNotBlank(String str) {
        // Unlike the varargs overload, this also treats the text "null", in any case and after
        // trimming, as blank.
        return str != null && !"".equals(str.trim()) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * A null array or any null or whitespace-only element gives false; no arguments at all gives
     * true.
     */
    public static boolean isNotBlank(String... str) {

        if (str == null) {
            return false;
        }
        for (String s : str) {
            if (s == null || "".equals(s.trim())) {
                return false;
            }
        }

        return true;
    }

    /**
     * A null array or any null element gives false; an empty argument list gives true.
     */
    public static boolean isNotNull(Object... obj) {

        if (obj == null) {
            return false;
        }
        for (Object o : obj) {
            if (o == null) {
                return false;
            }
        }

        return true;
    }


    /**
     * 判断字符串，如果为null 或"null"则返回空字符串，否则返回原字符串
     *
     * @param str
     * @return
     */
    public static String nullStrToEmpty(String str) {
        if (str == null) {
            return "";
        }
        if ("null".equalsIgnoreCase(str)) {
            return "";
        }
        return str;
    }

    /**
     * 判断字符串，如果为null 或"null"则返回空(无)，否则返回原字符串
     *
     * @param str
     * @return
     */
    public static String nullStrToWu(String str) {
        if (str == null) {
            return "(无)";
        }
        if ("null".equalsIgnoreCase(str)) {
            return "(无)";
        }
        if ("".equals(str)) {
            return "(无)";
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static String nullStrToNULL(String str) {
        if (str == null || "".equals(str)) {
            return "NULL";
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static String blankStrTonull(String str) {
        if (StringUtils.isBlank(str)) {
            return "null";
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static String nullStrTo0(String str) {
        if (str == null || "".equals(str)) {
            return "0";
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static String blackToOther(String str, String otherStr) {
        if (StringUtils.isBlank(str)) {
            return otherStr;
        }
        return str;
    }

    /**
     * <p>
     * Capitalizes a String changing the first letter to upper case.
     * No other letters are changed.
     * A <code>null</code> input String returns <code>null</code>.
     * </p>
     * <p>
     * <pre>
     * StringUtils.capitalizeFirstLetter(null)  = null
     * StringUtils.capitalizeFirstLetter("")    = ""
     * StringUtils.capitalizeFirstLetter("cat") = "Cat"
     * StringUtils.capitalizeFirstLetter("cAt") = "CAt"
     * </pre>
     *
     * @param str the String to capitalize, may be null
     * @return the capitalized String, <code>null</code> if null String input
     */
    public static String capitalizeFirstLetter(String str) {
        if (isEmpty(str)) {
            return str;
        }
        char ch = str.charAt(0);
        if (Character.isLetter(ch) && !Character.isUpperCase(ch)) {
            StringBuilder buffer = new StringBuilder(str.length());
            buffer.append(Character.toUpperCase(ch)).append(str.substring(1));
            return buffer.toString();
        } else {
            return str;
        }
    }

    /**
     * utf8 url encode
     *
     * @param str
     * @return
     */
    public static String utf8Encode(String str) {
        // Null and empty pass through unchanged; every other string is URL encoded.
        if (!StringUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.i("Test", e.getMessage());
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        } else {
            return str;
        }
    }

    /**
     * utf8 url encode
     *
     * @param str
     * @return
     */
    public static String utf8Encode(String str, String defultReturn) {
        // Only strings whose byte count in the platform default charset differs from their length
        // are encoded; with UTF-8, "a b" is returned as is while "中" becomes %E4%B8%AD.
        if (!StringUtils.isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return defultReturn;
            }
        } else {
            return str;
        }
    }

    /**
     * 获取a标签之间的元素
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            return "";
        }

        // The whole input must match. Without DOTALL, "." stops at line breaks, so text spanning
        // lines is returned unchanged.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }

    /**
     * 将特殊字符转成正常字符
     *
     * @param text
     * @return
     */
    public static String htmlEscapeCharsToString(String text) {
        if (!StringUtils.isEmpty(text)) {
            // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" turns into "&lt;", not "<".
            return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
        }
        return text;
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String fullWidthToHalfWidth(String input) {
        if (isEmpty(input)) {
            return input;
        }

        // Full-width forms U+FF01 to U+FF5E sit 65248 above ASCII ! to ~, e.g. U+FF21 minus 65248
        // is 'A'; the ideographic space U+3000 maps to a plain space.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public static String halfWidthToFullWidth(String input) {
        if (isEmpty(input)) {
            return input;
        }

        // Reverse mapping: ASCII ! to ~ move up by 65248, and a plain space becomes U+3000.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] >= '!' && c[i] <= '~') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    // 获取小图部分
    public static String getSmallImageURL(String url) {

        // The url must contain a '.'; the size suffix goes before the last one, e.g. "a/b.jpg"
        // becomes "a/b_80x60.jpg".
        int last = url.lastIndexOf(".");
        return url.substring(0, last) + "_80x60" + url.substring(last);

    }

    // 获得中图的URL，供二级商品相册等使用

    public static String getMiddleImageURL(String url) {
        int last = url.lastIndexOf(".");
        return url.substring(0, last) + "_160x120" + url.substring(last);
    }

    public static String getBigImageURL(String url) {
        int last = url.lastIndexOf(".");
        return url.substring(0, last) + "_640x480" + url.substring(last);
    }

    /**
     * 获取html格式的名字和金额
     */
    public static String getHtmlSting(String name, String money) {
        String htmlStr = " <font size=\"3\" color=\"#5a6160\">" + name + "</font>&nbsp;&nbsp;&nbsp;\n" +
                "    " + "<font size=\"2\" color=\"#a6a6a6\">" + money + "</font>";
        return htmlStr;
    }

    /**
     * 去除字符串中所有的空格
     *
     * @param str
     * @return
     */
    public static String removeAllSpace(String str) {
        return str.replace(" ", "");
    }

    public static boolean isChinaorEnglish(String str) {

        /**
         * ^[\u4E00-\u9FA5]{1,}$ 汉字 ^[A-Za-z]+$ 26个字母 ^[0-9]*$ 数字
         */
        String regex = "^[a-zA-Z0-9\u4E00-\u9FA5]{2,30}+$";
        // Allows only 2 to 30 ASCII letters, digits or CJK characters from U+4E00 to U+9FA5.
        return str.matches(regex);

    }

    /*********
     * 替换特殊字符，仅供参考
     *************/
    public static String stringFilter(String str) {
        // Chinese brackets, exclamation mark and colon become ASCII, 『 and 』 are removed, and the
        // result is trimmed.
        str = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Description:文本复制到粘贴板
     *
     * @param text_str
     */
    public static void copy(String text_str, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制文本
        clipboard.setText(text_str.trim());

    }

    /**
     * Description:文本粘贴
     *
     * @return
     */
    public static String paste(Context context) {

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard.getText();
        return text == null ? "" : text.toString().trim();

    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds half up for positive input.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从px(像素)转成dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /***
     * 匹配2-10位汉字、英文字母或空格
     *
     * @param str
     * @return
     */

    public static boolean isName(String str) {

        String regex = "^[\u4E00-\u9FFF A-Za-z]{2,10}";
        return str.matches(regex);

    }


    /*****
     * 字符串出现次数
     ****/
    public static int getCountStr(String str, String key) {
        // Counts non-overlapping occurrences from left to right, e.g. "aaaa" with "aa" gives 2.
        if (str.indexOf(key) == -1) {
            return 0;
        }
        if (str.indexOf(key) != -1) {
            return 1 + getCountStr(str.substring(str.indexOf(key) + key.length()), key);
        }

        return 0;
    }

    /*******
     * 转换"\n"为回车换行
     */
    public static String getConvertEnter(String str) {
        // Turns the two characters backslash and n into a real line break.
        return str.replace("(@/反斜杠/@)n", "\n").replace("\\n", "\n");
    }

    public static String getMoneyType(String moneyType) {
        // Null or empty input counts as 0; other non-numeric text throws NumberFormatException.
        // Grouping commas are removed, so 1234.5 ends as 1234.50 after the currency symbol.
        double total = Double.parseDouble(StringUtils.nullStrTo0(moneyType));
        // 用中文的货币格式化器格式化
        String moneyStr = NumberFormat.getCurrencyInstance(Locale.CHINA).format(total).replace(
                ",", "");
        return moneyStr;
    }

    /**
     * 按索引截字符串（0<=index<=str.length）
     *
     * @param start
     * @param length
     * @param str
     * @return
     */
    public static String getSubString(int start, int length, String str) {
        // Blank input gives "". start is clamped to 0..length, a negative length becomes 1, and
        // the end is cut at the string end, e.g. (2, 10, "hello") gives "llo".
        if (isBlank(str)) return "";
        int len = str.length();
        if (start < 0) {
            start = 0;
        } else if (start > len) {
            start = len;
        }
        if (length < 0) {
            length = 1;
        }
        int end = start + length;
        if (end > len) end = len;
        return str.substring(start, end);
    }

    /**
     * String to int
     *
     * @param text
     * @return
     */
    public static int toInt(String text) {
        // Text that does not parse as an int gives 0.
        return text == null ? 0 : toInt(text, 0);
    }

    /**
     * String to int
     *
     * @param text
     * @param def  默认值
     * @return
     */
    public static int toInt(String text, int def) {
        // Any parse failure, null included, returns def.
        int value = def;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * String to double
     *
     * @param text
     * @param def  默认值
     * @return
     */
    public static double toDouble(String text, double def) {
        double value = def;
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 字符串相等
     *
     * @return 两者都为空或内容相同则返回true<br>
     * false：只有一个为空或内容不同
     */
    public static boolean isEqual(String str1, String str2) {
        return !isNotEqual(str1, str2);
    }

    /**
     * 字符串不相等
     *
     * @return 只有一个为空或内容不同则返回true<br>
     * false：两者都为空或内容相同
     */
    public static boolean isNotEqual(String str1, String str2) {
        // Blank values, null and whitespace-only alike, count as equal to each other; non-blank
        // values are compared exactly, so " a" and "a" differ.
        boolean result;

        if (isBlank(str1) && isBlank(str2)) {
            result = false;
        } else if (isBlank(str1) || isBlank(str2)) {
            result = true;
        } else {
            result = !str1.equals(str2);
        }
        return result;
    }

    /**
     * 转换性别显示字段
     *
     * @param sex 1,2;男女;
     * @return
     */
    public static String getSex(String sex) {
        if (StringUtils.isBlank(sex)) return "";
        String showSex = sex;
        // Values other than 1, 2 or the two characters themselves are returned unchanged.
        if ("1".equals(sex) || "男".equals(sex)) showSex = "男";
        else if ("2".equals(sex) || "女".equals(sex)) showSex = "女";
        return showSex;
    }

    /**
     * 地址追加patientId
     *
     * @param url
     * @return
     */
    public static String getURLWithPatientId(String url) {
        // Blank or "null" text gives "". Otherwise the ids are joined with & if the url already
        // has a ?, else with ?. Values are appended as given.
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                url += "&patient_id=" + UserDao.getOldPatientId() + "&accountId=" +
                        UserDao.getUserId() + "&patientId=" +
                        UserDao.getPatientId() + "&type=mobile&apphtml=apphtml";
            } else {
                url += "?patient_id=" + UserDao.getOldPatientId() + "&accountId=" +
                        UserDao.getUserId() + "&patientId=" +
                        UserDao.getPatientId() + "&type=mobile&apphtml=apphtml";
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 对URL添加参数
     *
     * @param url
     * @param name
     * @param value
     * @return
     */
    public static String addURLParam(String url, String name, String value) {
        // Same separator rule; name and value are appended as given, without encoding.
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                url += "&" + name + "=" + value;
            } else {
                url += "?" + name + "=" + value;
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * 匹配特定的html标签属性,标签名+" "+属性名时,会遍历到所有包含的情况
     * 例如 tag="a" attr="href" 也会遍历到 href-s,上一个属性 的值
     *
     * @param html 待匹配字符串
     * @param tag  标签名ー＞不加＜、＞
     * @param attr 属性名ー＞不要带空格、等于
     * @return 返回列表有可能为空
     */
    public static List<String> matcherLable(String html, String tag, String attr) {
        // Blank html gives null; otherwise the result is a list that may be empty.
        if (isBlank(html)) return null;
        List<String> matchers = new ArrayList<String>();
        Pattern pattern = Pattern.compile("<" + tag + "[^<>]*?\\s" + attr + "=['\"]?(.*?)['\"]?(\\s.*?)?>");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            matchers.add(matcher.group(1));
        }
        return matchers;
    }
}
