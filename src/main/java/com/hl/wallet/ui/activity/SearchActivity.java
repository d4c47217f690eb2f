/*
 * Searches shops by keyword as the user types and pages through the results in a list, with
 * distances from a given location. Each text change calls search, which bumps searchId, clears the
 * list and asks for page 1. Scrolling to the end asks for the next page. getShopInfo posts the
 * query. Its reply is dropped if a newer search started meanwhile. Otherwise showShopInfos picks
 * between the error, empty, first-page, end-of-list and append states from the current list size
 * and the reply.
 */
package com.hl.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.adapter.ShopInfoAdapter;
import com.hl.wallet.base.BaseActivity;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.bean.ShopListInfo;

import java.util.Collections;
import java.util.List;

/**
 * 搜索商铺
 */

public class SearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    private ShopInfoAdapter mAdapter;
    private int page = 1;
    /**
     * Optional origin point; when null, no distances are computed and the server order is kept.
     */
    private DPoint latLng;
    private final CoordinateConverter converter = new CoordinateConverter(mActivity);
    String key = "";
    private int searchId;   // counts the searches; answers for an earlier one are dropped

    public static void startActivity(Context context, DPoint latLng) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        latLng = getIntent().getParcelableExtra("latLng");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initViewForRecycler(rvSearch);
        rvSearch.setLayoutManager(new MyLinearLayoutManager(mActivity));
        rvSearch.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvSearch.setAdapter(mAdapter = new ShopInfoAdapter(null));
        mAdapter.setOnLoadMoreListener(this, rvSearch);
        // Tapping the error view re-runs the last typed key from page 1.
        error_view.findViewById(R.id.error_view).setOnClickListener(view -> search(key));

        //商铺点击事件
        mAdapter.setOnItemClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence txt, int i, int i1, int i2) {
                // Fires on every keystroke, so a new request goes out per character; older replies
                // are ignored through searchId.
                search(txt.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void search(String key) {
        this.key = key;
        searchId++;
        // Clearing here makes the first reply of the new search take the setNewData branch in
        // showShopInfos.
        mAdapter.getData().clear();
        // An empty key sends no request and just shows the empty view.
        if (TextUtils.isEmpty(key)) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(empty_view);
        } else {
            page = 1;
            getShopInfo("", page, latLng, key);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before the request; showShopInfos steps it back if that page fails.
        page++;
        getShopInfo("", page, latLng, key);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShopInfo item = (ShopInfo) adapter.getData().get(position);
        ShopDetailActivity.startActivity(mActivity,item);
    }

    private void getShopInfo(String typeId, int page, final DPoint latLng, String key) {
        String url = "http://203.0.113.10:8090/App/SaleMgr/ShopList.ashx";
        ShopListInfo shopBean = new ShopListInfo();
        shopBean.typeId = typeId;
        shopBean.page = page;
        shopBean.key = key;
        if (latLng != null) {
            shopBean.lat = latLng.getLatitude();
            shopBean.lng = latLng.getLongitude();
        }
        mAdapter.setEmptyView(progress_view);
        // Captures the search number at send time so onResult can tell whether a newer search
        // replaced it.
        final int id = searchId;
        OkHttpHelper.getInstance().postJson(url, shopBean, ShopInfo.class, new OkHttpHelper.HttpThreadCallBack<ShopInfo>() {
            @Override
            public boolean onThread(OperateResult result) {
                // For each shop, it stores the straight-line distance in meters and a text in km
                // with one decimal. For example, 1534 m gives "1.5公里". Sorting happens within the
                // returned page only, so order is not kept across pages.
                if (result.isSuccess() && latLng != null) {
                    List<ShopInfo> listObj = result.getListObj();
                    if (listObj != null) {
                        for (ShopInfo shopInfo : listObj) {
                            DPoint dPoint = new DPoint(shopInfo.getLat(), shopInfo.getLng());
                            shopInfo.distanceValue = converter.calculateLineDistance(latLng, dPoint);
                            shopInfo.distance = String.format("%.1f公里", shopInfo.distanceValue / 1000.0);
                        }
                        Collections.sort(listObj, (o1, o2) -> Float.compare(o1.distanceValue, o2.distanceValue));
                    }
                }
                return true;
            }

            @Override
            public void onResult(OperateResult<ShopInfo> result) {
                // A reply for an outdated keyword is discarded before it touches the list.
                if (id != searchId) return;
                if (result.isSuccess()) {
                    List<ShopInfo> shopInfos = result.getListObj();
                    showShopInfos(shopInfos);
                } else {
                    showShopInfos(null);
                    handleError(result);
                }
            }
        });
    }

    private void showShopInfos(List<ShopInfo> infos) {
        if (infos == null) {
            // A failure with an empty list shows the error view. A failure after earlier pages
            // only marks load-more as failed.
            if (mAdapter.getData().size() < 1) {
                mAdapter.setEmptyView(error_view);
                mAdapter.notifyDataSetChanged();
            } else {   // the failed page is asked again when the footer is tapped
                page--;
                mAdapter.loadMoreFail();
            }
        } else {
            // The branches cover these cases in order: nothing at all shows the empty view; a
            // first page replaces the data and turns off load-more if it doesn't fill the screen;
            // an empty later page ends loading; otherwise the page is appended.
            if (mAdapter.getData().size() == 0 && infos.size() == 0) {
                mAdapter.setEmptyView(empty_view);
                mAdapter.notifyDataSetChanged();
            } else if (mAdapter.getData().size() < 1) {
                mAdapter.setNewData(infos);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else if (infos.size() == 0) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.addData(infos);
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Closes the screen; the view argument is not used.
     */
    public void cancelSearch(View view) {
        finish();
    }
}
