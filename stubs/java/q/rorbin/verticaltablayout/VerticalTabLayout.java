// Stand-in for the VerticalTabLayout library: a vertical, scrolling column of tabs filled from a
// TabAdapter or a ViewPager's page titles. A click selects a tab and tells the listeners (and the
// ViewPager); the first tab is selected when the tabs are set.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout mTabStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) mListeners.add(listener);
    }

    public void setTabAdapter(TabAdapter adapter) {
        mTabStrip.removeAllViews();
        // Each tab takes only its title and background from the adapter; getBadge and getIcon are
        // never called. VerticalTabLayout puts each tab's icon and badge on it.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = addTab(adapter.getTitle(i).getContent());
            int background = adapter.getBackground(i);
            if (background > 0) {
                tab.setTag(background);
                tab.setBackgroundResource(background);
            }
        }
        mSelected = -1;
        if (getTabCount() > 0) select(0);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(title == null ? "" : title);
        }
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelected) setTabSelected(position);
            }
        });
        mSelected = -1;
        if (getTabCount() > 0) select(viewPager.getCurrentItem());
    }

    private int getTabCount() {
        return mTabStrip.getChildCount();
    }

    private TabView getTabAt(int position) {
        return (TabView) mTabStrip.getChildAt(position);
    }

    private void setTabSelected(int position) {
        if (position < 0 || position >= getTabCount()) return;
        boolean reselected = position == mSelected;
        select(position);
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (reselected) l.onTabReselected(getTabAt(position), position);
            else l.onTabSelected(getTabAt(position), position);
        }
    }

    private TabView addTab(CharSequence title) {
        final TabView tab = new TabView(getContext());
        tab.setText(title);
        tab.setOnClickListener(v -> setTabSelected(mTabStrip.indexOfChild(tab)));
        mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    /**
     * Selection only recolours the tabs' text and background, and no indicator bar is drawn.
     * VerticalTabLayout moves an indicator beside the selected tab.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < getTabCount(); i++) getTabAt(i).setChecked(i == position);
    }
}
