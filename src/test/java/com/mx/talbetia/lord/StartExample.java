/*
 * Drives the app through its home and cart tabs and prints what each one shows, so it checks
 * nothing and fails only if a call throws. The server is started on the data file first. The same
 * file is then parsed again to sign in with its first account. The home list is printed, the cart
 * tab is clicked, and after a wait the cart rows and totals follow.
 */
package com.mx.talbetia.lord;

import static com.mx.talbetia.lord.AppTestSupport.*;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mx.store54194.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

/**
 * The README's start, not a test: runs the app under Robolectric against the stand-in server on
 * stubs/shop.json, signed in as that file's first account, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ShopServer server = startServer("stubs/shop.json");
        // The file is read a second time because the server keeps its parsed accounts private.
        // get(0) takes the first account and throws on an empty array.
        JsonObject account = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/shop.json")), "UTF-8"))
                .getAsJsonArray().get(0).getAsJsonObject();
        View root = startApp(account.get("uid").getAsString(), account.get("token").getAsString(),
                account.get("phone_account").getAsString()).findViewById(android.R.id.content);
        ListView home = root.findViewById(R.id.home_listview);
        System.out.println("== " + text(root, R.id.home_tab));
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            // Each item is printed through its toString.
            System.out.println("  " + home.getAdapter().getItem(i));
        }

        root.findViewById(R.id.cart_tab).performClick();
        // Both the list and its adapter are checked on each poll, because the cart list may be
        // absent right after the click and may get its adapter only later.
        waitFor(() -> root.findViewById(R.id.shop_car_listview) != null
                && ((ListView) root.findViewById(R.id.shop_car_listview)).getAdapter() != null);
        ListView cart = root.findViewById(R.id.shop_car_listview);
        System.out.println("== " + text(root, R.id.title_name) + "  [" + text(root, R.id.editor_btn_text) + "]");
        for (int i = 0; i < cart.getAdapter().getCount(); i++) {
            View row = row(cart, i);
            System.out.println("  " + text(row, R.id.goods_name) + "  " + text(row, R.id.goods_price) + "  x" + text(row, R.id.goods_count));
        }
        // Each label is printed just before the value it names: the price sum, the integral sum,
        // then the buy count.
        System.out.println("  " + text(root, R.id.shopcar_sum_price_title) + text(root, R.id.shopcar_sum_price)
                + "  " + text(root, R.id.shopcar_sum_price_title2) + text(root, R.id.shopcar_sum_integral)
                + "  " + text(root, R.id.shopcar_buy_label) + text(root, R.id.shopcar_buy_num));
        System.out.println("== " + text(root, R.id.home_tab) + "  " + text(root, R.id.cart_tab));
        server.stop();
    }
}
