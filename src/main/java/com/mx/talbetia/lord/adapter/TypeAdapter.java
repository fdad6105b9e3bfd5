/*
 * Shows the "name" of each category map as a single text row. Only a level-1 adapter highlights
 * anything: the row at index biaoshi gets a white background and red text, and all other rows get
 * a transparent background with dark grey text. setbiaoshi only stores the index, so the caller
 * must refresh the list to move the mark.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * 分类列表的适配器：显示每项的 name；level 1 (左侧) 标出 setbiaoshi 选中的一项
 */
public class TypeAdapter extends BaseAdapter {

    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    private int level;
    private int biaoshi = 0;

    public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
        this.list = list;
        this.level = level;
    }

    public void setbiaoshi(int biaoshi) {
        this.biaoshi = biaoshi;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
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
        // Casting the recycled view is sound because this adapter only ever creates
        // simple_list_item_1 rows.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // String.valueOf turns a missing name into the text "null" instead of throwing.
        textView.setText(String.valueOf(list.get(position).get("name")));
        // Both colours are set on every bind, so a recycled row that was marked loses its
        // highlight.
        boolean marked = level == 1 && position == biaoshi;
        textView.setBackgroundColor(marked ? Color.WHITE : Color.TRANSPARENT);
        textView.setTextColor(marked ? parent.getResources().getColor(com.mx.store4247.R.color.little_red_color) : Color.DKGRAY);
        return textView;
    }
}
