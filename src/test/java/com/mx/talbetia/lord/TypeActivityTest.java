/*
 * Checks the category screen reached from the first home entry. It covers the left list of top
 * categories, the right list of subcategories, the text colour that marks the chosen left entry,
 * and the goods-list intents a click produces. Before each test a fresh app is started with empty
 * credentials, and the activity is built from the intent that the home click started.
 */
package com.mx.talbetia.lord;

import static com.mx.talbetia.lord.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store54194.R;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.activity.TypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    private TypeActivity type;
    private ListView left;
    private ListView right;

    @Before
    public void openFirstCategory() {
        clickItem((ListView) startApp("", "", "").findViewById(R.id.home_listview), 0);
        // nextStarted hands back the intent that the home click started; the same helper later
        // gives null when a click starts nothing.
        type = Robolectric.buildActivity(TypeActivity.class, nextStarted()).setup().get();
        left = type.findViewById(R.id.left_listview);
        right = type.findViewById(R.id.right_listview);
    }

    /**
     * Rows are cast straight to TextView, so a row layout that wraps its text would fail here with
     * a ClassCastException.
     */
    private static int color(ListView list, int position) {
        return ((TextView) row(list, position)).getCurrentTextColor();
    }

    private static void assertOpensGoodsList(String name, String cid) {
        // Call this only after a click that should start an activity. If nextStarted gives null,
        // the next line fails with a NullPointerException rather than an assertion message.
        Intent intent = nextStarted();
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        // The default of -1 makes a missing "from" extra fail against 0.
        assertEquals(0, intent.getIntExtra("from", -1));
        assertEquals(cid, intent.getStringExtra("cid"));
    }

    @Test
    public void listsSubcategoriesAndOpensGoodsLists() {
        assertEquals(3, left.getAdapter().getCount());
        assertEquals("手机", text(row(left, 0), android.R.id.text1));
        // The chosen left entry is told apart only by its text colour, and entry 0 is the chosen
        // one on opening.
        assertNotEquals(color(left, 0), color(left, 1));
        assertEquals("老人机", text(row(right, 1), android.R.id.text1));

        clickItem(right, 1);
        assertOpensGoodsList("老人机", "112");
        // Left entry 2 opens a goods list at once. In the next test, entry 1 refills the right
        // list instead.
        clickItem(left, 2);
        assertOpensGoodsList("手机配件", "13");
        // The intent holds only "name", showing that the title comes from that extra.
        CommonGoodsListActivity goods = Robolectric.buildActivity(CommonGoodsListActivity.class,
                new Intent().putExtra("name", "手机配件")).setup().get();
        assertEquals("手机配件", text(goods.findViewById(android.R.id.content), R.id.title_name));

        type.findViewById(cn.sharesdk.R.string.yixin_client_inavailable).performClick();
        assertTrue(type.isFinishing());
    }

    @Test
    public void leftEntryWithChildrenMarksItAndRefillsTheRightList() {
        int marked = color(left, 0);
        // Entry 1 has children, so clicking it starts nothing. Instead the mark moves to it and
        // the right list is replaced by its one subcategory.
        clickItem(left, 1);
        assertNull(nextStarted());
        assertEquals(marked, color(left, 1));
        assertNotEquals(marked, color(left, 0));
        assertEquals(1, right.getAdapter().getCount());
        assertEquals("单反相机", text(row(right, 0), android.R.id.text1));
    }
}
