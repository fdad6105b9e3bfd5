/*
 * Drives the cart tab end to end against a ShopServer loaded from a test data file, using one
 * signed-in account per case. It covers totals, counts, selection, edit mode, checkout, and the
 * empty and unreachable cases. Each test gets a fresh server, stopped afterwards so the next one
 * starts clean.
 */
package com.mx.talbetia.lord;

import static com.mx.talbetia.lord.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mx.store54194.R;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.MyCheckOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    private ShopServer server;
    private View root;
    private ListView list;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer("src/test/resources/shop-test.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The account is "a" plus the uid, so uid 1 saves its count under "a1".
     */
    private void openCart(String uid, String token) throws Exception {
        HomeActivity home = startApp(uid, token, "a" + uid);
        root = home.findViewById(android.R.id.content);
        root.findViewById(R.id.cart_tab).performClick();
        // Returns once the no-goods panel is showing or the load has set Database.SHOPCAR_LIST.
        waitFor(() -> root.findViewById(R.id.shopcar_noshoping) != null && (root.findViewById(R.id.shopcar_noshoping).getVisibility() == View.VISIBLE
                || Database.SHOPCAR_LIST != null));
        list = root.findViewById(R.id.shop_car_listview);
    }

    private void click(int id) throws Exception {
        root.findViewById(id).performClick();
        // With a condition that is always true, waitFor just drains the main looper after the
        // click.
        waitFor(() -> true);
    }

    @Test
    public void loadsCartWithTotalsAndChecksOut() throws Exception {
        openCart("1", "t1");
        // uid 1 has three goods rows, all checked after loading.
        assertEquals(3, list.getAdapter().getCount());
        // A 10 x 2 + B's dprice 7.5; C is a points good
        assertEquals("¥27.50", text(root, R.id.shopcar_sum_price));
        assertEquals("50", text(root, R.id.shopcar_sum_integral));
        // The buy count, the count saved under a1 and the tab label all read 4; the label follows
        // through HomeActivity's settings listener.
        assertEquals("(4)", text(root, R.id.shopcar_buy_num));
        assertEquals(4, RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("a1", 0));
        assertEquals("购物车(4)", text(root, R.id.cart_tab));

        // With every row checked, buy starts the order screen with from "2" and the totals as
        // extras.
        click(R.id.shopcar_buy);
        Intent intent = nextStarted();
        assertEquals("2", intent.getStringExtra("from"));
        assertEquals(27.5f, intent.getFloatExtra("sum", 0), 0.001f);
        assertEquals(50, intent.getIntExtra("sum_balance", 0));
        assertEquals(6, intent.getIntExtra("sum_integral", 0));
        // Building the order screen from the same intent checks its formatting: 27.5 shows as
        // 27.50.
        MyCheckOrderActivity order = Robolectric.buildActivity(MyCheckOrderActivity.class, intent).setup().get();
        assertEquals("合计：¥27.50\n积分：50\n赠送积分：6", text(order.findViewById(android.R.id.content), R.id.check_order_sum));
    }

    @Test
    public void rowsWithoutJifenOrCountAddNothing() throws Exception {
        // According to the test name, uid 3's rows lack jifen or count and add nothing to the
        // totals, leaving ¥10.00 and 2.
        openCart("3", "t3");
        assertEquals("¥10.00", text(root, R.id.shopcar_sum_price));
        assertEquals("(2)", text(root, R.id.shopcar_buy_num));
    }

    @Test
    public void editAndSelectAllWaitForALoadedCart() throws Exception {
        // With a wrong token the cart never loads, and edit and select-all clicks must leave the
        // editor label at its default.
        openCart("1", "wrong");
        click(R.id.editor_btn);
        click(R.id.shopcar_select_all);
        assertEquals("编辑", text(root, R.id.editor_btn_text));
    }

    @Test
    public void rowAndSelectAllChecksChangeTheSelection() throws Exception {
        openCart("1", "t1");
        CheckBox selectAll = root.findViewById(R.id.shopcar_select_all);
        // Unchecking row 1 (B, 7.5) leaves 27.50 - 7.50 = 20.00 and drops the count from 4 to 3.
        // Select-all turns off because not every row is checked.
        row(list, 1).findViewById(R.id.goods_check).performClick();
        waitFor(() -> true);
        assertFalse(selectAll.isChecked());
        assertEquals("¥20.00", text(root, R.id.shopcar_sum_price));
        assertEquals("(3)", text(root, R.id.shopcar_buy_num));

        // Select-all checks every row again, restoring 27.50 and 4.
        click(R.id.shopcar_select_all);
        assertEquals("¥27.50", text(root, R.id.shopcar_sum_price));
        assertEquals("(4)", text(root, R.id.shopcar_buy_num));

        // A second select-all clears every row. With nothing chosen the price title hides, and buy
        // shows a toast instead of starting a screen.
        click(R.id.shopcar_select_all);
        assertEquals("(0)", text(root, R.id.shopcar_buy_num));
        assertEquals(View.GONE, root.findViewById(R.id.shopcar_price_title).getVisibility());
        click(R.id.shopcar_buy);
        assertNull(nextStarted());
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeChangesCountsAndSelectsAllOnLeaving() throws Exception {
        openCart("1", "t1");
        // Row 0 is unchecked before editing, so the test can see leaving edit mode check it again.
        row(list, 0).findViewById(R.id.goods_check).performClick();
        click(R.id.editor_btn);
        assertEquals("完成", text(root, R.id.editor_btn_text));
        assertEquals(View.GONE, root.findViewById(R.id.shopcar_bottom_lay).getVisibility());
        View plus = row(list, 0).findViewById(R.id.goods_plus);
        assertEquals(View.VISIBLE, plus.getVisibility());
        // Plus on A raises its count from 2 to 3 in the shared list map.
        plus.performClick();
        assertEquals("3", text(row(list, 0), R.id.goods_count));

        // Leaving edit mode checks every row: A is 10 x 3 + 7.5 = 37.50, and the items are 3 + 1 +
        // 1 = 5.
        click(R.id.editor_btn);
        assertEquals("编辑", text(root, R.id.editor_btn_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.shopcar_bottom_lay).getVisibility());
        assertTrue(((CheckBox) root.findViewById(R.id.shopcar_select_all)).isChecked());
        assertEquals("¥37.50", text(root, R.id.shopcar_sum_price));
        assertEquals("(5)", text(root, R.id.shopcar_buy_num));
    }

    @Test
    public void emptyCartAndNoServerShowTheNoGoodsPanel() throws Exception {
        // uid 2 has an empty cart, so the list hides and the no-goods panel shows.
        openCart("2", "t2");
        assertEquals(View.VISIBLE, root.findViewById(R.id.shopcar_noshoping).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // With the server stopped the post throws IOException and the task reports onFailed; the
        // cart shows the same panel with no bottom bar.
        server.stop();
        openCart("1", "t1");
        assertEquals(View.VISIBLE, root.findViewById(R.id.shopcar_noshoping).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.shopcar_bottom_lay).getVisibility());
    }
}
