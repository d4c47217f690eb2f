/*
 * Presents packet messages. The row type follows the stored jj_packet_state attribute. A bubble
 * tap loads the packet from the server, then opens either the detail screen or the PopPacketOpen
 * popup, and finally lets ChatRowPacketOpened.tryUpdateState store the fetched state.
 */
package com.hl.HlChat.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.presenter.EaseChatTextPresenter;
import com.hl.wallet.bean.UserPacketInfo;
import com.hl.wallet.ui.fragment.PacketDetailFragment;
import com.hl.wallet.utils.ToastUtils;
import com.hl.wallet.widget.PopPacketOpen;
import com.hyphenate.chat.EMMessage;

public class ChatPacketPresenter extends EaseChatTextPresenter {
    /**
     * Host fragment. Its context and root view anchor the PopPacketOpen popup.
     */
    Fragment mFragment;

    public ChatPacketPresenter(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        // A missing attribute counts as STATE_INIT, so a new message shows the unopened
        // ChatRowPacket. Any other value, e.g. 4, selects ChatRowPacketOpened.
        int state = message.getIntAttribute("jj_packet_state", ChatRowPacketOpened.STATE_INIT);
        if (state == ChatRowPacketOpened.STATE_INIT) {
            return new ChatRowPacket(context, message, position, adapter);
        } else {
            return new ChatRowPacketOpened(context, message, position, adapter);
        }
    }

    @Override
    public void onBubbleClick(final EMMessage message) {
        super.onBubbleClick(message);
        // The packet id is sent as the request body; a message without one does nothing on tap.
        String packetId = message.getStringAttribute("jj_packet_id", "");
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        // Modal waiting dialog, dismissed first thing in the callback whether the request succeeds
        // or fails.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.dl_waiting));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpHelper.getInstance().postJson("http://203.0.113.10:8090/App/MoneyMgr/UserPacketLoad.ashx",
                packetId, UserPacketInfo.class,
                result -> {
                    dialog.dismiss();
                    if (result.isSuccess()) {
                        UserPacketInfo packetInfo = result.getItemObj();
                        if (packetInfo == null) return;
                        showPacket(message, packetInfo);
                    } else {
                        // On failure the server message is shown as a toast, or nothing when that
                        // message is empty.
                        String errMsg = result.getMessage();
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showShortSafe(errMsg);
                        }
                    }
                });

    }

    /**
     * Decides whether the current user has already dealt with the packet. For conType 0 that is
     * true when they own it or its state is 1. Otherwise it is true when a detail entry with state
     * 1 carries their user id.
     */
    private void showPacket(EMMessage message, UserPacketInfo packetInfo) {
        if (packetInfo == null) return;
        EaseUser easeUser = PreferenceManager.getInstance().getCurrentUser();
        if (easeUser == null) return;
        String userId = easeUser.getId();
        boolean open = false;
        if (packetInfo.conType == 0) {
            if (TextUtils.equals(packetInfo.ownerId, userId)
                    || packetInfo.state == 1) open = true;
        } else {
            for (UserPacketInfo.UserPacketDetailInfo detailInfo : packetInfo.details) {
                if (detailInfo.state != 1) continue;
                if (TextUtils.equals(detailInfo.userId, userId)) {
                    open = true;
                    break;
                }
            }
        }
        // Packets already dealt with open PacketDetailFragment inside RoadActivity. Others get the
        // popup at the bottom centre of the host fragment's view.
        if (open) {
            PacketDetailFragment fragment = PacketDetailFragment.newInstance(packetInfo);
            RoadActivity.startActivity(getContext(), fragment);
        } else {
            new PopPacketOpen(mFragment.getContext(), adapter, message, packetInfo)
                    .showAtLocation(mFragment.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Runs after either branch, so the stored row state catches up with the fetched packet.
        ChatRowPacketOpened.tryUpdateState(adapter, message, packetInfo);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }
}
