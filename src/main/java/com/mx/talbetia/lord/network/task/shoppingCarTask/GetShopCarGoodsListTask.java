/*
 * Replaces the shared cart list with the server's answer inside onAnswer, so the list is in place
 * before the callback's onSucceed runs.
 */
package com.mx.talbetia.lord.network.task.shoppingCarTask;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.network.task.JsonPostTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购物车商品列表 (UCL): sets Database.SHOPCAR_LIST to the answer's list, or to an empty list when
 * it has none.
 */
public class GetShopCarGoodsListTask extends JsonPostTask {

    public GetShopCarGoodsListTask(String url, Context context, ViewGroup viewGroup, String json) {
        super(url, context, viewGroup, json);
    }

    @Override
    protected void onAnswer(LinkedHashTreeMap<String, Object> answer) {
        // Row values are whatever JsonHelper built. Scalar fields are Strings, so the String view
        // holds as long as rows contain no nested objects or arrays.
        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) answer.get("list");
        // After a successful answer the list is never left null, so the cart adapter can take its
        // size without a check.
        Database.SHOPCAR_LIST = list != null ? list : new ArrayList<Map<String, String>>();
    }
}
