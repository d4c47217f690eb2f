/*
 * Adapter over a snapshot of the messages array. Subclasses refill messages, and
 * notifyDataSetChanged copies that reference into shown, which every count, item and view call
 * reads. Each row view is created by a presenter taken from the custom row provider, or else a
 * big-expression or text presenter. The presenter is stored as the view's tag, so recycled views
 * are rebound through it.
 */
package com.hl.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hl.easeui.widget.EaseChatMessageList;
import com.hl.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hl.easeui.widget.presenter.EaseChatBigExpressionPresenter;
import com.hl.easeui.widget.presenter.EaseChatRowPresenter;
import com.hl.easeui.widget.presenter.EaseChatTextPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * Rows of the messages in the array `messages`, which subclasses fill in refreshList(); the list
 * shows the array as it was at the last notifyDataSetChanged(). Custom messages get the rows of
 * the custom row provider, the others a text row (big expressions their own).
 */
public class EaseMessageAdapter extends BaseAdapter {
    /**
     * Built-in view types are text 0 and 1 and big expression 2 and 3, where the odd value marks a
     * received message; custom types start at 4.
     */
    private static final int TYPE_TXT = 0, TYPE_BIG_EXPRESSION = 2, BUILTIN_TYPES = 4;
    protected Context context;
    protected EMMessage[] messages = new EMMessage[0];
    /**
     * Starts as the same empty array, so the list shows no rows before the first notify.
     */
    private EMMessage[] shown = messages;
    private EaseCustomChatRowProvider customRowProvider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private EaseChatMessageList.ItemStyle itemStyle = new EaseChatMessageList.ItemStyle();

    public EaseMessageAdapter(Context context, ListView listView) {
        this.context = context;
    }

    public void refresh() {
        refreshList();
    }

    protected void refreshList() {
        notifyDataSetChanged();
    }

    public void setItemStyle(EaseChatMessageList.ItemStyle itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setCustomChatRowProvider(EaseCustomChatRowProvider customRowProvider) {
        this.customRowProvider = customRowProvider;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Swapping the reference here keeps getCount and getItem consistent with what the list was
        // last told, even if messages is replaced in between.
        shown = messages;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown == null ? 0 : shown.length;
    }

    @Override
    public EMMessage getItem(int position) {
        return shown[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Includes the provider's types, so the value depends on whether the provider is set;
        // custom types fill the slots after the four built-in ones.
        return BUILTIN_TYPES + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        int custom = customRowProvider == null ? 0 : customRowProvider.getCustomChatRowType(message);
        // Provider types are 1-based, with 0 meaning none; custom type 1 becomes view type 4, and
        // type 2 becomes 5.
        if (custom > 0) return BUILTIN_TYPES + custom - 1;
        // Example: a received big expression gives 2 + 1 = 3, and a sent plain text gives 0.
        return (isBigExpression(message) ? TYPE_BIG_EXPRESSION : TYPE_TXT) + (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatRowPresenter presenter;
        if (convertView == null) {
            presenter = customRowProvider == null ? null : customRowProvider.getCustomChatRow(message, position);
            if (presenter == null) {
                presenter = isBigExpression(message) ? new EaseChatBigExpressionPresenter() : new EaseChatTextPresenter();
            }
            convertView = presenter.createChatRow(context, message, position, this);
            convertView.setTag(presenter);
        } else {
            // The list only passes back a view of the same view type, so its tagged presenter
            // matches the message kind.
            presenter = (EaseChatRowPresenter) convertView.getTag();
        }
        presenter.setup(message, position, itemClickListener, itemStyle);
        return convertView;
    }

    private static boolean isBigExpression(EMMessage message) {
        // Only text messages can be big expressions, marked by the em_is_big_expression attribute,
        // which defaults to false.
        return message.getType() == EMMessage.Type.TXT && message.getBooleanAttribute("em_is_big_expression", false);
    }
}
