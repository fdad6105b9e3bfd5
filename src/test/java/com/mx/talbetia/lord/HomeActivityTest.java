/*
 * Checks the home tab's category list and where its entries lead, then the cart tab's saved count
 * and the switch back home. The cases use the categories from the raw type list resource and
 * settings written before launch.
 */
package com.mx.talbetia.lord;

import static com.mx.talbetia.lord.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mx.store54194.R;
import com.mx.talbetia.lord.ui.activity.HomeActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeTabListsCategoriesAndOpensThem() {
        HomeActivity home = startApp("", "", "");
        ListView list = home.findViewById(R.id.home_listview);
        // Two categories from the resource plus the warranty card entry make 3 rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("手机数码", list.getAdapter().getItem(0));
        assertEquals("家用电器", list.getAdapter().getItem(1));

        // Position 1 is below the category count, so it opens TypeActivity with that index.
        clickItem(list, 1);
        Intent intent = nextStarted();
        assertEquals(TypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // Position 2 equals the category count, so it opens the warranty card screen with from set
        // to "myactivity".
        clickItem(list, 2);
        intent = nextStarted();
        assertEquals(WarrantyCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("myactivity", intent.getStringExtra("from"));
    }

    @Test
    public void cartTabShowsSavedCountAndGoShoppingReturnsHome() {
        // Stores count 3 under "a1" before launch; it matches the account passed to startApp, so
        // the label reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("a1", 3).commit();
        HomeActivity home = startApp("1", "", "a1");
        View root = home.findViewById(android.R.id.content);
        assertEquals("购物车(3)", text(root, R.id.cart_tab));

        // The first switch to the cart adds the fragment; idling lets the transaction commit.
        home.findViewById(R.id.cart_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.home_listview).getVisibility());
        // no token: no request, the "no goods" panel
        assertEquals(View.VISIBLE, home.findViewById(R.id.shopcar_noshoping).getVisibility());

        // go_shopping lives in the cart fragment; the assertions expect it to bring tab 0 back and
        // hide the cart container.
        home.findViewById(R.id.go_shopping).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_listview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_cart).getVisibility());
    }
}
