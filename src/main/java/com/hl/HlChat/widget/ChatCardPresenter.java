/*
 * Presents contact-card messages. It builds ChatRowCard rows. On a bubble tap it fills any empty
 * fields of the locally saved profile for the card's user from the message attributes, saves that
 * profile, and opens UserProfileActivity for the username.
 */
package com.hl.HlChat.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hl.HlChat.DemoHelper;
import com.hl.HlChat.ui.UserProfileActivity;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.utils.DesUtils;
import com.hl.easeui.widget.chatrow.EaseChatRow;
import com.hl.easeui.widget.presenter.EaseChatTextPresenter;
import com.hyphenate.chat.EMMessage;

public class ChatCardPresenter extends EaseChatTextPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowCard(context, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // A card without a username attribute is ignored. The value is used as stored, with no
        // decryption, for both the lookup and the intent extra.
        String username = message.getStringAttribute("jj_card_user_username", "");
        if (TextUtils.isEmpty(username)) {
            return;
        }
        EaseUser easeUser = DemoHelper.getInstance().getUserInfo(username);
        // Only empty fields are filled, so data already saved locally wins over the card. Name and
        // nickname are decrypted; the avatar URL is taken as is.
        if (TextUtils.isEmpty(easeUser.getName())) {
            String name = message.getStringAttribute("jj_card_user_name", "");
            easeUser.setName(DesUtils.decrypt(name));
        }
        if (TextUtils.isEmpty(easeUser.getNick())) {
            String nickname = message.getStringAttribute("jj_card_user_nickname", "");
            easeUser.setNickname(DesUtils.decrypt(nickname));
        }
        if (TextUtils.isEmpty(easeUser.getAvatar())) {
            String avatar = message.getStringAttribute("jj_card_avatar", "");
            easeUser.setAvatar(avatar);
        }
        // The user is saved before the profile screen is started, so the filled-in fields are
        // stored first.
        DemoHelper.getInstance().saveUser(easeUser);
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        intent.putExtra("username", username);
        getContext().startActivity(intent);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }
}
