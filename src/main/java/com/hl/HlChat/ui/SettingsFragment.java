/*
 * Connects every view in ENTRIES to onClick, which handles some taps here: picking an avatar, the
 * nickname dialog, a manual update check and logout. Other taps open wallet screens, either
 * through their own startActivity helpers or, via screenOf, as fragments hosted by RoadActivity.
 * The user's name, login code and avatar come from DemoHelper's profile manager and are shown
 * again after an avatar upload. Changing the avatar goes through the image picker, then
 * onActivityResult reads the chosen file into bytes and the profile manager uploads them.
 */
package com.hl.HlChat.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.utils.MyAppUtils;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.shopowner.fragment.GetMoneyFragment;
import com.hl.wallet.ui.activity.MyBalanceActivity;
import com.hl.wallet.ui.activity.MyBillActivity;
import com.hl.wallet.ui.activity.QrActivity;
import com.hl.wallet.ui.activity.TransferActivity;
import com.hl.wallet.ui.activity.WordsActivity;
import com.hl.wallet.ui.fragment.AboutFragment;
import com.hl.wallet.ui.fragment.ConversationSearchFragment;
import com.hl.wallet.ui.fragment.EditLoginPsdFragment;
import com.hl.wallet.ui.fragment.EditPayPsdFragment;
import com.hl.wallet.ui.fragment.FeeUnpaidFragment;
import com.hl.wallet.ui.fragment.LicenseFragment;
import com.hl.wallet.ui.fragment.MessageCollectTabFragment;
import com.hl.wallet.ui.fragment.OrderFragment;
import com.hl.wallet.ui.fragment.OwnerGoodsFragment;
import com.hl.wallet.ui.fragment.PrivateFragment;
import com.hl.wallet.ui.fragment.TransferRequestListFragment;
import com.hl.wallet.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/** The "me" page of the main screen: the user's nickname and avatar, the app version, and the entries to the other screens. */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onActivityResult checks this code so that only the picker's result is treated as a new
     * avatar.
     */
    private static final int REQUEST_AVATAR = 1001;
    /**
     * Each id must exist in fragment_settings, because initView sets a click listener on every
     * one. Ids without their own case in onClick open the screen chosen by screenOf.
     */
    private static final int[] ENTRIES = {R.id.iv_avatar, R.id.tv_nickname, R.id.tv_version, R.id.tv_balance, R.id.tv_bill,
            R.id.tv_transfer, R.id.tv_qrcode, R.id.tv_collect_money, R.id.tv_fee, R.id.tv_transfer_request, R.id.tv_goods_owner,
            R.id.tv_order_my, R.id.tv_order_owner, R.id.tv_collect, R.id.tv_search_chat, R.id.tv_service, R.id.tv_login_pwd,
            R.id.tv_pay_pwd, R.id.tv_about, R.id.tv_license, R.id.tv_private, R.id.b_logout};

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.setting_title);
        // The back arrow is hidden because this page is a tab of the main screen, not a screen of
        // its own.
        ivBack.setVisibility(View.GONE);
        tvVersion.setText(getString(R.string.version_code) + " " + MyAppUtils.getAppVersionName());
        for (int id : ENTRIES) getView().findViewById(id).setOnClickListener(this);
        // Without a user, the name, login code and avatar keep what the layout shows.
        if (mUser != null) showUser();
    }

    private void showUser() {
        // The current user's name is the chat id, that is, the encrypted login code; it is
        // decrypted only for the login-code field.
        String username = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo().getUsername();
        tvNickname.setText(EaseUserUtils.getUserNick(username));
        ((TextView) getView().findViewById(R.id.tv_username)).setText(DesUtils.decrypt(username));
        EaseUserUtils.setUserAvatar(mActivity, username, (ImageView) getView().findViewById(R.id.iv_avatar));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Single selection returns one image, which onActivityResult receives under
                // REQUEST_AVATAR.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE).forResult(REQUEST_AVATAR);
                break;
            case R.id.tv_nickname:
                editNickname();
                break;
            case R.id.tv_version:
                ((MainActivity) mActivity).updater.checkUpdate(false);
                break;
            case R.id.tv_balance:
                MyBalanceActivity.startActivity(mActivity);
                break;
            case R.id.tv_bill:
                MyBillActivity.startActivity(mActivity);
                break;
            case R.id.tv_transfer:
                TransferActivity.startActivity(mActivity);
                break;
            case R.id.tv_qrcode:
                QrActivity.startActivity(mActivity);
                break;
            case R.id.tv_service:
                WordsActivity.startActivity(mActivity);
                break;
            case R.id.b_logout:
                // DemoHelper.logout calls onSuccess at once and never calls onError, so the login
                // screen opens right after logout. CLEAR_TASK removes the main screen, so the back
                // button cannot return to it.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                break;
            default:
                // In ENTRIES, each id without its own case above has a branch in screenOf.
                RoadActivity.startActivity(mActivity, screenOf(v.getId()));
        }
    }

    /**
     * tv_private and any id not listed fall to the default and open the privacy screen.
     */
    private Fragment screenOf(int id) {
        switch (id) {
            case R.id.tv_collect_money: return GetMoneyFragment.newInstance();
            case R.id.tv_fee: return FeeUnpaidFragment.newInstance();
            case R.id.tv_transfer_request: return TransferRequestListFragment.newInstance();
            case R.id.tv_goods_owner: return OwnerGoodsFragment.newInstance();
            case R.id.tv_order_my: return OrderFragment.newInstance(true);
            case R.id.tv_order_owner: return OrderFragment.newInstance(false);
            case R.id.tv_collect: return new MessageCollectTabFragment();
            case R.id.tv_search_chat: return ConversationSearchFragment.newInstance();
            case R.id.tv_login_pwd: return EditLoginPsdFragment.newInstance();
            case R.id.tv_pay_pwd: return EditPayPsdFragment.newInstance();
            case R.id.tv_about: return AboutFragment.newInstance();
            case R.id.tv_license: return LicenseFragment.newInstance();
            default: return PrivateFragment.newInstance();
        }
    }

    private void editNickname() {
        final EditText et = new EditText(mActivity);
        // The dialog starts with the nickname shown now, so the user edits it rather than retyping
        // it.
        et.setText(tvNickname.getText());
        new AlertDialog.Builder(mActivity).setTitle(R.string.setting_nickname).setView(et)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String nick = et.getText().toString().trim();
                    // Blank or spaces-only input closes the dialog and changes nothing.
                    if (TextUtils.isEmpty(nick)) return;
                    DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nick, new EMValueCallBack<String>() {
                        @Override
                        public void onSuccess(String value) {
                            // Shows the value the profile manager reports rather than the typed
                            // text.
                            tvNickname.setText(value);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            ToastUtils.showShort(errorMsg);
                        }
                    });
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests and cancelled picks are ignored.
        if (requestCode != REQUEST_AVATAR || resultCode != android.app.Activity.RESULT_OK) return;
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        // An empty selection leaves the avatar as it is.
        if (media.isEmpty()) return;
        byte[] png;
        // The whole file is read into memory; try-with-resources closes it whether or not the read
        // fails.
        try (RandomAccessFile file = new RandomAccessFile(media.get(0).getPath(), "r")) {
            png = new byte[(int) file.length()];
            file.readFully(png);
        } catch (IOException e) {
            // A read error is shown as a message and nothing is uploaded.
            ToastUtils.showShort(e.getMessage());
            return;
        }
        DemoHelper.getInstance().getUserProfileManager().uploadUserAvatar(png, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                // The upload can finish after this fragment has been removed; isAdded prevents
                // updating views that no longer exist.
                if (isAdded()) showUser();
            }

            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
