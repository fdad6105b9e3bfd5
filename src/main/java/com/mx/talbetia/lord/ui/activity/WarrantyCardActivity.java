/*
 * Shows the signed-in user's warranty cards in a list, each with a panel that can be expanded to
 * show its repair records. onCreate reads the "from" extra, and only the value "myactivity" starts
 * a fetch: a "UFIXS" JSON request carrying Constant.UID and the stored token is sent through
 * WarrantyCardDetailTask. On success, result code 1000 shows the list through MyAdapter and 1001
 * shows the no-card button instead; a failure also shows the no-card button and a toast. After
 * each outcome the current WARRANTY_CARD list is passed to UnNetWork.setNetWorkParameter with the
 * warranty_card container id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保修卡界面
 */

public class WarrantyCardActivity extends BaseActivity implements
        View.OnClickListener {
    private UnNetWork netWork;
    private View top;
    private RelativeLayout left_return_btn;
    /**
     * Null until a fetch succeeds; each success replaces it with the task's WARRANTY_CARD list.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
    private MyAdapter adapter;
    private ListView listView;
    /**
     * Value of the "from" extra; besides deciding whether to fetch, it is handed to MyAdapter,
     * where "qrcode" limits the row count.
     */
    private String FROM;
    private TextView the_title, title_name;
    private Button no_warranty_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.warranty_card);
        FROM = (String) getIntent().getExtras().get("from");
        initview();
    }

    private void initview() {
        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);
        the_title = (TextView) findViewById(com.mx.store54194.R.id.the_title);
        the_title.setVisibility(View.VISIBLE);
        the_title
                .setText(getResources()
                        .getString(
                                com.mx.store4247.R.id.free_shipping_line));
        title_name = (TextView) findViewById(com.mx.store54194.R.id.title_name);
        title_name.setVisibility(View.GONE);
        listView = (ListView) findViewById(com.mx.store54194.R.id.result_bxk_listview);
        no_warranty_card = (Button) findViewById(com.mx.store54194.R.id.no_warranty_card);

        // Any value other than "myactivity" skips the request, so the list is left without an
        // adapter.
        if (FROM.equals("myactivity")) {
            // The token stays empty when there is no user map, no "token" key, or an empty token,
            // and the request is still sent with it.
            String token = "";
            if (Database.USER_MAP != null && Database.USER_MAP.get("token") != null
                    && Database.USER_MAP.get("token").length() != 0) {
                token = Database.USER_MAP.get("token");
            }
            getWarrantyCardDetails(
                    "",
                    Constant.UID,
                    token,
                    getResources().getString(
                            com.mx.store4247.R.id.search_clean_word), null);
        }
        left_return_btn.setOnClickListener(this);

    }

    /**
     * Adapter over a list of card maps; it keeps the list reference passed at construction and
     * reads fields by key in getView.
     */
    class MyAdapter extends BaseAdapter {

        private String from;
        private LayoutInflater mInflater = null;
        private ArrayList<LinkedHashTreeMap<String, Object>> list;

        public MyAdapter(Context context,
                ArrayList<LinkedHashTreeMap<String, Object>> list,
                String from) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.from = from;
        }

        /**
         * Wires one row's expandable record panel. Tapping layout changes its text and colours,
         * shows layout2, and fills have_record with one inflated row per record (its "addtime" and
         * "info"), or with a single no-record row when record is null. The child-count check means
         * repeated taps add nothing more, and buthidden hides layout2 and restores layout's
         * collapsed text and style.
         */
        public void addGoods(
                final ArrayList<LinkedHashTreeMap<String, Object>> record,
                final TextView layout, final LinearLayout layout2,
                final LinearLayout have_record, final Button buthidden) {

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setText(getResources()
                            .getString(
                                    com.mx.store4247.R.id.item_information_title));
                    layout.setBackgroundColor(Color.LTGRAY);
                    layout.setTextColor(Color.WHITE);
                    layout2.setVisibility(View.VISIBLE);
                    if (record != null && !record.equals("")) {
                        if (have_record.getChildCount() <= 0) {
                            LayoutInflater layoutInflater = getLayoutInflater();
                            for (int i = 0; i < record.size(); i++) {
                                View view = layoutInflater.inflate(
                                        com.mx.store4247.R.layout.warranty_card_record, null);
                                TextView record_warranty_time = (TextView) view
                                        .findViewById(com.mx.store54194.R.id.record_warranty_time);
                                TextView record_warranty_describe = (TextView) view
                                        .findViewById(com.mx.store54194.R.id.record_warranty_describe);
                                record_warranty_time.setText(String
                                        .valueOf(record.get(i).get("addtime")));
                                record_warranty_describe.setText(String
                                        .valueOf(record.get(i).get("info")));
                                have_record.addView(view);
                            }
                        }
                    } else {
                        if (have_record.getChildCount() <= 0) {
                            View view2 = getLayoutInflater().inflate(
                                    com.mx.store4247.R.layout.warranty_card_record, null);
                            TextView no_record_warranty = (TextView) view2
                                    .findViewById(com.mx.store54194.R.id.no_record_warranty);
                            no_record_warranty.setVisibility(View.VISIBLE);
                            no_record_warranty
                                    .setText(getResources()
                                            .getString(
                                                    com.mx.store4247.R.id.order_detial_listview));
                            have_record.addView(view2);
                        }
                    }
                }

            });

            buthidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setText(getResources().getString(
                            com.mx.store4247.R.id.address_content_lay));
                    layout.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
                    // Same grey as the collapsed style set in getView, so a hidden panel looks
                    // like a freshly bound row.
                    layout.setTextColor(0xFF838281);
                    layout2.setVisibility(View.GONE);

                }
            });

        }

        /**
         * For "qrcode" a non-null list gives exactly one row whatever its size (3 items → 1 row);
         * otherwise the count is the list size, and a null list gives 0 either way.
         */
        @Override
        public int getCount() {
            int length = 0;
            if (from.equals("qrcode")) {
                if (list != null) {
                    length = 1;
                } else
                    length = 0;
            } else {
                if (list != null) {
                    length = list.size();
                } else {
                    length = 0;
                }
            }
            return length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: lookups are done once per inflated row and cached in the tag
            // for recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        com.mx.store4247.R.layout.warranty_card_children, null);
                holder.image_view = (ImageView) convertView
                        .findViewById(com.mx.store54194.R.id.image_view);
                holder.product_name = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.product_name);
                holder.product_labeling = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.product_labeling);
                holder.starting_time = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.starting_time);
                holder.warranty_time = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.warranty_time);
                holder.product_description = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.product_description);
                holder.warranty_record = (TextView) convertView
                        .findViewById(com.mx.store54194.R.id.warranty_record);
                holder.warranty_record_lay = (LinearLayout) convertView
                        .findViewById(com.mx.store54194.R.id.warranty_record_lay);
                holder.have_record = (LinearLayout) convertView
                        .findViewById(com.mx.store54194.R.id.have_record);
                holder.but_hidden = (Button) convertView
                        .findViewById(com.mx.store54194.R.id.but_hidden);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Resets the collapsed state on every bind, because a recycled row may have been
            // expanded while showing another card.
            holder.warranty_record
                    .setText(getResources()
                            .getString(
                                    com.mx.store4247.R.id.address_content_lay));
            holder.warranty_record
                    .setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
            holder.warranty_record.setTextColor(0xFF838281);
            holder.warranty_record_lay.setVisibility(View.GONE);
            // Each field is set only when its key is present; a missing key leaves whatever text
            // the recycled row already had.
            if (list.get(position).get("goods_name") != null) {
                holder.product_name.setText(String.valueOf(list.get(position)
                        .get("goods_name")));
            }
            if (list.get(position).get("good_unique") != null) {
                holder.product_labeling.setText(String.valueOf(list
                        .get(position).get("good_unique")));
            }
            if (list.get(position).get("addtime") != null) {
                holder.starting_time.setText(String.valueOf(list.get(position)
                        .get("addtime")));
            }
            if (list.get(position).get("warrant") != null) {
                // "warrant" is parsed as a float and truncated, e.g. "12.0" → 12 → "12", then a
                // tab and a string resource are appended; text that is not numeric throws
                // NumberFormatException.
                String warrant = String.valueOf((int) Float.parseFloat(String
                        .valueOf(list.get(position).get("warrant"))));
                holder.warranty_time.setText(warrant+"\t"+ getResources().getString(
                        com.mx.store4247.R.id.integral_price_2));
            }
            if (list.get(position).get("description") != null) {
                holder.product_description.setText(String.valueOf(list.get(
                        position).get("description")));
            }

            // Cleared first so a recycled row never briefly keeps the previous card's icon.
            holder.image_view.setImageResource(0);
            // gid equal to 0 selects the offline drawable; a missing or non-zero gid selects the
            // online one.
            if (list.get(position).get("gid") != null
                    && Integer.valueOf(String.valueOf(list.get(position).get(
                            "gid"))).intValue() == 0) {
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
            } else {
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
            }

            ArrayList<LinkedHashTreeMap<String, Object>> record;
            // record ends up null when "m_log" is missing, equals "", or is an empty list, which
            // makes addGoods show the single no-record row.
            if (list.get(position).get("m_log") != null
                    && !list.get(position).get("m_log").equals("")) {
                LinkedHashTreeMap<String, Object> card = list.get(position);
                if (card != null && !card.equals("")) {
                    record = (ArrayList<LinkedHashTreeMap<String, Object>>) card
                            .get("m_log");
                    if (record != null && record.size() <= 0) {
                        record = null;
                    }
                } else
                    record = null;
            } else
                record = null;

            // Removes record rows added for whatever card this recycled row showed before, so
            // addGoods's child-count check starts from zero.
            holder.have_record.removeAllViews();
            addGoods(record, holder.warranty_record, holder.warranty_record_lay,
                    holder.have_record, holder.but_hidden);

            return convertView;
        }

        public final class ViewHolder {
            public ImageView image_view;
            public TextView product_name, product_labeling, starting_time,
                    warranty_time, product_description, warranty_record;
            public LinearLayout warranty_record_lay;
            public LinearLayout have_record;
            public Button but_hidden;
        }

    }

    /**
     * Creates the UnNetWork helper on first use, then builds the JSON body
     * {"request":"UFIXS","param":{"uid","token"}} and runs the task against the warranty_card
     * container view.
     */
    public void getWarrantyCardDetails(String device, final String uid,
            final String token, String goods_no, ViewGroup viewgroup) {

        if (netWork == null) {
            this.netWork = new UnNetWork();
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("token", token);

        HashMap<String, Object> map_json = new HashMap<>();
        map_json.put("request", "UFIXS");
        map_json.put("param", param);

        String jsondata = JsonHelper.toJson(map_json);
        final WarrantyCardDetailTask task = new WarrantyCardDetailTask("",
                this, (ViewGroup) findViewById(com.mx.store54194.R.id.warranty_card), jsondata);

        task.execute(new TaskCallback() {
            @Override
            public void onFailed() {
                // On failure the no-card button replaces the list, and netWork receives
                // WARRANTY_CARD as it stood, which is null if no earlier fetch succeeded.
                no_warranty_card.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();
                netWork.setNetWorkParameter(null, com.mx.store54194.R.id.warranty_card, WARRANTY_CARD, 1);
            }

            @Override
            public void onSucceed() {
                WARRANTY_CARD = task.WARRANTY_CARD;
                // Code 1001 shows the empty state and 1000 shows the list; any other code leaves
                // both views as they were but still reaches the netWork call below.
                if (task.code == 1001) {
                    no_warranty_card.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (task.code == 1000) {
                    no_warranty_card.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The first successful fetch creates the adapter with the fetched list and
                    // FROM; later successes only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD, FROM);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                netWork.setNetWorkParameter(null, com.mx.store54194.R.id.warranty_card, WARRANTY_CARD, 1);

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener; it plays the zoom animation and then
        // closes the activity.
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
