/*
 * Shows one shop's hours, phone and address, plus a map centred on the shop with an open
 * info-window marker. The shop arrives as a serialized argument read in initData, so both initView
 * overloads rely on initData having run first. The map view must receive the fragment's create,
 * resume, pause and destroy calls, which the lifecycle overrides forward.
 */
package com.hl.wallet.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hl.HlChat.R;
import com.hl.wallet.base.BaseFragment;
import com.hl.wallet.bean.ShopInfo;

public class ShopDetailFragment extends BaseFragment {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.map)
    MapView mapView;
    Unbinder unbinder;

    private AMap aMap;

    /**
     * Returns the base type, so callers that need ShopDetailFragment itself must cast.
     */
    public static BaseFragment newInstance(ShopInfo shop) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    private ShopInfo mShop;

    @Override
    protected void initData() {
        super.initData();
        mShop = (ShopInfo) getArguments().getSerializable("shop");
    }

    @Override
    protected void initView() {
        // Each value gets a label prefix; String.format renders a null value as "null".
        tvTime.setText(String.format("营业时间: %s", mShop.getShopHours()));
        tvPhone.setText(String.format("电话号码: %s", mShop.getPhone()));
        tvAddress.setText(String.format("地址: %s", mShop.getAddress()));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // MapView needs onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng latLng = new LatLng(mShop.getLat(), mShop.getLng());
        // Centres at zoom level 13. showInfoWindow opens the marker's name and address without a
        // tap.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        aMap.addMarker(new MarkerOptions().visible(true).position(latLng)
                .title(mShop.getName()).snippet(mShop.getAddress())).showInfoWindow();
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding's unbind sets mapView to null, so it is checked here.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_detail;
    }
}
