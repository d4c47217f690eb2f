/*
 * Loads collected messages from DemoDBManager into the chat list, one page of pageSize items at a
 * time. refreshList reloads the first page, and loadMore continues after the last loaded item.
 * Both read the database on a background thread, then queue two UI-thread steps in order:
 * onLoadData rebuilds the messages array, and a final step clears isLoading, refreshes the list
 * and updates the swipe layout. isLoading stops loads from overlapping, and haveMoreData stops
 * paging once a page comes back short.
 */
package com.hl.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.hl.HlChat.bean.JJMessage;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.easeui.adapter.EaseMessageAdapter;
import com.hl.easeui.widget.MySwipeRefreshLayout;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class JJMessageAdapter extends EaseMessageAdapter {

    /**
     * Loaded items in load order. The messages array is rebuilt from this list, so both share the
     * same order.
     */
    List<JJMessage> jjMessages = new ArrayList<>();
    protected boolean isLoading;
    protected boolean haveMoreData = true;
    protected int pageSize = 20;
    private Activity mActivity;
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private int mMessageType;

    public JJMessageAdapter(Context context, Activity activity, ListView listView , MySwipeRefreshLayout mSwipeRefreshLayout, int messageType) {
        super(context, listView);
        this.mActivity = activity;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        this.mMessageType = messageType;
        // Tells the swipe layout how many items make up a full page.
        mSwipeRefreshLayout.setItemCount(pageSize);
    }

    /**
     * Linear search by message id. Returns null when the message is not among the loaded items.
     */
    public JJMessage getMessage(EMMessage message) {
        for (JJMessage jjMessage : jjMessages) {
            if (TextUtils.equals(jjMessage.getMessage().getMsgId(), message.getMsgId())) {
                return jjMessage;
            }
        }
        return null;
    }

    @Override
    protected void refreshList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The database read runs off the UI thread. The finally block queues the cleanup even if
        // the read throws, so isLoading is always reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<JJMessage> jjMessages = DemoDBManager.getInstance().getCollectList(mMessageType, -1,pageSize);
                    // The lists the adapter shows change on the UI thread only.
                    mActivity.runOnUiThread(() -> {
                        JJMessageAdapter.this.jjMessages.clear();
                        // Resets paging before the first page is applied. onLoadData can turn it
                        // back off if this page is short.
                        haveMoreData = true;
                        onLoadData(jjMessages);
                    });

                }finally {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setHaveMoreData(haveMoreData);
                        }
                    });
                }
            }
        }).start();
    }

    public void loadMore() {
        if (isLoading || !haveMoreData) {
            return;
        }
        isLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The last loaded collect id is the cursor for the next page. An empty list
                    // uses -1, the same start value refreshList uses.
                    long collectId = jjMessages.isEmpty() ? -1 : jjMessages.get(jjMessages.size()-1).getCollectId();
                    List<JJMessage> jjMessages = DemoDBManager.getInstance().getCollectList(mMessageType, collectId, pageSize);
                    // A short page ends paging. For example, 13 rows when 20 are asked for means
                    // no later page exists.
                    if(jjMessages.size() != pageSize){
                        haveMoreData = false;
                    }
                    mActivity.runOnUiThread(() -> onLoadData(jjMessages));

                }finally {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            notifyDataSetChanged();
                            mSwipeRefreshLayout.setLoading(false);
                            mSwipeRefreshLayout.setHaveMoreData(haveMoreData);
                        }
                    });
                    
                }
            }
        }).start();
    }

    /**
     * Appends the page, then rebuilds the whole messages array. After two full pages of 20 it
     * holds 40 entries, in the same order as jjMessages.
     */
    private void onLoadData(List<JJMessage> jjMessages){
        this.jjMessages.addAll(jjMessages);
        if(jjMessages.size() != pageSize){
            haveMoreData = false;
        }
        List<EMMessage> list = new ArrayList<>();
        for (JJMessage jjMessage : this.jjMessages) {
            list.add(jjMessage.getMessage());
        }
        messages = list.toArray(new EMMessage[list.size()]);
    }
}
