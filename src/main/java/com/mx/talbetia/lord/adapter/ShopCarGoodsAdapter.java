/*
 * Binds each cart row from its map of text values. A recycled row is fully reset on every bind.
 * The check state comes from the shared Database maps, not from the row view, so it follows the
 * row's position. Edit mode is read from but_List on each getView, so the owner must refresh the
 * list after changing it. Every check or count change ends with handler.sendEmptyMessage(0), which
 * is how the owner hears of it.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mx.talbetia.lord.constant.Database;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购物车列表的适配器。每行的勾选按位置记在 Database.isCheckedMap / isCheckedMapID；but_List 含
 * "but_List" 时为编辑状态，行显示 -/+ 修改数量。每次改动都向 handler 发消息 0。
 */
public class ShopCarGoodsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so count changes made by the -/+ buttons are written straight into the
     * caller's row maps.
     */
    private ArrayList<Map<String, String>> list;
    private ArrayList<String> but_List;
    private Handler handler;

    public ShopCarGoodsAdapter(Context context, ArrayList<Map<String, String>> list,
            ArrayList<String> but_List, Handler handler) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.but_List = but_List;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when no recycled one is passed in; every field below is
            // set on each bind, so nothing from an earlier position survives.
            convertView = mInflater.inflate(com.mx.store4247.R.layout.shop_car_goods_item, parent, false);
        }
        // The position string is the key into both Database maps. For example, row 2 uses key "2",
        // so the selection follows the list index rather than the goods.
        final String key = String.valueOf(position);
        final Map<String, String> goods = list.get(position);
        ((TextView) convertView.findViewById(com.mx.store54194.R.id.goods_name)).setText(goods.get("goods_name"));
        ((TextView) convertView.findViewById(com.mx.store54194.R.id.goods_price)).setText("1".equals(goods.get("jifen"))
                ? goods.get("balance") + convertView.getResources().getString(com.mx.store4247.R.string.points)
                : convertView.getResources().getString(com.mx.store4247.R.id.no_text) + goods.get("price"));
        ((TextView) convertView.findViewById(com.mx.store54194.R.id.goods_count)).setText(goods.get("count"));

        CheckBox checkBox = (CheckBox) convertView.findViewById(com.mx.store54194.R.id.goods_check);
        // The old listener is cleared before setChecked, so binding a recycled row does not fire
        // the previous row's listener and write a stale key.
        checkBox.setOnCheckedChangeListener(null);
        // A missing key or a stored null reads as unchecked, because Boolean.TRUE.equals never
        // unboxes null; isCheckedMap itself must already exist.
        checkBox.setChecked(Boolean.TRUE.equals(Database.isCheckedMap.get(key)));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Database.isCheckedMap.put(key, isChecked);
                // isCheckedMapID mirrors the checked keys: a key is added with itself as the value
                // when checked and removed when unchecked.
                if (isChecked) {
                    Database.isCheckedMapID.put(key, key);
                } else {
                    Database.isCheckedMapID.remove(key);
                }
                handler.sendEmptyMessage(0);
            }
        });

        // Both buttons follow the mode on every bind; a hidden button keeps its listener but
        // cannot be tapped.
        int editing = but_List.contains("but_List") ? View.VISIBLE : View.GONE;
        View minus = convertView.findViewById(com.mx.store54194.R.id.goods_minus);
        View plus = convertView.findViewById(com.mx.store54194.R.id.goods_plus);
        minus.setVisibility(editing);
        plus.setVisibility(editing);
        View.OnClickListener changeCount = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus adds 1 and any other id subtracts 1. The stored count must parse as an int,
                // or parseInt throws NumberFormatException.
                int count = Integer.parseInt(goods.get("count")) + (v.getId() == com.mx.store54194.R.id.goods_plus ? 1 : -1);
                // Counts floor at 1: minus on "1" gives 0, which is stored as "1".
                goods.put("count", String.valueOf(Math.max(count, 1)));
                // The redraw shows the new count before the handler hears of the change.
                notifyDataSetChanged();
                handler.sendEmptyMessage(0);
            }
        };
        // One listener serves both buttons and tells them apart by view id.
        minus.setOnClickListener(changeCount);
        plus.setOnClickListener(changeCount);
        return convertView;
    }
}
