/*
 * Helpers for chat messages and conversations built on the Hyphenate client. They cover decrypting
 * text bodies, attachment files and names through DesUtils, building digests and titles, naming
 * files, checking network and storage, and downloading attachments. Encryption state lives in
 * message attributes: "txt_encrypt" counts as true when missing and "file_encrypt" as false. The
 * decrypt helpers clear these flags and save the message so the work is not repeated. Downloads
 * chain SDK status callbacks: an optional thumbnail retry, then the attachment download, then
 * in-place file decryption, and only then the caller's callback.
 */
package com.hl.easeui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.hl.easeui.domain.EaseUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMBase;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.HanziToPinyin;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EaseCommonUtils {
    private static final String TAG = "CommonUtils";


    /**
     * 解密文件类型的消息内容
     * */
    public static void decryptFileMessage(EMMessage emMessage){
        // Decrypts the local attachment in place when file_encrypt is set, then clears the flag
        // and saves the message. The flag is cleared whatever decryptAndReplaceFile returns, and
        // also when the body is not a file body.
        if(!isFileEncrypted(emMessage)){
            //说明消息内容没加密，文件不解密
            return;
        }
        EMMessageBody messageBody = emMessage.getBody();
        if(messageBody instanceof EMFileMessageBody){
            EMFileMessageBody fileMessageBody = (EMFileMessageBody)messageBody;
            String localUrl = fileMessageBody.getLocalUrl();
            DesUtils.decryptAndReplaceFile(localUrl);
        }
        setEncrypted(emMessage, false);
    }
    /**
     * 判断消息内容是否加密
     * */
    public static boolean isFileEncrypted(EMMessage emMessage){
        // A missing attribute counts as not encrypted.
        return emMessage.getBooleanAttribute("file_encrypt", false);
    }

    public static void setEncrypted(EMMessage emMessage, boolean encrypted){
        emMessage.setAttribute("file_encrypt", encrypted);
        EMClient.getInstance().chatManager().saveMessage(emMessage);
    }

    public static String getTxtMessageContent(EMMessage emMessage){
        // Unlike file_encrypt, a missing txt_encrypt counts as encrypted, so unflagged text goes
        // through DesUtils.decrypt, which returns non-ciphertext unchanged. Besides returning the
        // text, this also rewrites the stored body through decryptTxtMessage. The cast below fails
        // for non-text bodies.
        boolean  isTxtEncrypted = emMessage.getBooleanAttribute("txt_encrypt", true);

        EMTextMessageBody txtBody = (EMTextMessageBody)(emMessage.getBody());
        String message = txtBody.getMessage();
        if(isTxtEncrypted){
            message = DesUtils.decrypt(txtBody.getMessage());
            decryptTxtMessage(emMessage);
        }
        return message;
    }

    /**
     * 解密消息描述
     */
    public static void decryptTxtMessage(EMMessage emMessage){
        decryptTxtMessage(emMessage, null);
    }
    public static void decryptTxtMessage(EMMessage emMessage, EMConversation conversation){
        // Only text messages still flagged as encrypted, or missing the flag, are rewritten.
        if(emMessage.getType() != EMMessage.Type.TXT) {
            return;
        }
        boolean  isTxtEncrypted = emMessage.getBooleanAttribute("txt_encrypt", true);
        if(!isTxtEncrypted){
            //消息描述没加密
            return;
        }
        try {
            // The old body is taken before the bodies are cleared below, since clearBodies removes
            // it from the message.
            EMTextMessageBody txtBody = (EMTextMessageBody)(emMessage.getBody());

            //通过反射取底层消息对象，以便替换消息体
            Object eMsgObj = ReflectionUtils.getPrivateField(emMessage, EMBase.class,"emaObject");
            // If the field cannot be read, the message stays untouched and still flagged, so a
            // later call tries again.
            if(eMsgObj == null){
                return;
            }
            ((EMAMessage)(eMsgObj)).clearBodies();
            emMessage.addBody(new EMTextMessageBody(DesUtils.decrypt(txtBody.getMessage())));
            // The flag is cleared only once the decrypted body is in place, and the update below
            // stores both, so later reads skip decryption.
            emMessage.setAttribute("txt_encrypt", false);
            if(conversation == null){
                EMClient.getInstance().chatManager().updateMessage(emMessage);
            }else{
                conversation.updateMessage(emMessage);
            }

        }catch (Exception ex){
            // A failure is only logged, and the message keeps whatever state it had reached.
            ex.printStackTrace();
        }

    }

    /**
     * For groups and chat rooms the title is the name, with the conversation id as fallback when
     * the group is unknown or the room is unknown or unnamed. Both pass through DesUtils.decrypt,
     * which leaves text unchanged when decryption fails. One-to-one chats use
     * EaseUserUtils.getUserNick on the id.
     */
    public static String getConTitle(EMConversation conversation){
        String contactName = conversation.conversationId();
        String from = "";
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup conGroup = EMClient.getInstance().groupManager()
                    .getGroup(contactName);
            if(conGroup != null){
                from = conGroup.getGroupName();
            }else{
                from = contactName;
            }
            from = DesUtils.decrypt(from);
        } else {
            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                EMChatRoom emChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(contactName);
                if (emChatRoom != null && !TextUtils.isEmpty(emChatRoom.getName())) {
                    from = emChatRoom.getName();
                }else {
                    from = contactName;
                }
                from = DesUtils.decrypt(from);
            }else{
                from = EaseUserUtils.getUserNick(contactName);
            }
        }
        return from;
    }


    /**
     * 获取不重名的临时文件路径
     *
     * @param context
     * @param path
     * @return
     */
    public static String getTmpFilePath(Context context, String path) {
        // Builds a path in the SDK file directory with the same file name, inserting 1, 2, ...
        // before the extension until no file of that name exists. With "a.jpg" and "a1.jpg"
        // present, the result ends in "a2.jpg". Only existence is checked; no file is created.
        String file_name = new File(path).getName();
        String ex = getExtensionName(file_name);
        String root = PathUtil.getInstance().getFilePath().getPath() + File.separator;
        String final_name = root + file_name;
        for (int i = 1; new File(final_name).exists(); i++) {
            final_name = root + getFileNameNoEx(file_name) + i + ex;
        }
        return final_name;
    }

    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Returns the text from the last dot, dot included, so "a.tar.gz" gives ".gz". No dot,
            // or a dot as the last character, gives "".
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot);
            }
        }
        return "";
    }

    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot, even when it is the last character: "notes." gives "notes"
            // while its extension is "", so getTmpFilePath produces "notes1".
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * check if network avalable
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context, no active network, or a network that is not both available and connected
        // all give false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }

        return false;
    }


    /**
     * 判断是否有sd卡
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isSdcardExist() {
        // Only the fully mounted state counts; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建大表情消息
     *
     * @param toChatUsername
     * @param expressionName
     * @param hid
     * @return
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String hid) {
        // The body text is the name in brackets, so "smile" becomes "[smile]". The
        // em_is_big_expression flag set below is what getMessageDigest checks for these messages.
        final String DEFAULT_EXPRESSION = "[" + expressionName + "]";
        final String KEY_EXPRESSION_ID = "em_expression_id";

        EMMessage message = EMMessage.createTxtSendMessage(DEFAULT_EXPRESSION, toChatUsername);
        //hid不为null时附带表情id
        if (hid != null) {
            message.setAttribute(KEY_EXPRESSION_ID, hid);
        }
        message.setAttribute("em_is_big_expression", true);

        return message;
    }

    /**
     * @param message 消息
     * @param context 上下文对象 context
     * @return 消息内容
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        // Builds a summary per type: resource strings for media and files, and decrypted text for
        // TXT. Types with no case log an error and return "".
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    digest = getString(context, R.string.location_recv);
                    // A received location fills the format string with the sender id after
                    // DesUtils.decrypt and returns at once; a sent one uses only the prefix
                    // string.
                    digest = String.format(digest, DesUtils.decrypt(message.getFrom()));
                    return digest;
                } else {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getString(context, R.string.voice_prefix);
                break;
            case VIDEO: // 视频消息
                digest = getString(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Reading the text also decrypts and rewrites the stored message when it is still
                // flagged as encrypted, so building a digest has that side effect.
                digest = getTxtMessageContent(message);
                // Voice-call and video-call flags take priority. After them, a big expression gets
                // the dynamic-expression label only when its text is empty, and the card flag is
                // checked before the packet flag, each adding its prefix.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    digest = getString(context, R.string.voice_call) + digest;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    digest = getString(context, R.string.video_call) + digest;
                } else {
                    if (message.getBooleanAttribute("em_is_big_expression", false)) {
                        if (TextUtils.isEmpty(digest)) {
                            digest = getString(context, R.string.dynamic_expression);
                        }
                    } else if (message.getBooleanAttribute("jj_is_card", false)) {
                        digest = getString(context, R.string.user_card_flag) + digest;
                    } else if (message.getBooleanAttribute("jj_is_packet", false)) {
                        digest = getString(context, R.string.user_packet_flag) + digest;
                    }
                }
                break;
            case FILE: // 普通文件消息
                digest = getString(context, R.string.file);
                break;
            default:
                EMLog.e(TAG, "error, unknow type");
                return "";
        }

        return digest;
    }

    @SuppressWarnings("deprecation")
    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 得到当前界面
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one running task and returns the class name of its top activity, or "" when the
        // list is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null)
            return runningTaskInfos.get(0).topActivity.getClassName();
        else
            return "";
    }

    /**
     * 设置用户备注简拼
     *
     * @param user
     */
    @SuppressWarnings("synthetic-access")
    public static void setUserInitialLetter(EaseUser user) {
        // Stores a one-character index letter on the user: from the nickname when it is not empty,
        // otherwise from the decrypted username, and "#" when both are empty.
        String initialLetter = "#";
        final String nickname = user.getNickname();
        final class GetInitialLetter {
            /**
             * Returns "#" for an empty string, a leading digit, no pinyin token, an empty token
             * target, or a first letter outside A-Z. Otherwise it returns the uppercased first
             * letter of the first token for the first character, so a target of "li" gives "L".
             */
            String getLetter(String str) {
                if (TextUtils.isEmpty(str)) {
                    return "#";
                }
                char c = str.toLowerCase().charAt(0);
                if (Character.isDigit(c)) {
                    return "#";
                }

                ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(str.substring(0, 1));
                if (l != null && l.size() > 0 && l.get(0).target.length() > 0) {
                    HanziToPinyin.Token token = l.get(0);
                    String letter = token.target.substring(0, 1).toUpperCase();
                    char c1 = letter.charAt(0);
                    if (c1 < 'A' || c1 > 'Z') {
                        return "#";
                    }
                    return letter;
                }
                return "#";
            }
        }
        if (!TextUtils.isEmpty(nickname)) {
            initialLetter = new GetInitialLetter().getLetter(nickname);
            user.setInitialLetter(initialLetter);
            return;
        }
        //得不到备注的时候，用username取首字母
        if ("#".equals(initialLetter)) {
            if (!TextUtils.isEmpty(user.getUsername())) {
                String username = DesUtils.decrypt(user.getUsername());
                user.setInitialLetter(new GetInitialLetter().getLetter(username));
            } else {
                user.setInitialLetter(initialLetter);
            }
        }
    }

    public static EMConversation.EMConversationType getConversationType(int type) {
        // 1 maps to Chat, 2 to GroupChat, and any other value, including 0 and negatives, to
        // ChatRoom.
        if (type == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (type == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /**
     * 返回是否是静默消息
     * attribute中em_ignore_notification为true时返回true
     * 对于没有该字段的消息，会判false
     *
     * @param message
     * @return
     */
    public static boolean isSilentMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    /**
     * 下载大图、视频、语音和文件消息，缩略图下载失败时先下载缩略图，再下载原图
     * */
    public static void  downloadMessage(final EMMessage emMessage, final EMCallBack callBack){

        final EMMessage.Type type = emMessage.getType();
        // Image and video messages whose thumbnail download failed retry the thumbnail first, then
        // go on to the full attachment whether or not the retry succeeds. Images continue through
        // downloadImageAttach and videos through downloadMessageAttach.
        if (type == EMMessage.Type.IMAGE || type == EMMessage.Type.VIDEO) {
            EMFileMessageBody.EMDownloadStatus status = (type == EMMessage.Type.IMAGE ? ((EMImageMessageBody)emMessage.getBody()).thumbnailDownloadStatus()
                    : ((EMVideoMessageBody)emMessage.getBody()).thumbnailDownloadStatus());

            if(status == EMFileMessageBody.EMDownloadStatus.FAILED){

                // The status callback is set before downloadThumbnail so it is in place when the
                // result arrives; the attachment helpers later replace it with their own.
                emMessage.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (type == EMMessage.Type.IMAGE) {
                            downloadImageAttach(emMessage, (EMImageMessageBody) emMessage.getBody(), callBack);
                        }else{
                            downloadMessageAttach(emMessage,(EMFileMessageBody)emMessage.getBody(), callBack);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (type == EMMessage.Type.IMAGE) {
                            downloadImageAttach(emMessage, (EMImageMessageBody) emMessage.getBody(), callBack);
                        }else{
                            downloadMessageAttach(emMessage,(EMFileMessageBody)emMessage.getBody(), callBack);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                EMClient.getInstance().chatManager().downloadThumbnail(emMessage);

            }else{
                if (type == EMMessage.Type.IMAGE) {
                    downloadImageAttach(emMessage, (EMImageMessageBody) emMessage.getBody(), callBack);
                }else{
                    downloadMessageAttach(emMessage,(EMFileMessageBody)emMessage.getBody(), callBack);
                }
            }
        }else if (type != EMMessage.Type.VOICE && type != EMMessage.Type.FILE) {
            callBack.onSuccess();
        }else{
            downloadMessageAttach(emMessage,(EMFileMessageBody)emMessage.getBody(), callBack);
        }
    }

    /**
     * @param emMessage
     * @param emMessageBody
     * @param callBack
     */
    public static void downloadImageAttach(final EMMessage emMessage, final EMImageMessageBody emMessageBody, final EMCallBack callBack) {
        String imgUrl = emMessageBody.getLocalUrl();
        final File file = new File(imgUrl);
        // An existing local file counts as downloaded and succeeds without a network call.
        if(file.exists()){
            callBack.onSuccess();
        }else {
            // The temporary name sits beside the target, so ".../img.jpg" gives
            // ".../temp_img.jpg".
            final String tmpImg = file.getParent() + "/temp_" + file.getName();
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    File tmpFile = new File(tmpImg);
                    // On success the file at the temporary path is renamed to the body's local
                    // path, and on error it is deleted; the caller's callback runs after either
                    // step.
                    tmpFile.renameTo(new File(emMessageBody.getLocalUrl()));
                    callBack.onSuccess();
                }

                @Override
                public void onError(int code, String error) {
                    FileUtils.deleteFile(tmpImg);
                    callBack.onError(code, error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().downloadAttachment(emMessage);
        }
    }

    public static void downloadMessageAttach(final EMMessage emMessage, EMFileMessageBody fileMessageBody, final EMCallBack callBack){
        String localUrl = fileMessageBody.getLocalUrl();
        File file = new File(localUrl);
        // An encrypted attachment is decrypted in place before the caller's onSuccess, whether the
        // file was already there or has just downloaded. Download errors skip decryption and pass
        // the code and message through.
        if(file.exists()){
            if(isFileEncrypted(emMessage)){
                decryptFileMessage(emMessage);
            }
            callBack.onSuccess();
        }else{
            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    if(isFileEncrypted(emMessage)){
                        decryptFileMessage(emMessage);
                    }
                    callBack.onSuccess();
                }

                @Override
                public void onError(int code, String error) {
                    callBack.onError(code, error);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
            EMClient.getInstance().chatManager().downloadAttachment(emMessage);
        }
    }
}
