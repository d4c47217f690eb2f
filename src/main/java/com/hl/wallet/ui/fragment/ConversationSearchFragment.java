/*
 * Searches local chat history for a keyword and lists each conversation with matches, together
 * with its match count. The title bar's right button checks that the keyword is not blank and then
 * calls refreshData. getData runs QueryTask, an AsyncTask that scans every conversation in the
 * background and returns its rows through onSearchData. Tapping a row opens MessageSearchFragment
 * for that conversation and the current keyword. If stored messages are not yet marked as
 * decrypted, DataUpgradeFragment is launched when the view is set up.
 */
package com.hl.wallet.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.EaseUI;
import com.hl.easeui.domain.EaseAvatarOptions;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.utils.EaseUserUtils;
import com.hl.easeui.widget.EaseImageView;
import com.hl.wallet.base.BaseListFragment;
import com.hl.wallet.utils.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchFragment extends BaseListFragment {

    private EditText query;
    private ImageButton clearSearch;
    /**
     * Stays false until initView has found the query field; getData returns early before then,
     * because query would still be null.
     */
    private boolean inited = false;

    public static ConversationSearchFragment newInstance() {
        return new ConversationSearchFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.search_the_chat_record);
        setRightTextResource(R.string.search);
        setRightButtonClickListener(view -> {
            // The keyword is trimmed, so input made only of spaces counts as empty and no search
            // runs.
            if (TextUtils.isEmpty(query.getText().toString().trim())) {
                ToastUtils.showShort("请先录入搜索关键字");
                return;
            }
            refreshData();
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConversationSearchInfo item = (ConversationSearchInfo) mAdapter.getItem(position);
            // The keyword is read again at tap time, so text edited after the search is what
            // MessageSearchFragment receives.
            RoadActivity.startActivity(mActivity, MessageSearchFragment.newInstance(item.conversation, query.getText().toString().trim()));
        });

        query = getView().findViewById(R.id.query);
        clearSearch = getView().findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows while any text is present, including spaces only, and is
                // hidden with INVISIBLE so the layout keeps its space.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

        // Touching the list hides the keyboard, and returning false lets the list still handle the
        // scroll or click.
        mRvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        // Search reads message text from the local database, so while it is not marked decrypted
        // the upgrade screen is opened first.
        if (!DemoDBManager.getInstance().isMsgDecrypted()) {
            RoadActivity.startActivity(mActivity, DataUpgradeFragment.newInstance(false));
        }

        inited = true;
    }

    @Override
    protected String getQueryUrl() {
        // No URL, because the rows come from the local search in getData and not from the server.
        return null;
    }

    @Override
    public void getData() {
        if (!inited) {
            return;
        }
        // One search returns every matching conversation at once, so any page after the first
        // simply ends load-more.
        if (page > 1) {
            mAdapter.loadMoreEnd();
            return;
        }
        String keyWords = query.getText().toString().trim();
        QueryTask queryTask = new QueryTask(getContext(), keyWords);
        queryTask.execute();
    }

    private void onSearchData(List<ConversationSearchInfo> data) {
        // The AsyncTask can finish after the activity is closing, and then its results are
        // dropped.
        if (mActivity.isFinishing()) {
            return;
        }

        mRefreshLayout.finishRefresh();
        showListData(mAdapter, data);
    }

    /**
     * One list row: a conversation and the number of messages in it that matched the keyword.
     */
    private static class ConversationSearchInfo {
        public EMConversation conversation;
        public int messageCount;
    }

    @Override
    protected Class getItemClass() {
        return null;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        BaseQuickAdapter adapter = new BaseQuickAdapter<ConversationSearchInfo, BaseViewHolder>(R.layout.item_message_search, null) {
            @Override
            protected void convert(BaseViewHolder helper, ConversationSearchInfo item) {
                helper.setText(R.id.tv_title, EaseCommonUtils.getConTitle(item.conversation));
                // For example, a count of 7 shows as "7条相关的聊天记录".
                helper.setText(R.id.tv_content, String.format("%d条相关的聊天记录", item.messageCount));
                EaseImageView img = helper.getView(R.id.avatar);
                // Group chats and chat rooms share the group icon; for any other type the
                // conversation id is used as the user name to look up an avatar.
                if (item.conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    img.setImageResource(R.drawable.ease_group_icon);
                } else if (item.conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    img.setImageResource(R.drawable.ease_group_icon);
                } else {
                    String userName = item.conversation.conversationId();
                    EaseUserUtils.setUserAvatar(getContext(), userName, img);
                }
                // Each avatar option is applied only when it is non-zero, so a zero value leaves
                // the image view's own default.
                EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
                if(avatarOptions != null){
                    if (avatarOptions.getAvatarShape() != 0)
                        img.setShapeType(avatarOptions.getAvatarShape());
                    if (avatarOptions.getAvatarBorderWidth() != 0)
                        img.setBorderWidth(avatarOptions.getAvatarBorderWidth());
                    if (avatarOptions.getAvatarBorderColor() != 0)
                        img.setBorderColor(avatarOptions.getAvatarBorderColor());
                    if (avatarOptions.getAvatarRadius() != 0)
                        img.setRadius(avatarOptions.getAvatarRadius());
                }
            }
        };

        return adapter;
    }

    private class QueryTask extends AsyncTask<Void, Void, List<ConversationSearchInfo>> {
        private String mKey;
        ProgressDialog pd;

        public QueryTask(Context context, String key) {
            mKey = key;
            // The dialog is created and shown in the constructor, which getData calls on the UI
            // thread before execute.
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.search));
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected List<ConversationSearchInfo> doInBackground(Void... params) {
            List<ConversationSearchInfo> list = new ArrayList<>();
            // Any exception ends the scan early, and the conversations matched so far are still
            // returned.
            try {
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    int count = doSearch(conversation);
                    if (count > 0) {
                        ConversationSearchInfo info = new ConversationSearchInfo();
                        info.conversation = conversation;
                        info.messageCount = count;
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                // Nothing to do
            }
            return list;
        }

        /**
         * Counts a conversation's matches by paging the database search 20 messages at a time in
         * the DOWN direction. The search starts at time 0, and each next page starts from the
         * timestamp of the last message in the previous page. For example, pages of 20, 20 and 5
         * followed by an empty list give 45. The loop ends only when a page comes back null or
         * empty.
         */
        private int doSearch(EMConversation conversation) {
            int count = 0;
            long messageTime = 0;
            while (true) {
                List<EMMessage> messages = conversation.searchMsgFromDB(mKey, messageTime, 20, null, EMConversation.EMSearchDirection.DOWN);
                if (messages == null || messages.isEmpty()) {
                    break;
                }
                count += messages.size();
                messageTime = messages.get(messages.size() - 1).getMsgTime();
            }
            return count;
        }

        @Override
        protected void onPostExecute(List<ConversationSearchInfo> conversationSearchInfos) {
            super.onPostExecute(conversationSearchInfos);
            pd.dismiss();
            onSearchData(conversationSearchInfos);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_message;
    }
}
