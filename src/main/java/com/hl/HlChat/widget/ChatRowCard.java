/*
 * Chat row for a contact card. It inflates the sent or received card layout according to message
 * direction. It then shows the message text as the name, the decrypted username attribute, and the
 * avatar from the card's image URL.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hl.HlChat.R;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.utils.EaseCommonUtils;
import com.hl.easeui.utils.EaseSmileUtils;
import com.hl.easeui.widget.RoundImageView;
import com.hl.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

public class ChatRowCard extends EaseChatRowText {
    protected TextView nameView;
    protected RoundImageView avatarView;
    protected TextView usernameView;

    public ChatRowCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.row_received_card : R.layout.row_sent_card, this);
    }

    @Override
    protected void onFindViewById() {
        nameView = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.img_avatar);
        usernameView = findViewById(R.id.tv_username);
    }

    @Override
    public void onSetUpView() {
        // The text body, not an attribute, supplies the displayed name; smiley codes in it become
        // image spans.
        String txt = EaseCommonUtils.getTxtMessageContent(message);
        Spannable span = EaseSmileUtils.getSmiledText(context, txt);
        nameView.setText(span, TextView.BufferType.SPANNABLE);

        String username = message.getStringAttribute("jj_card_user_username", "");
        // Decrypted here only for display. ChatCardPresenter uses the raw attribute value for its
        // lookup.
        username = DesUtils.decrypt(username);
        usernameView.setText(username);

        String imgUrl = message.getStringAttribute("jj_card_avatar", "");
        // An empty URL sets the default avatar directly. Otherwise Glide shows that avatar as a
        // placeholder while loading and caches both the source and the transformed image on disk.
        if (TextUtils.isEmpty(imgUrl)) {
            avatarView.setImageResource(R.drawable.ease_default_avatar);
        } else {
            Glide.with(context).load(imgUrl).apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(avatarView);
        }
    }
}
