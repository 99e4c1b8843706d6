/*
 * Wraps the chat message endpoints: fetching a user signature, sending messages, paging chat
 * history, marking messages read, reporting whether the patient is on the chat screen, and
 * counting unread messages. Each method builds an anonymous AsyncTaskWrapper around the caller's
 * ApiCallBack2, which also supplies the context for every post, and then calls execute. onGetData
 * assembles a JSON body or a multipart file upload and returns the raw response string from a
 * synchronous OkHttpUtil call. onParseJson turns that string into an ApiResult. The methods share
 * no state apart from the TAG constant.
 */
package com.valdevia.internet.patient.net;

import android.util.Log;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatMessage;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.MessageHistoryDataModel;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.bean.NewMessageInfo;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接口
 */
public class MessageTask {
    /**
     * Log tag used only by the methods that log a JSONException instead of rethrowing it.
     */
    private static final String TAG="HuanxinMessageTask";
    /**
     * Posts userAccount to the getUserSig endpoint and parses the reply as Msg<String>, so the
     * payload handed on is a plain string.
     */
    public static void getUserSig(String userAccount, ApiCallBack2<String> callBack) {
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userAccount",userAccount);
                    // The post sits inside the try, so a failed put skips the request entirely.
                    return OkHttpUtil.postSync(TaskConstants.getUserSig, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrowing as MyException makes onGetData fail, rather than post a
                    // half-built body.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type Msg<String> available at
                // runtime, which Gson needs to deserialize the payload.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 发送消息
     */
    public static void sendMsg(final MessageModel model, ApiCallBack2 callBack) {
        // Serializes the whole MessageModel with GsonUtil as the request body, and reads the reply
        // only as a simple message string with no typed payload.
        new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(model), callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

    /**
     * Converts a ChatMessage into a MessageModel and picks the endpoint and body format by
     * model.type. The sender role is fixed to "02" and the receiver role to "01".
     */
    public static void sendMsg(final ChatMessage model, ApiCallBack2 callBack) {
        new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                // The model is filled before the switch, so every branch, JSON post or file
                // upload, sends the same field values unless a branch changes them.
                MessageModel mMessageModel = new MessageModel();
                mMessageModel.setFrom(model.userId);
                mMessageModel.setFromRole("02");
                mMessageModel.setTo(model.friendId);
                mMessageModel.setToRole("01");
                // Numeric fields become strings by concatenation. For example, type 2 gives "2"
                // and length 15 gives duration "15".
                mMessageModel.setType(model.type + "");
                mMessageModel.setContent(model.content);
                mMessageModel.setDuration(model.length+"");
                // Types 1, 10 and 21 post the model as JSON to sendMsg. Types 2, 3 and 4 send a
                // multipart upload. Any other type, such as 7, falls out of the switch and returns
                // null without any request.
                switch (model.type){
                    case 1:
                        return  OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(mMessageModel), callBack.getCalBackContext());
                    case 2:
                        // Types 2, 3 and 4 all upload to sendHuanxinPictureMsg, and only type 2 is
                        // compressed first.
                        // For types 2 to 4, if model.content is not an existing file, null is
                        // returned and nothing is uploaded.
                        if (FileUtil.fileIsExists(model.content)) {
                            File file = new File(model.content);
                            File cmpFile = null;
                            boolean isCmp = false;
                            try {
                            // The temp name joins the user id and the current millisecond count.
                            // For user "u1" at millis 123 this gives "u1123.jpg", so repeated
                            // sends by the same user get distinct names unless they land in the
                            // same millisecond.
                            cmpFile=new File(AppConstants.SDFILE_IMAGE_TEMP_PATH,  UserDao.getUserId()+System.currentTimeMillis() + ".jpg");
                                // Creates the temp image directory first so that the compressed
                                // file can be written into it.
                                cmpFile.getParentFile().mkdirs();
                                // The result is true only when the compressed copy was saved. An
                                // exception thrown anywhere in this block is treated the same as a
                                // false result.
                                isCmp=ImageUtils.compressImageAndSaveToFile(model.content,cmpFile,200);
                            }catch (Exception e){
                                isCmp = false;
                            }
                            // Uploads the compressed copy on success and the original file
                            // otherwise. Unlike types 3 and 4, type 2 leaves content set to the
                            // local path in the JSON part.
                            if(isCmp){
                                return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, cmpFile, GsonUtil.toJson(mMessageModel));
                            }else {
                                return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, file, GsonUtil.toJson(mMessageModel));
                            }
                        }
                        return null;
                    case 3:
                        if (FileUtil.fileIsExists(model.content)) {
                            // Content is blanked before serializing, so the JSON part carries an
                            // empty content while the file itself goes in the upload.
                            mMessageModel.setContent("");
                            File file = new File(model.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, file, GsonUtil.toJson(mMessageModel));
                        }
                        return null;
                    case 4:
                        if (FileUtil.fileIsExists(model.content)) {
                            // Same flow as type 3: the content is cleared and the unmodified file
                            // is uploaded to the same endpoint.
                            mMessageModel.setContent("");
                            File file = new File(model.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, file, GsonUtil.toJson(mMessageModel));
                        }
                        return null;
                    // Types 10 and 21 take exactly the same JSON path as type 1.
                    case 10:
                        return  OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(mMessageModel), callBack.getCalBackContext());
                    case 21:
                        return  OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(mMessageModel), callBack.getCalBackContext());
                }
                return null;
            }

            // Every branch of this sendMsg shares one parser that reads the reply as a simple
            // message string.
            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

    public static void queryChatList(String docId,String patientId, String lastMessageTime, int currentPage, int pageSize, ApiCallBack2<List<MessageHistoryDataModel>> callBack) {
        new AsyncTaskWrapper<List<MessageHistoryDataModel>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("patientId", patientId);
                    obj.put( "doctorId", docId);
                    obj.put("timeStamp", lastMessageTime);
                    obj.put("todoSystemType", "2");
                    // Page numbers are passed to addPage as strings. For example, currentPage 1
                    // and pageSize 20 become "1" and "20".
                    OkHttpUtil.addPage(obj, currentPage + "", pageSize + "");
                    return OkHttpUtil.postSync(TaskConstants.getMyPatientChatDetail, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<MessageHistoryDataModel>>>() {
                });
            }
        }.execute();
    }

    /**
    ＊　修改消息是否已读
    */
    public static void chgMsgFlag(ChatMessage message, String type, ApiCallBack2 callBack) {
        // Posts the message id and the caller's type string to the readAudioMsg endpoint.
        new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("messageId", message.msgId);
                    obj.put("type", type);
                }catch (JSONException e){
                    Log.e(TAG, e.toString());
                }
                return OkHttpUtil.postSync(TaskConstants.readAudioMsg, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }
    /**
     ＊　修改消息为已读
     */
    public static void changeDoc2PatChatMsg2Read(ChatMessage message, ApiCallBack2 callBack) {
        // Marks chat messages read by sender and receiver rather than by message id. systemType is
        // fixed to "2".
        new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The sender is taken from friendId and the receiver from userId, the reverse
                    // of the order in which the ChatMessage stores its own parties.
                    obj.put("senderId", message.friendId);//发送方ID(医生)
                    obj.put("receiverId", message.userId);//接收方ID（患者）
                    obj.put("systemType", "2");
                }catch (JSONException e){
                    Log.e(TAG, e.toString());
                }
                return OkHttpUtil.postSync(TaskConstants.changeDoc2PatChatMsg2Read, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }
    /**
    ＊　患者在消息界面
     * @param isInChatFrame 是否在消息界面
    */
    public static void patientIsInChatFrameSetting(String isInChatFrame, String patientId, ApiCallBack2 callBack) {
        // Sends the isInChatFrame flag string exactly as the caller passes it, together with the
        // patient id.
        new AsyncTaskWrapper<String>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("isInChatFrame", isInChatFrame);
                    obj.put("patientId", patientId);
                }catch (JSONException e){
                    Log.e(TAG, e.toString());
                }
                return OkHttpUtil.postSync(TaskConstants.patientIsInChatFrameSetting, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

    /**
     ＊　未读消息数目
     */
    public static void getMessageStatusToOneCount(String receiveUserId, ApiCallBack2<NewMessageInfo> callBack) {
        // Asks for the unread count for receiveUserId and parses the reply into a NewMessageInfo.
        // A JSON error is only logged, and the post still goes out.
        new AsyncTaskWrapper<NewMessageInfo>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("receiveUserId",receiveUserId);
                }catch (JSONException e){
                    Log.e(TAG, e.toString());
                }
                return OkHttpUtil.postSync(TaskConstants.getMessageStatusToOneCount, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str,new TypeToken<Msg<NewMessageInfo>>(){});
            }
        }.execute();
    }

}
