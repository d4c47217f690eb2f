/*
 * Shows a small menu for a collected message and reports the chosen action to the calling activity
 * as a result code, closing itself after any choice.
 */
package com.hl.wallet.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hl.HlChat.R;
import com.hl.HlChat.ui.BaseActivity;
import com.hyphenate.chat.EMMessage;

/**
 * 点击收藏消息项出现的上下文菜单
 *
 */
public class CollectContextMenuActivity extends BaseActivity {
    /**
     * Result codes passed to setResult, which let the caller tell deleting apart from forwarding
     * to a user or to a group.
     */
    public static final int RESULT_CODE_DELETE = 1;
    public static final int RESULT_CODE_FORWARD_USER = 2;
    public static final int RESULT_CODE_FORWARD_GROUP = 3;
    private EMMessage message;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getIntent().getParcelableExtra("message");
        setContentView(R.layout.context_menu_for_collect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    //删除收藏消息
    public void delete(View view) {
        setResult(RESULT_CODE_DELETE);
        finish();
    }


    //转发给用户
    public void forwardUser(View view) {
        setResult(RESULT_CODE_FORWARD_USER);
        finish();
    }

    //转发给群组
    public void forwardGroup(View view) {
        setResult(RESULT_CODE_FORWARD_GROUP);
        finish();
    }
}
