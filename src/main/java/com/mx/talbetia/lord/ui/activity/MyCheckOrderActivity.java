/*
 * Shows the confirm-order layout and formats the totals passed in the intent into one summary
 * string.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 确认订单：显示购物车交来的合计 (sum, sum_balance, sum_integral)
 */
public class MyCheckOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.check_order_layout);
        initTitle(getString(com.mx.store4247.R.string.check_order));
        // sum is a float shown with two decimals, so 27.5 becomes "27.50"; sum_balance and
        // sum_integral are ints; any missing extra shows as 0.
        Intent intent = getIntent();
        ((TextView) findViewById(com.mx.store54194.R.id.check_order_sum)).setText(getString(
                com.mx.store4247.R.string.check_order_sum,
                new DecimalFormat("0.00").format(intent.getFloatExtra("sum", 0)),
                intent.getIntExtra("sum_balance", 0), intent.getIntExtra("sum_integral", 0)));
    }
}
