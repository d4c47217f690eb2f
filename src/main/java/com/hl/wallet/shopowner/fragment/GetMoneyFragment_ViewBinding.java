/*
 * Binds GetMoneyFragment's QR image view and scan button from a source view and routes button
 * clicks to the fragment's onClick; unbind undoes this once.
 */
package com.hl.wallet.shopowner.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class GetMoneyFragment_ViewBinding implements Unbinder {
    private GetMoneyFragment target;

    private View viewBScan;

    @UiThread
    public GetMoneyFragment_ViewBinding(final GetMoneyFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the source view or the view has the wrong type.
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.b_scan, "field 'bScan' and method 'onClick'");
        target.bScan = Utils.castView(view, R.id.b_scan, "field 'bScan'", Button.class);
        // The scan button is kept here so that unbind can detach its listener later.
        viewBScan = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so onClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetMoneyFragment target = this.target;
        // A second unbind call throws, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQr = null;
        target.bScan = null;

        viewBScan.setOnClickListener(null);
        viewBScan = null;
    }
}
