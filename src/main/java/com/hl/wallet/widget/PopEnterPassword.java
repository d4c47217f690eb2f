/*
 * Password entry popup: it inflates a PasswordView and makes its cancel icon and the virtual
 * keyboard's back area dismiss the window. The window is full-width, as tall as its content and
 * drawn over a translucent black background. Callers reach the input through getPwdView.
 */
package com.hl.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hl.HlChat.R;

public class PopEnterPassword extends PopupWindow {

    private Activity mContext;
    private View mMenuView;
    private PasswordView pwdView;

    /**
     * Exposes the inflated view so callers can attach their own handling of the entered password;
     * the popup itself only wires closing.
     */
    public PasswordView getPwdView() {
        return pwdView;
    }

    public PopEnterPassword(Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
        pwdView = mMenuView.findViewById(R.id.pwd_view);
        pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup can take input focus while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_add_ainm);
        // An alpha of 0x66 on black gives a dim, partly see-through backdrop.
        ColorDrawable dw = new ColorDrawable(0X66000000);
        this.setBackgroundDrawable(dw);
    }


}
