/*
 * Full-screen popup for a red packet message: it shows the owner's avatar, name and remark, then
 * picks one of three layouts from the packet state. In the default state, tapping the coin plays a
 * flip animation. Only when that animation ends is the popup dismissed and openPacket called.
 * openPacket posts the packet id to the server, shows any returned message, opens the detail
 * screen for the returned packet and updates the chat row through the adapter and message kept in
 * the fields.
 */
package com.hl.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.HlChat.widget.ChatRowPacketOpened;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.widget.EaseImageView;
import com.hl.wallet.bean.UserPacketInfo;
import com.hl.wallet.ui.fragment.PacketDetailFragment;
import com.hl.wallet.utils.SysParamUtils;
import com.hl.wallet.utils.ToastUtils;
import com.hyphenate.chat.EMMessage;

public class PopPacketOpen extends PopupWindow {

    private Context mContext;
    private View mView;
    /**
     * Together with mMessage, held only so openPacket can update the packet's chat row after the
     * server answers.
     */
    private BaseAdapter mAdapter;
    private EMMessage mMessage;
    private UserPacketInfo mPacket;

    public PopPacketOpen(final Context context, final BaseAdapter adapter, final EMMessage message, final UserPacketInfo packetInfo) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        mPacket = packetInfo;
        mMessage = message;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.packet_popup_window, null);
        EaseImageView avatar = mView.findViewById(R.id.iv_avatar);
        EaseUserUtils.setUserAvatar(mContext, mPacket.owner, avatar);
        TextView tvName = mView.findViewById(R.id.tv_name);
        tvName.setText(mPacket.owner == null ? "" : mPacket.owner.getNickname());

        TextView tvTitle = mView.findViewById(R.id.tv_title);
        tvTitle.setText(mPacket.remark);
        ImageView ivCoin = mView.findViewById(R.id.iv_coin);
        // State 1 hides the coin and remark and shows the first info line instead. State 2 does
        // the same with the second line, whose text is the expiry notice filled in with the
        // userPacketHours parameter once it loads. Any other state leaves the coin tappable.
        if (mPacket.state == 1) {
            ivCoin.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.GONE);
            TextView info1 = mView.findViewById(R.id.tv_info1);
            info1.setVisibility(View.VISIBLE);
        } else if (mPacket.state == 2) {
            ivCoin.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.GONE);
            final TextView info2 = mView.findViewById(R.id.tv_info2);
            info2.setVisibility(View.VISIBLE);
            SysParamUtils.getInstance().loadParam("userPacketHours", (key, value) -> {
                info2.setText(String.format("超过%s小时未领取红包已过期", value));
            });
        } else {
            ivCoin.setOnClickListener(v -> {
                // Disabled at once so repeated taps during the animation cannot start another flip
                // and a second open request.
                ivCoin.setEnabled(false);
                AnimatorSet rotateOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.rotate_packet_out);
                // A camera distance scaled by screen density keeps the 3D rotation from looking
                // distorted; at density 2 it is 32000.
                float cameraDistance = context.getResources().getDisplayMetrics().density * 16000;
                ivCoin.setCameraDistance(cameraDistance);
                rotateOut.setTarget(ivCoin);
                rotateOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismiss();
                        openPacket();
                    }
                });
                rotateOut.start();
            });
        }
        TextView tvViewAll = mView.findViewById(R.id.tv_view_all);
        // conType 0 hides the view-all link; any other value shows it, and the link opens the
        // detail screen with the packet passed in, not a server copy.
        if (mPacket.conType == 0) {
            tvViewAll.setVisibility(View.INVISIBLE);
        } else {
            tvViewAll.setVisibility(View.VISIBLE);
            tvViewAll.setOnClickListener(v -> {
                dismiss();
                RoadActivity.startActivity(mContext, PacketDetailFragment.newInstance(mPacket));
            });
        }
        ImageView ivClose = mView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismiss());

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_add_ainm);
        ColorDrawable dw = new ColorDrawable(0X66000000);
        this.setBackgroundDrawable(dw);
    }

    final void openPacket() {
        String url = "http://203.0.113.1:8090/App/MoneyMgr/UserPacketOpen.ashx";
        // Posts the packet id and parses the reply as UserPacketInfo. A non-empty message is
        // toasted whether or not a packet came back. The detail screen and the chat row update
        // happen only when the reply carries a packet.
        OkHttpHelper.getInstance().postJson(url, mPacket.id, UserPacketInfo.class, result -> {
            String msg = result.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
            UserPacketInfo packet = result.getItemObj();
            if (packet != null) {
                RoadActivity.startActivity(mContext, PacketDetailFragment.newInstance(packet));
                ChatRowPacketOpened.tryUpdateState(mAdapter, mMessage, packet);
            }
        });
    }
}
