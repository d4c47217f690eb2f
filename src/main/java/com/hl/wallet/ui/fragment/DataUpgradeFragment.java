/*
 * Runs one pass over every stored chat message on a background thread, passing each to
 * EaseCommonUtils.decryptTxtMessage and showing percentage progress. When the pass completes, it
 * marks the database as decrypted. The worker posts progress and finish messages to mHandler,
 * which updates the bar and handles navigation on the thread that created the fragment. On finish,
 * a restarted launch opens MainActivity in a fresh task; otherwise the host activity finishes with
 * RESULT_OK. onBackPressed reports mIsFinished, which turns true only once the finish message is
 * handled.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.MainActivity;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.wallet.base.BaseFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;

public class DataUpgradeFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private boolean mIsRestarted = false;
    private boolean mIsFinished = false;
    private static final String KEY_PROGRESS = "progress";
    private static final int MSG_PROGRESS = 10000;
    private static final int MSG_FINISH = 10001;
    /**
     * The handler is bound to the creating thread's looper, so the UI work below does not run on
     * the worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_PROGRESS) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    mProgressBar.setProgress(bundle.getInt(KEY_PROGRESS));
                }
            } else if (msg.what == MSG_FINISH) {
                mIsFinished = true;
                if (mIsRestarted) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK drops the current task, so MainActivity becomes the
                    // only screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
        }
    };

    public static BaseFragment newInstance(boolean isReStarted) {
        BaseFragment fragment = new DataUpgradeFragment();
        Bundle args = new Bundle();
        args.putBoolean("reStarted", isReStarted);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        super.initData();
        // Reads the flag set by newInstance, so the fragment must be created through newInstance
        // or getArguments returns null.
        mIsRestarted = getArguments().getBoolean("reStarted");
    }

    @Override
    public boolean onBackPressed() {
        return mIsFinished;
    }

    @Override
    protected void initView() {
        new Thread() {
            public void run() {
                try {
                    Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                    int total = 0;
                    for (EMConversation conversation : conversations.values()) {
                        // The total is counted before any work starts, so percentages can be
                        // computed on the first page.
                        total += conversation.getAllMsgCount();
                    }
                    int current = 0;
                    int lastProgress = 0;
                    for (EMConversation conversation : conversations.values()) {
                        List<EMMessage> messages = conversation.loadMoreMsgFromDB(null, 20);
                        while (messages != null && !messages.isEmpty()) {
                            for (EMMessage message : messages) {
                                EaseCommonUtils.decryptTxtMessage(message, conversation);
                                current++;
                                // Integer percent, for example 3 of 400 gives 0 and 4 of 400 gives
                                // 1. A message is sent only when the value changes, so roughly 100
                                // updates are posted, and a total of 0 stays at 0.
                                int tempProgress = total == 0 ? 0 : current * 100 / total;
                                if (tempProgress != lastProgress) {
                                    lastProgress = tempProgress;
                                    notifyProgress(lastProgress);
                                }
                            }
                            // The next page of 20 is loaded relative to the first message of the
                            // current page, and the loop ends when a page is null or empty.
                            messages = conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), 20);
                        }
                    }
                    // The flag is set only when no exception occurred, so a failed pass leaves it
                    // unset and ConversationSearchFragment opens this screen again next time.
                    DemoDBManager.getInstance().setMsgDecrypted(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after both success and failure, so the screen always leaves the upgrade
                // view.
                notifyFinish();
            }
        }.start();
    }

    private void notifyProgress(int progress) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PROGRESS, progress);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void notifyFinish() {
        Message msg = new Message();
        msg.what = MSG_FINISH;
        mHandler.sendMessage(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_data;
    }
}
