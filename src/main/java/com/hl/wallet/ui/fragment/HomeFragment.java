/*
 * Shows a paged list of shops under a header grid of shop categories, with shops sorted by
 * distance when the device position is known. initView builds the list and header, requests the
 * categories and starts a one-shot location fix. Each fix, whether it succeeds or fails, clears
 * the list and reloads page 1 for the current category. Category taps, error-view taps and
 * load-more requests all go through getShopInfo, and showShopInfos merges each response into the
 * adapter according to whether the adapter is empty. The fields typeId, page and latLng hold the
 * current query, and permission results reach onGrandLocation through EventBus.
 */
package com.hl.wallet.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.HlChat.R;
import com.hl.HlChat.widget.MyLinearLayoutManager;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.easeui.utils.OperateResult;
import com.hl.wallet.adapter.ShopInfoAdapter;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.LocationEvent;
import com.hl.wallet.bean.Model;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.bean.ShopListInfo;
import com.hl.wallet.bean.ShopType;
import com.hl.wallet.myinterface.GridItemClickListener;
import com.hl.wallet.ui.activity.SearchActivity;
import com.hl.wallet.ui.activity.ShopActivity;
import com.hl.wallet.widget.GridViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, AMapLocationListener {
    private ShopInfoAdapter mAdapter;
    /**
     * Not bound by ButterKnife: it is taken from the inflated header in initView, so it is null
     * before that.
     */
    GridViewPager vpShopType;
    @BindView(R.id.rv_shop_info)
    RecyclerView rvShopInfo;
    private List<ShopType> mShopTypes;
    private View header_view;
    /**
     * One-based number of the last page requested; load-more raises it before the request and
     * showShopInfos lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * The empty string is both the starting value and the id of the catch-all category appended in
     * getShopTypeData.
     */
    private String typeId = "";
    /**
     * Null until a fix succeeds and reset to null by a failed fix; while null, requests carry no
     * coordinates and no distances are computed.
     */
    private DPoint latLng;
    private final CoordinateConverter converter = new CoordinateConverter(mActivity);
    private AMapLocationClient mLocationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setCustomTitle(R.string.market);
        ImageView iv_back = getView().findViewById(R.id.iv_back);
        if (iv_back != null) iv_back.setVisibility(View.GONE);
        setRightImageResource(R.drawable.icon_search);
        // Hands the current position, possibly null, to the search screen.
        setRightLayoutClickListener(v -> SearchActivity.startActivity(mActivity, latLng));
        initViewForRecycler(rvShopInfo);
        // Retrying reuses the current page, so a failed first page asks for page 1 again.
        error_view.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShopInfo(typeId, page, latLng);
            }
        });
        // The list's parent is passed only for layout params; the view is not attached here,
        // because the adapter adds it as a header.
        header_view = mActivity.getLayoutInflater().inflate(R.layout.item_home_header_view, (ViewGroup) rvShopInfo.getParent(), false);
        vpShopType = header_view.findViewById(R.id.vp_shop_type);
        rvShopInfo.setLayoutManager(new MyLinearLayoutManager(mActivity));
        rvShopInfo.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rvShopInfo.setAdapter(mAdapter = new ShopInfoAdapter(null));
        mAdapter.setOnLoadMoreListener(this, rvShopInfo);
        mAdapter.addHeaderView(header_view);
        // Keeps the category grid visible while the progress, empty or error view is showing.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setOnItemClickListener(this);
        getShopTypeData();
        mLocationClient = new AMapLocationClient(mActivity);
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Each startLocation call yields one fix, so onVisibleChanged and onGrandLocation call it
        // again to get a new position.
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        // Registered here and unregistered in onDestroyView, so permission events reach
        // onGrandLocation only while the view exists.
        EventBus.getDefault().register(this);
        // Locating starts before permission is checked; without it the fix fails, shops load
        // unsorted, and a later grant triggers a fresh fix.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LocationEvent event = new LocationEvent();
        // Any request code counts as the location request; an empty result array, as from a
        // dismissed dialog, counts as denied.
        event.isGrand = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        mLocationClient.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; showShopInfos rolls it back if this page fails while data is
        // already shown.
        page++;
        getShopInfo(typeId, page, latLng);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShopInfo item = (ShopInfo) adapter.getData().get(position);
        ShopActivity.startActivity(mActivity, item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrandLocation(LocationEvent event) {
        // Only a grant restarts locating; a denial leaves the list loaded without a position.
        if (event.isGrand) mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Cleared first so that a failed or null fix drops the old position rather than keeping
        // it.
        latLng = null;
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                latLng = new DPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
        // Clearing the data and resetting the page makes showShopInfos treat the reply as a fresh
        // first page, so distances match the new position.
        mAdapter.getData().clear();
        page = 1;
        getShopInfo(typeId, page, latLng);
    }

    private void getShopTypeData() {
        OkHttpHelper.getInstance().get("http://203.0.113.1:8090/App/SaleMgr/ShopTypeList.ashx", ShopType.class, new OkHttpHelper.HttpThreadCallBack<ShopType>() {
            @Override
            public boolean onThread(OperateResult result) {
                if (result.isSuccess()) {
                    mShopTypes = result.getListObj();
                    // A successful reply without a list becomes an empty list, so the catch-all
                    // category still appears.
                    if (mShopTypes == null)
                        mShopTypes = new ArrayList<>();
                    // Appended after the server's categories; tapping it sets typeId back to the
                    // empty string.
                    mShopTypes.add(new ShopType("", "全部"));
                }
                return true;
            }

            @Override
            public void onResult(OperateResult<ShopType> result) {
                if (result.isSuccess()) {
                    showShopTypes(mShopTypes);
                } else {
                    // On failure the grid is never initialised, so no category can be tapped.
                    handleError(result);
                }
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Tries again each time the fragment becomes visible while no position is known.
        if (isVisible) if (latLng == null)
            mLocationClient.startLocation();
    }

    /**
     * The point is captured per request, so distances use the position at request time even if
     * latLng changes meanwhile.
     */
    private void getShopInfo(String typeId, int page, DPoint point) {
        ShopListInfo info = new ShopListInfo();
        info.typeId = typeId;
        info.page = page;
        if (point != null) {
            info.lat = point.getLatitude();
            info.lng = point.getLongitude();
        }
        // The adapter shows the progress view only while its data is empty, which is the
        // first-page case.
        mAdapter.setEmptyView(progress_view);
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/SaleMgr/ShopList.ashx", info, ShopInfo.class, new OkHttpHelper.HttpThreadCallBack<ShopInfo>() {
                    @Override
                    public boolean onThread(OperateResult result) {
                        if (result.isSuccess()) {
                            if (point != null) {
                                List<ShopInfo> list = result.getListObj();
                                if (list != null) {
                                    for (ShopInfo shopInfo : list) {
                                        final DPoint sourceLatLng = new DPoint(point.getLatitude(), point.getLongitude());
                                        final DPoint desLatLng = new DPoint(shopInfo.getLat(), shopInfo.getLng());
                                        // calculateLineDistance returns metres; for example, 1234
                                        // m is divided by 1000 and formatted as 1.2 with the km
                                        // suffix.
                                        shopInfo.distanceValue = converter.calculateLineDistance(sourceLatLng, desLatLng);
                                        shopInfo.distance = String.format("%.1f公里", shopInfo.distanceValue / 1000.0);
                                    }
                                    // Sorts nearest first within this page only; later pages are
                                    // appended unsorted relative to earlier ones.
                                    Collections.sort(list, (o1, o2) -> Float.compare(o1.distanceValue, o2.distanceValue));
                                }
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onResult(OperateResult<ShopInfo> result) {
                        if (result.isSuccess()) {
                            showShopInfos(result.getListObj());
                        } else {
                            // Null tells showShopInfos that the request failed.
                            showShopInfos(null);
                            handleError(result);
                        }
                    }
                }
        );
    }

    private void showShopTypes(List<ShopType> list) {
        List<Model> models = new ArrayList<>();
        for (ShopType info :
                list) {
            models.add(new Model(info.getTitle(), info.getImgName()));
        }
        // Eight categories per grid page; the models are built in the same order as mShopTypes.
        vpShopType.setPageSize(8).setGridItemClickListener(new GridItemClickListener() {
            @Override
            public void click(int pagePosition, int position, String itemName) {
                // Uses the click position directly as an index into mShopTypes.
                ShopType type = mShopTypes.get(position);
                typeId = type.getId();
                mAdapter.getData().clear();
                page = 1;
                getShopInfo(typeId, page, latLng);
            }
        }).init(models);
    }

    private void showShopInfos(List<ShopInfo> list) {
        // A null list means the request failed.
        if (list == null) {//数据出错
            if (mAdapter.getData().size() < 1) {
                // A failure with nothing shown was a first-page request, so the error view appears
                // and a tap on it retries.
                mAdapter.setEmptyView(error_view);
                mAdapter.notifyDataSetChanged();
            } else {
                // A load-more failed, so the page is rolled back and the next load-more asks for
                // the same page.
                page--;
                mAdapter.loadMoreFail();
            }
        } else {
            if (mAdapter.getData().size() == 0 && list.size() == 0) {
                // The first page came back with no shops.
                mAdapter.setEmptyView(empty_view);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mAdapter.getData().size() < 1) {
                    mAdapter.setNewData(list);
                    // Stops load-more when the first page is too short to fill the screen.
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    if (list.size() == 0) {
                        // An empty later page marks the end of the list.
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.addData(list);
                        mAdapter.loadMoreComplete();
                    }
                }
            }
        }
    }
}
