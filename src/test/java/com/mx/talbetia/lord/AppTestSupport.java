/*
 * Helpers that run the app under Robolectric. They point Constant.SERVER_URL at a ShopServer,
 * write the settings a sign-in leaves, launch HomeActivity, and pump the main looper while
 * background tasks finish. startServer must run before any screen sends a request, because tasks
 * read the address when they post.
 */
package com.mx.talbetia.lord;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.ui.activity.HomeActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts the app as its host does, with the stand-in server and a signed-in session. */
class AppTestSupport {

    /** Starts the stand-in on dataFile and points the app's server address at it. */
    static ShopServer startServer(String dataFile) throws IOException {
        ShopServer server = new ShopServer(dataFile);
        // The field is static and never reset, so it keeps pointing at the last server started.
        Constant.SERVER_URL = server.url();
        return server;
    }

    /** Leaves the settings as a sign-in does, then starts the launcher. */
    static HomeActivity startApp(String uid, String token, String account) {
        // commit writes synchronously, so HomeActivity.onCreate reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("token", token).putString("phone_account", account).commit();
        // setup takes the activity through create, start and resume, so the home tab is showing
        // when this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Runs the main looper until done holds or 10 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled once first, so queued callbacks run even when done already holds;
        // waitFor(() -> true) therefore just drains the looper.
        shadowOf(Looper.getMainLooper()).idle();
        // AsyncTask results are posted to the main looper, so sleeping and then idling lets
        // onPostExecute run. On timeout this returns without error, and the caller's assertions
        // fail instead.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View row(ListView list, int position) {
        // Builds a fresh row without recycling, so it shows the adapter's current data but is not
        // the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static void clickItem(ListView list, int position) {
        // The position is passed as both the position and the id.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Returns and removes the next started intent, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
