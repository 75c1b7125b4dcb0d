/*
 * Shows a ranking panel inside the main screen's task container, sends ranking requests to the
 * server and turns the JSON replies into rows of a scrolling list. ph_show inflates the layout
 * once, wires four tab labels to getinfolist and opens on type 3. Replies come back through
 * questall_xinxi (ranking rows) or getjjcjlinfo and then questall (reward tiers). Each of these
 * clears the shared listarray_quest, refills it with maps keyed "djie", "jl" and "wo", and
 * reattaches the adapter, which reads that same list. The caozuojiange flag throttles requests and
 * is shared with the adapter.
 */
package com.albelix.online;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Paihang {
    public ScrollListView listview_quest;
    public MyAdapter_quest mydapter_quest;
    View view_bz;
    HashMap<String, Object> map;
    JSONObject zc;
    public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
    TextView tv_close, tv_lingqu, tv_1, tv_2, tv_3, tv_4, tv_cishu, tv_jiange, tv_jf, tv_paiming;
    /**
     * The adapter compares each position with this; while it stays -1 the adapter's cooldown
     * branch never runs.
     */
    int dianji_quest = -1;
    int cha_quest = 0;

    /**
     * 0 until the layout is first inflated; ph_show then sets it to 1 so later calls reuse view_bz
     * and the views bound in init.
     */
    int phjiemian = 0;
    /**
     * 1 while a cooldown is running, either the 300 ms request cooldown or the adapter's 2000 ms
     * one; getinfolist sends nothing while it is 1.
     */
    int caozuojiange = 0;//延时
    /**
     * Last successful raw reply for ranking types 1 to 5, kept so a ret==2 reply can rebuild the
     * list without new data.
     */
    String mmsg_ago1, mmsg_ago2, mmsg_ago3, mmsg_ago4, mmsg_ago5;

    public void ph_show() {//排行
        // view_bz may still be attached from an earlier call, and Android rejects adding a view
        // that already has a parent, so the container is emptied first.
        Main.ice.ly_renwu.removeAllViews();
        if (phjiemian == 0) {
            phjiemian = 1;
            view_bz = LayoutInflater.from(Main.ice).inflate(R.layout.paihang, null);
            init();
        }
        Main.ice.ly_renwu.addView(view_bz);
        // The new adapter reads listarray_quest directly, so rows from the previous reply stay
        // visible until a new reply refills the list.
        mydapter_quest = new MyAdapter_quest(Main.ice);

        // Color index 2 marks the selected tab and index 1 the others; the initial highlight on
        // tv_3 matches the type 3 request below.
        tv_1.setTextColor(Login.yanse_int[1]);
        tv_2.setTextColor(Login.yanse_int[1]);
        tv_3.setTextColor(Login.yanse_int[2]);
        tv_4.setTextColor(Login.yanse_int[1]);
        tv_jiange.setText("(等级榜实时刷新,只统计20级以上的)");


        // This starts the 300 ms throttle, so a tab tapped within that time changes colors and
        // label but its request is dropped.
        getinfolist(3);

        tv_1.setOnClickListener(a -> {
            getinfolist(1);
            tv_jiange.setText("(每30分钟刷新榜单)");
            tv_1.setTextColor(Login.yanse_int[2]);
            tv_2.setTextColor(Login.yanse_int[1]);
            tv_3.setTextColor(Login.yanse_int[1]);
            tv_4.setTextColor(Login.yanse_int[1]);
        });
        tv_2.setOnClickListener(a -> {
            tv_jiange.setText("(每30分钟刷新榜单)");
            tv_1.setTextColor(Login.yanse_int[1]);
            tv_2.setTextColor(Login.yanse_int[2]);
            tv_3.setTextColor(Login.yanse_int[1]);
            tv_4.setTextColor(Login.yanse_int[1]);
            getinfolist(2);
        });
        tv_3.setOnClickListener(a -> {
            tv_1.setTextColor(Login.yanse_int[1]);
            tv_2.setTextColor(Login.yanse_int[1]);
            tv_3.setTextColor(Login.yanse_int[2]);
            tv_4.setTextColor(Login.yanse_int[1]);
            tv_jiange.setText("(等级榜实时刷新,只统计20级以上的)");
            getinfolist(3);
        });
        tv_4.setOnClickListener(a -> {
            tv_1.setTextColor(Login.yanse_int[1]);
            tv_2.setTextColor(Login.yanse_int[1]);
            tv_3.setTextColor(Login.yanse_int[1]);
            tv_4.setTextColor(Login.yanse_int[2]);
            tv_jiange.setText("");
            getinfolist(4);
        });

    }

    /**
     * Sends a map/get message with type 6; any reply is not handled in this method.
     */
    public void quxiao() {//结束天梯挑战
        try {
            zc = new JSONObject();
            zc.put("m", "map");
            zc.put("head", "get");
            zc.put("type", 6);
            String send = zc.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one request per 300 ms and silently drops calls made while caozuojiange is 1;
     * the no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the UI thread.
     */
    public void getinfolist(int type) {//请求排行 type 1伤害排行 2积分排行 3等级排行 4纪录排行
        if (caozuojiange == 0) {
            caozuojiange = 1;
            try {
                zc = new JSONObject();
                zc.put("m", "rklist");
                zc.put("head", "lsinf1");
                zc.put("type", type);
                String send = zc.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is reset after 300 ms whether or not a reply has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //更改为普通的执行状态
                    caozuojiange = 0;
                }
            }, 300);
        }
    }


    /**
     * Must run after view_bz is inflated, because every lookup searches that view.
     */
    public void init() {//初始化
        listview_quest = view_bz.findViewById(R.id.list_renwu);
        tv_1 = view_bz.findViewById(R.id.tv_1);
        tv_2 = view_bz.findViewById(R.id.tv_2);
        tv_3 = view_bz.findViewById(R.id.tv_3);
        tv_4 = view_bz.findViewById(R.id.tv_4);
        tv_jiange = view_bz.findViewById(R.id.tv_jiange);
    }

    /**
     * Builds reward-tier rows; wo is the player's 1-based rank, so row i is marked when i+1 equals
     * wo (wo=3 marks the row at i=2, and wo=0 marks none).
     */
    public void questall(String msg, int wo) throws JSONException {//排行奖励列表
        JSONObject jb = JSON.parseObject(msg);
        int ret = jb.getInteger("ret");//结果 0=成功
        if (ret == 0) {//请求成功保存信息
            listarray_quest.clear();

            JSONObject items = jb.getJSONObject("rank");
            JSONArray list = items.getJSONArray("list");
            JSONObject rinfss = items.getJSONObject("rinf");
            JSONObject infsr = items.getJSONObject("inf");
            for (int i = 0; i < list.size(); i++) {
                String djie = "";
                String str = "";
                String str2 = "";
                map = new HashMap<String, Object>();
                // rand 0 shows only max and rand 1 shows "min~max" (min 100, max 200 gives
                // "100~200"); any other value leaves the amount empty.
                int rand = list.getJSONObject(i).getInteger("rand");//奖励额度类型
                if (rand == 0) {
                    int max = list.getJSONObject(i).getInteger("max");
                    str = str + max;
                } else if (rand == 1) {
                    int min = list.getJSONObject(i).getInteger("min");
                    int max = list.getJSONObject(i).getInteger("max");
                    str = min + "~" + max;
                }
                // isb 0 wraps the amount in the "inf" prefix and suffix; isb 1 appends "%" and
                // uses "rinf", so rand 1, isb 1, min 5, max 10 gives "5~10%" between the rinf pre
                // and suf.
                int isb = list.getJSONObject(i).getInteger("isb");//奖励货币类型
                if (isb == 0) {
                    djie = infsr.getString("pre");
                    str2 = infsr.getString("suf");
                } else if (isb == 1) {
                    str = str + "%";
                    djie = rinfss.getString("pre");
                    str2 = rinfss.getString("suf");
                }
                JSONArray rwgkn = list.getJSONObject(i).getJSONArray("rw");
                String tishi2 = Main.idea.jl_str_bang(rwgkn, "奖励:");
                map.put("djie", djie + str + str2);
                map.put("jl", Main.idea.FormatStr(tishi2));

                if (i + 1 == wo) {
                    map.put("wo", "1");
                } else {
                    map.put("wo", "0");
                }
                listarray_quest.add(map);
            }

            // Setting the adapter again makes the list redraw from the refilled data.
            listview_quest.setAdapter(mydapter_quest);

        }
    }

    /**
     * ret 0 caches the raw reply per type and renders it; ret 1 toasts the server's state and
     * empties the list; ret 2 re-renders the cached reply for that type.
     */
    public void questall_xinxi(String msg) throws JSONException {//排行信息
        JSONObject jb = JSON.parseObject(msg);
        int ret = jb.getInteger("ret");// 0=成功 1=失败 2=使用缓存
        if (ret == 0) {//请求成功保存信息
            String cz = "";
            int type = jb.getInteger("type");
            switch (type) {
                case 1:
                    cz = "伤害";
                    mmsg_ago1 = msg;
                    // Type 1 and 2 replies are also copied into two other screens' mmsg_ago
                    // fields, so they share this data.
                    Main.ice.sjboss_jl.mmsg_ago = msg;
                    break;
                case 2:
                    cz = "积分";
                    mmsg_ago2 = msg;
                    Main.ice.jjc.mmsg_ago = msg;
                    break;
                case 3:
                    cz = "等级";
                    mmsg_ago3 = msg;
                    break;
                case 4:
                    cz = "纪录";
                    mmsg_ago4 = msg;
                    break;
                // Type 5 is cached but cz stays empty, so its rows read ":" plus the value unless
                // the server sends a str.
                case 5:
                    mmsg_ago5 = msg;
                    break;
            }
            listarray_quest.clear();
            JSONArray list = jb.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                map = new HashMap<String, Object>();
                String val = list.getJSONObject(i).getString("val");//值
                String name = list.getJSONObject(i).getString("name");//名字
                String idx = list.getJSONObject(i).getString("idx");//排名
                // Row title is built from rank and name; idx "1" and name "A" give "No1.A".
                map.put("djie", "No" + idx + "." + name);
                map.put("jl", cz + ":" + Main.idea.xianshi(val));
                String str = list.getJSONObject(i).getString("str");//显示文本
                // Server-supplied display text, when present, replaces the computed label and
                // value.
                if (str != null) {
                    map.put("jl", str);
                }
                // Ranking rows are never highlighted; only questall sets "wo" to "1".
                map.put("wo", "0");
                listarray_quest.add(map);
            }

            listview_quest.setAdapter(mydapter_quest);

        } else if (ret == 1) {//请求失败
            String state = jb.getString("state");
            Login.ins.toast(state, 2);
            listarray_quest.clear();
            // Reattaching with the emptied list clears the rows on screen.
            listview_quest.setAdapter(mydapter_quest);
        } else if (ret == 2) {//本地缓存更新
            String msgs = "";
            int type = jb.getInteger("type");
            String cz = "";
            switch (type) {
                case 1:
                    cz = "伤害";
                    msgs = mmsg_ago1;
                    break;
                case 2:
                    cz = "积分";
                    msgs = mmsg_ago2;
                    break;
                case 3:
                    cz = "等级";
                    msgs = mmsg_ago3;
                    break;
                case 4:
                    cz = "纪录";
                    msgs = mmsg_ago4;
                    break;
                case 5:
                    msgs = mmsg_ago5;
                    break;
            }
            // Relies on the cache filled by an earlier ret 0 reply of the same type in this
            // object.
            JSONObject jb2 = JSON.parseObject(msgs);
            listarray_quest.clear();
            JSONArray list = jb2.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                map = new HashMap<String, Object>();
                String val = list.getJSONObject(i).getString("val");//值
                String name = list.getJSONObject(i).getString("name");//名字
                String idx = list.getJSONObject(i).getString("idx");//排名
                map.put("djie", "No" + idx + "." + name);
                map.put("jl", cz + ":" + Main.idea.xianshi(val));
                String str = list.getJSONObject(i).getString("str");//显示文本
                if (str != null) {
                    map.put("jl", str);
                }
                map.put("wo", "0");
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }
    }

    /**
     * idx is the player's rank and is passed to questall as wo; canget 1 shows the claim label in
     * color 2, anything else the no-reward label in color 0; on failure only a toast appears and
     * the list is left as it was.
     */
    public void getjjcjlinfo(String msg) throws JSONException {//获取竞技场奖励信息
        JSONObject items = JSON.parseObject(msg);
        int ret = items.getIntValue("ret");
        if (ret == 0) {
            int wo = items.getIntValue("idx");
            if (items.getIntValue("canget") == 1) {
                tv_lingqu.setText("领取奖励");
                tv_lingqu.setTextColor(Login.yanse_int[2]);
            } else {
                tv_lingqu.setText("暂无奖励");
                tv_lingqu.setTextColor(Login.yanse_int[0]);
            }

            questall(msg, wo);
        } else {
            String state = items.getString("state");
            Login.ins.toast(state, 2);
        }
    }

    /**
     * getItem and getItemId return fixed values, so callers must read rows from listarray_quest by
     * position.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private final LayoutInflater mInflater;
        Context mContext;
        /**
         * A single holder field is reassigned on each getView call rather than kept per row.
         */
        ViewHolder holder;

        MyAdapter_quest(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return listarray_quest.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row already carries its ViewHolder in the tag; only a new row inflates
            // the layout and looks up its views.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shijiebs_jl_list, null);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_lq = convertView.findViewById(R.id.tv_jl);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            // 列表测量时不填充内容
            if (parent instanceof ScrollListView) {
                ScrollListView listView = (ScrollListView) parent;
                if (listView.isOnMeasure) {
                    return convertView;
                }
            }
            // Every map must hold "djie", "jl" and "wo", because a missing key makes toString
            // throw.
            String tv_nameString = listarray_quest.get(position).get("djie").toString();
            String tv_jlSting = listarray_quest.get(position).get("jl").toString();
            String thewo = listarray_quest.get(position).get("wo").toString();

            holder.tv_name.setText(tv_nameString);
            String v = Main.idea.FormatStr(tv_jlSting);
            // The text is formatted again and parsed as HTML, so markup in the reward or value
            // text renders styled.
            holder.tv_lq.setText(Html.fromHtml("" + v));

            // The player's own tier ("wo" = "1") is drawn in color 2 with a suffix; other rows
            // reset to color 1, because recycled views keep their old color.
            if (thewo.equals("1")) {
                holder.tv_name.setTextColor(Login.yanse_int[2]);
                holder.tv_name.setText(tv_nameString + "(所在排名)");
            } else {
                holder.tv_name.setTextColor(Login.yanse_int[1]);
                holder.tv_name.setText(tv_nameString);
            }


            // When the displayed position equals dianji_quest and no cooldown is running, this
            // sets the shared flag for 2000 ms, which also blocks getinfolist for that time.
            if (position == dianji_quest && dianji_quest != -1 && caozuojiange == 0) {
                caozuojiange = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更改为普通的执行状态
                        caozuojiange = 0;
                    }
                }, 2000);

            }
            return convertView;
        }
    }

    private static final class ViewHolder {
        private TextView tv_name, tv_nandu, tv_lq;
    }
}
