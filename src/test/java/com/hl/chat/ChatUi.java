package com.hl.chat;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.HlChat.ui.MainActivity;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.DesUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.robolectric.Robolectric;

import static com.hl.TestSupport.*;

/** Messages put into the chat client and the collect table, and the screens of the chat tools. */
final class ChatUi {
    static final String ME = DesUtils.encrypt("13800000001"), WANG = DesUtils.encrypt("13800000003");

    /** A text received from `from` (encrypted, as chat texts are sent) with attributes (name, value, ...), kept by the chat client. */
    static EMMessage received(String from, String text, Object... attributes) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setTo(ME);
        m.addBody(new EMTextMessageBody(DesUtils.encrypt(text)));
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] instanceof Boolean) m.setAttribute((String) attributes[i], (Boolean) attributes[i + 1]);
            else m.setAttribute((String) attributes[i], (String) attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().saveMessage(m);
        return m;
    }

    static EMMessage collect(EMMessage m) {
        DemoDBManager.getInstance().saveCollect(m);
        return m;
    }

    /** The screen the settings page opens for the entry id. */
    static RoadActivity fromSettings(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_tab_settings));
        click(main.findViewById(id));
        return next(main, RoadActivity.class);
    }

    /** The list of the collect tab of the message type (-1 all). */
    static ListView tab(RoadActivity road, int type) {
        Fragment tabs = road.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("messageType") == type) return (ListView) f.getView().findViewById(R.id.list);
        }
        throw new AssertionError("no tab " + type);
    }

    /** The row of the list at position once shown. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        await(() -> list.getFirstVisiblePosition() <= position && position < list.getFirstVisiblePosition() + list.getChildCount());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
