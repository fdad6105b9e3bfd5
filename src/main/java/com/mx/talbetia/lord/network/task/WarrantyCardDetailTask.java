/*
 * Reads the answer's "list" into WARRANTY_CARD inside onAnswer, so a callback can read the list
 * from the task once onSucceed fires.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * 保修卡 (UFIXS): WARRANTY_CARD holds the answer's list, or null when it has none.
 */
public class WarrantyCardDetailTask extends JsonPostTask {

    public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

    public WarrantyCardDetailTask(String url, Context context, ViewGroup viewGroup, String json) {
        super(url, context, viewGroup, json);
    }

    @Override
    protected void onAnswer(LinkedHashTreeMap<String, Object> answer) {
        // The cast is unchecked: elements are whatever JsonHelper built, so a list of non-objects
        // fails only when an element is used as a map.
        WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) answer.get("list");
    }
}
