/*
 * Common base for the screens. Subclasses must call initTitle after setContentView, because it
 * looks up the title bar views in the layout already set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.R;

/**
 * Base of every screen.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Sets up the screen's title bar: the shared colour, the title and a back button that closes
     * the screen.
     */
    protected void initTitle(CharSequence title) {
        // Every bar reads the same static colour from HomeActivity, so changing that field changes
        // the colour of every title bar set up afterwards.
        findViewById(R.string.website).setBackgroundColor(HomeActivity.TITLE_COLOR);
        ((TextView) findViewById(com.mx.store54194.R.id.title_name)).setText(title);
        findViewById(R.string.yixin_client_inavailable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one below it.
                finish();
            }
        });
    }
}
