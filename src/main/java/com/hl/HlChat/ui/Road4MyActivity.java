/*
 * Opens one web page for a push message. startActivity puts the raw JSON string into the intent.
 * initData parses it into the msg field, and initView reads that field, so initView depends on
 * initData having run first. If no page can be built from the message, the activity closes itself.
 */
package com.hl.HlChat.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hl.HlChat.bean.JPushMsg;
import com.hl.HlChat.bean.NoticeBean;
import com.hl.wallet.base.WebFragment;
import com.hl.wallet.ui.fragment.NoticeFragment;

public class Road4MyActivity extends RoadActivity {
    private JPushMsg msg;

    public static void startActivity(Context context, String extra) {
        // A null or empty payload starts nothing, so this screen never opens without a message.
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        Intent intent = new Intent(context, Road4MyActivity.class);
        intent.putExtra("extra", extra);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP removes activities
        // stacked above an existing instance of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        String extra = getIntent().getStringExtra("extra");
        msg = JSON.parseObject(extra, JPushMsg.class);
    }

    @Override
    protected void initView() {
        WebFragment fragment = null;
        if (msg != null) {
            // Only message type 8 is handled. Its msgObj is itself a JSON string that holds a
            // NoticeBean. Any other type, or a bean that parses to null, leaves fragment null.
            if (msg.msgType == 8) {
                NoticeBean bean = JSON.parseObject(msg.msgObj, NoticeBean.class);
                if (bean != null) {
                    NoticeFragment.readNotice(bean, null);
                    fragment = WebFragment.newInstance(bean.url, bean.title);
                }
            }
        }

        // With no fragment the activity finishes at once rather than showing an empty container.
        if (fragment != null) {
            replaceFragmentNoBack(fragment);
        } else {
            finish();
        }
    }
}
