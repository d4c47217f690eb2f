/*
 * Collects a six-digit payment password from an on-screen number pad and reports it once the sixth
 * digit is typed. The constructor inflates the title, amount and cancel views, adds six empty
 * boxes to the password row, and appends a VirtualKeyboardView whose key taps all go to onKey.
 * onKey edits the shared pwd buffer and redraws every box from the buffer's length. When a digit
 * brings the buffer to six, it calls OnPasswordInputFinish with the whole string.
 */
package com.hl.wallet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.HlChat.R;
import com.hl.wallet.myinterface.OnPasswordInputFinish;
import com.hl.wallet.utils.StringUtils;

/**
 * 支付密码输入：标题、金额、6位密码框和数字键盘，输满6位回调 OnPasswordInputFinish
 */
public class PasswordView extends LinearLayout {
    /**
     * The number of boxes sets the password length that onKey checks against.
     */
    private final TextView[] boxes = new TextView[6];
    private final TextView tvTitle, tvAmount;
    private final View imgCancel;
    private final VirtualKeyboardView keyboard;
    private final StringBuilder pwd = new StringBuilder();
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_password, this, true);
        imgCancel = findViewById(R.id.img_cancel);
        tvTitle = findViewById(R.id.tv_pwd_title);
        tvAmount = findViewById(R.id.tv_pay_amount);
        LinearLayout llPwd = findViewById(R.id.ll_pwd);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundResource(R.drawable.uncheck_bg);
            // Zero width with weight 1 shares the row equally among the six boxes.
            llPwd.addView(boxes[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        keyboard = new VirtualKeyboardView(context);
        addView(keyboard);
    }

    public View getImgCancel() {
        return imgCancel;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return keyboard;
    }

    public void setPayAmount(double amount) {
        tvAmount.setText("￥" + StringUtils.toString(amount));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * A null key means delete: it drops the last digit and does nothing on an empty buffer. A
     * digit is appended only while fewer than six are held. Typing 1,2,3,4,5,6 fills all six boxes
     * and calls inputFinish("123456"). A deletion never triggers the callback.
     */
    private void onKey(String key) {
        if (key == null) {
            if (pwd.length() > 0) pwd.deleteCharAt(pwd.length() - 1);
        } else if (pwd.length() < boxes.length) {
            pwd.append(key);
        }
        // Each box shows a dot for a stored digit, never the digit itself.
        for (int i = 0; i < boxes.length; i++) boxes[i].setText(i < pwd.length() ? "●" : "");
        if (key != null && pwd.length() == boxes.length && onFinish != null) onFinish.inputFinish(pwd.toString());
    }

    /** 数字键盘：1-9，收起，0，删除 */
    public class VirtualKeyboardView extends LinearLayout {
        private final TextView layoutBack;

        VirtualKeyboardView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "收起", "0", "删除"};
            TextView[] views = new TextView[keys.length];
            // Four rows of three keys. i = r * 3 + c maps the grid onto keys, so row 3, column 1
            // gives i = 10, the "0" key.
            for (int r = 0; r < 4; r++) {
                LinearLayout row = new LinearLayout(context);
                for (int c = 0; c < 3; c++) {
                    final int i = r * 3 + c;
                    views[i] = new TextView(context);
                    views[i].setText(keys[i]);
                    views[i].setGravity(Gravity.CENTER);
                    // Padding is given in raw pixels, while setTextSize uses scaled pixels.
                    views[i].setPadding(0, 24, 0, 24);
                    views[i].setTextSize(20);
                    // Key 9 gets no listener here; its view is handed out through getLayoutBack
                    // for the caller to wire. Key 11 sends null, which onKey reads as delete.
                    if (i != 9) views[i].setOnClickListener(v -> onKey(i == 11 ? null : keys[i]));
                    row.addView(views[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                addView(row);
            }
            layoutBack = views[9];
        }

        public View getLayoutBack() {
            return layoutBack;
        }
    }
}
