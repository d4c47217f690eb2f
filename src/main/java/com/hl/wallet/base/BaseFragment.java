/*
 * Gives support fragments a shared lifecycle: the layout comes from getLayoutId, views are bound
 * with ButterKnife, and then initData, initView(Bundle) and initView() run in that order. The host
 * activity is stored in mActivity during onAttach, and the navigation, dialog, error and list
 * helpers all use it. isCanShowing is updated by the resume, hidden, user-hint and stop callbacks.
 * isVisibleOnScreen combines it with the parent chain and passes the result to onVisibleChanged.
 * initViewForRecycler inflates placeholder views, and showListData later gives them to a
 * BaseQuickAdapter depending on each page result.
 */
package com.hl.wallet.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach through a cast, so a host that is not a FragmentActivity throws
     * ClassCastException.
     */
    protected FragmentActivity mActivity;

    protected View mRootView;
    private Unbinder unbinder;
    protected EaseUser mUser;
    public TextView tvEmptyForEmptyView;  //RecyclerView空视图
    public View empty_view, progress_view, error_view;  //RecyclerView空视图
    public TipLoadDialog promptDialog;
    
    /**
     * Starts true through the instance initializer, so a fragment counts as showable until a
     * callback says otherwise.
     */
    private boolean isCanShowing;//是否可见(true:是可见)

    {
        isCanShowing = true;
    }

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before super runs, so it is available to any code reached from
        // the attach callback.
        mActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mRootView);
        // initData runs before either initView. If no user is stored, initData opens LoginActivity
        // but does not stop this method, so both initView calls still run.
        initData();
        initView(savedInstanceState);
        initView();

        // Layouts without an iv_back view get no back handler; with one, a tap calls goBack, which
        // delegates to the activity's back handling.
        ImageView back = getView().findViewById(R.id.iv_back);
        if (back != null)
            back.setOnClickListener(v -> goBack());
    }

    protected void goBack() {
        mActivity.onBackPressed();
    }

    protected abstract int getLayoutId();

    protected void initData() {
        mUser = PreferenceManager.getInstance().getCurrentUser();
        if (mUser == null) {//登录信息丢失
            startAnotherActivity(LoginActivity.class);
            return;
        }

    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initView();

    protected void setCustomTitle(int resId) {
        setCustomTitle(getString(resId));
    }

    protected void setCustomTitle(String title) {
        TextView tv = getView().findViewById(R.id.tv_title);
        if (tv != null) tv.setText(title);
    }

    protected void setRightImageResource(int resId) {
        ImageView btn = getView().findViewById(R.id.iv_right);
        if (btn != null) btn.setImageResource(resId);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        LinearLayout btn = getView().findViewById(R.id.lyt_right);
        if (btn != null) btn.setOnClickListener(listener);
    }

    protected void setRightTextResource(int resId) {
        Button btn = getView().findViewById(R.id.btn_right);
        if (btn != null) {
            btn.setText(resId);
            btn.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightTextString(String text) {
        Button btn = getView().findViewById(R.id.btn_right);
        if (btn != null) {
            btn.setText(text);
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        Button btn = getView().findViewById(R.id.btn_right);
        if (btn != null) btn.setOnClickListener(listener);
    }

    
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    @Override
    public void onDestroyView() {
        // unbinder is only set in onViewCreated, so this assumes the view was created.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected void startAnotherActivity(Class activityClass) {
        Intent intent = new Intent(mActivity, activityClass);
        startActivity(intent);
    }

    /**
     * Swaps the content of the host's fl_content container and records the transaction on the back
     * stack, so Back brings the previous fragment back.
     */
    public void replaceFragment(BaseFragment fg) {
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fg)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Not added to the back stack, and commitAllowingStateLoss does not throw after the activity's
     * state is saved, but the change can be lost if that state is restored.
     */
    public void replaceFragmentNoBack(BaseFragment fg) {
        mActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fg)
                .commitAllowingStateLoss();
    }

    public void visible(View... views) {
        for (View view : views)
            view.setVisibility(View.VISIBLE);
    }

    public void gone(View... views) {
        for (View view : views)
            view.setVisibility(View.GONE);
    }

    /**
     * Must run before showListData, because that method hands these views to the adapter. They are
     * inflated against the RecyclerView's parent for layout params but are not attached to it.
     */
    public void initViewForRecycler(RecyclerView mRecyclerView) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        progress_view = mActivity.getLayoutInflater().inflate(R.layout.view_progress, (ViewGroup) mRecyclerView.getParent(), false);
        empty_view = mActivity.getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) mRecyclerView.getParent(), false);
        tvEmptyForEmptyView = empty_view.findViewById(R.id.tv_empty);
        error_view = mActivity.getLayoutInflater().inflate(R.layout.view_error, (ViewGroup) mRecyclerView.getParent(), false);
    }

    /**
     * Chooses the adapter action by comparing the new page with what is already shown. For
     * example, 10 items on an empty adapter become its data, 10 items on a filled adapter are
     * appended, and 0 items on a filled adapter end load-more.
     */
    protected void showListData(BaseQuickAdapter adapter, List list) {
        if (mActivity.isFinishing()) {
            return;
        }
        // A null list means the request failed: with nothing shown the error view appears,
        // otherwise only the load-more footer reports failure.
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
        } else if (adapter.getData().size() == 0) {
            adapter.setNewData(list);
            // Turns off load-more when the first page does not fill the screen, so a short list
            // does not trigger a second request.
            adapter.disableLoadMoreIfNotFullPage();
        } else if (list.size() == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    /**
     * Reuses one dialog per fragment, creating it on first use with a 2000 ms tip time. The
     * keyboard is hidden and any current showing is dismissed before the dialog is returned for
     * the caller to configure and show.
     */
    public TipLoadDialog getPromptDialog() {
        KeyboardUtils.hideSoftInput(mActivity);
        if (promptDialog == null) {
            promptDialog = new TipLoadDialog(mActivity);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setTipTime(2000);
        }
        promptDialog.dismiss();
        return promptDialog;
    }

    public TipLoadDialog getSuccessDlg(String msg) {
        return new TipLoadDialog(mActivity).setMsgAndType(msg, TipLoadDialog.ICON_TYPE_SUCCESS).setTipTime(1000);
    }

    public TipLoadDialog getLoadingDlg(String msg) {
        return new TipLoadDialog(mActivity).setMsgAndType(msg, TipLoadDialog.ICON_TYPE_LOADING).setTipTime(1000);
    }

    public TipLoadDialog getTipInfoDlg(String msg) {
        return new TipLoadDialog(mActivity).setMsgAndType(msg, 4).setTipTime(1000);
    }

    /**
     * Returns at once on success. When isAuth is false, the activity finishes, the session is
     * logged out, and login opens in a cleared task. Any other failure only shows its message as a
     * toast, and only when the message is non-empty.
     */
    protected void handleError(OperateResult result) {
        if (result.isSuccess()) {
            return;
        }

        if (!result.isAuth()) {
            mActivity.finish();
            DemoHelper.getInstance().logout(false, null);
            Intent intent = new Intent(mActivity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops every existing activity, so Back cannot return to the
            // logged-out screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(intent);
        } else if (!TextUtils.isEmpty(result.getMessage()))
            ToastUtils.showShortSafe(result.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on resume, because onStop cleared the flag and no hidden or hint callback may
        // follow.
        this.isCanShowing = isVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.isCanShowing = !hidden;
        onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isCanShowing = isVisibleToUser;
        onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isCanShowing = false;
    }

    /**
     * Returns true only when the flag, the user-visible hint and isVisible are all true, and the
     * parent is visible too. BaseFragment parents are checked recursively up the chain; other
     * parents only by isVisible.
     */
    public boolean isVisibleOnScreen() {
        if (!isCanShowing || !getUserVisibleHint() || !isVisible()) {
            return false;
        }
        if (getParentFragment() == null) {
            return true;
        }
        if (getParentFragment() instanceof BaseFragment) {
            return ((BaseFragment) getParentFragment()).isVisibleOnScreen();
        }
        return getParentFragment().isVisible();
    }

    /**
     * Hook called with the result of isVisibleOnScreen whenever the hidden state or the
     * user-visible hint changes.
     */
    protected void onVisibleChanged(boolean isCanShowing) {
    }

    protected void hideSoftKeyboard() {
        // Acts only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and some view
        // has focus, because the focused view supplies the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
