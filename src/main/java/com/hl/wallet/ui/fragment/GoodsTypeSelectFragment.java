/*
 * Lets the user pick a goods category from a two-level list fetched from the server. Top-level
 * categories appear as vertical tabs, and the children of the selected tab fill the list. Tapping
 * a child puts it in the result intent under "type" with RESULT_OK and finishes the hosting
 * activity. This is the result GoodsEditFragment reads for request code 10012.
 */
package com.hl.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.GoodsTypeInfo;

import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class GoodsTypeSelectFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tabLayout)
    VerticalTabLayout tabLayout;
    /**
     * Stays null until the fetch succeeds; showChildren and MyTabAdapter both read it.
     */
    private List<GoodsTypeInfo> mGoodsTypes;
    private BaseQuickAdapter mAdapter;

    public static GoodsTypeSelectFragment newInstance() {
        GoodsTypeSelectFragment fragment = new GoodsTypeSelectFragment();
        return fragment;
    }



    @Override
    protected void initView() {
        setCustomTitle(R.string.goods_type);
        // The list starts empty and is filled only by showChildren.
        mAdapter=new BaseQuickAdapter<GoodsTypeInfo,BaseViewHolder>(R.layout.item_goods_type,null) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTypeInfo item) {
                helper.setText(R.id.tv_title,item.title);
            }

        };
        // Only child entries can be returned, since the list never shows top-level categories.
        mAdapter.setOnItemClickListener((adapter, view, position) ->{
            GoodsTypeInfo type=(GoodsTypeInfo)mAdapter.getItem(position);
            Intent intent=new Intent();
            intent.putExtra("type",type);
            mActivity.setResult(Activity.RESULT_OK,intent);
            mActivity.finish();
        });
        initViewForRecycler(mRvList);
        mRvList.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRvList.setAdapter(mAdapter);

        //tabLayout点击监听
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                showChildren(position);
            }

            // Reselecting does nothing because the children are already shown.
            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        getGoodsTypes();
    }

//后台获取商品分类
    private void getGoodsTypes(){
        OkHttpHelper.getInstance().get("http://203.0.113.10:8090/App/SaleMgr/GoodsTypeList.ashx", GoodsTypeInfo.class, result -> {
                if(result.isSuccess()){
                    mGoodsTypes=result.getListObj();
                    // The tab adapter is attached only after the data arrives, so getCount never
                    // sees a null list. Children of the first tab are then shown without waiting
                    // for a selection.
                    tabLayout.setTabAdapter(new MyTabAdapter());
                    showChildren(0);
                }else{
                    handleError(result);
                }
        });
    }
    private void showChildren(int position){
        // Guards out-of-range positions and the time before loading finishes: with three
        // categories, position 3 or -1 leaves the list unchanged.
        if(position<0||mGoodsTypes==null){return;}
        if(position>=mGoodsTypes.size()){return;}
        GoodsTypeInfo info=mGoodsTypes.get(position);
        mAdapter.setNewData(info.children);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_type;
    }

    /**
     * Builds one tab per top-level category, titled with its title, in list order.
     */
    class MyTabAdapter implements  TabAdapter{

        @Override
        public int getCount() {
            return mGoodsTypes.size();
        }

        @Override
        public ITabView.TabTitle getTitle(int position) {
            GoodsTypeInfo info=mGoodsTypes.get(position);
            return new ITabView.TabTitle.Builder().setContent(info.title).build();
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }

        @Override
        public ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            return null;
        }
    }
}
