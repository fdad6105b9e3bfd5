/*
 * Shows the signed-in user's shopping cart, lets the user select items, and totals the money price
 * and points of the selected items before checkout. onStart clears the shared selection maps in
 * Database and requests the cart list from the server. On success every position is selected, an
 * adapter is built over Database.SHOPCAR_LIST, and message 0 is posted to shopCar_handler. That
 * handler recomputes the totals and refreshes the select-all box, the price rows and the checkout
 * button. The select-all box and the edit button post to it, and the adapter is handed it.
 * Checkout passes the last computed totals to MyCheckOrderActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.mx.talbetia.lord.adapter.ShopCarGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.shoppingCarTask.GetShopCarGoodsListTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Host activities register a ShoppingCartClickListener to be told when the empty-cart "go
 * shopping" link is tapped.
 */
public class FragmentShoppingCart extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host activity, and used for the request task, the adapter, toasts
     * and the checkout intent.
     */
    private Context context;

    /**
     * Stores the index under "index" in the fragment arguments, which the framework keeps when it
     * re-creates the fragment.
     */
    public static FragmentShoppingCart newInstance(int index) {
        FragmentShoppingCart fragment = new FragmentShoppingCart();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Root of the inflated cart layout. Every view field is looked up inside it, and it is passed
     * to the load task as its ViewGroup.
     */
    private View view_shopping_cart;
    /**
     * 合计价格
     */
    private float sum;
    // 购物车listView
    private ListView shopcar_listview;
    // 编辑按钮
    private RelativeLayout editor_btn;
    private TextView editor_btn_text;
    // 购物车为空时的显示
    private RelativeLayout shopcar_noshoping;
    private TextView go_shopping;
    // 购物车列表的适配器
    private ShopCarGoodsAdapter carGoodsAdapter;
    // 按钮集合
    private ArrayList<String> but_List = new ArrayList<String>();
    // 全选按钮
    private CheckBox shopcar_select_all;
    // 去结算按钮
    private RelativeLayout shopcar_buy;
    // 结算数量
    private TextView shopcar_buy_num;
    /**
     * 购物车（）title
     */
    private RelativeLayout left_return_btn_cart;
    private TextView the_title_cart;
    private TextView title_name_cart;
    /**
     * 价格布局
     */
    private RelativeLayout shopcar_price_title;
    // 购物车的数量
    private int number;
    /**
     * 合计积分
     */
    private int sum_balance;
    /**
     * 积分布局
     */
    private RelativeLayout shopcar_integral_title;
    // 合计价格title
    private TextView shopcar_sum_price_title;
    /**
     * 合计积分title
     */
    private TextView shopcar_sum_price_title2;
    // 购物车合计价格
    private TextView shopcar_sum_price;
    /**
     * Shows sum_balance, the points total of the selected points items. sum_integral is never
     * shown here and only travels to checkout.
     */
    private TextView shopcar_sum_integral;
    // 底部栏
    private RelativeLayout shopcar_bottom_lay;
    /**
     * 合计积分
     */
    private int sum_integral;
    /**
     * Formats the money total with two decimals, so 25.0 becomes "25.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public void onAttach(Activity activity) {
        //获取activity
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dropping the old adapter makes the select-all box and the edit button ignore taps until
        // a load builds a fresh one in onSucceed.
        carGoodsAdapter = null;
        view_shopping_cart = inflater.inflate(com.mx.store4247.R.layout.shopping_cart_layout, null);
        InitShoppingCartPager();
        return view_shopping_cart;
    }

    @SuppressLint("HandlerLeak")
    private void InitShoppingCartPager() {
        // Clears the cart list and replaces both selection maps, so no position selected in an
        // earlier view survives. isCheckedMap maps a position string to its checked flag.
        // isCheckedMapID holds the position string as both key and value for each selected
        // position. The totals and the checkout check read isCheckedMapID, and the select-all sync
        // reads isCheckedMap.
        Database.SHOPCAR_LIST = null;
        Database.isCheckedMap = null;
        Database.isCheckedMapID = null;
        Database.isCheckedMap = new HashMap<String, Boolean>();
        Database.isCheckedMapID = new HashMap<String, String>();
        /**返回图标*/
        left_return_btn_cart = (RelativeLayout) view_shopping_cart.findViewById(R.string.yixin_client_inavailable);
        left_return_btn_cart.setVisibility(View.GONE);
        the_title_cart = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.the_title);
        the_title_cart.setVisibility(View.GONE);
        title_name_cart = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.title_name);
        title_name_cart.setVisibility(View.VISIBLE);
        title_name_cart.setText(getResources().getString(com.mx.store4247.R.id.the_integral_price_title));
        editor_btn = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.editor_btn);
        editor_btn.setVisibility(View.VISIBLE);
        editor_btn_text = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.editor_btn_text);
        shopcar_noshoping = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_noshoping);
        go_shopping = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.go_shopping);
        shopcar_listview = (ListView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shop_car_listview);
        shopcar_bottom_lay = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_bottom_lay);
        shopcar_select_all = (CheckBox) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_select_all);
        shopcar_buy = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_buy);
        shopcar_buy_num = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_buy_num);
        shopcar_price_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_price_title);
        shopcar_sum_price_title = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_sum_price_title);
        shopcar_sum_price = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_sum_price);
        shopcar_integral_title = (RelativeLayout) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_integral_title);
        shopcar_sum_price_title2 = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_sum_price_title2);
        shopcar_sum_integral = (TextView) view_shopping_cart.findViewById(com.mx.store54194.R.id.shopcar_sum_integral);
        // The box is checked before its listener is attached, so this initial state triggers no
        // selection change and no recomputation.
        shopcar_select_all.setChecked(true);
        /**去逛逛监听*/
        go_shopping.setOnClickListener(this);
        // 去结算按钮的监听
        shopcar_buy.setOnClickListener(this);
		/* 编辑按钮的方法 */
        editor_btn.setOnClickListener(this);
		/* 全选按钮的监听 */
        shopcar_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every position. Unchecking clears the selection only when every
                // item was selected. When the handler unchecks this box because a single item was
                // deselected, the other selections are kept. Until a load has built the adapter, the
                // box changes nothing.
                if (Database.SHOPCAR_LIST == null || carGoodsAdapter == null) {
                    return;
                }
                if (isChecked) {
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                } else if (!Database.isCheckedMap.containsValue(false)) {
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), false);
                    }
                    Database.isCheckedMapID.clear();
                }
                // Posting message 0 recomputes the totals and re-syncs this box.
                // notifyDataSetChanged redraws the rows' check boxes from the maps.
                shopCar_handler.sendEmptyMessage(0);
                carGoodsAdapter.notifyDataSetChanged();
            }
        });
        // A Handler made with the no-argument constructor runs on the thread that creates it, here
        // the UI thread, so it may touch views. Message 0 is the only code it handles.
        shopCar_handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The select-all box ends up checked only when no flag is false and at
                        // least one is true. For example, {0:true, 1:false} leaves it unchecked.
                        // setChecked fires the listener only when the state actually changes, so
                        // this sync does not loop.
                        if (!Database.isCheckedMap.containsValue(true)) {
                            shopcar_select_all.setChecked(false);
                        } else if (!Database.isCheckedMap.containsValue(false)) {
                            shopcar_select_all.setChecked(true);
                        } else if (Database.isCheckedMap.containsValue(false)) {
                            shopcar_select_all.setChecked(false);
                        }
                        // Every total restarts from zero on each message, so each run recomputes
                        // from the current list and selection instead of adding to the last
                        // result.
                        sum = 0;
                        number = 0;
                        sum_balance = 0;
                        sum_integral = 0;
                        // 购物车内全部商品的数量
                        int total_count;
                        // total_count counts every item in the cart, selected or not, while number
                        // counts only selected items. For example, counts 2 and 3 with only the
                        // first item selected give total_count 5 and number 2.
                        if (Database.SHOPCAR_LIST != null && Database.SHOPCAR_LIST.size() != 0) {
                            total_count = 0;
                            for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                                // 以下变量每件商品从 0 开始
                                int count = 0;
                                float sub_sum = 0;
                                int sumBalance = 0;
                                int sumIntegral = 0;
                                // An empty or missing count counts as 0. The count must be an
                                // integer string when present.
                                if (Database.SHOPCAR_LIST.get(i).get("count") != null && Database.SHOPCAR_LIST.get(i).get("count").length() != 0 && !Database.SHOPCAR_LIST.get(i).get("count").equals("")) {
                                    count = Integer.valueOf(Database.SHOPCAR_LIST.get(i).get("count"));
                                }
                                total_count = total_count + count;
                                // Only positions present as values in isCheckedMapID add to the
                                // totals. A selected item whose jifen is neither 0 nor 1 still
                                // adds its count to number, but adds nothing to the three sums.
                                if (Database.isCheckedMapID.containsValue(String.valueOf(i))) {
                                    // 普通商品：计价格，balance 计入 sum_integral
                                    if (Database.SHOPCAR_LIST.get(i).get("jifen") != null && Database.SHOPCAR_LIST.get(i).get("jifen").length() != 0 && Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 0) {
                                        // Money items use dprice when it is present and nonzero,
                                        // and price otherwise. For example, dprice "12.5" with
                                        // count 2 gives sub_sum 25.0, and balance "3" gives
                                        // sumIntegral 6, which goes into sum_integral.
                                        if (Database.SHOPCAR_LIST.get(i).get("dprice") != null && Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice")) != 0) {
                                            sub_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("dprice")) * count;
                                        } else {
                                            sub_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) * count;
                                        }
                                        if (Database.SHOPCAR_LIST.get(i).get("balance") != null && !Database.SHOPCAR_LIST.get(i).get("balance").equals("") && !Database.SHOPCAR_LIST.get(i).get("balance").equals("0")) {
                                            // The int cast truncates after multiplying, so balance
                                            // "1.5" with count 3 gives 4.
                                            sumIntegral = (int) (Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")) * count);
                                        } else {
                                            sumIntegral = 0;
                                        }
                                        sumBalance = 0;
                                    }
                                    // 积分商品：balance 计入 sum_balance
                                    if (Database.SHOPCAR_LIST.get(i).get("jifen") != null && Database.SHOPCAR_LIST.get(i).get("jifen").length() != 0 && Float.parseFloat(Database.SHOPCAR_LIST.get(i).get("jifen")) == 1) {
                                        // Points items add balance times count, truncated to int,
                                        // to sum_balance. They add price times count to the money
                                        // total only when price is nonzero. For example, balance
                                        // "100", count 3 and price "0" give sumBalance 300 and
                                        // sub_sum 0.
                                        sumBalance = (int) (Float.valueOf(Database.SHOPCAR_LIST.get(i).get("balance")) * count);
                                        if (Database.SHOPCAR_LIST.get(i).get("price") != null && Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) != 0) {
                                            sub_sum = Float.valueOf(Database.SHOPCAR_LIST.get(i).get("price")) * count;
                                        } else {
                                            sub_sum = 0f;
                                        }
                                        sumIntegral = 0;
                                    }
                                    sum += sub_sum;
                                    sum_balance = sum_balance + sumBalance;
                                    number += count;
                                    sum_integral = sum_integral + sumIntegral;
                                }
                            }
                        } else {
                            total_count = 0;
                        }
                        // Stores the cart-wide item count under the logged-in account key read
                        // from "phone_account". Both branches write total_count, which is 0 for an
                        // empty cart.
                        String sname = PreferenceHelper.getMyPreference().getSetting().getString("phone_account", "");//得到当前登陆的账号
                        if (total_count != 0) {
                            PreferenceHelper.getMyPreference().getEditor().putInt(sname, total_count).commit();
                        } else {
                            PreferenceHelper.getMyPreference().getEditor().putInt(sname, 0).commit();
                        }
                        // The checkout button shows the selected count in parentheses, for example
                        // "(2)".
                        shopcar_buy_num.setText("(" + number + ")");
                        // sum_integral plays no part in these visibility choices. With nothing to
                        // pay in money or points, both total rows hide and the button turns gray.
                        // Otherwise both rows show, and a row hides when its own total is zero.
                        // For example, sum 25.0 and sum_balance 300 show "25.00" after the prefix
                        // string, and "300".
                        if (sum == 0 && sum_balance == 0) {
                            shopcar_price_title.setVisibility(View.GONE);
                            shopcar_integral_title.setVisibility(View.GONE);
                            shopcar_buy.setBackgroundColor(Color.LTGRAY);
                        } else {
                            shopcar_buy.setBackgroundColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price_title.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_price_title2.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_sum_integral.setTextColor(getResources().getColor(com.mx.store4247.R.color.little_red_color));
                            shopcar_price_title.setVisibility(View.VISIBLE);
                            shopcar_integral_title.setVisibility(View.VISIBLE);
                            if (sum != 0 && sum_balance == 0) {
                                shopcar_integral_title.setVisibility(View.GONE);
                                shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
                            } else if (sum == 0 && sum_balance != 0) {
                                shopcar_price_title.setVisibility(View.GONE);
                                shopcar_sum_integral.setText(sum_balance + "");
                            } else {
                                shopcar_sum_price.setText(getResources().getString(com.mx.store4247.R.id.no_text) + decimalFormat.format(sum));
                                shopcar_sum_integral.setText(sum_balance + "");
                            }
                        }

                        // An empty list switches to the "no goods" panel. The list is null while a
                        // reload runs, and a row's check box can still send this message then.
                        if (Database.SHOPCAR_LIST != null && Database.SHOPCAR_LIST.size() == 0) {
                            editor_btn.setVisibility(View.GONE);
                            shopcar_listview.setVisibility(View.GONE);
                            shopcar_bottom_lay.setVisibility(View.GONE);
                            shopcar_noshoping.setVisibility(View.VISIBLE);
                        }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the body {"request":"UCL","param":{"uid":...,"token":...}} from Constant.UID and the
     * token in Database.USER_MAP, then runs the list task on the cart root view. Database.USER_MAP
     * must already hold a token, which onStart checks before calling this.
     */
    public void getShopCarGoods(final String url, ViewGroup viewGroup, final boolean isHasHeard) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", Constant.UID);
        param.put("token", Database.USER_MAP.get("token"));
        Map<String, Object> map_json = new HashMap<>();
        map_json.put("request", "UCL");
        map_json.put("param", param);
        String json = JsonHelper.toJson(map_json);
        final GetShopCarGoodsListTask getShopCarGoodsListTask = new GetShopCarGoodsListTask("", context, (ViewGroup) view_shopping_cart, json);
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onFailed() {
                //无网络 代码
                new UnNetWork().setNetWorkParameter(null, com.mx.store54194.R.id.shop_car_layout, Database.SHOPCAR_LIST, 1);
                // After handing the no-network display to UnNetWork, the list, the bottom bar and
                // the edit button are hidden and the empty-cart panel is shown.
                editor_btn.setVisibility(View.GONE);
                shopcar_bottom_lay.setVisibility(View.GONE);
                shopcar_listview.setVisibility(View.GONE);
                shopcar_noshoping.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucceed() {
                //成功代码
                if (getShopCarGoodsListTask.code == 1000) {
                    // Code 1000 is the only case that builds a list, and it relies on the task
                    // having filled Database.SHOPCAR_LIST before this callback. Every position
                    // starts selected. The adapter shares the list, but_List and the handler, and
                    // message 0 computes the first totals.
                    editor_btn.setVisibility(View.VISIBLE);
                    shopcar_bottom_lay.setVisibility(View.VISIBLE);
                    shopcar_listview.setVisibility(View.VISIBLE);
                    shopcar_noshoping.setVisibility(View.GONE);
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                    carGoodsAdapter = new ShopCarGoodsAdapter(context, Database.SHOPCAR_LIST, but_List, shopCar_handler);
                    shopcar_listview.setAdapter(carGoodsAdapter);
                    shopCar_handler.sendEmptyMessage(0);
                } else if (getShopCarGoodsListTask.code == 1001) {
                    // Code 1001 shows the empty panel and empties the shared list in place, so the
                    // list object stays non-null but holds no items. The handler is not posted
                    // here, so the totals and the stored item count keep their earlier values. Any
                    // other code changes nothing.
                    editor_btn.setVisibility(View.GONE);
                    shopcar_bottom_lay.setVisibility(View.GONE);
                    shopcar_listview.setVisibility(View.GONE);
                    shopcar_noshoping.setVisibility(View.VISIBLE);
                    Database.SHOPCAR_LIST.removeAll(Database.SHOPCAR_LIST);
                }
            }
        };
        getShopCarGoodsListTask.execute(callback);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case com.mx.store54194.R.id.shopcar_buy:
                // The zoom animation plays on every tap, even when checkout is refused.
                ServiceDialog.ButtonClickZoomInAnimation(shopcar_buy, 0.9f);
                if (Database.isCheckedMapID == null || Database.isCheckedMapID.size() == 0) {
                    // With no selection, whether the map is null or empty, a toast appears instead
                    // of the checkout screen.
                    Toast.makeText(context, getResources().getString(com.mx.store4247.R.id.my_collection), Toast.LENGTH_SHORT).show();
                } else {
                    // Checkout receives sum, sum_balance and sum_integral exactly as the last
                    // message 0 computed them, so they match what the bottom bar showed.
                    intent = new Intent(context, MyCheckOrderActivity.class);
                    intent.putExtra("from", "2");
                    intent.putExtra("sum", sum);
                    intent.putExtra("sum_balance", sum_balance);
                    intent.putExtra("sum_integral", sum_integral);
                    startActivity(intent);
                }
                break;
            case com.mx.store54194.R.id.editor_btn:
                // but_List is shared with the adapter as a mode flag. Holding "but_List" means
                // edit mode, in which the bottom bar is hidden. The two markers swap on each tap.
                // Until a load has built the adapter, the button does nothing.
                if (Database.SHOPCAR_LIST == null || carGoodsAdapter == null) {
                    break;
                }
                if (!(but_List.contains("but_List"))) {
                    // Entering edit mode hides the bottom bar, so checkout cannot be reached while
                    // editing.
                    editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.order_tracking));
                    shopcar_bottom_lay.setVisibility(View.GONE);
                    but_List.add("but_List");
                    but_List.remove("no_but_List");
                } else {
                    // Leaving edit mode re-selects every item, checks the select-all box and
                    // recomputes, so the totals and checkout again cover the whole cart.
                    editor_btn_text.setText(getResources().getString(com.mx.store4247.R.id.video_webView));
                    shopcar_bottom_lay.setVisibility(View.VISIBLE);
                    but_List.add("no_but_List");
                    but_List.remove("but_List");
                    for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
                        Database.isCheckedMap.put(String.valueOf(i), true);
                        Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
                    }
                    shopcar_select_all.setChecked(true);
                    shopCar_handler.sendEmptyMessage(0);
                }
                // Rows are redrawn in both directions so they pick up the new mode flag and
                // selections.
                carGoodsAdapter.notifyDataSetChanged();
                break;
            case com.mx.store54194.R.id.go_shopping:
                // Tapping the empty-cart link only notifies the host with position 0, and does
                // nothing when no listener is registered.
                if (shoppingCartClickListener != null) {
                    ServiceDialog.ButtonClickZoomInAnimation(go_shopping, 0.9f);
                    shoppingCartClickListener.onShoppingCartClick(0);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every start, so the cart reloads each time the fragment becomes visible again. With
     * a non-empty token, fresh selection maps are made before the request, so positions from the
     * previous list cannot mark the wrong items. Without one, no request is made and the
     * empty-cart panel is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0) {
            Database.SHOPCAR_LIST = null;
            Database.isCheckedMap = null;
            Database.isCheckedMapID = null;
            Database.isCheckedMap = new HashMap<String, Boolean>();
            Database.isCheckedMapID = new HashMap<String, String>();
            getShopCarGoods("", (ViewGroup) view_shopping_cart, false);
        } else {
            editor_btn.setVisibility(View.GONE);
            shopcar_bottom_lay.setVisibility(View.GONE);
            shopcar_listview.setVisibility(View.GONE);
            shopcar_noshoping.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host to react to the "go shopping" link. This class only ever passes 0.
     */
    public interface ShoppingCartClickListener {
        void onShoppingCartClick(int p_position);
    }

    public void setShoppingCartClickListener(ShoppingCartClickListener shoppingCartClickListener) {
        this.shoppingCartClickListener = shoppingCartClickListener;
    }

    private ShoppingCartClickListener shoppingCartClickListener;
    /**
     * Created in InitShoppingCartPager and handed to the adapter. It must exist before any
     * select-all change or load success posts to it.
     */
    private Handler shopCar_handler;
}
