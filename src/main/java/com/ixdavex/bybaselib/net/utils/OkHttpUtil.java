/*
 * Runs blocking HTTP calls through one shared OkHttp client, which a static block gives 30-second
 * connect, write and read timeouts, and returns each response body as a string. Most helpers take
 * their headers from getHeader, which adds a project code, a fixed role value and an AES-encrypted
 * token built from the user id or the project code plus a timestamp; some set their own headers or
 * none. Bodies are JSON, form-encoded or multipart, and when AppConstants.isEncrypt is set, some
 * paths encrypt the JSON body and several decrypt the reply. A failed status goes through
 * closeBody, and each helper that declares MyException rethrows it unchanged and wraps any other
 * exception in it. Many requests carry a tag that cancel can later use, and buildUrl, getMimeType,
 * getParamString and addPage prepare inputs or log output.
 */
package com.ixdavex.bybaselib.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.MimeTypeMap;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.util.AES256Cipher;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Media type for every JSON body in this class. When isEncrypt is set, the AES output string
     * is still sent under this type.
     */
    public static final MediaType contentType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream; charset=utf-8");
    /**
     * One client is shared by most helpers, so they share its connection pool and its tag-based
     * cancel. The image-batch and head-image uploads instead clone it and change the timeouts on
     * the clone only.
     */
    private final static OkHttpClient mOkHttpClient = new OkHttpClient();

    static {
        // These run once, when the class loads, so every call made through mOkHttpClient uses
        // these limits. A clone copies these settings before a method overrides them.
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 获取请求头
     *
     * @return
     */
    public static Headers getHeader() {
        // A new formatter is made on each call because SimpleDateFormat instances hold mutable
        // state and these helpers may run on several threads at once.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("Content-Type", "application/json");
        maps.put("projectCode", AppConstants.projectCode);
        maps.put("userRole", "02");
        try {
            // Logs the plaintext of the session token before it is encrypted. The timespan is the
            // current time formatted to the second and then passed through
            // DateUtil.getStringToDate, and that result is appended.
            Logger.e("encrypdata:userId=" + UserDao.getUserId() + "&timespan=" + DateUtil.getStringToDate(sdf.format(new Date(System.currentTimeMillis()))));
            // The session branch runs only when both the user id and the access token are
            // non-blank. Otherwise the token carries projectCode instead of userId, is keyed with
            // AppConstants.AES_KEY, and no userId header is added.
            if (StringUtils.isNotBlank(UserDao.getUserId()) && StringUtils.isNotBlank(UserDao.getAccessToken())) {
                //会话期间的请求参数
                maps.put("userId", UserDao.getUserId());
                // The access token is the AES key for this header, so the header can only be
                // verified with that same token. UserDao is read again on each call, so logging in
                // or out between calls changes which branch runs.
                maps.put("encryptData", AES256Cipher.AES_Encode("userId=" + UserDao.getUserId() + "&timespan=" + DateUtil.getStringToDate(sdf.format(new Date(System.currentTimeMillis()))), UserDao.getAccessToken()));
            } else {
                //未登录时使用项目编码加密
                maps.put("encryptData", AES256Cipher.AES_Encode("projectCode=" + AppConstants.projectCode + "&timespan=" + DateUtil.getStringToDate(sdf.format(new Date(System.currentTimeMillis()))), AppConstants.AES_KEY));
            }
        } catch (UnsupportedEncodingException e) {
            // On any of these crypto failures the stack trace is printed and the method goes on.
            // The headers are returned without encryptData, while userId may already have been
            // added in the session branch.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        // The log line contains the user id and the encrypted token.
        Logger.i("Header:" + maps.toString());
        // The headers come from a HashMap, so their order in the request does not follow the put
        // order above.
        return Headers.of(maps);
    }

    /**
     * Builds the same fixed headers as getHeader but packs them into xUtils RequestParams for
     * requests sent through that library. Unlike getHeader, it adds nothing for a logged-out user,
     * so such callers get neither userId nor encryptData.
     */
    public static RequestParams getHeaderTiJian() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RequestParams maps = new RequestParams();
        maps.addHeader("Content-Type", "application/json");
        maps.addHeader("projectCode", AppConstants.projectCode);
        maps.addHeader("userRole", "02");
        if (StringUtils.isNotBlank(UserDao.getUserId()) && StringUtils.isNotBlank(UserDao.getAccessToken())) {
            maps.addHeader("userId", UserDao.getUserId());
            try {
                // The access token is the key here too. If encryption fails, userId has already
                // been added and encryptData is left out.
                maps.addHeader("encryptData", AES256Cipher.AES_Encode("userId=" + UserDao.getUserId() + "&timespan=" + DateUtil.getStringToDate(sdf.format(new Date(System.currentTimeMillis()))), UserDao.getAccessToken()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }

        Logger.i("Header:" + maps.toString());
        return maps;
    }

    /**
     * The JSON string is encrypted with the app-wide AES key when isEncrypt is set, and the reply
     * is then expected to be encrypted too, so the server must follow the same flag. tag is
     * dereferenced for logging before the try block, so it must be non-null.
     */
    public static String postSync(String url, String json, Object tag) throws MyException {
        Logger.i("url:" + url);
        Logger.i("param:" + json);
        // A null tag throws NullPointerException here, outside the try, so it reaches the caller
        // unwrapped instead of as MyException.
        Logger.i("tag:" + tag.toString());
        try {
            RequestBody requestBody=null;
            // The request body is either the AES ciphertext of the JSON text or the JSON text
            // itself, but the content type is application/json in both cases.
            if (AppConstants.isEncrypt) {
                //AES加密
                requestBody = RequestBody.create(contentType, AES256Cipher.AES_Encode(json.toString(), AppConstants.AES_KEY));
                // Encryption runs a second time here only to produce the log line; the body was
                // already built above.
                Logger.e("AES加密param：" + AES256Cipher.AES_Encode(json.toString(), AppConstants.AES_KEY));
            } else {
                requestBody = RequestBody.create(contentType, json.toString());
            }
            // getHeader runs again for each request, so each request gets a freshly timestamped
            // encryptData value.
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            // execute blocks the calling thread until the reply arrives or a 30-second limit
            // passes. Android rejects network calls made on the main thread, so callers must run
            // this on a background thread.
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            // The if controls only the throw that follows. The indented reading and logging lines
            // below it run for every successful response.
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
                // string() reads the whole body into memory and closes it, so each response can be
                // read only once.
                result = response.body().string();
                Logger.i("result:" + result);
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:" + e.getMessage());
            Logger.i("Test", "Request Exception:", e);
            // The status failure thrown above passes through unchanged. IOException, timeouts,
            // crypto errors and anything else are wrapped, so callers handle one checked type.
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 同步请求，不加密
     *
     * @param url
     * @param json
     * @param tag
     * @return
     * @throws MyException
     */
    public static String postSyncNoAES(String url, JSONObject json, Object tag) throws MyException {

        // json must be non-null. Its compact toString text is sent unchanged, whatever isEncrypt
        // says.
        return postSyncNoAES(url, json.toString(), tag);
    }

    /**
     * 同步请求，不加密
     *
     * @param url
     * @param json
     * @param tag
     * @return
     * @throws MyException
     */
    public static String postSyncNoAES(String url, String json, Object tag) throws MyException {
        // Sends plaintext JSON and returns the raw reply whatever isEncrypt says, yet it still
        // attaches getHeader's encrypted token. No tag is set on this request, so cancel cannot
        // reach it by a caller's tag.
        Logger.i("url:" + url);
        Logger.i("param:" + json);
        try {
            RequestBody requestBody = RequestBody.create(contentType, json.toString());
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            // As in postSync, only the throw belongs to this if. A failed status becomes
            // MyException carrying the code that closeBody returns.
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
                result = response.body().string();
                Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Uses the stored hospCode as the userId header value. MyException is printed and swallowed
     * here, so this overload returns null on any HTTP, I/O or crypto failure and callers must
     * check for null.
     */
    public static String postSyncNoAESPuTi(String url, String json, Object tag) {
        try {
            return postSyncNoAESPuTi(url, UserDao.getHospCode(), json, tag);
        } catch (MyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步请求，以hospCode作为userId请求头
     *
     * @param url
     * @param hospCode
     * @param json
     * @param tag
     * @return
     * @throws MyException
     */
    public static String postSyncNoAESPuTi(String url,String hospCode, String json, Object tag) throws MyException {
        // The userId header is the hospCode passed in, while encryptData, when present, is still
        // built from the logged-in user id and access token. Body encryption and reply decryption
        // follow isEncrypt, as in postSync.
        Logger.i("url:" + url);
        Logger.i("param:" + json);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("Content-Type", "application/json");
        maps.put("projectCode", AppConstants.projectCode);
        maps.put("userRole", "02");
        // This header is set whether or not anyone is logged in. A logged-out call sends the three
        // fixed headers plus this one and no encryptData.
        maps.put("userId", hospCode);
        if (StringUtils.isNotBlank(UserDao.getUserId()) && StringUtils.isNotBlank(UserDao.getAccessToken())) {
            //会话期间的请求参数
            try {
                // The token encrypts the session user id, not hospCode, so the two ids in the
                // request can differ. If encryption fails, only encryptData is left out.
                maps.put("encryptData", AES256Cipher.AES_Encode("userId=" + UserDao.getUserId() + "&timespan=" + DateUtil.getStringToDate(sdf.format(new Date(System.currentTimeMillis()))), UserDao.getAccessToken()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }

        // Logs the header map, including the encrypted token when there is one.
        Logger.d(maps.toString());
        try {
            RequestBody requestBody=null;
            if (AppConstants.isEncrypt) {
                //AES加密
                requestBody = RequestBody.create(contentType, AES256Cipher.AES_Encode(json.toString(), AppConstants.AES_KEY));
                Logger.e("AES加密param：" + AES256Cipher.AES_Encode(json.toString(), AppConstants.AES_KEY));
            } else {
                requestBody = RequestBody.create(contentType, json.toString());
            }
            // The headers built above take the place of getHeader for this request.
            Request request = new Request.Builder().url(url).headers(Headers.of(maps)).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 同步请求，不加密，自定义请求头
     *
     * @param url
     * @param json
     * @param tag
     * @return
     * @throws MyException
     */
    public static String postSyncRegister(String url, Map<String, String> maps, String json, Object tag) throws MyException {
        // The caller supplies the headers. The body is plain JSON and the reply is never
        // decrypted. tag must be non-null because it is logged before the try.
        Logger.i("url:" + url);
        Logger.i("param:" + json);
        Logger.i("Register-tag:" + tag.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Writes into the caller's map, so the map must be mutable, and the caller sees
        // Content-Type in it afterwards. Any Content-Type the caller set is replaced.
        maps.put("Content-Type", "application/json");
        Logger.d(maps.toString());
        try {
            RequestBody requestBody = RequestBody.create(contentType, json.toString());
            Request request = new Request.Builder().url(url).headers(Headers.of(maps)).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Serializes the JSONObject and hands it to the String overload, so the isEncrypt handling
     * applies here too.
     */
    public static String postSync(String url, JSONObject json, Object tag) throws MyException {
        return postSync(url, json.toString(), tag);
    }

    /**
     * 发送请求，使用form表单形式
     *
     * @param url
     * @param params
     * @param tag
     * @return
     * @throws MyException
     */
    public static String postSync(String url, Map<String, String> params, Object tag) throws MyException {
        try {
            // The body is form-encoded from params by getRequestBody, while the headers still come
            // from getHeader. The reply is returned without decryption, unlike the JSON postSync
            // overloads.
            RequestBody requestBody = getRequestBody(params);
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Logger.i("Test", "url:" + url);
            // The joined parameter string is built only for this log line; the body above does its
            // own encoding.
            Logger.i("Test", "params:" + getParamString(params));
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * A plain GET with getHeader's headers and no body. The reply is returned as-is whatever
     * isEncrypt says.
     */
    public static String getSync(String url, Object tag) throws MyException {
        try {
            Logger.i("url:" + url);
            // No method is set on the builder, so OkHttp sends GET by default.
            Request request = new Request.Builder().url(url).headers(getHeader()).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 上传文件和msg
     *
     * @param url
     * @param file
     * @param msg
     * @return
     * @throws MyException
     */
    public static String postSyncFileWithMsg(String url, File file, String msg, Object tag) throws MyException {
        try {
            // The MIME type comes from the file extension, and octet-stream is used when no
            // mapping is known.
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("file", file.getName(), body);
            // A text part named msg is added after the file part named file.
            requestBodyBuilder.addFormDataPart("msg", msg);
            RequestBody requestBody = requestBodyBuilder.build();

            // The multipart body is sent with getHeader's headers and the caller's tag.
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            // Only the reply is decrypted. The uploaded file and msg are sent in plaintext.
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Same multipart shape as postSyncFileWithMsg, but the file part is named fileChat and the
     * reply is returned without decryption whatever isEncrypt says.
     */
    public static String postSyncFileGuideChat(String url, File file, String msg, Object tag) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);// MediaType.parse() 里面是上传的文件类型。
            // The file is read when the body is written during execute, not here, so a missing
            // file fails inside execute and is wrapped in MyException.
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("fileChat", file.getName(), body);
            requestBodyBuilder.addFormDataPart("msg", msg);
            Logger.i("param:" + msg);
            RequestBody requestBody = requestBodyBuilder.build();
            Logger.i("requestBody:" + requestBody.toString());

            // The headers come from getHeader and the tag from the caller, so cancel can abort
            // this upload.
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            return response.body().string();
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * The caller's map becomes text parts added before the fileChat file part, in the map's
     * iteration order. The reply is not decrypted.
     */
    public static String postSyncFileGuideChat(String url, File file, Map<String, String> parm, Object tag) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);// MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);

            // An empty map gives a body with only the file part.
            for (Map.Entry<String, String> parms : parm.entrySet()) {
                Logger.i("param: key" + parms.getKey() + " value:" + parms.getValue());
                requestBodyBuilder.addFormDataPart(parms.getKey(), parms.getValue());
            }
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("fileChat", file.getName(), body);
            Logger.i("param:" + parm);

            RequestBody requestBody = requestBodyBuilder.build();
            Logger.i("requestBody:" + requestBody.toString());

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).tag(tag).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            if (e instanceof MyException) {
                throw (MyException) e;
            } else {
                throw MyException.exception(e);
            }
        }
    }

    /**
     * Sends a single file part named file with getHeader's headers. No tag is set, so cancel
     * cannot target this upload. The reply is decrypted when isEncrypt is set.
     */
    public static String postSyncFile(String url, File file) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("file", file.getName(), body);

            // With only one part, the multipart body has a single boundary-delimited section.
            RequestBody requestBody = requestBodyBuilder.build();

            // getHeader adds a Content-Type of application/json to the headers even though this
            // body is multipart.
            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Same as the two-argument postSyncFile, with a text part named msg after the file part. There
     * is no tag, and the reply is decrypted when isEncrypt is set.
     */
    public static String postSyncFile(String url, File file, String msg) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "url:" + url);

            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("file", file.getName(), body);
            requestBodyBuilder.addFormDataPart("msg", msg);
            // Logs msg under the label json, which is only a log label.
            Logger.i("json:" + msg);
            RequestBody requestBody = requestBodyBuilder.build();

            Request request = new Request.Builder().url(url).headers(getHeader()).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    public static String postSyncFileForm(String url, List<String> imagePath, Object tag) throws MyException {
        // Works on a clone with 60-second limits, so a batch of images gets more time without
        // changing the shared client that other calls use.
        OkHttpClient client = mOkHttpClient.clone();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        try {
            Logger.i("url:" + url);

            MultipartBuilder MbBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            List<File> compressedFiles = new ArrayList<File>();

            // Each path becomes one part named file, so the server receives repeated fields with
            // the same name.
            for (String path : imagePath) {
                Logger.i("param:  value:" + path);
                File file = new File(path);
                // Files over 150*2*1024 = 307200 bytes are compressed first. For example, a
                // 409600-byte image is compressed, while an image of exactly 307200 bytes is sent
                // as-is because the test is strict.
                Logger.i("file size:" + file.length() / 1024 + "K");
                // 大于300K的图片先压缩
                if (file.length() > 150 * 2 * 1024) {
                    // Creates the temp directory the first time it is needed. The return value of
                    // mkdirs is not used.
                    File imageFile = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                    if (imageFile.exists() == false) {
                        imageFile.mkdirs();
                    }
                    // The copy keeps the source file's name. Two sources with the same name in one
                    // batch therefore map to the same temp path, and the second overwrites the
                    // first.
                    String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();
                    Logger.i("压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                    File compressedFile = new File(imagePathAfterCompass);
                    // The path joins the cleanup list before compression runs, so it is deleted
                    // after the call even when compression reports failure.
                    compressedFiles.add(compressedFile);
                    // If compression reports failure, this image is left out of the form and the
                    // request still goes out with the other parts.
                    boolean isWriteSuccess = ImageUtils.compressImageAndSaveToFile(path, compressedFile, 150);
                    if (isWriteSuccess) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(compressedFile)), compressedFile);
                        MbBuilder.addFormDataPart("file", compressedFile.getName(), fileBody);
                    }
                } else {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    MbBuilder.addFormDataPart("file", file.getName(), fileBody);
                }
            }
            RequestBody requestBody = MbBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .headers(getHeader()).post(requestBody).tag(tag)
                    .build();
            // The call runs on the clone, so the 60-second limits apply.
            Response response = client.newCall(request).execute();
            // The temp copies are removed right after execute returns, before the status check. If
            // execute throws, this loop does not run and the copies stay.
            for (File compressedFile : compressedFiles) {
                compressedFile.delete();
            }
            String result;
            if (!response.isSuccessful()) {
                // The status is logged at error level before it is turned into MyException.
                Logger.e("Error ResponseCode()" + response.code());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            // Only the reply is decrypted. The images are uploaded in plaintext.
            if (AppConstants.isEncrypt) {
                //AES解密
                result = AES256Cipher.AES_Decode(result);
                Logger.i("result解密:" + result);
            }
            return result;

        } catch (Exception e) {
            // Every failure is logged at error level with its stack trace before it is rethrown or
            // wrapped.
            Logger.e("Exception:" + e.getMessage(), e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * The audio upload sends no headers beyond what OkHttp adds, sets no tag and does no
     * decryption. The file part is named Audio.
     */
    public static String postSyncAudioForm(String url, File file) throws MyException {
        try {
            String mimetype = getMimeType(file);
            Logger.i("Test", "mimetype:" + mimetype);
            Logger.i("Test", "url:" + url);


            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("Audio", file.getName(), body);

            RequestBody requestBody = requestBodyBuilder.build();

            // No getHeader here, so the server receives no projectCode, userRole or encryptData.
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            Logger.i("Test", "result:" + result);
            return result;
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Same as postSyncAudioForm except that the file part is named Picture. It sends no custom
     * headers, sets no tag and does not decrypt the reply.
     */
    public static String postSyncPictureForm(String url, File file) throws MyException {
        try {
            Logger.i("Test", "url:" + url);
            String mimetype = getMimeType(file);
            Logger.i("Test", "mimetype:" + mimetype);
            Logger.i("Test", "url:" + url);
            // 新建一个MultipartBuilder，并设置为MultipartBody.FORM
            MultipartBuilder requestBodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse(
                    mimetype), file);
            // 参数分别为， 请求key 文件名称 RequestBody
            requestBodyBuilder.addFormDataPart("Picture", file.getName(), body);
            RequestBody requestBody = requestBodyBuilder.build();
            // The request carries no custom headers and no tag.
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful()) {
                Logger.i("Test", "response:" + response.code() + "  " + response.toString());
                throw MyException.exception(closeBody(response));
            }

            result = response.body().string();
            Logger.i("Test", "result:" + result);
            return result;
        } catch (Exception e) {
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 提交form表单、文件等数据。
     * json 表单参数
     * file 参数使用文件绝对路径
     *
     * @param url
     * @param json
     * @param file
     * @return
     * @throws MyException
     */
    public static String postSyncFileForm(String url, Map<String, String> json, Map<String, String> file) throws MyException {
        // Text parts from json come first, then one file part for each entry of file, using the
        // key as the field name and the value as an absolute path. No custom headers or tag are
        // sent, and the reply is not decrypted.
        try {
            Logger.i("url:" + url);
            MultipartBuilder MbBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> parms : json.entrySet()) {
                Logger.i("param: key" + parms.getKey() + " value:" + parms.getValue());
                MbBuilder.addFormDataPart(parms.getKey(), parms.getValue());
            }
            for (Map.Entry<String, String> parms : file.entrySet()) {
                Logger.i("param: key" + parms.getKey() + " value:" + parms.getValue());
                // A missing path still produces a part. The failure only appears when OkHttp reads
                // the file during execute, and it is wrapped in MyException.
                File f = new File(parms.getValue());
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(f)), f);
                MbBuilder.addFormDataPart(parms.getKey(), f.getName(), fileBody);
            }
            RequestBody requestBody = MbBuilder.build();
            Request request = new Request.Builder()
                    .url(url).post(requestBody)
                    .build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();

            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 提交form表单、文件等数据。
     * json 表单参数
     * file 参数使用文件图片的绝对路径列表，大于300K的视为大文件，压缩后保存在临时目录中。
     * 请求完成后，会删除本次生成的临时文件
     *
     * @param url
     * @param json
     * @param imagePath
     * @return
     * @throws MyException
     */
    public static String postSyncFileForm(String url, Map<String, String> json, List<String> imagePath) throws MyException {
        // The clone is given the same 30-second values the shared client already has, so timing
        // matches the shared client.
        OkHttpClient client = mOkHttpClient.clone();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        try {
            Logger.i("url:" + url);
            MultipartBuilder MbBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // Text fields are added before any image part.
            for (Map.Entry<String, String> parms : json.entrySet()) {
                Logger.i("param: key" + parms.getKey() + " value:" + parms.getValue());
                MbBuilder.addFormDataPart(parms.getKey(), parms.getValue());
            }
            List<File> compressedFiles = new ArrayList<File>();
            for (String path : imagePath) {
                Logger.i("param:  value:" + path);
                File file = new File(path);
                Logger.i("file size:" + file.length() / 1024 + "K");
                // 大于300K的图片先压缩
                if (file.length() > 150 * 2 * 1024) {
                    File imageFile = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                    if (imageFile.exists() == false) {
                        imageFile.mkdirs();
                    }
                    String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();
                    Logger.i("压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                    File compressedFile = new File(imagePathAfterCompass);
                    compressedFiles.add(compressedFile);
                    // If compression reports failure, this image is left out and the form is sent
                    // without it.
                    boolean isWriteSuccess = ImageUtils.compressImageAndSaveToFile(path, compressedFile, 150);
                    if (isWriteSuccess) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(compressedFile)), compressedFile);
                        // Every image goes under files[], so the server receives them as a
                        // repeated field.
                        MbBuilder.addFormDataPart("files[]", compressedFile.getName(), fileBody);
                    }

                } else {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    MbBuilder.addFormDataPart("files[]", file.getName(), fileBody);
                }
            }
            RequestBody requestBody = MbBuilder.build();
            Request request = new Request.Builder()
                    .url(url).post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            // This call's compressed copies are deleted as soon as execute returns, before the
            // status check, so they are deleted on HTTP errors too. If execute throws, this loop is
            // skipped and the compressed copies stay behind. Other files in the directory are left
            // alone.
            for (File compressedFile : compressedFiles) {
                compressedFile.delete();
            }
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 更新上传产品图片
     *
     * @param url
     * @param json
     * @param imagePath
     * @return
     * @throws MyException
     */
    public static String postSyncHeadUrlForm(String url, Map<String, String> json, String imagePath) throws MyException {

        // Sends the text fields plus a single image part named img. The image is compressed into
        // the temp directory first when it is over 307200 bytes. No custom headers or tag are
        // sent.
        OkHttpClient client = mOkHttpClient.clone();
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        try {
            Logger.i("url:" + url);
            MultipartBuilder MbBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> parms : json.entrySet()) {
                Logger.i("param: key:" + parms.getKey() + " value:" + parms.getValue());
                MbBuilder.addFormDataPart(parms.getKey(), parms.getValue());
            }
            Logger.i("param:  value:" + imagePath);
            // A path that does not exist has length 0, so it skips compression, and the failure
            // surfaces when the body is written during execute.
            File file =new File(imagePath);
            Logger.i("file size:" + file.length() / 1024 + "K");
            // 大于300K的图片先压缩
            if (file.length() > 150 * 2 * 1024) {
                File imageFile = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH);
                if (imageFile.exists() == false) {
                    imageFile.mkdirs();
                }
                String imagePathAfterCompass = AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName();
                Logger.i("压缩文件：imagePathAfterCompass:" + imagePathAfterCompass);
                File compressedFile = new File(imagePathAfterCompass);
                // If compression reports failure, the request is still sent with the text fields
                // only and no img part.
                boolean isWriteSuccess = ImageUtils.compressImageAndSaveToFile(imagePath, compressedFile, 150);
                if (isWriteSuccess) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(compressedFile)), compressedFile);
                    MbBuilder.addFormDataPart("img", compressedFile.getName(), fileBody);
                }

            } else {
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                MbBuilder.addFormDataPart("img", file.getName(), fileBody);
            }

            RequestBody requestBody = MbBuilder.build();
            Request request = new Request.Builder()
                    .url(url).post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            // Cleanup repeats the size test on the source file instead of remembering which branch
            // ran, and rebuilds the same temp path. The copy is therefore removed even if
            // compression failed, and it stays if execute throws.
            if (file.length() > 150 * 2 * 1024) {
                new File(AppConstants.SDFILE_IMAGE_TEMP_PATH + file.getName()).delete();
            }
            String result;
            // The status is logged before being turned into MyException through closeBody.
            if (!response.isSuccessful()) {
                Logger.i("exception response.code():" + response.code());
                throw MyException.exception(closeBody(response));
            }
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * 提交form表单
     *
     * @param url
     * @param file
     * @return
     * @throws MyException
     */
    public static String postSyncFileForm(String url, File file, Object tag) throws MyException {
        // Sends a single file part named image, with getHeader's headers and the caller's tag. The
        // reply is not decrypted.
        try {
            Logger.i("url:" + url);
            String mimetype = getMimeType(file);
            Logger.i("mimetype:" + mimetype);
            RequestBody fileBody = RequestBody.create(MediaType.parse(mimetype), file);
            // The part type is chosen from the file extension by getMimeType.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("image", file.getName(), fileBody).build();

            Request request = new Request.Builder()
                    .url(url)
                    .headers(getHeader()).post(requestBody).tag(tag)
                    .build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();

            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Bypasses getHeader. Only the caller's projectCode and a fixed literal encryptData value are
     * sent, with no userId or userRole. The body is plain JSON, and the reply is not decrypted.
     */
    public static String postSyncWithProjectCode(String url, JSONObject json, String projectCode, Object tag) throws MyException {
        try {
            Logger.i("url:" + url);
            Logger.i("param:" + json.toString());
            RequestBody requestBody = RequestBody.create(contentType, json.toString());
            // addHeader adds to the request's headers, so these two are the only custom headers on
            // this request.
            Request request = new Request.Builder().url(url).post(requestBody).tag(tag).addHeader("projectCode", projectCode).addHeader("encryptData", "123").build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result;
            if (!response.isSuccessful())
                throw MyException.exception(closeBody(response));
            result = response.body().string();
            Logger.i("result:" + result);
            return result;
        } catch (Exception e) {
            Logger.i("Test", "Request Exception:", e);
            if (e instanceof MyException)
                throw (MyException) e;
            else
                throw MyException.exception(e);
        }
    }

    /**
     * Each map entry becomes one form field in iteration order. An empty map gives an empty form
     * body.
     */
    private static RequestBody getRequestBody(Map<String, String> params) {
        FormEncodingBuilder requestBodyBuilder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return requestBodyBuilder.build();
    }

    /**
     * Closes the unread body of a failed response and returns its status code.
     */
    private static int closeBody(Response response) throws IOException {
        // Closing the unread body frees the connection for reuse. The returned status code is what
        // MyException.exception receives in every helper.
        response.body().close();
        return response.code();
    }

    /**
     * 取消任务
     */
    public static void cancel(final Object tag) {


        // The cancel runs on a new thread, so this method returns before anything is cancelled.
        // Requests sent without a tag cannot be reached with a caller's tag. A null tag makes the
        // log line throw on that thread, after the cancel has been called.
        Thread thread = new Thread() {
            public void run() {
                mOkHttpClient.cancel(tag);
                Logger.e("mOkHttpClient.cancel()取消" +";" +tag.toString());
            }
        };
        thread.start();

    }
    // -------------- 文件上传 --------------//

    // 获取文件Mime type
    public static String getMimeType(File file) {
        // For example, report.pdf gives pdf, which MimeTypeMap maps to application/pdf. A name
        // with no usable dot gives an empty suffix, which finds no mapping, so octet-stream is
        // used.
        String suffix = getExtension(file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    /**
     * 获取文件后缀名。
     *
     * @param file
     */
    private static String getExtension(File file) {
        String suffix = "";
        String name = file.getName();
        // lastIndexOf means only the final segment counts, so archive.tar.gz yields gz.
        final int idx = name.lastIndexOf(".");
        // idx > 0 skips a leading dot, so .nomedia yields an empty suffix. A trailing dot also
        // yields an empty suffix, because the substring after it is empty.
        if (idx > 0) {
            suffix = name.substring(idx + 1);
        }
        return suffix;
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetworkOn() {
        // MyApplication.CONTEXT must already be set when this runs. The method returns false when
        // there is no active network or when the active one reports it is not available.
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null) && connectivityManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 组装url
     * 将不定数目个字符串拼接成一个url，例如
     * buildUrl("api", "lev1", "lev2")  =  HOST_URL/api/lev1/lev2
     *
     * @param strings
     * @return url
     */
    public static String buildUrl(String root, String... strings) {
        // HOST_URL is used as given, so a trailing slash on it combined with a root that starts
        // with a slash yields a double slash.
        StringBuilder url = new StringBuilder(AppConstants.HOST_URL);
        // A slash is added before root only when root lacks one, so "api" and "/api" build the
        // same URL.
        if (!root.startsWith("/")) {
            url.append("/");
        }
        url.append(root);
        if (!root.endsWith("/")) {
            url.append("/");
        }

        // Segments are joined with slashes but not encoded, so a segment that contains a slash or
        // a space is copied as it is.
        for (int i = 0; i < strings.length; i++) {
            url.append(strings[i]);
            if (i != strings.length - 1) {
                url.append("/");
            }
        }

        // 如果结果是以 / 结尾，则移除/
        if (url.charAt(url.length() - 1) == '/') {
            // Only one trailing slash is removed. For example, root "/api/" with no segments
            // builds HOST_URL/api/ and returns HOST_URL/api. An empty root with no segments builds
            // HOST_URL// and returns HOST_URL/.
            url.deleteCharAt(url.length() - 1);
        }
        return url.toString();
    }

    /**
     * @param params
     * @return
     */
    public static String getParamString(Map<String, String> params) {
        // For example, {a=1, b=2} gives a=1&b=2, in the map's iteration order. Keys and values are
        // not URL-encoded, and in this class the result is used only for logging.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The check keeps an empty map from failing on deleteCharAt; an empty map returns an empty
        // string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 添加页数信息
     *
     * @param jsonObject
     * @param currentPage
     * @param pageSize
     * @return
     */
    public static void addPage(JSONObject jsonObject, String currentPage, String pageSize) throws JSONException {
        // The page values are stored as strings, not numbers.
        JSONObject jsonObjectPage = new JSONObject();
        jsonObjectPage.put("currentPage", currentPage);
        jsonObjectPage.put("pageSize", pageSize);
        // Replaces any pageInfo key already in the object; the caller's object is changed in
        // place.
        jsonObject.put("pageInfo", jsonObjectPage);
    }


}
