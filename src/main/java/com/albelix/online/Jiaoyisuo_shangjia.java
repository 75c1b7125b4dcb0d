/*
 * Runs a trade-exchange shelf screen. It sends "txn" requests through Login.ins.Send and turns
 * JSON replies into three row lists, which three BaseAdapter inner classes display. jiaoyisuo_show
 * has to run first, because it builds the adapters and wires every click listener. The reply
 * handlers (getshangjiaall, getkcsinfo and the *_fanhui methods) parse JSON strings, then refill
 * lists, swap adapters or send follow-up requests. Item names are looked up in a local SQL table
 * while rows bind. All clicks share one 300 ms debounce flag, list selections are acted on during
 * the next rebind, and take-down or claim requests are paired with their replies through the
 * xiajia_ID queue.
 */
package com.albelix.online;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Jiaoyisuo_shangjia {
    /**
     * Scratch references only. Each parse loop assigns a fresh HashMap for every row, so rows
     * already added to a list never share a map.
     */
    HashMap<String, Object> map_yishangjia, map_daoju, map_zb;
    public ScrollListView listview_yishangjia, listview_daoju;
    /**
     * tv_daoju, tv_sj and tv_zb act as category tabs: the selected tab gets Login.yanse_int[2] and
     * the others get yanse_int[0]. None of these views is assigned in this class, so they must be
     * set before jiaoyisuo_show runs.
     */
    TextView tv_zb, tv_num, tv_shua, tv_kuoc, tv_daoju, tv_sj, tv_shuaxin;
    public MyAdapter_yishangjia mydapter_yishangjia;
    public MyAdapter_daoju mydapter_daoju;
    public MyAdapter_zb mydapter_zb;
    /**
     * Each adapter reads its list directly by position, so a change to a list has to be followed
     * by notifyDataSetChanged or setAdapter before the view is redrawn.
     */
    public ArrayList<HashMap<String, Object>> listarray_yishangjia = new ArrayList<>(),
            listarray_daoju = new ArrayList<>(), listarray_zb = new ArrayList<>();
    /**
     * cha_type selects the category. Values 0 and 1 are item lists shown with MyAdapter_daoju, and
     * 2 is equipment shown with MyAdapter_zb. maxnum is the shelf capacity from the last reply and
     * is also the index into fei.
     */
    int cha_type = 1, maxnum, nownum;
    /**
     * ID_huowu is the shelf row last acted on by its button. ID_daoju and ID_zb hold the row whose
     * detail request was sent last.
     */
    String ID_huowu, ID_daoju, ID_zb;
    /**
     * First-in, first-out queue of IDs sent with down or get requests. xiajia_fanhui takes one
     * entry from the front for each reply it handles.
     */
    ArrayList<String> xiajia_ID = new ArrayList<>();
    /**
     * Expansion fee texts indexed by maxnum. With maxnum 5 the prompt shows fei[5], the first
     * non-zero amount; indexes 0 to 4 all hold "0".
     */
    String fei[] = {"0", "0", "0", "0", "0", "1万不绑定钻石", "2万不绑定钻石", "3万不绑定钻石", "4万不绑定钻石", "5万不绑定钻石", "(已达上限)", "5万", "5万", "5万", "5万"};

    /**
     * Binds the player's own shelf rows. Each row shows the name, price, remaining time and state,
     * plus one action button whose job depends on the state.
     */
    public class MyAdapter_yishangjia extends BaseAdapter {
        Context mContext;
        private final LayoutInflater mInflater;
        ViewHolder holder;

        MyAdapter_yishangjia(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        public int getCount() {
            return listarray_yishangjia.size();

        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is kept in the row's tag, so recycled rows skip findViewById. The holder
            // field is overwritten on every call, so the listeners below capture locals rather
            // than the holder.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.shangpin_list, null);

                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
                holder.ly_dianji = (LinearLayout) convertView.findViewById(R.id.ly_dianji);
                holder.tv_lq = (TextView) convertView.findViewById(R.id.tv_lq);
                holder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
                holder.tv_shux = convertView.findViewById(R.id.tv_shux);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // While the ScrollListView is measuring, the row is returned without binding. This
            // skips the database query and JSON parsing for that pass.
            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }
            // getshangjiaall stored "type" as an Integer. toString turns it into "0", "1" or "2"
            // for the string comparisons below.
            String num = listarray_yishangjia.get(position).get("num").toString();
            String time = listarray_yishangjia.get(position).get("time").toString();
            String jiage = listarray_yishangjia.get(position).get("jiage").toString();
            String type0 = listarray_yishangjia.get(position).get("type").toString();
            String pz = listarray_yishangjia.get(position).get("pz").toString();
            String itemid = listarray_yishangjia.get(position).get("itemid").toString();
            String state = listarray_yishangjia.get(position).get("state").toString();
            // pz is used as an index into Login.yanse_int for the name color, so it must parse as
            // an int within that array.
            int pz0 = Integer.parseInt(pz);
            int time0 = Integer.parseInt(time);
            String sql = "";
            // Types 0 and 1 are looked up in the items table with type '1', and equipment (type 2)
            // with type '4'. The first result row is read without a check, so a matching row has
            // to exist.
            if (type0.equals("0") || type0.equals("1")) {
                sql = "SELECT * FROM `main`.`items` WHERE `type` = '1' AND `iid` = " + Long.parseLong(itemid.trim());
            } else if (type0.equals("2")) {
                sql = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = " + Long.parseLong(itemid.trim());
            }

            JSONArray json = Main.idea.QueryToJson(Main.sql_demo, sql);
            String shou = json.getJSONObject(0).getString("name");
            // Only type 1 rows carry a "list" JSON array, and only its first element is used. Its
            // fields go to zbeibao.shux_shuij, the level is prepended, and the result is rendered
            // as HTML. Other types hide tv_shux, so a recycled row does not show stale text.
            if (type0.equals("1")) {
                String list = listarray_yishangjia.get(position).get("list").toString();
                JSONArray jsonArray = JSON.parseArray(list);
                JSONObject douz = jsonArray.getJSONObject(0);
                String name = douz.getString("name");
                int idx = douz.getIntValue("idx");
                String value = douz.getString("value");
                int isbfb = douz.getInteger("isbfb");
                int jie = douz.getInteger("jie");

                int lv = douz.getInteger("lv");
                String st = "(等级:" + lv + "," + Main.ice.zbeibao.shux_shuij(idx, name, value, isbfb, jie) + ")";
                holder.tv_shux.setText(Html.fromHtml(st));
                holder.tv_shux.setVisibility(View.VISIBLE);
            } else {
                holder.tv_shux.setVisibility(View.GONE);
            }
            // Name formats by type. Type 2 gives "[uselv][lv]" plus the name, so uselv 30 and lv 5
            // give "[30][5]" and the name. Type 1 shows the name alone. Any other type appends the
            // count after "X", so num 3 gives the name plus "X3".
            if (type0.equals("2")) {
                String lv = listarray_yishangjia.get(position).get("lv").toString();
                String uselv = listarray_yishangjia.get(position).get("uselv").toString();
                String s = "[" + uselv + "][" + lv + "]" + shou;
                holder.tv_name.setText(s);
            } else if (type0.equals("1")) {
                holder.tv_name.setText(shou);
            } else {
                holder.tv_name.setText(shou + "X" + num);
            }
            holder.tv_time.setText("有效期:" + Main.idea.time_jys(time0));
            // zt is both the state and the color index. State "0" with time 0 is expired (0).
            // State "0" with time left is on sale (1). State "1" is sold (2). Any other state
            // falls back to index 1.
            int zt = 0;
            String zts = "";
            if (state.equals("0")) {
                holder.tv_lq.setText("下架");
                holder.tv_lq.setTextColor(Login.yanse_int[1]);
                if (time0 == 0) {
                    zt = 0;
                    zts = "已过期";
                } else {
                    zt = 1;
                    zts = "上架出售中";
                }
            } else if (state.equals("1")) {
                holder.tv_lq.setText("收取钻石");
                holder.tv_lq.setTextColor(Login.yanse_int[2]);
                zt = 2;
                zts = "已售出";
                // Sold rows hide the validity line, because a sold row's action is to collect its
                // proceeds.
                holder.tv_time.setVisibility(View.GONE);
            } else {
                zt = 1;
                zts = "无";
            }
            holder.tv_name.setTextColor(Login.yanse_int[pz0]);
            // The price is wrapped in #2…#a markers and passed through FormatStr before
            // Html.fromHtml renders it, the same markup convention used for names and dialog texts
            // in this file.
            holder.tv_jiage.setText(Html.fromHtml(Main.idea.FormatStr("价格:#2" + jiage + "钻石#a")));
            holder.tv_zt.setText("状态:" + zts);
            holder.tv_zt.setTextColor(Login.yanse_int[zt]);
            // Both listeners capture position and state as they were at bind time.
            // The row's ID is kept in ID_huowu, which xiajia and shouqu queue so that xiajia_fanhui
            // removes this row on success.
            holder.tv_lq.setOnClickListener(v -> {
                dianji_yishangjia = position;
                ID_huowu = listarray_yishangjia.get(position).get("ID").toString();
                if (state.equals("0")) {
                    xiajia();
                } else if (state.equals("1")) {
                    shouqu();
                }
            });
            // Tapping the row body shows details. For equipment, chaxunzb requests full data using
            // the row's "old" ID. For type 1, the first attribute name is looked up in eqsttrstr
            // (escaped with sqlEscapeString) and that row's "pos" column is shown in a popup. Type
            // 0 rows do nothing.
            holder.ly_dianji.setOnClickListener(v -> {
                if (type0.equals("2")) {
                    String old = listarray_yishangjia.get(position).get("old").toString();
                    chaxunzb("" + old);
                } else if (type0.equals("1")) {
                    String list = listarray_yishangjia.get(position).get("list").toString();
                    JSONArray jsonArray = JSON.parseArray(list);

                    JSONObject douz = jsonArray.getJSONObject(0);
                    String name = douz.getString("name");
                    String sql1 = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = " + DatabaseUtils.sqlEscapeString(name);
                    JSONArray json1 = Main.idea.QueryToJson(Main.sql_demo, sql1);
                    String pos = json1.getJSONObject(0).getString("pos");
                    Main.ice.tanchuang_show(7, 3, 1, "附魔水晶", "可用目标装备:#2" + pos + "#a", true, 0);
                }
            });

            return convertView;

        }
    }

    /**
     * Caches the views of one shangpin_list row in that row's tag.
     */
    private static final class ViewHolder {
        private LinearLayout ly_dianji;
        private TextView tv_name, tv_jiage, tv_time, tv_lq, tv_zt, tv_shux;

    }

    /**
     * Holds a single text view. MyAdapter_daoju and MyAdapter_zb share it because both inflate
     * item_list.
     */
    private static final class ViewHolder_daoju {
        private TextView tv_name_daoju;
    }


    /**
     * Binds the items of category 0 or 1 that can be listed. On the rebind after a list click, it
     * sends a detail request for the selected row.
     */
    public class MyAdapter_daoju extends BaseAdapter {
        Context mContext;
        private final LayoutInflater mInflater;
        ViewHolder_daoju holder;

        MyAdapter_daoju(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        public int getCount() {
            return listarray_daoju.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_list, null);

                holder = new ViewHolder_daoju();
                holder.tv_name_daoju = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder_daoju) convertView.getTag();
            }

            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }

            String num = listarray_daoju.get(position).get("num").toString();
            String ID = listarray_daoju.get(position).get("ID").toString();
            String itemid = listarray_daoju.get(position).get("itemid").toString();
            String pz = listarray_daoju.get(position).get("pz").toString();
            // num must parse as an int. It feeds the "x" count suffix below.
            int num0 = Integer.parseInt(num);
            String bdat1 = listarray_daoju.get(position).get("bdat1").toString();
            String sx = "x" + num0;
            String name = "";
            // When bdat1 is not "0", attribute text built from the first element of "list"
            // replaces the count suffix. When bdat1 is "0", getkcsinfo stored "0" as the list, and
            // the row shows "x" plus the count, so num 5 gives "x5".
            if (!bdat1.equals("0")) {
                String list = listarray_daoju.get(position).get("list").toString();

                JSONArray jsonArray = JSON.parseArray(list);
                JSONObject douz = jsonArray.getJSONObject(0);
                String name1 = douz.getString("name");
                int idx = douz.getIntValue("idx");
                String value = douz.getString("value");
                int isbfb = douz.getInteger("isbfb");
                int jie = douz.getInteger("jie");
                int lv = douz.getInteger("lv");
                String s1 = Main.ice.zbeibao.shux_shuij(idx, name1, value, isbfb, jie);
                name = "(等级:" + lv + "," + s1 + ")";
                sx = "";
            }
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '1' AND `iid` = " + Long.parseLong(itemid.trim());
            JSONArray json = Main.idea.QueryToJson(Main.sql_demo, sql);
            String shou = json.getJSONObject(0).getString("name");
            // Quality markup wraps only the name: pz 3 gives "#3" plus the name plus "#a" before
            // FormatStr. The attribute text and count are appended outside the markup.
            shou = "#" + pz + shou + "#a";
            shou = Main.idea.FormatStr(shou) + name + sx;
            holder.tv_name_daoju.setText(Html.fromHtml(shou));

            // Selection is handled here, not in the click listener. A click stores the position
            // and resets shuax_daoju to 0, then notifyDataSetChanged rebinds. The matching row
            // sends its request once and sets shuax_daoju to 1, so later rebinds, such as during
            // scrolling, do not send it again.
            if (position == dianji_daoju && dianji_daoju != -1 && shuax_daoju == 0) {
                ID_daoju = ID;
                shuax_daoju = 1;
                if (cha_type == 0 || cha_type == 1) {
                    // The source flag is set on beibao before its detail view opens. Then the item
                    // data request goes out with this row's ID.
                    Main.ice.beibao.daoju_laiyuan = 2;
                    Main.ice.beibao.renwuxq_show();
                    JSONObject json1 = new JSONObject();
                    try {
                        json1.put("m", "item");
                        json1.put("head", "data");
                        json1.put("ID", ID_daoju);

                        String msg = json1.toString();
                        Login.ins.Send(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (cha_type == 2) {
                    Log.e("错误1", "1");
                }

            }
            return convertView;

        }
    }

    /**
     * Binds the equipment list (cha_type 2) into the same listview_daoju. It uses the same
     * click-then-rebind selection as MyAdapter_daoju, keyed on dianji_zb and shuax_zb.
     */
    public class MyAdapter_zb extends BaseAdapter {
        Context mContext;
        private final LayoutInflater mInflater;
        ViewHolder_daoju holder;

        MyAdapter_zb(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        public int getCount() {
            return listarray_zb.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_list, null);

                holder = new ViewHolder_daoju();
                holder.tv_name_daoju = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder_daoju) convertView.getTag();
            }

            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }

            String ID = listarray_zb.get(position).get("ID").toString();
            String eid = listarray_zb.get(position).get("eid").toString();
            String pz = listarray_zb.get(position).get("pz").toString();
            String qh = listarray_zb.get(position).get("qh").toString();
            String lock = listarray_zb.get(position).get("lock").toString();
            String bding = listarray_zb.get(position).get("bding").toString();
            String lv = listarray_zb.get(position).get("lv").toString();
            String uselv = listarray_zb.get(position).get("uselv").toString();
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = " + Long.parseLong(eid.trim());
            JSONArray json = Main.idea.QueryToJson(Main.sql_demo, sql);
            String shou = json.getJSONObject(0).getString("name");
            // Example with uselv 30, lv 5, locked, bound and qh 3: "[锁][30][5]" plus the name,
            // then "(绑定)+3". The lock marker goes in front, and the bind mark and enhancement
            // level follow in that order.
            String name = "[" + uselv + "][" + lv + "]" + shou;
            if (lock.equals("1")) {
                name = "[锁]" + name;
            }
            if (bding.equals("1")) {
                name = name + "(绑定)";
            }
            if (!qh.equals("0")) {
                name = name + "+" + qh;
            }

            holder.tv_name_daoju.setText(name);
            holder.tv_name_daoju.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
            // Only when cha_type is 2 does a selection open the zbeibao detail view with
            // bei_laiyuan 4 and send the equip data request.
            if (position == dianji_zb && dianji_zb != -1 && shuax_zb == 0) {

                ID_zb = ID;
                shuax_zb = 1;
                if (cha_type == 0 || cha_type == 1) {
                    Log.e("错误2", "2");
                } else if (cha_type == 2) {
                    Main.ice.zbeibao.bei_laiyuan = 4;
                    Main.ice.zbeibao.wupinxq_show();
                    JSONObject json1 = new JSONObject();
                    try {
                        json1.put("m", "equip");
                        json1.put("head", "data");
                        json1.put("ID", ID_zb);

                        String msg = json1.toString();
                        Login.ins.Send(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            return convertView;

        }
    }

    /**
     * Opens the screen. It builds new adapters with Main.ice as context, clears selections,
     * requests the own shelf and the category 0 list, and replaces every listener. The Handler is
     * created on the calling thread; its delayed posts reset the debounce flag.
     */
    public void jiaoyisuo_show() {
        Handler handler = new Handler();
        mydapter_yishangjia = new MyAdapter_yishangjia(Main.ice);
        mydapter_daoju = new MyAdapter_daoju(Main.ice);
        mydapter_zb = new MyAdapter_zb(Main.ice);

        // Reset before any reply arrives, so the first bind of each list does not match a selected
        // position and send a detail request.
        dianji_yishangjia = -1;
        dianji_daoju = -1;
        dianji_zb = -1;
        chahun_yishangjia();
        cha_type = 0;
        chahun_keshangjia(cha_type);
        tv_daoju.setTextColor(Login.yanse_int[2]);
        tv_sj.setTextColor(Login.yanse_int[0]);
        tv_zb.setTextColor(Login.yanse_int[0]);
        // Debounce pattern used by every control here. A handler runs only while caozuojiange is
        // 0, sets it to 1, and posts a reset 300 ms later. A tap on any control inside that window
        // is dropped.
        tv_shuaxin.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                shuashijian();
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }
        });

        tv_kuoc.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // The fee is read with the current maxnum. This handler only shows confirmation
                // dialog 22; the addpos request itself is built by kuochong.
                String s = "确定扩充货架,本次费用:#2" + fei[maxnum] + "#a";
                Main.ice.queding.queding_show(22, "货架扩充", s, 3.75);
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });

        tv_shua.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                chahun_yishangjia();
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });
        // A tab switch clears the selection, so the freshly loaded list does not open a detail
        // view. It then recolors the tabs and requests that category. The equipment tab clears
        // dianji_zb instead.
        tv_daoju.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                dianji_daoju = -1;
                cha_type = 0;
                tv_daoju.setTextColor(Login.yanse_int[2]);
                tv_sj.setTextColor(Login.yanse_int[0]);
                tv_zb.setTextColor(Login.yanse_int[0]);
                chahun_keshangjia(cha_type);
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });
        tv_sj.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                dianji_daoju = -1;
                cha_type = 1;
                tv_daoju.setTextColor(Login.yanse_int[0]);
                tv_sj.setTextColor(Login.yanse_int[2]);
                tv_zb.setTextColor(Login.yanse_int[0]);
                chahun_keshangjia(cha_type);
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });
        tv_zb.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                dianji_zb = -1;
                cha_type = 2;
                tv_daoju.setTextColor(Login.yanse_int[0]);
                tv_sj.setTextColor(Login.yanse_int[0]);
                tv_zb.setTextColor(Login.yanse_int[2]);
                chahun_keshangjia(cha_type);
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });

        // One list view serves both the item categories and equipment. cha_type decides which
        // selection index and which adapter a click updates.
        listview_daoju.setOnItemClickListener((parent, view, position, id) -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (cha_type == 0 || cha_type == 1) {
                    dianji_daoju = position;
                    shuax_daoju = 0;
                    mydapter_daoju.notifyDataSetChanged();
                } else {
                    dianji_zb = position;
                    shuax_zb = 0;
                    mydapter_zb.notifyDataSetChanged();

                }

                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });
        // Records the clicked shelf row and rebinds. The row's buttons have their own listeners,
        // set in getView.
        listview_yishangjia.setOnItemClickListener((parent, view, position, id) -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                dianji_yishangjia = position;
                shuax = 0;
                mydapter_yishangjia.notifyDataSetChanged();
                handler.postDelayed(() -> caozuojiange = 0, 300);
            }

        });


    }


    //报文
    public void cs_shangjia(String ID, int num, int money, int type) {
        // Prices below 1 are never sent. For example, money 0 shows a toast and sends no request.
        if (money >= 1) {
            JSONObject json = new JSONObject();
            try {
                json.put("m", "txn");
                json.put("head", "up");
                json.put("type", type);
                json.put("ID", ID);
                json.put("money", money);
                json.put("num", num);
                String msg = json.toString();
                Login.ins.Send(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Login.ins.toast("需要设置价格", 1);
        }


    }

    /**
     * Requests the rows of one category (0, 1 or 2). getkcsinfo reads the same type from the reply
     * to pick which list to fill.
     */
    public void chahun_keshangjia(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("m", "txn");
            json.put("head", "list");
            json.put("type", type);

            String msg = json.toString();
            Login.ins.Send(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the player's own shelf, which getshangjiaall parses.
     */
    public void chahun_yishangjia() {
        JSONObject json = new JSONObject();
        try {
            json.put("m", "txn");
            json.put("head", "mylist");

            String msg = json.toString();
            Login.ins.Send(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the retime request. On success, shuaxin_fanhui re-requests the shelf.
     */
    public void shuashijian() {
        JSONObject json = new JSONObject();
        try {
            json.put("m", "txn");
            json.put("head", "retime");

            String msg = json.toString();
            Login.ins.Send(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shelf expansion request. kuo_fanhui reads the new maxnum from the reply.
     */
    public void kuochong() {
        JSONObject json = new JSONObject();
        try {
            json.put("m", "txn");
            json.put("head", "addpos");

            String msg = json.toString();
            Login.ins.Send(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a take-down for ID_huowu. It checks the debounce flag itself, because the tv_lq
     * listener does not. The ID is queued only after Send runs, so xiajia_ID gains one entry per
     * request actually sent.
     */
    public void xiajia() {
        Handler handler = new Handler();
        if (caozuojiange == 0) {
            caozuojiange = 1;
            JSONObject json = new JSONObject();
            try {
                json.put("m", "txn");
                json.put("head", "down");
                json.put("ID", ID_huowu);

                String msg = json.toString();
                Login.ins.Send(msg);
                xiajia_ID.add(ID_huowu);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.postDelayed(() -> caozuojiange = 0, 300);
        }

    }

    /**
     * Same as xiajia but with head "get", used for sold rows. It shares xiajia_ID, and
     * xiajia_fanhui pairs replies with queued IDs purely by order, whichever method queued them.
     */
    public void shouqu() {
        Handler handler = new Handler();
        if (caozuojiange == 0) {
            caozuojiange = 1;
            JSONObject json = new JSONObject();
            try {
                json.put("m", "txn");
                json.put("head", "get");
                json.put("ID", ID_huowu);

                String msg = json.toString();
                Login.ins.Send(msg);
                xiajia_ID.add(ID_huowu);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.postDelayed(() -> caozuojiange = 0, 300);
        }

    }

    /**
     * Parses the shelf reply. When ret is not 0, nothing changes and no message is shown. On
     * success the list is rebuilt from scratch and the adapter is set again rather than notified.
     */
    public void getshangjiaall(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            nownum = json.getIntValue("nownum");
            maxnum = json.getIntValue("maxnum");
            // Example: nownum 3 and maxnum 5 give the label "货架:3/5".
            tv_num.setText("货架:" + nownum + "/" + maxnum);

            listarray_yishangjia.clear();
            JSONArray jsonArray = json.getJSONArray("list");

            for (int i = 0; i < jsonArray.size(); i++) {
                map_yishangjia = new HashMap<>();
                int type0 = jsonArray.getJSONObject(i).getIntValue("type");
                map_yishangjia.put("ID", jsonArray.getJSONObject(i).getString("ID"));
                map_yishangjia.put("num", jsonArray.getJSONObject(i).getString("num"));
                map_yishangjia.put("time", jsonArray.getJSONObject(i).getString("time"));
                // type is stored as an Integer. MyAdapter_yishangjia compares its toString against
                // "0", "1" and "2".
                map_yishangjia.put("type", type0);
                map_yishangjia.put("jiage", jsonArray.getJSONObject(i).getString("money"));
                map_yishangjia.put("state", jsonArray.getJSONObject(i).getString("state"));
                map_yishangjia.put("pz", jsonArray.getJSONObject(i).getString("qua"));
                if (type0 == 0) {
                    map_yishangjia.put("itemid", jsonArray.getJSONObject(i).getString("itemid"));

                } else if (type0 == 1) {
                    map_yishangjia.put("itemid", jsonArray.getJSONObject(i).getString("itemid"));
                    map_yishangjia.put("list", jsonArray.getJSONObject(i).getString("list"));
                } else if (type0 == 2) {
                    // For equipment, the server's "eid" is stored under "itemid", so getView
                    // builds its name query from the same key for every type.
                    map_yishangjia.put("old", jsonArray.getJSONObject(i).getString("old"));
                    map_yishangjia.put("itemid", jsonArray.getJSONObject(i).getString("eid"));
                    map_yishangjia.put("lv", jsonArray.getJSONObject(i).getString("lv"));
                    map_yishangjia.put("uselv", jsonArray.getJSONObject(i).getString("uselv"));
                }
                listarray_yishangjia.add(map_yishangjia);
            }
            listview_yishangjia.setAdapter(mydapter_yishangjia);
        }
    }

    /**
     * Parses a category list reply. Types 0 and 1 fill listarray_daoju, type 2 fills listarray_zb,
     * and both are shown in listview_daoju. Other types and ret values other than 0 are ignored.
     */
    public void getkcsinfo(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            int type = json.getIntValue("type");

            if (type == 0 || type == 1) {
                listarray_daoju.clear();
                JSONArray jsonArray = json.getJSONArray("list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    map_daoju = new HashMap<>();
                    map_daoju.put("ID", jsonArray.getJSONObject(i).getString("ID"));
                    map_daoju.put("itemid", jsonArray.getJSONObject(i).getString("itemid"));
                    map_daoju.put("num", jsonArray.getJSONObject(i).getString("num"));
                    map_daoju.put("pz", jsonArray.getJSONObject(i).getString("qua"));
                    String bdat1 = jsonArray.getJSONObject(i).getString("bdat1");
                    map_daoju.put("bdat1", bdat1);
                    // A placeholder "0" keeps the "list" key present for rows without attribute
                    // data.
                    if (bdat1.equals("0")) {
                        map_daoju.put("list", "0");
                    } else {
                        map_daoju.put("list", jsonArray.getJSONObject(i).getString("list"));
                    }

                    listarray_daoju.add(map_daoju);
                }
                listview_daoju.setAdapter(mydapter_daoju);

            } else if (type == 2) {
                listarray_zb.clear();
                JSONArray jsonArray = json.getJSONArray("list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    map_zb = new HashMap<>();
                    map_zb.put("ID", jsonArray.getJSONObject(i).getString("ID"));
                    map_zb.put("eid", jsonArray.getJSONObject(i).getString("eid"));
                    // Server keys are renamed to the keys MyAdapter_zb reads: eqlv becomes qh, qua
                    // becomes pz, islock becomes lock and isbind becomes bding.
                    map_zb.put("qh", jsonArray.getJSONObject(i).getString("eqlv"));
                    map_zb.put("lv", jsonArray.getJSONObject(i).getString("lv"));
                    map_zb.put("uselv", jsonArray.getJSONObject(i).getString("uselv"));
                    map_zb.put("pz", jsonArray.getJSONObject(i).getString("qua"));
                    map_zb.put("lock", jsonArray.getJSONObject(i).getString("islock"));
                    map_zb.put("bding", jsonArray.getJSONObject(i).getString("isbind"));
                    listarray_zb.add(map_zb);
                }
                listview_daoju.setAdapter(mydapter_zb);
            }

        }
    }

    /**
     * Reply to a listing request. On success it closes the builder dialog of the source bag
     * (beibao for items, zbeibao for equipment) and requests both the shelf and the current
     * category again. Selections are cleared so the refreshed list sends no detail request. On
     * failure the state text is shown as a toast.
     */
    public void shangjia_fanhui(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            int type0 = json.getIntValue("type");
            if (type0 == 0 || type0 == 1) {

                Main.ice.beibao.builder_zb.cancel();
            } else if (type0 == 2) {
                Main.ice.zbeibao.builder_zb.cancel();
            }
            chahun_yishangjia();
            dianji_daoju = -1;
            dianji_zb = -1;
            chahun_keshangjia(cha_type);
        } else {
            String state = json.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state), 2);
        }

    }

    /**
     * Reply to retime. Success re-requests the shelf; failure shows the state text.
     */
    public void shuaxin_fanhui(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            chahun_yishangjia();
        } else {
            String state = json.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state), 2);
        }


    }

    /**
     * Builds one line per price entry, joined with <br>. Entries with my 10, num 2 and my 12, num
     * 1 give "单价:10~~~~~2份<br>单价:12~~~~~1份", which is shown in popup 6.
     */
    public void chajia_fanhui(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            JSONArray jsonArray = json.getJSONArray("list");
            String s = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                String my = jsonArray.getJSONObject(i).getString("my");
                String num = jsonArray.getJSONObject(i).getString("num");
                String str = "单价:" + my + "~~~~~" + num + "份";
                if (s.length() > 0) {
                    s = s + "<br>" + str;
                } else {
                    s = str;
                }
            }
            Main.ice.tanchuang_show(6, 4, 2, "查询结果", s, true, 0);
        } else {
            String state = json.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state), 2);
        }


    }

    public void xiajia_fanhui(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        // The ID is dequeued before ret is checked, so a failed reply also uses up its entry and
        // later replies stay paired. An empty queue gives null, and then removeIf matches no row.
        String ID_xiajia = xiajia_ID.isEmpty() ? null : xiajia_ID.remove(0);
        if (ret == 0) {
            // This removes the row whose ID was sent by the oldest pending take-down or claim. The
            // count shown is taken from the list size, not from nownum.
            listarray_yishangjia.removeIf(row -> row.get("ID").toString().equals(ID_xiajia));
            tv_num.setText("货架:" + listarray_yishangjia.size() + "/" + maxnum);
            mydapter_yishangjia.notifyDataSetChanged();
            // After the row is removed, all selections are cleared and the current category list
            // is requested again.
            dianji_daoju = -1;
            dianji_zb = -1;
            dianji_yishangjia = -1;
            chahun_keshangjia(cha_type);
        }
        // The state text is shown as a toast for both success and failure.
        String state = json.getString("state");
        Login.ins.toast(Main.idea.FormatStr(state), 2);
    }

    /**
     * Reply to expansion. The new maxnum moves the fee index, so maxnum going from 5 to 6 makes
     * the next prompt show fei[6].
     */
    public void kuo_fanhui(String js) throws JSONException {
        JSONObject json = JSON.parseObject(js);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            maxnum = json.getIntValue("maxnum");
            tv_num.setText("货架:" + listarray_yishangjia.size() + "/" + maxnum);
        } else {
            String state = json.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state), 2);
        }

    }

    /**
     * Sets the zbeibao source flag to 0, opens its detail view, and then sends an eqinfo request
     * for the given ID. This is the only message built with org.json instead of fastjson.
     */
    public void chaxunzb(String ID) {
        Main.ice.zbeibao.bei_laiyuan = 0;
        Main.ice.zbeibao.wupinxq_show();

        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("m", "txn");
            json.put("head", "eqinfo");
            json.put("ID", ID);
            String msg = json.toString();
            Login.ins.Send(msg);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * caozuojiange is the shared debounce flag, with 0 meaning idle and 1 meaning busy. Each
     * dianji_* is a selected position, and -1 means none. shuax_daoju and shuax_zb are 0 while a
     * selected row's detail request is still pending and 1 once it has been sent.
     */
    int caozuojiange = 0, dianji_yishangjia = -1, dianji_daoju = -1, dianji_zb = -1, shuax = 0, shuax_daoju = 0, shuax_zb = 0;
}
