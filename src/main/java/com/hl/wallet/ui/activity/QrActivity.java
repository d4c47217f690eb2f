/*
 * Shows a QR code of a user id and, for the signed-in user's own code, polls the server for a
 * waiting collection request that should open the pay screen. With no "user" extra, the title,
 * name line and QR content come from mUser. With a user extra, they come from that user. onResume
 * starts polling only in the first case. loadGather then re-posts itself every 2 seconds until a
 * request id arrives or the screen pauses. onPause clears the flag and removes the pending repost
 * so polling stops.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hl.HlChat.R;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.NetConstant;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.utils.SizeUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 二维码
 */

public class QrActivity extends BaseActivity {
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_name)
    TextView tvName;
    private EaseUser user;
    private boolean resumed, polling;
    /**
     * One shared Runnable instance, so the removeCallbacks call in onPause matches exactly what
     * postDelayed queued.
     */
    private final Runnable gatherPoll = this::loadGather;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QrActivity.class));
    }

    /**
     * The user travels as a Parcelable extra under "user", the key initView reads back.
     */
    public static void startActivity(Context context, EaseUser user) {
        Intent intent = new Intent(context, QrActivity.class);
        intent.putExtra("user", (Parcelable) user);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    protected void initView() {
        int customTitle;
        user = getIntent().getParcelableExtra("user");
        if (user == null) {
            customTitle = R.string.setting_qrcode;
        } else {
            customTitle = R.string.qrcode;
        }
        setCustomTitle(customTitle);

        if (user == null) {
            tvName.setText(mUser.getName() + "(" + mUser.getPhone() + ")");
        } else {
            tvName.setText(user.getNickname());
        }

        int width = SizeUtils.dp2px(180);
        int height = SizeUtils.dp2px(180);
        // The QR content is only the id string, drawn as a 180dp by 180dp bitmap.
        String id = (user == null ? mUser : user).getId();
        Bitmap bitmap = CodeUtils.createImage(id, width, height, null);
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only for the own code (user == null); viewing someone else's code never
        // polls.
        resumed = user == null;
        if (resumed) loadGather();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ivQr.removeCallbacks(gatherPoll);
    }

    //我的码被对方扫描并发起收款后，进入付款
    private void loadGather() {
        if (polling) return;   // one request in flight, so one waiting request opens one pay screen
        polling = true;
        OkHttpHelper.getInstance().postJson(NetConstant.MONEY_RCV_EXISTS, mUser.getId(), (OperateResult<String> result) -> {
            polling = false;
            // A reply that lands after onPause is dropped and schedules no retry; the next
            // onResume starts polling again because polling was reset just above.
            if (!resumed) return;
            if (result.isSuccess() && !TextUtils.isEmpty(result.getItem())) {
                PayActivity.startActivity(mActivity, null, 900012, result.getItem());
            } else {
                // Posted on ivQr so onPause can cancel it via the same view; with no request
                // waiting, the check repeats every 2000 ms.
                ivQr.postDelayed(gatherPoll, 2000);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
