/*
 * Drives the shop screens end to end under Robolectric. The areas covered are a market home that
 * lists and filters nearby shops, shop search, a shop page with a per-category cart, shop details
 * with a map, placing and paying an order, buyer and owner order handling, and an owner's goods
 * editor. Every test logs in first, builds screens through the TestSupport helpers, and waits with
 * await and tick for asynchronous answers. The static helpers at the end read server state
 * directly (shops, goods, orders) by posting JSON queries through OkHttpHelper. Assertions can
 * therefore check both the views and the stored data.
 */
package com.hl.shop;

import static com.hl.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.Marker;
import com.hl.HlChat.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hl.wallet.bean.CartUpdateInfo;
import com.hl.wallet.bean.GoodsInfo;
import com.hl.wallet.bean.GoodsListInfo;
import com.hl.wallet.bean.OrderInfo;
import com.hl.wallet.bean.OrderListInfo;
import com.hl.wallet.bean.OrderNewInfo;
import com.hl.wallet.ui.activity.SearchActivity;
import com.hl.wallet.ui.activity.ShopActivity;
import com.hl.wallet.ui.fragment.HomeFragment;
import com.hl.wallet.ui.fragment.OrderFragment;
import com.hl.wallet.ui.fragment.OrderNewFragment;
import com.hl.wallet.ui.fragment.OwnerGoodsFragment;
import com.hl.wallet.ui.fragment.ShopGoodsFragment;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.hl.HlChat.ui.RoadActivity;
import com.hl.easeui.utils.OkHttpHelper;
import com.hl.wallet.bean.ShopInfo;
import com.hl.wallet.bean.ShopListInfo;
import com.hl.wallet.ui.activity.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShopTest {

    /**
     * Runs before every test, so no test reaches the map servers. Each test also starts from the
     * same location, even though the first test changes it midway.
     */
    @Before
    public void noMapNetwork() {
        MapsInitializer.setNetworkEnable(false);   // the map jar would fetch its tiles and key check from AMap's servers
        System.setProperty("hlchat.location", "22.5431,114.0579");   // the location stand-in (its default): near both seeded shops
    }

    @Test
    public void marketHomeListsNearbyShopsFiltersByTypeAndOpensShop() {
        login("13800000001", "123456");
        RoadActivity a = road(new HomeFragment());
        assertEquals("Market", text(a, R.id.tv_title));
        RecyclerView rv = a.findViewById(R.id.rv_shop_info);
        row(rv, "老赵便利超市");
        // row waits for the row that shows the shop name and returns the whole item view, so the
        // distance is read from that shop's own row.
        assertEquals("0.3公里", text(row(rv, "老王水果店"), R.id.tv_distance));
        assertEquals("老王水果店", shops(rv).get(0).getName());   // nearest first
        // The second shop is 0.7 km away and the first 0.3 km, so the adapter data is ordered by
        // ascending distance.
        assertEquals("0.7公里", shops(rv).get(1).distance);
        click((View) byText(rv, "超市").getParent());   // the type grid
        // The type filter reloads asynchronously, so the check repeats with the clock advanced
        // until only the convenience store is left.
        await(() -> { tick(50); return shops(rv).size() == 1 && shops(rv).get(0).getName().equals("老赵便利超市"); });
        // 全部 lifts the filter, and both shops come back.
        click((View) byText(rv, "全部").getParent());
        await(() -> { tick(50); return shops(rv).size() == 2; });
        System.setProperty("hlchat.location", "22.5480,114.0620");   // the user grants location (asked on open)
        // The permission was requested when the screen opened. Answering it as granted makes the
        // home screen read the new location and recompute the distances.
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // At the new position the nearest shop is 0.0 km away, which shows the distances were
        // recomputed rather than kept from the first load.
        await(() -> { tick(50); return shops(rv).size() == 2 && "0.0公里".equals(shops(rv).get(0).distance); });
        // Tapping a shop row on the home list opens ShopActivity titled with that shop's name.
        click(row(rv, "老王水果店"));
        assertEquals("老王水果店", text(next(a, ShopActivity.class), R.id.tv_title));
    }

    @Test
    public void searchFindsShopsByNameNearestFirstAndOpensDetails() throws Exception {
        login("13800000001", "123456");
        RoadActivity home = road(new HomeFragment());
        // A distance on the home list proves a location is known before search starts, since
        // search rows carry distances too.
        row(home.findViewById(R.id.rv_shop_info), "0.3公里");   // located
        click(home.findViewById(R.id.lyt_right));
        SearchActivity s = next(home, SearchActivity.class);
        RecyclerView rv = s.findViewById(R.id.rv_search);
        ((EditText) s.findViewById(R.id.et_search)).setText("小区");
        // The query 小区 must bring back both shops before the order is checked.
        row(rv, "老赵便利超市");
        row(rv, "老王水果店");
        // Search results are also ordered nearest first.
        assertEquals("0.3公里", shops(rv).get(0).distance);
        ((EditText) s.findViewById(R.id.et_search)).setText("小");
        ((EditText) s.findViewById(R.id.et_search)).setText("便利");   // typed on before the answer for "小" came
        // Only the 便利 result may remain, and the fruit shop must be gone from the rows.
        await(() -> { tick(50); return shops(rv).size() == 1 && byText(rv, "老王水果店") == null; });
        // The extra 300 ms and one more tick give a late answer for 小 time to arrive. The count
        // must still be 1, so an older query's reply does not replace the newer results.
        Thread.sleep(300);
        tick(50);
        assertEquals(1, shops(rv).size());
        // From search, a row opens ShopDetailActivity rather than ShopActivity.
        click(row(rv, "老赵便利超市"));
        assertEquals("老赵便利超市", text(next(s, ShopDetailActivity.class), R.id.tv_title));
    }

    @Test
    public void shopPageKeepsCartByCategoryAndShowsGoodsDetail() {
        login("13800000002", "123456");
        ShopActivity a = shopPage("老王水果店");
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());   // harmless mistake: nothing chosen
        // Tab 0 is the all-goods list, where the cart buttons are pressed.
        RecyclerView all = goods(a, 0);
        add(all, "红富士苹果", R.id.iv_add);
        add(all, "红富士苹果", R.id.iv_add);
        add(all, "香蕉", R.id.iv_add);
        add(all, "香蕉", R.id.iv_add);
        add(all, "香蕉", R.id.iv_remove);
        // Two apples at ￥8.50 plus the one banana left after the remove give 3 items. The total is
        // 2 × 8.50 + 5.00 = ￥22.00.
        assertEquals("选好(3)", text(a, R.id.tv_confirm));
        assertEquals("￥22.00", text(a, R.id.tv_amount));
        assertEquals(null, byText(all, "坚果礼盒"));   // off sale
        // Switching to the 水果 tab builds the second goods fragment, where the banana is listed
        // under its category.
        click(byText(a.findViewById(R.id.tabLayout), "水果"));
        row(goods(a, 1), "香蕉");
        // Tapping the row itself, not its buttons, opens the detail page. That page shows the
        // quantity already in the cart, which is 2.
        click(row(all, "红富士苹果"));
        RoadActivity d = next(a, RoadActivity.class);
        assertEquals("红富士苹果", text(d, R.id.tv_title));
        assertEquals("￥8.50", text(d, R.id.tv_price));
        assertEquals("2", text(d, R.id.tv_qty));
        // Adding on the detail page changes the same cart. Three apples and one banana give 4
        // items and 3 × 8.50 + 5.00 = ￥30.50, which the shop page shows as well.
        click(d.findViewById(R.id.iv_add));
        assertEquals("3", text(d, R.id.tv_qty));
        assertEquals("选好(4)", text(d, R.id.tv_confirm));
        assertEquals("￥30.50", text(a, R.id.tv_amount));
        // Confirming from the detail page leads to the screen that holds OrderNewFragment.
        click(d.findViewById(R.id.tv_confirm));
        RoadActivity order = next(a, RoadActivity.class);
        assertTrue(order.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof OrderNewFragment);
        // Clearing on the shop page resets the count to 0.
        click(a.findViewById(R.id.tv_clear));
        assertEquals("选好(0)", text(a, R.id.tv_confirm));
    }

    @Test
    public void shopPageShowsAllGoodsWhenItsTypesFailToLoad() {
        login("13800000002", "123456");
        ShopInfo shop = shop("老王水果店");
        String server = System.getProperty("hlchat.server");
        // The old value is restored in finally, so later tests reach the server again even if an
        // assertion fails.
        System.setProperty("hlchat.server", "127.0.0.1:1");   // a network error
        try {
            ShopActivity a = Robolectric.buildActivity(ShopActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shop", shop)).setup().get();
            // Even with the request failed, the page builds the first goods list and shows a 全部商品
            // tab.
            assertNotNull(goods(a, 0));
            assertNotNull(byText(a.findViewById(R.id.tabLayout), "全部商品"));
        } finally {
            System.setProperty("hlchat.server", server);
        }
    }

    @Test
    public void shopDetailsShowPhotosInfoAndMap() {
        login("13800000001", "123456");
        ShopInfo shop = shop("老王水果店");
        ShopDetailActivity a = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shop", shop)).setup().get();
        assertEquals("老王水果店", text(a, R.id.tv_title));
        RecyclerView photos = a.findViewById(R.id.rv_photo);
        // Photos load asynchronously, and the details screen is expected to show exactly two.
        await(() -> { tick(50); return photos.getChildCount() == 2; });
        click(photos.getChildAt(1));   // the photo, full screen
        assertNotNull(popup().findViewById(R.id.iv_scale));
        assertEquals("营业时间: 08:00-21:00", text(a, R.id.tv_time));
        assertEquals("地址: 幸福小区底商3号", text(a, R.id.tv_address));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // The camera is centred on the shop's latitude at zoom 13, and the shop's marker has its
        // info window open.
        assertEquals(22.5450, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(13, map.getCameraPosition().zoom, 0.01);
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("老王水果店", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
    }

    @Test
    public void placeOrderFromCartAndPayWithPayPassword() {
        login("13800000001", "123456");
        // The balance is read before shopping, so the final check can subtract the order total.
        double before = balance();
        ShopActivity shop = shopPage("老王水果店");
        RecyclerView rv = goods(shop, 0);
        add(rv, "红富士苹果", R.id.iv_add);
        add(rv, "红富士苹果", R.id.iv_add);
        add(rv, "香蕉", R.id.iv_add);
        click(shop.findViewById(R.id.tv_confirm));
        RoadActivity a = next(shop, RoadActivity.class);
        assertEquals("新增订单", text(a, R.id.tv_title));
        // Two apples and a banana give 3 items and ￥22.00. The receiver name comes prefilled from
        // the account.
        assertEquals("确定下单(3)", text(a, R.id.tv_confirm));
        assertEquals("￥22.00", text(a, R.id.tv_amount));
        assertEquals("王小明", text(a, R.id.et_name));
        // The TreeMap sorts the goods ids, so the string comparison does not depend on map order.
        // It expects two of p-1 and one of p-2.
        await(() -> "{p-1=2, p-2=1}".equals(new TreeMap<>(server().cart("13800000001")).toString()));   // CartUpdates
        ShopActivity again = shopPage("老王水果店");   // backed out and opened the shop again
        add(goods(again, 0), "香蕉", R.id.iv_add);
        // A fresh shop page starts from zero even though the server cart holds three items, so one
        // banana reads 选好(1).
        assertEquals("选好(1)", text(again, R.id.tv_confirm));
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请先录入收货姓名", ShadowToast.getTextOfLatestToast());   // harmless mistake: empty name
        ((EditText) a.findViewById(R.id.et_name)).setText("王小明");
        // After the empty-name toast, a second confirm places the order and asks for the pay
        // password.
        click(a.findViewById(R.id.tv_confirm));
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        typePayPassword("123456");   // harmless mistake: wrong pay password
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused password, confirming again asks for the password once more.
        click(a.findViewById(R.id.tv_confirm));
        typePayPassword("666666");
        // The order screen finishes once payment succeeds.
        await(a::isFinishing);
        // The first order the server lists for this buyer must be the one just paid: state 1,
        // total 22, and two item lines.
        OrderInfo o = orders("userId", "u1001").get(0);
        assertEquals(1, o.state);
        assertEquals(22, o.totalAmt, 0.001);
        assertEquals(2, o.items.size());
        // The wallet falls by exactly the order total of 22.
        assertEquals(before - 22, balance(), 0.001);
    }

    @Test
    public void orderTappedTwiceAndLeftIsPlacedOnce() throws Exception {
        login("13800000002", "123456");
        // The buyer's orders are counted first, so the final check is relative to whatever earlier
        // tests left.
        int placed = orders("userId", "u1002").size();
        ShopActivity shop = shopPage("老王水果店");
        add(goods(shop, 0), "香蕉", R.id.iv_add);
        click(shop.findViewById(R.id.tv_confirm));
        // The order screen is built through a controller from the intent the shop page started, so
        // the test can pause, stop and destroy it.
        ActivityController<RoadActivity> c = Robolectric.buildActivity(RoadActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        click(c.get().findViewById(R.id.tv_confirm));
        c.get().findViewById(R.id.tv_confirm).performClick();   // twice before the order came back
        c.get().finish();
        c.pause().stop().destroy();   // and the screen is left
        // The order's answer still arrives after the screen is gone, and it shows its toast.
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wait and tick give a second request time to land. The count must rise by exactly
        // one.
        Thread.sleep(300);
        tick(50);
        assertEquals(placed + 1, orders("userId", "u1002").size());
    }

    @Test
    public void ordersAsBuyerPayOrCancelAndAsOwnerShip() {
        login("13800000002", "123456");
        // Two orders are created directly on the server for two goods of owner u1004. Their
        // totals, ￥15.00 and ￥6.50, identify them both in the list and in orderState.
        newOrder("p-4");
        newOrder("p-6");
        // true opens the buyer's view titled My orders, and false below opens the owner's Shop
        // orders.
        RoadActivity a = road(OrderFragment.newInstance(true));
        assertEquals("My orders", text(a, R.id.tv_title));
        click(row(a.findViewById(R.id.rv_list), "￥15.00"));
        assertEquals("订单详情", text(a, R.id.tv_title));
        assertEquals("老赵便利超市", text(a, R.id.et_shop_name));
        // Cancelling asks for confirmation. Once the server accepts, both the cancel and pay
        // buttons hide.
        click(a.findViewById(R.id.tv_cancel));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> a.findViewById(R.id.tv_cancel).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_pay).getVisibility());
        // Back returns from the details to the list inside the same activity.
        a.onBackPressed();
        click(row(a.findViewById(R.id.rv_list), "￥6.50"));
        assertEquals("支付(1)", text(a, R.id.tv_pay));
        click(a.findViewById(R.id.tv_pay));
        typePayPassword("666666");
        await(() -> a.findViewById(R.id.tv_pay).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_cancel).getVisibility());
        // The cancelled order reads state 3 and the paid one state 1.
        assertEquals(3, orderState("u1002", 15));
        assertEquals(1, orderState("u1002", 6.5));
        login("13800000004", "123456");
        RoadActivity owner = road(OrderFragment.newInstance(false));
        assertEquals("Shop orders", text(owner, R.id.tv_title));
        // In the owner's view, a row names the buyer with the phone in brackets. The paid order
        // offers no pay button.
        View paid = row(owner.findViewById(R.id.rv_list), "￥6.50");
        assertEquals("李小红(13800000002)", text(paid, R.id.tv_title));
        click(paid);
        assertEquals(View.GONE, owner.findViewById(R.id.tv_pay).getVisibility());
        // Shipping is confirmed in a dialog, then the send button hides and the order moves to
        // state 2.
        click(owner.findViewById(R.id.tv_send));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> owner.findViewById(R.id.tv_send).getVisibility() == View.GONE);
        assertEquals(2, orderState("u1002", 6.5));
    }

    @Test
    public void ownerGoodsOnOffSaleEditWithUploadedImagesAndDelete() throws Exception {
        login("13800000004", "123456");
        RoadActivity a = road(OwnerGoodsFragment.newInstance());
        assertEquals("My goods", text(a, R.id.tv_title));
        // Taking the good off sale and putting it back are each confirmed in a dialog and checked
        // on the server: state 0, then state 1.
        click(row(a.findViewById(R.id.rv_list), "抽纸").findViewById(R.id.tv_down));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> goods("u1004", "抽纸").state == 0);
        click(row(a.findViewById(R.id.rv_list), "抽纸").findViewById(R.id.tv_public));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> goods("u1004", "抽纸").state == 1);
        click(a.findViewById(R.id.tv_add));
        assertEquals("商品资料", text(a, R.id.tv_title));
        click(a.findViewById(R.id.tv_save));
        // The save check runs before any image is added, so it refuses to save.
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());   // harmless mistake: no image yet
        click(a.findViewById(R.id.btn_add_img));
        // The photo option starts the image picker for a result.
        click(popup().findViewById(R.id.tv_photo));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is built from the captured intent with two temporary files as its selection.
        // Its result is handed back to the editor, which then lists two images.
        String[] files = {image(), image()};
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class,
                new Intent(pick.intent).putExtra(PictureConfig.EXTRA_RESULT_SELECTION, files)).setup().get();
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView images = a.findViewById(R.id.rv_list);
        await(() -> { tick(50); return images.getChildCount() == 2; });
        click(a.findViewById(R.id.line_type));
        // The type picker is another RoadActivity started for a result. Its tabs load
        // asynchronously, so the test waits for 日用 before choosing 清洁.
        ShadowActivity.IntentForResult pickType = shadowOf(a).getNextStartedActivityForResult();
        RoadActivity types = Robolectric.buildActivity(RoadActivity.class, pickType.intent).setup().get();
        await(() -> byText(types.findViewById(R.id.tabLayout), "日用") != null);
        click(byText(types.findViewById(R.id.tabLayout), "日用"));
        click(row(types.findViewById(R.id.rv_list), "清洁"));
        shadowOf(a).receiveResult(pickType.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("清洁", text(a, R.id.tv_type));
        ((EditText) a.findViewById(R.id.edit_title)).setText("拖把");
        ((EditText) a.findViewById(R.id.edit_price)).setText("19.9");
        // After the save toast, the server record has type g21, one entry in images, and an imgUrl
        // under /files/Goods/ followed by the good's own id.
        click(a.findViewById(R.id.tv_save));
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        GoodsInfo mop = goods("u1004", "拖把");
        assertEquals("g21", mop.typeId);
        assertEquals(1, mop.images.size());
        assertTrue(mop.imgUrl.contains("/files/Goods/" + mop.id + "/"));
        // Back returns to the owner's goods list, which then shows the new good.
        a.onBackPressed();
        RecyclerView list = a.findViewById(R.id.rv_list);
        row(list, "拖把");
        // After 500 ms and a tick the list must hold exactly 4 goods, so no second load has
        // appended duplicates.
        Thread.sleep(500);
        tick(50);
        assertEquals(4, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());   // one load fills the list
        // Deleting is confirmed in a dialog. The row disappears and the server no longer returns
        // the good.
        click(row(list, "拖把").findViewById(R.id.tv_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> { tick(50); return byText(a.findViewById(R.id.rv_list), "拖把") == null; });
        assertEquals(null, goods("u1004", "拖把"));
    }

    // ---- helpers ----

    static ShopActivity shopPage(String name) {
        // Opens a shop page for the named shop, looked up on the server through shop(). setup()
        // takes the activity through create, start and resume.
        return Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shop", shop(name))).setup().get();
    }

    static RecyclerView goods(ShopActivity a, int tab) {
        // Tab fragments are added asynchronously. Waiting until more than tab fragments exist
        // makes get(tab) valid; index 0 is the all-goods tab and index 1 the first category.
        await(() -> a.getSupportFragmentManager().getFragments().size() > tab);
        return ((ShopGoodsFragment) a.getSupportFragmentManager().getFragments().get(tab)).mRvList;
    }

    static void add(RecyclerView rv, String goods, int button) {
        // Presses the add or remove button inside the row that shows the good's title.
        click(row(rv, goods).findViewById(button));
    }

    /**
     * Reads the shop adapter's data list directly, so tests check order and fields such as
     * distance without parsing views.
     */
    @SuppressWarnings("unchecked")
    static List<ShopInfo> shops(RecyclerView rv) {
        return ((BaseQuickAdapter<ShopInfo, ?>) rv.getAdapter()).getData();
    }

    static GoodsInfo goods(String ownerId, String title) {
        // state is sent as -1 rather than a sale state, and the off-sale and on-sale checks read
        // goods in state 0 and 1 through this query. It returns the first good with an equal
        // title, or null when none matches, which the delete check relies on.
        GoodsListInfo q = new GoodsListInfo();
        q.ownerId = ownerId;
        q.state = -1;
        for (GoodsInfo g : query("SaleMgr/GoodsList.ashx", q, GoodsInfo.class)) if (g.title.equals(title)) return g;
        return null;
    }

    static List<OrderInfo> orders(String field, String id) {
        OrderListInfo q = new OrderListInfo();
        // Any field name other than userId filters by owner.
        if (field.equals("userId")) q.userId = id; else q.ownerId = id;
        return query("SaleMgr/OrderList.ashx", q, OrderInfo.class);
    }

    static int orderState(String userId, double amount) {
        // Matches by total within 0.001 because totals are doubles. It returns the first match's
        // state, or -1 when no order has that total.
        for (OrderInfo o : orders("userId", userId)) if (Math.abs(o.totalAmt - amount) < 0.001) return o.state;
        return -1;
    }

    static void newOrder(String goodsId) {
        // Puts one unit of the good in the cart, then places an order for it with owner u1004 and
        // a fixed receiver. goodsIds is sent as a comma-terminated list.
        CartUpdateInfo c = new CartUpdateInfo();
        c.goodsId = goodsId;
        c.qty = 1;
        post("SaleMgr/CartUpdates.ashx", Collections.singletonList(c));
        OrderNewInfo o = new OrderNewInfo();
        o.ownerId = "u1004";
        o.goodsIds = goodsId + ",";
        o.receiverName = "李小红";
        o.receiverPhone = "13800000002";
        post("SaleMgr/OrderNew.ashx", o);
    }

    static void post(String path, Object body) {
        // The holder stays null until the callback runs, so await can tell "no answer yet" from a
        // failure. The path becomes the assertion message when the server rejects the call.
        Boolean[] ok = {null};
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/" + path, body, r -> ok[0] = r.isSuccess());
        await(() -> ok[0] != null);
        assertTrue(path, ok[0]);
    }

    static String image() throws Exception {
        // Writes a short temporary .png file whose path the picker hands back as a selection.
        File f = File.createTempFile("goods", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return f.getPath();
    }

    static ShopInfo shop(String name) {
        // Searches page 1 by the full shop name and takes the first hit. get(0) throws when
        // nothing matches.
        ShopListInfo q = new ShopListInfo();
        q.key = name;
        q.page = 1;
        List<ShopInfo> l = query("SaleMgr/ShopList.ashx", q, ShopInfo.class);
        return l.get(0);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> query(String path, Object body, Class<T> cls) {
        // Follows the same wait-for-callback pattern as post, but the callback yields the list
        // parsed into cls. The cast is unchecked, so a wrong cls only fails where elements are
        // used.
        Object[] out = {null};
        OkHttpHelper.getInstance().postJson("http://203.0.113.1:8090/App/" + path, body, cls, r -> out[0] = r.getListObj());
        await(() -> out[0] != null);
        return (List<T>) out[0];
    }

    static View row(RecyclerView rv, String s) {
        // Waits until some view in rv shows the text, then climbs parents to the child directly
        // under rv. Callers get the whole row to click or search within; for example, a distance
        // label nested in a layout returns that row's root view.
        await(() -> { tick(50); return byText(rv, s) != null; });
        View v = byText(rv, s);
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }
}
