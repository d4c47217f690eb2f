/*
 * Gives FragmentActivity screens a shared lifecycle and shared helpers. onCreate sets the status
 * bar colour, inflates getLayoutId, binds ButterKnife views, loads the stored user and then calls
 * both initView hooks; onDestroy releases the binding. Fragments are swapped into R.id.fl_content,
 * and a BaseFragment on top can keep a back press. Activity results are passed down to every
 * fragment and its children. List pages reach a BaseQuickAdapter through showListData, using the
 * empty and error views made by initViewForRecycler. Dialog builders, keyboard hiding, mm:ss
 * formatting and a login redirect on failed authentication complete the set.
 */
package com.hl.wallet.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.R;
import com.hl.HlChat.ui.LoginActivity;
import com.hl.HlChat.utils.KeyboardUtils;
import com.hl.HlChat.utils.PreferenceManager;
import com.hl.HlChat.widget.prompt.TipLoadDialog;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.AppUtils;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.utils.ToastUtils;

import java.util.List;

/**
 * Subclass layouts may hold R.id.iv_back and R.id.tv_title, which are skipped when absent, while
 * the fragment helpers require R.id.fl_content.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate, so it is null until then; the helpers use it for inflating views,
     * building dialogs and running fragment transactions.
     */
    protected FragmentActivity mActivity;
    //butterKnife
    private Unbinder unbind;
    /**
     * Current user read by initData; it stays null when nothing is stored.
     */
    protected EaseUser mUser;
    /**
     * One dialog, created lazily by getPromptDialog and reused on later calls.
     */
    public TipLoadDialog promptDialog;
    /**
     * Filled by initViewForRecycler; showListData uses empty_view and error_view, and
     * progress_view is not used in this class.
     */
    public View progress_view, empty_view, error_view;

    /**
     * 获取引用Content View
     *
     * @return resourceId
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setWindowStatusBarColor(this);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views inside it.
        setContentView(getLayoutId());
        mActivity = this;
        unbind = ButterKnife.bind(this);
        // initData runs before the initView hooks so that mUser is ready when they build the
        // screen. If no user is stored, LoginActivity is started, but onCreate still continues and
        // initView runs with mUser null.
        initData();
        // The Bundle overload, empty by default, runs before the abstract no-arg one.
        initView(savedInstanceState);
        initView();

        ImageView iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            // The back arrow goes through onBackPressed, so the fragment check there applies to it
            // as well.
            iv_back.setOnClickListener(v -> onBackPressed());
        }
    }

    protected void initData() {
        mUser = PreferenceManager.getInstance().getCurrentUser();
        if (mUser == null) {
            startAnotherActivity(LoginActivity.class);
        }
    }

    protected void setCustomTitle(int resId) {
        setCustomTitle(getString(resId));
    }

    protected void setCustomTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState 保存实体
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 初始化view
     */
    protected abstract void initView();


    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before bind ran.
        if (unbind != null) {
            unbind.unbind();
        }
        super.onDestroy();
    }

    /***
     * 功能描述:隐藏软键盘并且让输入框失去焦点
     * @param etContent 输入框
     */
    public void hideSoftInput(EditText etContent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is closed through the focused view's window token. With nothing focused
            // the method returns early, and etContent keeps its focus.
            View view = getCurrentFocus();
            if (view == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            etContent.clearFocus();
        }
    }

    public void replaceFragment(BaseFragment f) {
        // The replacement is recorded on the back stack, so a back press pops back to the previous
        // fragment.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).addToBackStack(null).commit();
    }

    public void replaceFragmentNoBack(BaseFragment f) {
        // No back-stack entry is added, so a back press does not return to the replaced fragment.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commit();
    }

    public void visible(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void gone(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }

    protected void startAnotherActivity(Class activityClass) {
        this.startActivity(new Intent(this, activityClass));
    }

    public void initViewForRecycler(RecyclerView recyclerView) {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the views that
        // parent's layout params without adding them to it. The parent must be a ViewGroup for the
        // cast.
        progress_view = mActivity.getLayoutInflater().inflate(R.layout.view_progress, (ViewGroup) recyclerView.getParent(), false);
        empty_view = mActivity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        error_view = mActivity.getLayoutInflater().inflate(R.layout.view_error, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Call initViewForRecycler first. A null list means a failed load and an empty list means no
     * more data. Example: with 10 items held and an empty list, loadMoreEnd runs; with 0 held and
     * 5 in the list, setNewData shows them as the first page.
     */
    protected void showListData(BaseQuickAdapter adapter, List list) {
        if (list == null) {
            // A failure on the first page shows error_view; a failure on a later page only marks
            // load-more as failed and keeps the current items.
            if (adapter.getData().size() < 1) {
                adapter.setEmptyView(error_view);
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreFail();
            }
            return;
        }
        if (list.size() == 0 && adapter.getData().size() == 0) {
            adapter.setEmptyView(empty_view);
            adapter.notifyDataSetChanged();
            return;
        }
        if (adapter.getData().size() == 0) {
            adapter.setNewData(list);
            // A first page too short to fill the screen turns load-more off.
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            if (list.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }
    }

    public TipLoadDialog getPromptDialog() {
        // The keyboard is hidden, the dialog is built once, and any showing copy is dismissed, so
        // the caller always gets a closed dialog to configure and show.
        KeyboardUtils.hideSoftInput(mActivity);
        if (promptDialog == null) {
            promptDialog = new TipLoadDialog(mActivity);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setTipTime(2000);
        }
        promptDialog.dismiss();
        return promptDialog;
    }

    public TipLoadDialog getSuccessDlg(String str) {
        // Unlike getPromptDialog, each of these three builders makes a new dialog on every call.
        return new TipLoadDialog(mActivity).setMsgAndType(str, TipLoadDialog.ICON_TYPE_SUCCESS).setTipTime(1000);
    }

    public TipLoadDialog getLoadingDlg(String str) {
        return new TipLoadDialog(mActivity).setMsgAndType(str, TipLoadDialog.ICON_TYPE_LOADING).setTipTime(1000);
    }

    public TipLoadDialog getTipInfoDlg(String str) {
        return new TipLoadDialog(mActivity).setMsgAndType(str, 4).setTipTime(1000);
    }

    /**
     * 将秒数格式化为 mm:ss
     */
    @NonNull
    public String getTimeByLong(long second) {
        // Minutes are not folded into hours, and each part below 10 gets a leading zero: 125 gives
        // 02:05 and 3600 gives 60:00.
        long minute = second / 60L;
        long seconds = second - minute * 60L;
        StringBuilder timeSb = new StringBuilder();
        timeSb.append(minute < 10 ? ("0" + minute) : minute);
        timeSb.append(":");
        timeSb.append(seconds < 10 ? ("0" + seconds) : seconds);
        return timeSb.toString();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is asked only when the back stack has entries, so with an empty stack the
        // press always goes to the default handling.
        int count = fm.getBackStackEntryCount();
        // A BaseFragment on top can keep the press by returning false. Otherwise the default
        // behaviour pops the back stack or finishes the activity.
        if (count > 0) {
            Fragment fragment = fm.findFragmentById(R.id.fl_content);
            if (fragment instanceof BaseFragment) {
                boolean result = ((BaseFragment) fragment).onBackPressed();
                if (!result) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    protected void handleError(OperateResult result) {
        // A successful result passes silently.
        if(result.isSuccess()){
            return;
        }

        // A failed authentication closes this screen, logs out and opens LoginActivity with
        // NEW_TASK and CLEAR_TASK, so the old task is cleared and back cannot return to it. Any
        // other failure only shows its message as a toast.
        if (!result.isAuth()) {
            mActivity.finish();
            DemoHelper.getInstance().logout(false, null);
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(intent);
        } else {
            ToastUtils.showShort(result.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only top-level fragments are walked here, with null entries skipped; handleResult then
        // descends into each one's children.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (final Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    // 将结果递归分发给所有子 Fragment
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The support FragmentActivity packs a fragment index into the upper 16 bits of request
        // codes started from fragments. Masking keeps the low 16 bits, so 0x10005 reaches
        // fragments as 5.
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f: fragments){
                if(f == null){
                    continue;
                }
                handleResult(f, requestCode, resultCode, data);
            }
        }
    }
}
