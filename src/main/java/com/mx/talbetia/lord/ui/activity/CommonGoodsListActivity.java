/*
 * Sets the goods list layout before initTitle, because initTitle looks up its title bar views in
 * that layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;

/**
 * 商品列表：标题为分类名 ("name")
 */
public class CommonGoodsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.goods_list_layout);
        initTitle(getIntent().getStringExtra("name"));
    }
}
