/*
 * Shows a dialog listing entries received from the server and sends an activation request for the
 * chosen one. xuanze_show builds the dialog once, stores dex and the tab type, and asks for the
 * list with a "gem"/"list" message through Login.ins.Send. getlistall, called with the reply data,
 * fills lisary_qst and attaches the adapter. A tapped row is marked and getView copies its "iid"
 * into xuanze_str; confirming sends "gem"/"up" with type, xuanze_str, dex and
 * Main.ice.huoban.partid, throttled by caozuojiange. jihuofanhui handles that reply: success
 * refreshes Main.ice.baoshi and closes the dialog, and failure shows the server's state text.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Xuanze_bs {

    Dialog builder_bz; //弹窗控件
    LayoutInflater layout_bz;
    View view_bz;

    public ScrollListView listview_quest;
    /**
     * tv_hong, tv_lv and tv_lan are tabs for types 1, 2 and 3; tv_xu shows the cost text.
     */
    TextView tv_queding,tv_close,tv_xuanzhong,tv_hong,tv_lv,tv_lan,tv_xu;
    LinearLayout ly_lei;

    /**
     * Position of the tapped row, or -1; queding does nothing while it is negative.
     */
    int dianji_quest = -1;
    int shuax = 0;
    int end = 0;

    HashMap<String, Object> map;
    String id;
    JSONArray list;

    String str;
    String id1;
    String id2;
    String id3;
    String id4;

    int idx1;
    int idx2;
    int idx3;
    int idx4;

    /**
     * Holds the selected row's "iid" (the raw "name" from the server), not the display text; it is
     * sent as "name" in the "up" message.
     */
    String xuanze_str = ""; //当前选中名字
    String xunze_ID = "";

    /**
     * Each map holds "name" (display text from shux_bs) and "iid" (the raw key).
     */
    public ArrayList<HashMap<String, Object>> lisary_qst = // 装载数据源的列表
            new ArrayList<HashMap<String, Object>>();

    int bzjiemian = 0;

    boolean  shua = false;
    /**
     * Index passed in by the caller and sent as "idx" on activation.
     */
    int dex = -1;
    /**
     * Current tab (1 to 3), or the caller's lei when that is not 4; sent in both the "list" and
     * "up" messages.
     */
    int type;

    //========================================================================
    public MyAdapter_quest mydapter_quest; // 声明自定义的适配器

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


            // While ScrollListView measures, the recycled view is returned unbound, which skips
            // the selection side effect below.
            if(parent instanceof ScrollListView){
                if (((ScrollListView)parent).isOnMeasure){
                    return convertView;
                }
            }

            String name = lisary_qst.get(position).get("name").toString();
            String id = lisary_qst.get(position).get("iid").toString();

            holder.tv_name.setText(name);
            // Every row uses color index 2, whatever the entry.
            holder.tv_name.setTextColor(Login.yanse_int[2]);

            // The selection is copied when the tapped row is redrawn after notifyDataSetChanged,
            // not in the click handler.
            if (position == dianji_quest && dianji_quest != -1 && shuax == 0){//选中
                tv_xuanzhong.setText(name);
                tv_xuanzhong.setTextColor(Login.yanse_int[2]);
                xuanze_str = id;
            }

            return convertView;
        }

    }

    private final static class ViewHolder {


        private TextView tv_name;
    }
    //======================================================================



    public void xuanze_show(int lei,int dex1){
        shua = false;
        dex = dex1;
        // Cleared so a pick from an earlier open is not sent.
        xuanze_str = "";

        // First open only: inflate, create the dialog, bind the views and reset the ids.
        if (bzjiemian == 0){ //首次打开界面
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.bs_xuanze, null);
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

            // 60% by 50% of the display, e.g. 1080 by 1920 gives 648 by 960.
            attributes.width = (int) (outSize.x * 0.6);
            attributes.height = (int) (outSize.y * 0.5);
            init_buzhen();

            czid();
        }

        list = Main.ice.beibao.mblist;
        // The cost shown is the first value of Main.ice.baoshi.fei_list.
        tv_xu.setText("激活消耗宝石精华:" + Main.ice.baoshi.fei_list.getInteger(0));

        builder_bz.show();
        // A fresh adapter per open; getlistall attaches it once the server's list arrives.
        mydapter_quest = new MyAdapter_quest(Main.ice);
        dianji_quest = -1;
        type = lei;


        // The tab row stays hidden unless the caller passes 4.
        ly_lei.setVisibility(View.GONE);



        // lei 4 opens the tab row on type 1 with the red tab highlighted; index 2 of
        // Login.yanse_int marks the active tab and index 0 the others.
        if (type == 4){
            ly_lei.setVisibility(View.VISIBLE);
            type = 1;

            tv_hong.setTextColor(Login.yanse_int[2]);
            tv_lv.setTextColor(Login.yanse_int[0]);
            tv_lan.setTextColor(Login.yanse_int[0]);

        }

        // Only sends the request; lisary_qst keeps its old rows until getlistall is called with
        // the reply.
        getlist(type);

        tv_hong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-requests only when switching to a different tab, and moves the highlight to
                // match.
                if (type != 1){
                    type = 1;
                    getlist(type);

                    tv_hong.setTextColor(Login.yanse_int[2]);
                    tv_lv.setTextColor(Login.yanse_int[0]);
                    tv_lan.setTextColor(Login.yanse_int[0]);

                }
            }
        });

        tv_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2){
                    type = 2;
                    getlist(type);

                    tv_hong.setTextColor(Login.yanse_int[0]);
                    tv_lv.setTextColor(Login.yanse_int[2]);
                    tv_lan.setTextColor(Login.yanse_int[0]);

                }
            }
        });

        tv_lan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 3){
                    type = 3;
                    getlist(type);

                    tv_hong.setTextColor(Login.yanse_int[0]);
                    tv_lv.setTextColor(Login.yanse_int[0]);
                    tv_lan.setTextColor(Login.yanse_int[2]);

                }
            }
        });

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

                // The dialog closes inside queding and only when a row is picked; the close button
                // cancels in every case.
                queding();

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
     * Clears the selection and label before requesting, so a pick from the previous tab cannot be
     * confirmed against the new list.
     */
    private void getlist(int type) {
        dianji_quest = -1;

        tv_xuanzhong.setText("");


        // fastjson's JSONObject, so the caught JSONException is fastjson's too.
        JSONObject jsonObject=new JSONObject();
        try
        {
            jsonObject.put("m", "gem");
            jsonObject.put("head","list");
            jsonObject.put("type",type);

            String cs = jsonObject.toString();

            Login.ins.Send(cs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void czid(){
        id1 = "0";
        id2 = "0";
        id3 = "0";
        id4 = "0";
    }

    /**
     * Closes the dialog as soon as the request is sent, without waiting for jihuofanhui.
     */
    private void queding() {

        if (dianji_quest >= 0){//点击确定

            jihuo(dex,dianji_quest);

            builder_bz.cancel();

        }

    }

    //激活某个宝石
    int caozuojiange = 0;
    /**
     * caozuojiange is 1 during the 300 ms after a send; a second confirm in that window sends
     * nothing.
     */
    public void jihuo(int idx,int pick) {

        if (caozuojiange == 0){
            caozuojiange = 1;

            JSONObject jsonObject=new JSONObject();
            try
            {
                jsonObject.put("m", "gem");
                jsonObject.put("head","up");
                jsonObject.put("type",type);
                jsonObject.put("name",xuanze_str);
                jsonObject.put("idx",idx);
                jsonObject.put("partid",Main.ice.huoban.partid);

                String cs = jsonObject.toString();
                Login.ins.Send(cs);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Handler with no arguments posts to the calling thread's Looper; the delayed task
            // reopens sending after 300 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    caozuojiange = 0;
                }
            }, 300);
        }


    }




    /**
     * Needs view_bz to be inflated first.
     */
    public void init_buzhen(){
        listview_quest = (ScrollListView) view_bz.findViewById(R.id.list_renwu);
        tv_close = (TextView) view_bz.findViewById(R.id.tv_close);
        tv_queding = (TextView) view_bz.findViewById(R.id.tv_queding);
        ly_lei = (LinearLayout) view_bz.findViewById(R.id.ly_lei);
        tv_xuanzhong = (TextView) view_bz.findViewById(R.id.tv_xuanzhong);
        tv_hong = (TextView) view_bz.findViewById(R.id.tv_hong);
        tv_lv = (TextView) view_bz.findViewById(R.id.tv_lv);
        tv_lan = (TextView) view_bz.findViewById(R.id.tv_lan);
        tv_xu = (TextView) view_bz.findViewById(R.id.tv_xu);


    }


    //宝石属性列表返回
    public void getlistall(String data) throws JSONException {


        // Only ret 0 replaces the rows; any other ret leaves the current list and adapter as they
        // are.
        JSONObject object1 = JSON.parseObject(data);

        int ret  = object1.getIntValue("ret");
        if (ret == 0){

            lisary_qst.clear();

            JSONArray list2 = object1.getJSONArray("list");
            for (int i = 0; i < list2.size(); i++) {

                map = new HashMap<String, Object>();

                String iid = list2.getJSONObject(i).getString("name");
                String val = list2.getJSONObject(i).getString("val");
                // getInteger is unboxed into an int, so a missing "isbfb" throws.
                int isbfb = list2.getJSONObject(i).getInteger("isbfb");


                // Display text comes from Main.ice.zbeibao.shux_bs using the entry's name, value
                // and isbfb flag.
                String shux = Main.ice.zbeibao.shux_bs(iid,val,isbfb);



                map.put("name", shux);
                map.put("iid", iid);
                lisary_qst.add(map);

            }

            // Attaches the adapter created in xuanze_show, so xuanze_show must have run before
            // this reply is handled.
            listview_quest.setAdapter(mydapter_quest);

        }


    }

    //激活返回
    public void jihuofanhui(String data) throws JSONException {


        // On success, Main.ice.baoshi is flagged with shua_xu and requeried before the dialog
        // closes; on failure, the server's "state" text is shown as a toast.
        JSONObject object1 = JSON.parseObject(data);

        int ret  = object1.getIntValue("ret");
        if (ret == 0){

            Main.ice.baoshi.shua_xu = true;
            Main.ice.baoshi.chaxunbs();


            builder_bz.cancel();

        }else {
            String state = object1.getString("state");
            Login.ins.toast(state, 1);
        }

    }






}
