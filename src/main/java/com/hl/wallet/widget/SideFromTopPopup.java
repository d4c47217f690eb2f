/*
 * Top-anchored popup that drops in a 4-column grid of PopupBean items and reports one choice.
 * addData fills the grid and preselects the last index. Tapping an item moves the selection and
 * redraws its check marks. The OK button hands the selected bean to the listener before
 * dismissing.
 */
package com.hl.wallet.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyGridLayoutManager;
import com.hl.wallet.adapter.PopupAdapter;
import com.hl.wallet.bean.PopupBean;
import com.hl.wallet.utils.SizeUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SideFromTopPopup extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private PopupAdapter mAdapter;
    /**
     * Index of the chosen item; it is -1 after addData with an empty list, which the range check
     * in onClick treats as no choice.
     */
    private int currentPosition = 0;
    /**
     * Field initializers run after the superclass constructor returns, so this lookup depends on
     * the popup view already existing by then.
     */
    private final RecyclerView rcv_content = (RecyclerView) findViewById(R.id.rcv_content);
    private OnSelectedListener mListener;

    public interface OnSelectedListener {
        void onSelected(PopupBean bean);
    }

    public SideFromTopPopup(Activity context) {
        super(context);
        rcv_content.setLayoutManager(new MyGridLayoutManager(context, 4));
        mAdapter = new PopupAdapter(null);
        rcv_content.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    protected Animation initShowAnimation() {
        // Starts 700 dp above its resting place and slides down over 450 ms, overshooting slightly
        // before it settles.
        Animation animation = new TranslateAnimation(0, 0, -SizeUtils.dp2px(700), 0);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1));
        return animation;
    }

    @Override
    protected Animation initExitAnimation() {
        Animation animation = new TranslateAnimation(0, 0, 0, -SizeUtils.dp2px(700));
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(-4));
        return animation;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.popup_side_from_top, null);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        currentPosition = position;
        // Single choice: all flags are cleared before the tapped one is set, and the whole list is
        // redrawn.
        List<PopupBean> datas = adapter.getData();
        for (PopupBean data : datas) {
            data.isChecked = false;
        }
        datas.get(position).isChecked = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The listener is called only when it is set and the index lies inside the data; dismissal
        // happens either way.
        if (mListener != null && currentPosition >= 0 && currentPosition < mAdapter.getData().size()) {
            List<PopupBean> data = mAdapter.getData();
            PopupBean popupBean = data.get(currentPosition);
            mListener.onSelected(popupBean);
        }
        dismiss();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void addData(List<PopupBean> data) {
        mAdapter.setNewData(data);
        // Preselects the last item without setting its isChecked flag: for 5 items currentPosition
        // becomes 4.
        currentPosition = data.size() - 1;
    }
}
