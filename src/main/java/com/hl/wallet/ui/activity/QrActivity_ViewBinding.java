/*
 * Wires QrActivity's views from the layout and routes back-button taps to its onClick, then undoes
 * all of it in unbind. The fields are filled in place on the activity, and the back listener is
 * kept so unbind can detach it.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class QrActivity_ViewBinding  implements Unbinder {
    private QrActivity target;

    private View ivBackView;

    @UiThread
    public QrActivity_ViewBinding(QrActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrActivity_ViewBinding(final QrActivity target, View source) {
        this.target = target;

        View view;
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener drops a tap that comes right after another one before calling
        // finish.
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
        QrActivity target = this.target;
        // A second unbind fails loudly instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQr = null;
        target.tvName = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
