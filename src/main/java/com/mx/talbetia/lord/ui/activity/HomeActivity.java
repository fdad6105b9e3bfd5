/*
 * Entry screen. onCreate sets up the shared settings, restores the uid and token, loads the
 * category tree from a raw JSON resource into Database.TYPE_LIST, and lists the top-level names
 * followed by a warranty card entry. The two tabs swap the category list and a cart container; the
 * cart fragment is created on the first switch to tab 1 and kept after that. The cart tab's label
 * shows a count saved in settings under the signed-in account. The activity listens to the
 * settings until it is destroyed, so the label refreshes whenever any setting changes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * 首页：恢复登录状态，读取分类，两个标签：首页 (0) 和购物车 (1)
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        FragmentShoppingCart.ShoppingCartClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * 各界面标题栏的颜色
     */
    public static int TITLE_COLOR = 0xFFE8453C;

    private SharedPreferences setting;
    private ListView home_listview;
    private View home_cart;
    private TextView home_tab;
    private TextView cart_tab;
    private FragmentShoppingCart fragmentShoppingCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.home_layout);
        // This must run before anything calls getMyPreference, including screens started from
        // here.
        PreferenceHelper.init(this);
        setting = PreferenceHelper.getMyPreference().getSetting();
        // 登录后留下的 uid 和 token
        Constant.UID = setting.getString("uid", "");
        // When no one has signed in, an empty token is stored.
        Database.USER_MAP.put("token", setting.getString("token", ""));
        // The whole resource is read as one token; it must be a JSON array of objects for the cast
        // below to hold.
        Scanner scanner = new Scanner(getResources().openRawResource(com.mx.store4247.R.raw.type_list), "UTF-8");
        Database.TYPE_LIST = (ArrayList<LinkedHashTreeMap<String, Object>>) JsonHelper.fromJson(scanner.useDelimiter("\\A").next());
        scanner.close();

        ArrayList<String> names = new ArrayList<String>();
        for (LinkedHashTreeMap<String, Object> type : Database.TYPE_LIST) {
            names.add(String.valueOf(type.get("name")));
        }
        // The extra entry comes after all categories, so its index equals TYPE_LIST.size(): with
        // two categories it is position 2.
        names.add(getString(com.mx.store4247.R.string.my_warranty_card));
        home_listview = (ListView) findViewById(com.mx.store54194.R.id.home_listview);
        home_listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // A position below the category count opens that category by its index; the entry
                // after them opens the warranty card screen.
                if (position < Database.TYPE_LIST.size()) {
                    intent = new Intent(HomeActivity.this, TypeActivity.class);
                    intent.putExtra("position", position);
                } else {
                    intent = new Intent(HomeActivity.this, WarrantyCardActivity.class);
                    intent.putExtra("from", "myactivity");
                }
                startActivity(intent);
            }
        });
        home_cart = findViewById(com.mx.store54194.R.id.home_cart);
        home_tab = (TextView) findViewById(com.mx.store54194.R.id.home_tab);
        cart_tab = (TextView) findViewById(com.mx.store54194.R.id.cart_tab);
        home_tab.setOnClickListener(this);
        cart_tab.setOnClickListener(this);
        // Registered here and removed in onDestroy, so the label keeps up with writes made by
        // other code, such as the cart saving its count.
        setting.registerOnSharedPreferenceChangeListener(this);
        // Sets the label once, before any change arrives.
        showCartCount();
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // The cart tab shows tab 1; any other click, meaning the home tab, shows tab 0.
        showTab(v.getId() == com.mx.store54194.R.id.cart_tab ? 1 : 0);
    }

    @Override
    public void onShoppingCartClick(int p_position) {
        // The fragment calls back with the tab to show, for example 0 to return to the category
        // list.
        showTab(p_position);
    }

    private void showTab(int index) {
        home_listview.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        home_cart.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        home_tab.setTextColor(index == 0 ? TITLE_COLOR : Color.GRAY);
        cart_tab.setTextColor(index == 1 ? TITLE_COLOR : Color.GRAY);
        // The guard means the fragment is added only once; later switches only toggle the
        // container's visibility, so the fragment keeps its state.
        if (index == 1 && fragmentShoppingCart == null) {
            fragmentShoppingCart = FragmentShoppingCart.newInstance(index);
            fragmentShoppingCart.setShoppingCartClickListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(com.mx.store54194.R.id.home_cart, fragmentShoppingCart).commit();
        }
    }

    /**
     * 购物车标签显示购物车按账号保存的商品数量
     */
    private void showCartCount() {
        // The count's key is the phone_account value itself: account "a1" reads the int stored
        // under "a1". With no account the key is "", and a missing entry shows 0.
        cart_tab.setText(getString(com.mx.store4247.R.string.cart_tab,
                setting.getInt(setting.getString("phone_account", ""), 0)));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key refreshes the label, not only the account's count.
        showCartCount();
    }

    @Override
    protected void onDestroy() {
        setting.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
