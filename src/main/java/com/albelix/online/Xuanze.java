/*
 * Shows a dialog listing the options of one level (1 to 4) of a cascading picker, reading them
 * from the local `flags` table by level number and a parent key. skill_show builds the dialog
 * once, chooses the key saved for that level, loads rows through getlistall and wires the
 * handlers. A tapped row is marked, and getView copies that row's id, child key and canend into
 * fields when it is redrawn. Confirming runs queding, which stores the pick per level, clears
 * deeper ids, hands the child key down to the next level and updates the Main.ice.jy_buy labels.
 * kaiqixiayiji then queries level lei + 1 to reveal the next row or hide the rows below, and shows
 * the query button when canend is 1.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Xuanze {

    /**
     * Created on the first skill_show only and reused on later opens; bzjiemian guards the
     * one-time setup.
     */
    Dialog builder_bz; //弹窗控件
    LayoutInflater layout_bz;
    View view_bz;

    public ScrollListView listview_quest;
    TextView tv_queding,tv_close,tv_xuanzhong;
    /**
     * Position of the tapped row, or -1 for none; reset on every open, and queding does nothing
     * while it is negative.
     */
    int dianji_quest = -1;
    /**
     * getView copies the selection only while this is 0; the click handler sets it back to 0
     * before each redraw.
     */
    int shuax = 0;
    /**
     * canend of the selected row as an int; kaiqixiayiji shows the query button when it is 1.
     */
    int end = 0;

    HashMap<String, Object> map;
    String id;
    /**
     * Key matched against the `type` column in getlistall. skill_show overwrites it from list1 to
     * list4, and getView overwrites it with the selected row's child key; "0" marks a row with no
     * child level.
     */
    String list = "1";
    /**
     * list1 to list4 hold the key for each level: list1 is forced to "1" when level 1 opens, and
     * each of the others is filled when the level above is confirmed.
     */
    String list1;
    String list2;
    String list3;
    String list4;

    String str;
    /**
     * Confirmed id per level; "0" means nothing picked, set by czid and by confirming any higher
     * level.
     */
    String id1;
    String id2;
    String id3;
    String id4;

    /**
     * Row position confirmed at each level.
     */
    int idx1;
    int idx2;
    int idx3;
    int idx4;

    String xuanze_str = ""; //当前选中名字

    /**
     * Level being shown (1 to 4); it picks the key, the `ID` in the query and which label queding
     * updates.
     */
    int lei;

    /**
     * Each map holds id, name, canend, pz (an index into Login.yanse_int) and list (the child key,
     * "0" if absent).
     */
    public ArrayList<HashMap<String, Object>> lisary_qst = // 装载数据源的列表
            new ArrayList<HashMap<String, Object>>();

    int bzjiemian = 0;

    boolean  shua = false;

    //========================================================================
    public MyAdapter_quest mydapter_quest; // 声明自定义的适配器

    /**
     * Besides drawing rows, the selected row's getView writes id, list, end and xuanze_str into
     * the outer fields, so those fields only change when that row is redrawn.
     */
    public class MyAdapter_quest extends BaseAdapter {

        Context mContext;

        private final LayoutInflater mInflater;

        ViewHolder holder;

        MyAdapter_quest(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        public int getCount() {
            //返回ListView列表项数量
            return lisary_qst.size();
        }

        /**
         * The click listener in skill_show reads only the position, not the item or item id.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            //生成ListView List列表每项的内容（实现每项的重绘）

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }


            // While ScrollListView measures, the recycled view is returned unbound, so measuring
            // passes skip the selection side effects below.
            if(parent instanceof ScrollListView){
                if (((ScrollListView)parent).isOnMeasure){
                    return convertView;
                }
            }

            String name = lisary_qst.get(position).get("name").toString();
            String end1 = lisary_qst.get(position).get("canend").toString();
            // pz is parsed as an int and indexes Login.yanse_int; a value outside the array
            // throws.
            int quapz = Integer.parseInt(lisary_qst.get(position).get("pz").toString());

            holder.tv_name.setText(name);
            holder.tv_name.setTextColor(Login.yanse_int[quapz]);

            // Example: tapping row 2 sets dianji_quest to 2 and calls notifyDataSetChanged; the
            // redraw of position 2 then copies that row's id, child key, name and canend.
            if (position == dianji_quest && dianji_quest != -1 && shuax == 0){//选中
                id = lisary_qst.get(position).get("id").toString();
                list = lisary_qst.get(position).get("list").toString();

                tv_xuanzhong.setText(name);
                tv_xuanzhong.setTextColor(Login.yanse_int[quapz]);
                xuanze_str = name;
                // canend must be numeric, or parseInt throws NumberFormatException.
                end = Integer.parseInt(end1);
            }

            return convertView;
        }

    }

    private final static class ViewHolder {


        private TextView tv_name;
    }
    //======================================================================

    public void skill_show(int lei1){
        shua = false;

        lei = lei1;
        // Cleared so the label text from an earlier open is not reused by queding.
        xuanze_str = "";

        // First open only: inflate, create the dialog, bind the views and reset the ids; later
        // opens reuse all of these.
        if (bzjiemian == 0){ //首次打开界面
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.jiaoyi_xuanze, null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            //设置Dialog的宽度和高度

            Window window = builder_bz.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            WindowManager wm = Main.ice.getWindowManager();

            Display display = wm.getDefaultDisplay();


            Point outSize = new Point();
            display.getSize(outSize);

            // 70% by 50% of the display, e.g. 1080 by 1920 gives 756 by 960.
            attributes.width = (int) (outSize.x * 0.7);
            attributes.height = (int) (outSize.y * 0.5);
            // Must follow the inflation above, since it looks views up in view_bz.
            init_buzhen();

            // Runs only on the first open, so confirmed ids persist across later opens.
            czid();
        }

        // Level 1 always starts from key "1", the top of the chain.
        if (lei1 == 1){
            list1 = "1";
        }

        // Levels 2 to 4 take the child key saved when the level above was confirmed.
        switch (lei){
            case 1:
                list = list1 + "";
                break;
            case 2:
                list = list2 + "";
                break;
            case 3:
                list = list3 + "";
                break;
            case 4:
                list = list4 + "";
                break;
        }

        builder_bz.show();
        // A fresh adapter for each open; getlistall attaches it once the rows are loaded.
        mydapter_quest = new MyAdapter_quest(Main.ice);
        dianji_quest = -1;
        tv_xuanzhong.setText("");



        // Must run after lei and list are set, since both go into the query.
        getlistall();

        // Listeners are set again on every open, replacing the previous ones.
        listview_quest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //点击后改变颜色
                dianji_quest = position;
                shuax = 0;
                mydapter_quest.notifyDataSetChanged();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before cancel because queding reads the selection fields and updates the
                // labels.
                queding();
                builder_bz.cancel();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_bz.cancel();
            }
        });


    }

    /**
     * "0" marks a level with no pick.
     */
    public void czid(){
        id1 = "0";
        id2 = "0";
        id3 = "0";
        id4 = "0";
    }

    /**
     * Example at lei 2, with row 3 tapped and its child key "7": id2 = that row's id, idx2 = 3,
     * id3 and id4 = "0", list3 = "7", and tv_lei2 shows "分类2:" plus the name.
     */
    private void queding() {

        if (dianji_quest >= 0){//点击确定
            switch (lei){
                case 1:
                    id1 = id;
                    idx1 = dianji_quest;
                    id2 = "0";
                    id3 = "0";
                    id4 = "0";
                    list2 = list;
                    Main.ice.jy_buy.tv_lei1.setText("分类1:"+xuanze_str);

                    break;
                case 2:
                    id2 = id;
                    id3 = "0";
                    id4 = "0";
                    list3 = list;
                    idx2 = dianji_quest;
                    Main.ice.jy_buy.tv_lei2.setText("分类2:"+xuanze_str);

                    break;
                case 3:
                    id3 = id;
                    id4 = "0";
                    list4 = list;
                    idx3 = dianji_quest;
                    Main.ice.jy_buy.tv_lei3.setText("分类3:"+xuanze_str);

                    break;
                case 4:
                    id4 = id;
                    idx4 = dianji_quest;
                    Main.ice.jy_buy.tv_lei4.setText("分类4:"+xuanze_str);
                    break;

            }

            // Uses the child key of the confirmed row together with lei to decide what the next
            // level shows.
            kaiqixiayiji();



        }

    }

    public void init_buzhen(){
        listview_quest = (ScrollListView) view_bz.findViewById(R.id.list_renwu);
        tv_close = (TextView) view_bz.findViewById(R.id.tv_close);
        tv_queding = (TextView) view_bz.findViewById(R.id.tv_queding);
        tv_xuanzhong = (TextView) view_bz.findViewById(R.id.tv_xuanzhong);

    }


    //读取当前分类的选项列表
    public void getlistall() {

        // Selects by level number and parent key, takes the first row's `val` as JSON and reads
        // its "list" array; at least one matching row is expected.
        String sql1 = "SELECT * FROM `main`.`flags` WHERE `ID` = '" + lei + "'  AND `type` = '" + list + "'" ;
        JSONArray user1 = Main.idea.QueryToJson(Main.sql_demo, sql1);

        str = user1.getJSONObject(0).getString("val");
        JSONObject object = JSON.parseObject(str);

        // This local list2 hides the list2 field; only the field is the saved key for level 2.
        JSONArray list2 = object.getJSONArray("list");
        Log.e("",""+list2);
        lisary_qst.clear();
        for (int i = 0; i < list2.size(); i++) {

                map = new HashMap<String, Object>();


                map.put("id", list2.getJSONObject(i).getString("id"));
                map.put("name", list2.getJSONObject(i).getString("name"));
                map.put("canend", list2.getJSONObject(i).getString("canend"));
                map.put("pz", list2.getJSONObject(i).getString("qua"));

                // A missing child key becomes "0", which kaiqixiayiji treats as the last level.
                if (list2.getJSONObject(i).getString("list") == null) {
                    map.put("list", "0");
                }else {
                    map.put("list", list2.getJSONObject(i).getString("list"));
                }
                lisary_qst.add(map);

            }

        // Attached after the list is filled, so the first layout sees the new rows.
        listview_quest.setAdapter(mydapter_quest);

    }

    /**
     * Looks one level down using the confirmed row's child key: a non-empty option list reveals
     * that level's row with a reset label, otherwise yincangxiaji hides the rows below.
     */
    public void kaiqixiayiji(){

        if (!list.equals("0")){
            // The same table is queried as in getlistall, but with `ID` = lei + 1 to test whether
            // the next level has options.
            String sql1 = "SELECT * FROM `main`.`flags` WHERE `ID` = '" + (lei + 1) + "'  AND `type` = '" + list + "'";
            JSONArray user1 = Main.idea.QueryToJson(Main.sql_demo, sql1);

            str = user1.getJSONObject(0).getString("val");
            JSONObject object = JSON.parseObject(str);

            JSONArray list2 = object.getJSONArray("list");

            if (list2.size() > 0){
                switch (lei){
                    case 1:
                        // At level 1 the ly_2hang row collapses, the level 2 row shows, levels 3
                        // and 4 hide, and the query button hides until a deeper pick.
                        Main.ice.jy_buy.ly_2hang.setVisibility(View.GONE);
                        Main.ice.jy_buy.ly_lei2.setVisibility(View.VISIBLE);
                        Main.ice.jy_buy.ly_lei3.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.ly_lei4.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.tv_chaxun.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.tv_lei2.setText("分类2:尚未选择");

                        break;
                    case 2:
                        // At level 2 the second row (ly_2hang) opens with level 3 visible and
                        // level 4 hidden.
                        Main.ice.jy_buy.ly_2hang.setVisibility(View.VISIBLE);
                        Main.ice.jy_buy.ly_lei3.setVisibility(View.VISIBLE);
                        Main.ice.jy_buy.ly_lei4.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.tv_chaxun.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.tv_lei3.setText("分类3:尚未选择");


                        break;
                    case 3:

                        Main.ice.jy_buy.ly_lei4.setVisibility(View.VISIBLE);
                        Main.ice.jy_buy.tv_chaxun.setVisibility(View.INVISIBLE);
                        Main.ice.jy_buy.tv_lei4.setText("分类4:尚未选择");

                        break;
                }

            }else {
                yincangxiaji();
            }

        }else {
            yincangxiaji();
        }

        // Checked after the branches, so a row with canend 1 shows the query button even when a
        // next level exists.
        if (end == 1){//可查询
            Main.ice.jy_buy.tv_chaxun.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For a pick with no next level: every level hides the rows below it, and the query button
     * shows.
     */
    private void yincangxiaji(){
        if (lei == 1){
            Main.ice.jy_buy.ly_2hang.setVisibility(View.GONE);
            Main.ice.jy_buy.ly_lei2.setVisibility(View.INVISIBLE);
            Main.ice.jy_buy.ly_lei3.setVisibility(View.INVISIBLE);
            Main.ice.jy_buy.ly_lei4.setVisibility(View.INVISIBLE);
        }else if (lei == 2){
            Main.ice.jy_buy.ly_2hang.setVisibility(View.GONE);
            Main.ice.jy_buy.ly_lei3.setVisibility(View.INVISIBLE);
            Main.ice.jy_buy.ly_lei4.setVisibility(View.INVISIBLE);
        }else if (lei == 3){
            Main.ice.jy_buy.ly_lei4.setVisibility(View.INVISIBLE);
        }
        Main.ice.jy_buy.tv_chaxun.setVisibility(View.VISIBLE);
    }

}
