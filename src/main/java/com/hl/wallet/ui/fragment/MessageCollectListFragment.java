/*
 * Shows one tab's list of collected chat messages and lets the user delete an entry or forward it
 * to a contact or group. A long press stores the pressed entry in contextMenuMessage and opens a
 * menu activity, and onActivityResult then either deletes the entry and refreshes every tab
 * through the owning MessageCollectTabFragment, or opens a user or group picker. The picker's
 * answer sets forwardToGroup and calls forwardMessage, which builds a new outgoing message of the
 * same type, copies the source's extension attributes and sends it. Text is sent encrypted, and
 * voice, video and file content is sent from an encrypted temporary copy when one fits the size
 * limit. The send callback restores local file state and reports the outcome by toast.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.bean.JJMessage;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.ForwardGroupMessageActivity;
import com.hl.HlChat.ui.ForwardUserMessageActivity;
import com.hl.HlChat.ui.UserProfileActivity;
import com.hl.HlChat.utils.CustomChatRowProvider;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.utils.FileUtils;
import com.hl.easeui.widget.EaseChatMessageList;
import com.hl.easeui.widget.MySwipeRefreshLayout;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.ui.activity.CollectContextMenuActivity;
import com.hl.wallet.widget.JJMessageList;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCollectListFragment extends BaseFragment {

    /**
     * Request codes tell apart the four activities started for a result, and onActivityResult
     * switches on them.
     */
    private static final int REQUEST_CODE_USER_PROFILE = 20;
    private static final int REQUEST_CODE_CONTEXT_MENU = 21;
    private static final int REQUEST_CODE_FORWARD_MESSAGE_USER = 22;
    private static final int REQUEST_CODE_FORWARD_MESSAGE_GROUP = 23;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private JJMessageList messageList;
    private int mMessageType;
    private AllUserSyncListener allUserSyncListener;
    private MessageCollectTabFragment tabFragment;

    /**
     * putSerializable boxes the int as an Integer under "messageType", which getInt in initData
     * reads back.
     */
    public static MessageCollectListFragment newInstance(int messageType) {
        MessageCollectListFragment fragment = new MessageCollectListFragment();
        Bundle args = new Bundle();
        args.putSerializable("messageType", messageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_collect_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // mMessageType must be set here because initView passes it to messageList.init for this
        // tab.
        mMessageType = getArguments().getInt("messageType");

        allUserSyncListener = new AllUserSyncListener();
        // The listener is removed again in onDestroy, so it does not stay registered on DemoHelper
        // after the fragment is gone.
        DemoHelper.getInstance().addSyncAllUserListener(allUserSyncListener);
    }

    @Override
    protected void initView() {
        messageList = getView().findViewById(R.id.message_list);
        messageList.setShowUserNick(true);
        listView = messageList.getListView();
        // The cast requires the list's refresh view to be a MySwipeRefreshLayout, which is needed
        // for setOnLoadMoreListener.
        swipeRefreshLayout = (MySwipeRefreshLayout) messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // This must run after swipeRefreshLayout is assigned above, or the listeners would be set
        // on null.
        setRefreshLayoutListener();
        // show message and init adapter

        messageList.init(getActivity(), swipeRefreshLayout, mMessageType, new CustomChatRowProvider(this));

        // set listener
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public boolean onResendClick(final EMMessage message) {
                return true;
            }
            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Maps the pressed EMMessage to its collected entry, which carries the collect id
                // used by delete. If no entry is found, no menu opens. The entry stays in
                // contextMenuMessage until onActivityResult handles the menu's answer.
                contextMenuMessage = messageList.getMessage(message);
                if(contextMenuMessage == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), CollectContextMenuActivity.class)
                        .putExtra("message", message);
                startActivityForResult(intent, REQUEST_CODE_CONTEXT_MENU);
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onUserAvatarClick(final String username) {
                // The profile is opened for a result so that a RESULT_OK answer redraws the list
                // in onActivityResult.
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                intent.putExtra("username", username);
                startActivityForResult(intent, REQUEST_CODE_USER_PROFILE);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            }

            @Override
            public void onMessageInProgress(final EMMessage message) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(allUserSyncListener != null) {
            DemoHelper.getInstance().removeSyncAllUserListener(allUserSyncListener);
        }
    }

    protected void setRefreshLayoutListener() {
        // A swipe down reloads the list through messageList.refresh, and the load-more gesture
        // calls messageList.loadMore.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messageList.refresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new MySwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                messageList.loadMore();
            }
        });
    }

    /**
     * Called by MessageCollectTabFragment on every page after a delete or a clear.
     */
    public void refresh() {
        messageList.refresh();
    }

    public void setTabFragment(MessageCollectTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    /**
     * Holds the entry the menu was opened for, across the menu and picker round trips. It is
     * cleared at the end of onActivityResult in every other case.
     */
    protected JJMessage contextMenuMessage;
    /**
     * Set by whichever picker answered. forwardMessage(src, target) reads it to mark the outgoing
     * message as a group chat, and for file types that read happens on the encryption thread.
     */
    private boolean forwardToGroup;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first block handles the menu's answer. Its result codes are checked without regard
        // to RESULT_OK.
        if(requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case CollectContextMenuActivity.RESULT_CODE_DELETE: // delete the collected message
                    if(contextMenuMessage == null) {
                        return;
                    }

                    // The row is deleted by collect id, then every tab is refreshed, since the
                    // entry can appear both in the all tab and in its own type's tab.
                    DemoDBManager.getInstance().deleteCollect(contextMenuMessage.getCollectId());
                    tabFragment.refreshFragments();
                    break;
                case CollectContextMenuActivity.RESULT_CODE_FORWARD_USER: { // forward to a friend
                    if(contextMenuMessage == null) {
                        return;
                    }

                    // Only the message id is handed to the picker. The message itself stays in
                    // contextMenuMessage for forwardMessage.
                    Intent intent = new Intent(getActivity(), ForwardUserMessageActivity.class);
                    intent.putExtra("to_chat", false);
                    intent.putExtra("forward_msgId", contextMenuMessage.getMessage().getMsgId());
                    startActivityForResult(intent, REQUEST_CODE_FORWARD_MESSAGE_USER);
                    break;
                }
                case CollectContextMenuActivity.RESULT_CODE_FORWARD_GROUP: { // forward to a group
                    if (contextMenuMessage == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), ForwardGroupMessageActivity.class);
                    intent.putExtra("to_chat", false);
                    intent.putExtra("forward_msgId", contextMenuMessage.getMessage().getMsgId());
                    startActivityForResult(intent, REQUEST_CODE_FORWARD_MESSAGE_GROUP);
                    break;
                }
                default:
                    break;
            }
        }

        // The second block handles the profile and picker answers, and only when they finish with
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_PROFILE:
                    messageList.notifyDataSetChanged();
                    break;
                case REQUEST_CODE_FORWARD_MESSAGE_USER: {
                    EaseUser user = data.getParcelableExtra("select_user");
                    // If no user was chosen, nothing is sent.
                    if(user == null) {
                        break;
                    }

                    forwardToGroup = false;
                    forwardMessage(user.getUsername());
                    break;
                }
                case REQUEST_CODE_FORWARD_MESSAGE_GROUP: {
                    String groupId = data.getStringExtra("select_group");
                    // An id that the group manager cannot resolve leaves the message unsent.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
                    if(group == null) {
                        break;
                    }

                    forwardToGroup = true;
                    forwardMessage(groupId);
                    break;
                }
                default:
                    break;
            }
        }
        // Every tab gets every result: only a menu answer that opens a picker keeps the message.
        if (requestCode != REQUEST_CODE_CONTEXT_MENU || resultCode != CollectContextMenuActivity.RESULT_CODE_FORWARD_USER && resultCode != CollectContextMenuActivity.RESULT_CODE_FORWARD_GROUP) contextMenuMessage = null;
    }

    /**
     * Dispatches on the collected message's type. Any type other than the six listed sends
     * nothing.
     */
    private void forwardMessage(String toUsername) {
        if(contextMenuMessage == null) {
            return;
        }

        EMMessage msg = contextMenuMessage.getMessage();
        EMMessage.Type type = msg.getType();

        switch (type) {
            case TXT:
                forwardTextMessage(msg, toUsername);
                break;
            case LOCATION:
                forwardLocationMessage(msg, toUsername);
                break;
            case IMAGE:
                forwardImageMessage(msg, toUsername);
                break;
            case VIDEO:
                forwardVideoMessage(msg, toUsername);
                break;
            case VOICE:
                forwardVoiceMessage(msg, toUsername);
                break;
            case FILE:
                forwardFileMessage(msg, toUsername);
                break;
        }
    }

    protected void forwardTextMessage(EMMessage msg, String toUsername) {
        String content = EaseCommonUtils.getTxtMessageContent(msg);

        // Big expressions are rebuilt from their content and expression id without encryption. All
        // other text is passed through DesUtils.encrypt and flagged with "txt_encrypt", and after
        // a successful send the callback passes the message to decryptTxtMessage.
        if (msg.getBooleanAttribute("em_is_big_expression", false)) {
            forwardMessage(msg, EaseCommonUtils.createExpressionMessage(toUsername, content,
                    msg.getStringAttribute("em_expression_id", null)));
        } else {
            EMMessage forwardMsg = EMMessage.createTxtSendMessage(DesUtils.encrypt(content), toUsername);
            forwardMsg.setAttribute("txt_encrypt", true);
            forwardMessage(msg, forwardMsg);
        }
    }

    protected void forwardLocationMessage(EMMessage msg, String toUsername) {
        EMLocationMessageBody locBody = (EMLocationMessageBody) msg.getBody();
        // A location is rebuilt from the source's latitude, longitude and address. No file is
        // involved.
        EMMessage forwardMsg = EMMessage.createLocationSendMessage(locBody.getLatitude(), locBody.getLongitude(),
                locBody.getAddress(), toUsername);
        forwardMessage(msg, forwardMsg);
    }

    protected void forwardVoiceMessage(EMMessage msg, String toUsername) {
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) msg.getBody();

        // The voice file must exist locally before the voice message is created. The shared file
        // step below then checks it again and handles encryption.
        File file = new File(voiceBody.getLocalUrl());
        if(!FileUtils.isFile(file) || !file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        forwardFileMessage(msg, EMMessage.createVoiceSendMessage(voiceBody.getLocalUrl(), voiceBody.getLength(), toUsername));
    }

    protected void forwardVideoMessage(EMMessage msg, String toUsername) {
        // This works the same way as voice, with the local thumbnail and duration carried over
        // into the new video message.
        EMVideoMessageBody videoBody = (EMVideoMessageBody) msg.getBody();

        File file = new File(videoBody.getLocalUrl());
        if(!FileUtils.isFile(file) || !file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        forwardFileMessage(msg, EMMessage.createVideoSendMessage(videoBody.getLocalUrl(), videoBody.getLocalThumb(),
                videoBody.getDuration(), toUsername));
    }

    protected void forwardFileMessage(EMMessage msg, String toUsername) {
        // Any other file is resent by its local path alone.
        EMFileMessageBody fileBody = (EMFileMessageBody) msg.getBody();

        File file = new File(fileBody.getLocalUrl());
        if(!FileUtils.isFile(file) || !file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        forwardFileMessage(msg, EMMessage.createFileSendMessage(fileBody.getLocalUrl(), toUsername));
    }

    protected void forwardFileMessage(final EMMessage src, final EMMessage target) {
        // The path comes from the source message. The target was created from the same path, so it
        // is the fallback if encryption is skipped.
        final String filePath = ((EMFileMessageBody)src.getBody()).getLocalUrl();

        File file = new File(filePath);
        if(!FileUtils.isFile(file) || !file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // Integer division in whole megabytes means a 10.9 MB file gives 10 and passes, while an
        // 11 MB file gives 11 and is rejected.
        if ((file.length() / (1024*1024)) > 10) {
            Toast.makeText(getActivity(), R.string.The_file_is_not_greater_than_10_m, Toast.LENGTH_SHORT).show();
            return;
        }

        // Encryption runs on a new thread, so forwardMessage and sendMessage for file types also
        // run off the main thread.
        new Thread(new Runnable() {
            public void run() {
                String desFilePath = EaseCommonUtils.getTmpFilePath(getContext(), filePath);
                // If encryption fails, or the encrypted copy is over the limit, the target keeps
                // the original path and is sent without "file_encrypt". For example, a 10.5 MB
                // original passes the check above, but an 11.2 MB encrypted copy gives 11 and is
                // not used.
                if(DesUtils.encryptFile(filePath, desFilePath)) {
                    if(new File(desFilePath).length() / (1024 * 1024) <= 10) {
                        ((EMFileMessageBody) target.getBody()).setLocalUrl(desFilePath);
                        target.setAttribute("file_encrypt", true);
                    }
                }
                forwardMessage(src, target);
            };
        }).start();
    }

    protected void forwardImageMessage(EMMessage msg, String toUsername) {
        EMImageMessageBody imgBody = (EMImageMessageBody) msg.getBody();

        // If the full image is missing locally, the thumbnail path is tried before giving up.
        String imgPath = imgBody.getLocalUrl();
        File file = new File(imgPath);
        if(!FileUtils.isFile(file) || !file.exists()) {
            imgPath = imgBody.thumbnailLocalPath();
            file = new File(imgPath);
        }

        if(!FileUtils.isFile(file) || !file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        forwardMessage(msg, EMMessage.createImageSendMessage(imgPath, true, toUsername));
    }

    protected void forwardMessage(final EMMessage src, final EMMessage target) {
        // A null target sends nothing.
        if(target == null) {
            return;
        }
        // The target is created as a single chat, so only group forwards need their chat type
        // changed here.
        if (forwardToGroup) {
            target.setChatType(EMMessage.ChatType.GroupChat);
        }

        Map<String, Object> ext = target.ext();

        // Source attributes are copied unless the target already has the key, so the target's own
        // "txt_encrypt" or "file_encrypt" flags win. Values other than Integer, String, Boolean,
        // Long, JSONObject and JSONArray are dropped.
        for(Map.Entry<String, Object> entry : src.ext().entrySet()) {
            if(ext.containsKey(entry.getKey())) {
                continue;
            }

            Object value = entry.getValue();
            if(value instanceof Integer) {
                target.setAttribute(entry.getKey(), (int)value);
            } else if(value instanceof String) {
                target.setAttribute(entry.getKey(), (String)value);
            } else if(value instanceof Boolean) {
                target.setAttribute(entry.getKey(), (boolean)value);
            } else if(value instanceof Long) {
                target.setAttribute(entry.getKey(), (long)value);
            } else if(value instanceof JSONObject) {
                target.setAttribute(entry.getKey(), (JSONObject)value);
            } else if(value instanceof JSONArray) {
                target.setAttribute(entry.getKey(), (JSONArray)value);
            }
        }

        target.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                EMMessage.Type type = target.getType();
                switch (type) {
                    case VOICE:
                    case VIDEO:
                    case FILE:{
                        EMFileMessageBody fileBody = (EMFileMessageBody) target.getBody();
                        // After an encrypted send, the temporary encrypted copy is deleted, and
                        // the target's local path and flag are reset to the source's plain file,
                        // so the local copy points at the unencrypted original.
                        if(EaseCommonUtils.isFileEncrypted(target)) {
                            FileUtils.deleteFile(fileBody.getLocalUrl());
                            fileBody.setLocalUrl(((EMFileMessageBody) src.getBody()).getLocalUrl());
                            EaseCommonUtils.setEncrypted(target, false);
                        }
                        break;
                    }
                    case TXT: {
                        EaseCommonUtils.decryptTxtMessage(target);
                    }
                    default:
                        break;
                }

                // The fragment may be detached by the time the send finishes. Then there is no
                // activity to show a toast, and the result is not shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // runOnUiThread moves the toast onto the main thread, because the callback does
                // not assume it runs there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.forward_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error string is formatted with the numeric code first and the SDK's
                        // message second.
                        String info = String.format(getString(R.string.error_msg_text), code, error);
                        Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        // This call only queues the send. The outcome arrives through the status callback set
        // above.
        EMClient.getInstance().chatManager().sendMessage(target);
    }

    /**
     * Redraws the list on the main thread whenever a user-data sync completes, whether or not it
     * succeeded, unless the fragment is detached.
     */
    class AllUserSyncListener implements DemoHelper.DataSyncListener {

        @Override
        public void onSyncComplete(boolean success) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    messageList.notifyDataSetChanged();
                }

            });
        }
    }
}
