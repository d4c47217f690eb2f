/*
 * Gives AppCompatActivity screens the same shared lifecycle and helpers as the FragmentActivity
 * base. onCreate colours the status bar, inflates getLayoutId, binds ButterKnife views and loads
 * the stored user before calling the initView hooks; onDestroy releases the binding. It provides
 * the same fragment swapping into R.id.fl_content, list paging through showListData, dialog
 * builders, mm:ss formatting and login redirect. Activity results are forwarded recursively to
 * fragments. Unlike that base, onBackPressed here only calls the default handling, so fragments
 * are never asked first.
 */
package com.hl.wallet.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and null before it; used for inflating views, building dialogs and
     * running fragment transactions.
     */
    protected AppCompatActivity mActivity;
    //butterKnife
    private Unbinder unbind;
    /**
     * Loaded by initData and null when no user is stored.
     */
    protected EaseUser mUser;
    public TipLoadDialog promptDialog;
    /**
     * Built by initViewForRecycler; empty_view and error_view feed showListData.
     */
    public View progress_view, empty_view, error_view;
    /**
     * 获取引用Content View
     *
     * @return resourceId
     */
    public abstract int getLayoutId();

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStatusBarColor(this);
        // The content view has to exist before ButterKnife.bind can find the annotated views.
        setContentView(getLayoutId());
        mActivity = this;
        unbind = ButterKnife.bind(this);
        // initData comes first so the initView hooks see mUser. A missing user starts
        // LoginActivity, yet onCreate still runs initView with mUser null.
        initData();
        initView(savedInstanceState);
        initView();

        // An optional back arrow in the layout triggers onBackPressed.
        ImageView iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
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
            // The focused view supplies the window token. If nothing has focus the method returns
            // early, and etContent is not cleared.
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
        // The replacement is added to the back stack, so back returns to the previous fragment.
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).addToBackStack(null).commit();
    }

    public void replaceFragmentNoBack(BaseFragment f) {
        // The replacement is made without a back-stack entry.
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
        // The views take the parent's layout params but are not attached. The RecyclerView's
        // parent must be a ViewGroup.
        progress_view = mActivity.getLayoutInflater().inflate(R.layout.view_progress, (ViewGroup) recyclerView.getParent(), false);
        empty_view = mActivity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        error_view = mActivity.getLayoutInflater().inflate(R.layout.view_error, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Needs initViewForRecycler first. A null list means a failed load: error_view on the first
     * page, loadMoreFail later. An empty list means the end: empty_view when nothing is held,
     * loadMoreEnd otherwise. Example: 0 held and 8 new items gives setNewData plus
     * disableLoadMoreIfNotFullPage.
     */
    protected void showListData(BaseQuickAdapter adapter, List list) {
        if (list == null) {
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
        // One shared dialog is created lazily and dismissed before it is returned, so callers
        // always receive it closed.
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
        // Each builder here returns a new dialog rather than the shared one.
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
        // 125 seconds gives 02:05; minutes keep growing past 59, so 3600 gives 60:00.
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
        // There is no fragment back-press hook here; back presses go straight to the default
        // handling.
        super.onBackPressed();
    }

    protected void handleError(OperateResult result) {
        if(result.isSuccess()){
            return;
        }
        // A failed authentication finishes, logs out and restarts LoginActivity in a cleared task.
        // Other failures show their message as a toast.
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
        // Top-level fragments are visited, with nulls skipped, and handleResult walks their
        // children.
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
        // The mask keeps the low 16 bits, which strips the fragment index the support library puts
        // in the upper bits: 0x10005 becomes 5.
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
