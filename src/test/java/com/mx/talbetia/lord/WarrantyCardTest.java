/*
 * Checks the warranty-card screen opened from the third home entry. It covers the card list built
 * from the server's answer, the record panel each card expands, and the empty state for a user
 * without cards or without a server. It also checks that opening the screen from another origin
 * loads nothing. Each test gets its own server on the test data file, started before the test and
 * stopped after it, and every test signs in before opening the cards.
 */
package com.mx.talbetia.lord;

import static com.mx.talbetia.lord.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mx.store54194.R;
import com.mx.talbetia.lord.ui.activity.WarrantyCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer("src/test/resources/shop-test.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as uid and opens the cards from the home tab's entry. */
    private WarrantyCardActivity openCards(String uid, String token) throws Exception {
        // Entry 2 is the cards entry, and the phone account is passed as "a" followed by the uid.
        clickItem((ListView) startApp(uid, token, "a" + uid).findViewById(R.id.home_listview), 2);
        WarrantyCardActivity cards = Robolectric.buildActivity(WarrantyCardActivity.class, nextStarted()).setup().get();
        // The wait ends on either outcome, a filled list or the empty state, so callers must check
        // which one they got.
        waitFor(() -> ((ListView) cards.findViewById(R.id.result_bxk_listview)).getAdapter() != null
                || cards.findViewById(R.id.no_warranty_card).getVisibility() == View.VISIBLE);
        return cards;
    }

    @Test
    public void listsCardsAndExpandsTheirRecords() throws Exception {
        ListView list = openCards("1", "t1").findViewById(R.id.result_bxk_listview);
        assertEquals(2, list.getAdapter().getCount());
        View card = row(list, 0);
        assertEquals("K", text(card, R.id.product_name));
        assertEquals("K-1", text(card, R.id.product_labeling));
        assertEquals("2026-01-02", text(card, R.id.starting_time));
        // The period text holds a tab between the number and the month unit.
        assertEquals("6\t个月", text(card, R.id.warranty_time));
        assertEquals("d", text(card, R.id.product_description));
        // The first card's status image is created from the online drawable; the second card,
        // checked below, uses offline.
        assertEquals(com.mx.store4247.R.drawable.online, shadowOf(((ImageView) card.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

        // Clicking the label opens the record panel and changes the label. The panel's first child
        // then holds the date and description of the first record.
        card.findViewById(R.id.warranty_record).performClick();
        assertEquals("维修记录", text(card, R.id.warranty_record));
        assertEquals(View.VISIBLE, card.findViewById(R.id.warranty_record_lay).getVisibility());
        View record = ((LinearLayout) card.findViewById(R.id.have_record)).getChildAt(0);
        assertEquals("2026-02-03", text(record, R.id.record_warranty_time));
        assertEquals("fixed", text(record, R.id.record_warranty_describe));
        // The hide button closes the panel and restores the original label.
        card.findViewById(R.id.but_hidden).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.warranty_record_lay).getVisibility());
        assertEquals("查看维修记录", text(card, R.id.warranty_record));

        card = row(list, 1);
        assertEquals(com.mx.store4247.R.drawable.offline, shadowOf(((ImageView) card.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());
        // A card without records shows the no-record text instead of record rows.
        card.findViewById(R.id.warranty_record).performClick();
        assertEquals("暂无维修记录", text(card, R.id.no_record_warranty));
    }

    @Test
    public void noCardsAndNoServerShowTheEmptyState() throws Exception {
        // uid 2 signs in with a matching token but gets no cards, so the server answers 1001 and
        // the empty state shows instead of the list.
        WarrantyCardActivity cards = openCards("2", "t2");
        assertEquals(View.VISIBLE, cards.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.result_bxk_listview).getVisibility());

        // With the server stopped the request fails, so the empty state shows again and a toast
        // reports the network failure.
        server.stop();
        cards = openCards("1", "t1");
        assertEquals(View.VISIBLE, cards.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherOriginSendsNoRequest() throws Exception {
        // Signs in with valid data, so the only difference from openCards is the "from" extra.
        startApp("1", "t1", "a1");
        WarrantyCardActivity cards = Robolectric.buildActivity(WarrantyCardActivity.class,
                new Intent().putExtra("from", "qrcode")).setup().get();
        // The condition turns true only once 500 ms have passed, which gives the screen time to
        // apply any answer before the adapter is checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(((ListView) cards.findViewById(R.id.result_bxk_listview)).getAdapter());
    }
}
