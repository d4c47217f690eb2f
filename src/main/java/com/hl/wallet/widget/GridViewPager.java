/*
 * Lays out a list of models as pages of tappable grid cells in a ViewPager. init splits the list
 * into chunks of pageSize and builds each chunk as a vertical LinearLayout of rows, each row
 * holding up to COLUMNS cells. It then gives the finished pages to a PagerAdapter that only
 * attaches and detaches them. setPageSize must come before init, because init reads pageSize while
 * building. The listener is read at tap time, so it may be set before or after init.
 */
package com.hl.wallet.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.HlChat.GlideApp;
import com.hl.HlChat.R;
import com.hl.wallet.bean.Model;
import com.hl.wallet.myinterface.GridItemClickListener;
import com.hl.wallet.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格：每页 pageSize 项（每行4项，图片+名称），点击回调 (页码, 在列表中的位置, 名称)
 */
public class GridViewPager extends ViewPager {
    private static final int COLUMNS = 4;
    private int pageSize = 8;
    private GridItemClickListener listener;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewPager setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds every page in one pass. With 10 models and pageSize 8, page 0 gets indices 0–7 in two
     * rows of four, and page 1 gets indices 8–9 in one row. An empty list gives no pages.
     */
    public void init(List<Model> models) {
        final List<View> pages = new ArrayList<>();
        for (int start = 0; start < models.size(); start += pageSize) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = null;
            for (int i = start; i < Math.min(start + pageSize, models.size()); i++) {
                // A new row starts at each multiple of COLUMNS, counted from the page's first
                // item, so row is set before the first cell of every page is added.
                if ((i - start) % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    // A weight sum of 4, with weight 1 per cell, keeps each cell a quarter wide
                    // even when the last row holds fewer than four.
                    row.setWeightSum(COLUMNS);
                    page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // pages.size() is the index of the page still being built, because that page is
                // added to pages only after this loop ends. i is the index in the whole list, not
                // within the page.
                row.addView(cell(pages.size(), i, models.get(i)), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            pages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are kept for the adapter's lifetime, so the same view is attached again
                // whenever the pager needs that position.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View cell(final int page, final int position, final Model model) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int pad = SizeUtils.dp2px(6);
        cell.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40)));
        // Shows the default shop header while imgName loads, and keeps it if loading fails.
        GlideApp.with(getContext()).load(model.imgName).placeholder(R.mipmap.default_shop_header)
                .error(R.mipmap.default_shop_header).into(icon);
        TextView name = new TextView(getContext());
        name.setText(model.name);
        cell.addView(name);
        cell.setOnClickListener(v -> {
            if (listener != null) listener.click(page, position, model.name);
        });
        return cell;
    }
}
