/*
 * Hosts the collection screen as seven MessageCollectListFragment pages, one for each message type
 * from -1 through 5, with titles in the same order. Each page gets a reference to this fragment,
 * so a delete on any page can refresh all pages. The title bar's remove button clears the selected
 * tab's collection after confirmation.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hl.HlChat.R;
import com.hl.HlChat.db.DemoDBManager;
import com.hl.easeui.widget.EaseAlertDialog;
import com.hl.wallet.base.BaseVPFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCollectTabFragment extends BaseVPFragment {
    @Override
    protected void initView() {
        super.initView();

        setCustomTitle(R.string.collect);
        setRightImageResource(R.drawable.ease_mm_title_remove);
        setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyCollect();
            }
        });
    }

    protected void emptyCollect() {
        new EaseAlertDialog(getActivity(), null, getString(R.string.whether_empty_collect), null,
                new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean isConfirmed, Bundle bundle) {
                if(!isConfirmed) {
                    return;
                }

                // The tab position maps to a message type by subtracting one, matching
                // getFragments. Position 0 clears type -1, and position 3 clears type 2.
                DemoDBManager.getInstance().clearCollectList(tabLayout.getSelectedTabPosition() - 1);
                refreshFragments();
            }
        }, true).show();
    }

    public void refreshFragments() {
        // The cast holds because getFragments adds only MessageCollectListFragment pages.
        for(Fragment fragment : fragments) {
            ((MessageCollectListFragment)fragment).refresh();
        }
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // message types -1 (all) through 5, one tab each
        for(int messageType = -1; messageType < 6; ++messageType) {
            MessageCollectListFragment fragment = MessageCollectListFragment.newInstance(messageType);
            fragment.setTabFragment(this);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public List<String> getPageTitles() {
        // The order must match getFragments, one title for each of the seven pages.
        List<String> pageTitles = new ArrayList<>();
        pageTitles.add(getString(R.string.message_all));
        pageTitles.add(getString(R.string.message_text));
        pageTitles.add(getString(R.string.message_image));
        pageTitles.add(getString(R.string.message_video));
        pageTitles.add(getString(R.string.message_location));
        pageTitles.add(getString(R.string.message_voice));
        pageTitles.add(getString(R.string.message_file));
        return pageTitles;
    }
}
