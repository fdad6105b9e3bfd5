/*
 * Shows a two-level category browser for one top-level entry of Database.TYPE_LIST, chosen by the
 * "position" extra. The left list holds that entry's "children", and the right list holds the
 * "children" of whichever left row was last tapped, starting with the first. Both lists feed the
 * same goods list screen: a right row always opens it, and a left row opens it only when that row
 * has no children. The back button in the title bar closes the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

/**
 * 分类列表界面
 */
public class TypeActivity extends BaseActivity implements View.OnClickListener {

    private View top;
    private ListView left_listView;
    private ListView right_listView;
    private TypeAdapter adapter1;
    private TypeAdapter adapter2;
    /**
     * Index into Database.TYPE_LIST taken from the "position" extra; it defaults to 0 when the
     * extra is absent.
     */
    private int postion;

    /**
     * Second-level entries, the "children" of the chosen top-level entry, which back the left
     * list.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> two;
    /**
     * Third-level entries of the selected left row, which back the right list; this one list
     * object is cleared and refilled rather than replaced, so adapter2 keeps seeing its current
     * contents.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> three;

    private TextView the_title, title_name;
    private RelativeLayout left_return_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.type_layout);
        postion = getIntent().getIntExtra("position", 0);
        initview();
    }

    private void initview() {
        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);

        the_title = (TextView) findViewById(com.mx.store54194.R.id.the_title);
        the_title.setVisibility(View.GONE);
        title_name = (TextView) findViewById(com.mx.store54194.R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name
                .setText(getResources()
                        .getString(
                                com.mx.store4247.R.id.todays_recommendation_gallery));

        left_return_btn.setOnClickListener(this);

        left_listView = (ListView) findViewById(com.mx.store54194.R.id.left_listview);
        right_listView = (ListView) findViewById(com.mx.store54194.R.id.right_listview);
        three = new ArrayList<LinkedHashTreeMap<String, Object>>();
        // two is null when the top-level entry has no "children" value, and the block below then
        // leaves the right list without an adapter.
        two = (ArrayList<LinkedHashTreeMap<String, Object>>) Database.TYPE_LIST.get(postion).get("children");
        adapter1 = new TypeAdapter(two, 1);
        left_listView.setAdapter(adapter1);
        // 使右侧listview开始显示第一个item
        if (two != null && two.size() != 0) {
            if (two.get(0).get("children") != null
                    && ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).size() != 0) {
                for (int i = 0; i < ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).size(); i++) {
                    three.add(i, ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).get(i));
                }
                // initview runs only from onCreate, so on this first fill adapter2 is still null
                // and the right adapter is created here.
                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
            }
        }

        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 显示左边listview 的点击item
                adapter1.setbiaoshi(position);
                adapter1.notifyDataSetChanged();
                ArrayList<LinkedHashTreeMap<String, Object>> children = (ArrayList<LinkedHashTreeMap<String, Object>>) two
                        .get(position).get("children");
                // Emptied in place instead of reassigned, because adapter2 holds a reference to
                // this exact list.
                three.removeAll(three);
                for (int i = 0; i < children.size(); i++) {
                    three.add(i, children.get(i));
                }
                // Reached with a null adapter2 only when the first left row had no children, so
                // the right adapter is first created on a later tap.
                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
                // A second-level entry with no children is treated as a leaf: the right list is
                // left empty and the goods list opens at once, e.g. tapping row 2 sends two[2]'s
                // "name" and "id" as "name" and "cid".
                if (children.size() == 0) {
                    Intent intent = new Intent(TypeActivity.this,
                            CommonGoodsListActivity.class);
                    intent.putExtra("name", two.get(position).get("name")
                            .toString());
                    // "from" is 0 on both paths that open the goods list.
                    intent.putExtra("from", 0);
                    intent.putExtra("cid", two.get(position).get("id")
                            .toString());
                    startActivity(intent);
                }

            }
        });
        right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(TypeActivity.this,
                        CommonGoodsListActivity.class);
                // position indexes three, which matches the rows adapter2 shows.
                intent.putExtra("name", three.get(position).get("name").toString());
                intent.putExtra("from", 0);
                intent.putExtra("cid", three.get(position).get("id").toString());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so every other id falls through to
        // default.
        switch (v.getId()) {
        case R.string.yixin_client_inavailable:
            ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
            finish();
            break;
        default:
            break;
        }

    }

}
