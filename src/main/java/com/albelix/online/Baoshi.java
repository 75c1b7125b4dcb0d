/*
 * Shows a dialog for the ten gem slots of the partner picked in Main.ice.huoban, sends JSON "gem"
 * requests through Login.ins.Send, and redraws the slot rows from the replies. baoshi_show builds
 * the dialog once, fills the header through chushi and asks for slot data through chaxunbs. The
 * reply goes to getbsinfo, which fills occupied slots with baoshi_xijie and clears the rest with
 * baoshi_danduchongz. Three tabs show slots 1–3, 4–6 and 7–9, and slot 10 appears in each of them.
 * A fourth overview tab hides every slot row. ID1..ID10, the caozuojiange click lock and the
 * yincang flag are shared by the click handlers and the reply handlers.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Holds one lazily built dialog and its views, so a single instance is reused each time
 * baoshi_show is called.
 */
public class Baoshi {
    LayoutInflater layout_bz;
    View view_bz;
    Dialog builder_bz;


    /**
     * Shared JSON request object. cz, chaxunbs and sk_sj each replace it with a new instance
     * before filling it, so nothing carries over from one request to the next.
     */
    JSONObject zc;

    int bzjiemian=0;//判断是否初始化页面
    /**
     * True while the overview tab is active. baoshi_xijie then keeps reset buttons hidden, and
     * closing the dialog also calls gxhbshu.
     */
    boolean yincang=false;
    /**
     * When set, the next successful getbsinfo reply clears it and calls gxhbshu once.
     */
    boolean shua_xu=false;

    //布局按钮
    LinearLayout ly_mubiao;
    LinearLayout ly_hong;
    LinearLayout  ly_lv;
    LinearLayout ly_lan;
    TextView tv_hong;
    TextView tv_lv;
    TextView tv_lan;
    TextView tv_zlan;
    TextView tv_name_hb_kan;
    TextView tv_xia;
    TextView tv_shang;
    TextView tv_close;
    TextView tv_bs;

    TextView tv_cao1;
    TextView tv_cao1_ms;
    TextView tv_cao1_sj;
    TextView tv_cao1_cz;

    TextView tv_cao2;
    TextView tv_cao2_ms;
    TextView tv_cao2_sj;
    TextView tv_cao2_cz;

    TextView tv_cao3;
    TextView tv_cao3_ms;
    TextView tv_cao3_sj;
    TextView tv_cao3_cz;

    TextView tv_cao4;
    TextView tv_cao4_ms;
    TextView tv_cao4_sj;
    TextView tv_cao4_cz;

    TextView tv_cao5;
    TextView tv_cao5_ms;
    TextView tv_cao5_sj;
    TextView tv_cao5_cz;

    TextView tv_cao6;
    TextView tv_cao6_ms;
    TextView tv_cao6_sj;
    TextView tv_cao6_cz;

    TextView tv_cao7;
    TextView tv_cao7_ms;
    TextView tv_cao7_sj;
    TextView tv_cao7_cz;

    TextView tv_cao8;
    TextView tv_cao8_ms;
    TextView tv_cao8_sj;
    TextView tv_cao8_cz;

    TextView tv_cao9;
    TextView tv_cao9_ms;
    TextView tv_cao9_sj;
    TextView tv_cao9_cz;

    TextView tv_cao10;
    TextView tv_cao10_ms;
    TextView tv_cao10_sj;
    TextView tv_cao10_cz;


    int lv1=0;
    int lv2=0;
    int lv3=0;
    int lv4=0;
    int lv5=0;
    int lv6=0;
    int lv7=0;
    int lv8=0;
    int lv9=0;
    int lv10=0;

    /**
     * Click lock: 1 while an action is in progress, reset to 0 by a Handler 300 ms later. Any sji,
     * cz or qiehuan call during that window is dropped.
     */
    int caozuojiange=0;

    /**
     * Gem ID for each slot, keyed by slot number. An empty string means the slot is empty, and
     * xianshia/b/c and sji check that with length() > 0.
     */
    String ID1="";
    String ID2="";
    String ID3="";
    String ID4="";
    String ID5="";
    String ID6="";
    String ID7="";
    String ID8="";
    String ID9="";
    String ID10="";



    /**
     * Per-level upgrade costs from the reply's "needexp" array, indexed by gem level. getbsinfo
     * stores it before baoshi_xijie reads it.
     */
    JSONArray fei_list;

    String sk0_id;
    String sk1_id;
    String sk2_id;
    String sk3_id;
    String sk4_id;
    /**
     * Opens the dialog. On the first call it inflates the layout, creates the Dialog, looks up the
     * views and selects the first tab. On every call it shows the dialog, loads the partner named
     * by partid_chakan and requests its slot data. The click listeners are attached again on each
     * call, and each new assignment replaces the previous listener.
     */
    public void baoshi_show(){

        // Each opening starts on a non-overview state with no pending partner refresh.
        yincang=false;
        shua_xu=false;
        // bzjiemian stays 1 after the first build, so later calls reuse builder_bz and the views
        // that init found.
        if(0==bzjiemian){//需要初始化页面
            bzjiemian=1;

            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.baoshi, null);
            //使用对话框来填充view区域
            builder_bz = new Dialog(Main.ice,R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window window = builder_bz.getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            Display d = Main.ice.getWindowManager().getDefaultDisplay();
            lp.width = (int) (d.getWidth() * 0.9); //宽度为屏幕的0.9
            lp.height = (int) (d.getHeight() * 0.7); //高度为屏幕的0.7

            // init must run before the tab colours and rows are touched, because it fills every
            // view field used below.
            init();

            // Index 2 of Login.yanse_int marks the selected tab and index 0 the others. The same
            // pattern is repeated in each tab listener.
            tv_hong.setTextColor(Login.yanse_int[2]);
            tv_lv.setTextColor(Login.yanse_int[0]);
            tv_lan.setTextColor(Login.yanse_int[0]);
            tv_zlan.setTextColor(Login.yanse_int[0]);
            ly_hong.setVisibility(View.VISIBLE);
            ly_lv.setVisibility(View.GONE);
            ly_lan.setVisibility(View.GONE);
            xianshia();

        }

        builder_bz.setCanceledOnTouchOutside(false);//点击空白处不取消
        builder_bz.setCancelable(false); //禁止屏蔽取消
        builder_bz.show();
        
        // Moves the partner being viewed into partid, which chushi, chaxunbs, cz and uplv all
        // read.
        Main.ice.huoban.partid=Main.ice.huoban.partid_chakan;
        
        // chushi resolves the partner's list entry, so it comes before chaxunbs. chushi may also
        // rewrite partid from that list entry.
        chushi();
        chaxunbs();

        //页面操作的点击响应
        //切换搭档
        tv_xia.setOnClickListener(view -> {
            qiehuan(2);
            
        });
        tv_shang.setOnClickListener(view -> {
            qiehuan(1);
            
        });

        //关闭界面
        tv_close.setOnClickListener(view -> {
            // Leaving from the overview tab also asks huoban to refresh its partner stats before
            // the dialog closes.
            if(yincang){
                Main.ice.huoban.gxhbshu();
            }
            builder_bz.cancel();
        });

        // Red tab: slots 1–3 plus slot 10. Each tab listener clears yincang so later replies may
        // show reset buttons again.
        tv_hong.setOnClickListener(view -> {
            yincang=false;
            tv_hong.setTextColor(Login.yanse_int[2]);
            tv_lv.setTextColor(Login.yanse_int[0]);
            tv_lan.setTextColor(Login.yanse_int[0]);
            tv_zlan.setTextColor(Login.yanse_int[0]);
            ly_hong.setVisibility(View.VISIBLE);
            ly_lv.setVisibility(View.GONE);
            ly_lan.setVisibility(View.GONE);
            xianshia();
        });
        tv_lv.setOnClickListener(view -> {
            yincang=false;
            tv_hong.setTextColor(Login.yanse_int[0]);
            tv_lv.setTextColor(Login.yanse_int[2]);
            tv_lan.setTextColor(Login.yanse_int[0]);
            tv_zlan.setTextColor(Login.yanse_int[0]);
            ly_hong.setVisibility(View.GONE);
            ly_lv.setVisibility(View.VISIBLE);
            ly_lan.setVisibility(View.GONE);
            xianshib();
        });
        tv_lan.setOnClickListener(view -> {
            yincang=false;
            tv_hong.setTextColor(Login.yanse_int[0]);
            tv_lv.setTextColor(Login.yanse_int[0]);
            tv_lan.setTextColor(Login.yanse_int[2]);
            tv_zlan.setTextColor(Login.yanse_int[0]);
            ly_hong.setVisibility(View.GONE);
            ly_lv.setVisibility(View.GONE);
            ly_lan.setVisibility(View.VISIBLE);
            xianshic();
        });
        // Overview tab: all three slot containers are visible, and zonglan hides the rows inside
        // them.
        tv_zlan.setOnClickListener(view -> {
            yincang=true;
            tv_hong.setTextColor(Login.yanse_int[0]);
            tv_lv.setTextColor(Login.yanse_int[0]);
            tv_lan.setTextColor(Login.yanse_int[0]);
            tv_zlan.setTextColor(Login.yanse_int[2]);
            ly_hong.setVisibility(View.VISIBLE);
            ly_lv.setVisibility(View.VISIBLE);
            ly_lan.setVisibility(View.VISIBLE);
            zonglan();

        });
        // Each upgrade/activate button passes its fixed slot number (1–10) to sji, and each reset
        // button below passes it to cz.
        tv_cao1_sj.setOnClickListener(view -> {
            sji(1);
        });
        tv_cao2_sj.setOnClickListener(view -> {
            sji(2);
        });
        tv_cao3_sj.setOnClickListener(view -> {
            sji(3);
        });
        tv_cao4_sj.setOnClickListener(view -> {
            sji(4);
        });
        tv_cao5_sj.setOnClickListener(view -> {
            sji(5);
        });
        tv_cao6_sj.setOnClickListener(view -> {
            sji(6);
        });
        tv_cao7_sj.setOnClickListener(view -> {
            sji(7);
        });
        tv_cao8_sj.setOnClickListener(view -> {
            sji(8);
        });
        tv_cao9_sj.setOnClickListener(view -> {
            sji(9);
        });
        tv_cao10_sj.setOnClickListener(view -> {
            sji(10);
        });
        tv_cao1_cz.setOnClickListener(view -> {
            cz(1);
        });
        tv_cao2_cz.setOnClickListener(view -> {
            cz(2);
        });
        tv_cao3_cz.setOnClickListener(view -> {
            cz(3);
        });
        tv_cao4_cz.setOnClickListener(view -> {
            cz(4);
        });
        tv_cao5_cz.setOnClickListener(view -> {
            cz(5);
        });
        tv_cao6_cz.setOnClickListener(view -> {
            cz(6);
        });
        tv_cao7_cz.setOnClickListener(view -> {
            cz(7);
        });
        tv_cao8_cz.setOnClickListener(view -> {
            cz(8);
        });
        tv_cao9_cz.setOnClickListener(view -> {
            cz(9);
        });
        tv_cao10_cz.setOnClickListener(view -> {
            cz(10);
        });
    }
    /**
     * Hides the header, upgrade and reset views of all ten slots with GONE, so they take no space
     * in the overview tab. The _ms text views are left as they are.
     */
    private void zonglan(){
        tv_cao1.setVisibility(View.GONE);
        tv_cao1_sj.setVisibility(View.GONE);
        tv_cao1_cz.setVisibility(View.GONE);
        tv_cao2.setVisibility(View.GONE);
        tv_cao2_sj.setVisibility(View.GONE);
        tv_cao2_cz.setVisibility(View.GONE);
        tv_cao3.setVisibility(View.GONE);
        tv_cao3_sj.setVisibility(View.GONE);
        tv_cao3_cz.setVisibility(View.GONE);
        tv_cao4.setVisibility(View.GONE);
        tv_cao4_sj.setVisibility(View.GONE);
        tv_cao4_cz.setVisibility(View.GONE);
        tv_cao5.setVisibility(View.GONE);
        tv_cao5_sj.setVisibility(View.GONE);
        tv_cao5_cz.setVisibility(View.GONE);
        tv_cao6.setVisibility(View.GONE);
        tv_cao6_sj.setVisibility(View.GONE);
        tv_cao6_cz.setVisibility(View.GONE);
        tv_cao7.setVisibility(View.GONE);
        tv_cao7_sj.setVisibility(View.GONE);
        tv_cao7_cz.setVisibility(View.GONE);
        tv_cao8.setVisibility(View.GONE);
        tv_cao8_sj.setVisibility(View.GONE);
        tv_cao8_cz.setVisibility(View.GONE);
        tv_cao9.setVisibility(View.GONE);
        tv_cao9_sj.setVisibility(View.GONE);
        tv_cao9_cz.setVisibility(View.GONE);
        tv_cao10.setVisibility(View.GONE);
        tv_cao10_sj.setVisibility(View.GONE);
        tv_cao10_cz.setVisibility(View.GONE);

    }
    /**
     * Makes slots 1–3 and 10 visible again, which undoes an earlier zonglan. A reset button uses
     * INVISIBLE rather than GONE when its slot is empty, so it keeps its space in the row.
     */
    private void xianshia(){
        if(ID1.length()>0){
            tv_cao1_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao1_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao1.setVisibility(View.VISIBLE);
        tv_cao1_sj.setVisibility(View.VISIBLE);

        tv_cao2.setVisibility(View.VISIBLE);
        tv_cao2_sj.setVisibility(View.VISIBLE);
        if(ID2.length()>0){
            tv_cao2_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao2_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao3.setVisibility(View.VISIBLE);
        tv_cao3_sj.setVisibility(View.VISIBLE);
        if(ID3.length()>0){
            tv_cao3_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao3_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao10.setVisibility(View.VISIBLE);
        tv_cao10_sj.setVisibility(View.VISIBLE);
        if(ID10.length()>0){
            tv_cao10_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao10_cz.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same as xianshia for slots 4–6 and 10.
     */
    private void xianshib(){
        tv_cao4.setVisibility(View.VISIBLE);
        tv_cao4_sj.setVisibility(View.VISIBLE);
        if(ID4.length()>0){
            tv_cao4_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao4_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao5.setVisibility(View.VISIBLE);
        tv_cao5_sj.setVisibility(View.VISIBLE);
        if(ID5.length()>0){
            tv_cao5_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao5_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao6.setVisibility(View.VISIBLE);
        tv_cao6_sj.setVisibility(View.VISIBLE);
        if(ID6.length()>0){
            tv_cao6_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao6_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao10.setVisibility(View.VISIBLE);
        tv_cao10_sj.setVisibility(View.VISIBLE);
        if(ID10.length()>0){
            tv_cao10_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao10_cz.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same as xianshia for slots 7–9 and 10.
     */
    private void xianshic(){
        tv_cao7.setVisibility(View.VISIBLE);
        tv_cao7_sj.setVisibility(View.VISIBLE);
        if(ID7.length()>0){
            tv_cao7_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao7_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao8.setVisibility(View.VISIBLE);
        tv_cao8_sj.setVisibility(View.VISIBLE);
        if(ID8.length()>0){
            tv_cao8_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao8_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao9.setVisibility(View.VISIBLE);
        tv_cao9_sj.setVisibility(View.VISIBLE);
        if(ID9.length()>0){
            tv_cao9_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao9_cz.setVisibility(View.INVISIBLE);
        }
        tv_cao10.setVisibility(View.VISIBLE);
        tv_cao10_sj.setVisibility(View.VISIBLE);
        if(ID10.length()>0){
            tv_cao10_cz.setVisibility(View.VISIBLE);
        }else{
            tv_cao10_cz.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Upgrade/activate click for slot order. An empty slot opens the gem picker for that slot's
     * group; a filled slot sends an upgrade request. The lock is released 300 ms later whichever
     * branch runs.
     */
    public void sji(int order){
        if(0==caozuojiange){
            caozuojiange=1;
            String idx=id(order);
            if(idx.length()==0){
                // Group from slot number: 1–3 → 1, 4–6 → 2, 7–9 → 3, anything above 9 → 4. For
                // example, order 5 fails order ≤ 3, passes order ≤ 6, and gives lv 2. Slot 10
                // gives lv 4.
                int lv=1;
                if(order> 3) {
                    if (order <= 6) {
                        lv = 2;
                    } else if (order <= 9) {
                        lv = 3;
                    } else {
                        lv = 4;
                    }
                }
                Main.ice.xuanze_bs.xuanze_show(lv,order);
            }else{
                uplv(order);
            }
            // A new Handler bound to the calling thread's Looper clears the lock after 300 ms, so
            // clicks have to come from a thread with a Looper, such as the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                caozuojiange=0;
            },300);
        }
    }
    /**
     * Reset click: sends head "reset" with the current partid and the slot number as idx. The
     * displayed rows only change when a later data reply reaches getbsinfo.
     */
    public void cz(int order){
        if(0==caozuojiange){
            caozuojiange=1;
            zc = new JSONObject();
            try {
                zc.put( "m","gem");
                zc.put( "head","reset");
                zc.put( "partid",Main.ice.huoban.partid);
                zc.put( "idx",order);
                String zcc=zc.toString();
                Login.ins.Send(zcc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                caozuojiange=0;
            },300);
        }
    }
    /**
     * Handles a reply to a gem action. ret 0 requests fresh slot data through chaxunbs. Any other
     * value shows the reply's "state" text as a toast.
     */
    public void sjifanhui(String zhuangbei) throws JSONException {
        JSONObject json = JSON.parseObject(zhuangbei);
        int ret = json.getIntValue("ret");
        if (ret == 0) {
            chaxunbs();
        }else{
            String state=json.getString("state");
            Login.ins.toast(state,1);
        }
    }

    /**
     * Sends head "uplv" with the slot's gem ID and the current partid. An empty ID does not send
     * anything and shows a toast instead; sji only calls this when the ID is non-empty.
     */
    private void uplv(int order){
        String bsid=id(order);
        if(bsid.length()>0){
            JSONObject lvinfo = new JSONObject();
            try {
                lvinfo.put( "m","gem");
                lvinfo.put("head","uplv");
                lvinfo.put( "ID",bsid);
                lvinfo.put("partid",Main.ice.huoban.partid);
                String lvinfo_str=lvinfo.toString();
                Login.ins.Send(lvinfo_str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Login.ins.toast("错误操作",1);
        }
    }
    /**
     * Finds the list position of the current partid through huobanmulu, reads that entry's partid,
     * jie, pz and zhiye, and writes the partner's name and colour into the header. partid is then
     * set to the value stored in the entry.
     */
    public void chushi(){
        int hobid= Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
        String partid=Main.ice.huoban.listarray_quest.get(hobid).get("partid").toString();
        String au = Main.ice.huoban.listarray_quest.get(hobid).get("jie").toString();
        String color = Main.ice.huoban.listarray_quest.get(hobid).get("pz").toString();
        // pz "7" is displayed with colour index 10. Every other pz value is used directly as the
        // index into Login.yanse_int.
        if(color.equals("7")){
            color="10";
        }
        String zhiye = Main.ice.huoban.listarray_quest.get(hobid).get("zhiye").toString();
        Main.ice.huoban.partid=partid;
        // Looks up the item row of type 2 whose iid is this partid in the local database.
        // getJSONObject(0) expects the query to return at least one row.
        String sql="SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+partid;
        JSONArray array = Main.idea.QueryToJson(Main.sql_demo,sql);
        JSONObject object=array.getJSONObject(0);
        String name=object.getString("name");
        // A jie of "0" adds nothing to the name. For example, name "A" with jie "3" becomes "A+3",
        // and with zhiye text Z the header reads "目标:[Z]A+3".
        if(!au.equals("0")){
            name=name+"+"+au;
        }
        String itemName="["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
        tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(color)]);
        tv_name_hb_kan.setText("目标:"+itemName);
    }
    /**
     * Requests slot data (head "data") for the current partid. The reply is handled by getbsinfo.
     */
    public void chaxunbs(){
        zc = new JSONObject();
        try {
            zc.put( "m","gem");
            zc.put( "head","data");
            zc.put( "partid",Main.ice.huoban.partid);
            String zcc=zc.toString();
            Login.ins.Send(zcc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a "part"/"upsk" request with the current partid and the given ID, using the shared zc
     * object.
     */
    private void sk_sj(String id){
        zc = new JSONObject();
        try {
            zc.put( "m","part");
            zc.put( "head","upsk");
            zc.put( "partid",Main.ice.huoban.partid);
            zc.put("ID",id);
            String zcc=zc.toString();
            Login.ins.Send(zcc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds every view field from view_bz. It must run after view_bz is inflated and before any
     * method that touches these views. tv_zlan is bound to the R.id.tv_zong view.
     */
    public void init(){


        ly_mubiao = view_bz.findViewById(R.id.ly_mubiao);

        ly_hong = view_bz.findViewById(R.id.ly_hong);
        ly_lv = view_bz.findViewById(R.id.ly_lv);
        ly_lan = view_bz.findViewById(R.id.ly_lan);

        tv_hong = view_bz.findViewById(R.id.tv_hong);
        tv_lv = view_bz.findViewById(R.id.tv_lv);
        tv_lan = view_bz.findViewById(R.id.tv_lan);
        tv_zlan = view_bz.findViewById(R.id.tv_zong);

        tv_xia = view_bz.findViewById(R.id.tv_xia);
        tv_shang = view_bz.findViewById(R.id.tv_shang);
        tv_name_hb_kan = view_bz.findViewById(R.id.tv_name_hb_kan);
        tv_close = view_bz.findViewById(R.id.tv_close);

        tv_bs = view_bz.findViewById(R.id.tv_bs);

        tv_cao1 = view_bz.findViewById(R.id.tv_cao1);
        tv_cao1_ms = view_bz.findViewById(R.id.tv_cao1_ms);
        tv_cao1_sj = view_bz.findViewById(R.id.tv_cao1_sj);
        tv_cao1_cz = view_bz.findViewById(R.id.tv_cao1_cz);

        tv_cao2 = view_bz.findViewById(R.id.tv_cao2);
        tv_cao2_ms = view_bz.findViewById(R.id.tv_cao2_ms);
        tv_cao2_sj = view_bz.findViewById(R.id.tv_cao2_sj);
        tv_cao2_cz = view_bz.findViewById(R.id.tv_cao2_cz);

        tv_cao3 = view_bz.findViewById(R.id.tv_cao3);
        tv_cao3_ms = view_bz.findViewById(R.id.tv_cao3_ms);
        tv_cao3_sj = view_bz.findViewById(R.id.tv_cao3_sj);
        tv_cao3_cz = view_bz.findViewById(R.id.tv_cao3_cz);

        tv_cao4 = view_bz.findViewById(R.id.tv_cao4);
        tv_cao4_ms = view_bz.findViewById(R.id.tv_cao4_ms);
        tv_cao4_sj = view_bz.findViewById(R.id.tv_cao4_sj);
        tv_cao4_cz = view_bz.findViewById(R.id.tv_cao4_cz);

        tv_cao5 = view_bz.findViewById(R.id.tv_cao5);
        tv_cao5_ms = view_bz.findViewById(R.id.tv_cao5_ms);
        tv_cao5_sj = view_bz.findViewById(R.id.tv_cao5_sj);
        tv_cao5_cz = view_bz.findViewById(R.id.tv_cao5_cz);

        tv_cao6 = view_bz.findViewById(R.id.tv_cao6);
        tv_cao6_ms = view_bz.findViewById(R.id.tv_cao6_ms);
        tv_cao6_sj = view_bz.findViewById(R.id.tv_cao6_sj);
        tv_cao6_cz = view_bz.findViewById(R.id.tv_cao6_cz);

        tv_cao7 = view_bz.findViewById(R.id.tv_cao7);
        tv_cao7_ms = view_bz.findViewById(R.id.tv_cao7_ms);
        tv_cao7_sj = view_bz.findViewById(R.id.tv_cao7_sj);
        tv_cao7_cz = view_bz.findViewById(R.id.tv_cao7_cz);

        tv_cao8 = view_bz.findViewById(R.id.tv_cao8);
        tv_cao8_ms = view_bz.findViewById(R.id.tv_cao8_ms);
        tv_cao8_sj = view_bz.findViewById(R.id.tv_cao8_sj);
        tv_cao8_cz = view_bz.findViewById(R.id.tv_cao8_cz);

        tv_cao9 = view_bz.findViewById(R.id.tv_cao9);
        tv_cao9_ms = view_bz.findViewById(R.id.tv_cao9_ms);
        tv_cao9_sj = view_bz.findViewById(R.id.tv_cao9_sj);
        tv_cao9_cz = view_bz.findViewById(R.id.tv_cao9_cz);

        tv_cao10 = view_bz.findViewById(R.id.tv_cao10);
        tv_cao10_ms = view_bz.findViewById(R.id.tv_cao10_ms);
        tv_cao10_sj = view_bz.findViewById(R.id.tv_cao10_sj);
        tv_cao10_cz = view_bz.findViewById(R.id.tv_cao10_cz);

    }

    /**
     * Switches to the next (a == 2) or previous (a == 1) partner in the list, wrapping at both
     * ends. It redraws the header the same way chushi does, then asks for the new partner's slot
     * data and details. Any other value of a keeps the same partner but still reloads it.
     */
    public void qiehuan(int a){
        if(0==caozuojiange){
            caozuojiange=1;
            int count= Main.ice.huoban.huobanmulu.size();//获得搭档数
            int hobid= Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());

            //切换搭档，首尾循环
            if(a==2){
                // Wrap example with count 5: moving forward from index 4 gives 5, which is ≥ 5, so
                // it becomes 0. Moving back from index 0 fails hobid ≥ 1, so it becomes 4.
                hobid++;
                if(hobid>=count){
                    hobid=0;
                }
            }else if(a==1){
                if(hobid>=1){
                    hobid--;
                }else{
                    hobid=count-1;
                }
            }
            String partid=Main.ice.huoban.listarray_quest.get(hobid).get("partid").toString();
            String au = Main.ice.huoban.listarray_quest.get(hobid).get("jie").toString();
            String color = Main.ice.huoban.listarray_quest.get(hobid).get("pz").toString();
            if(color.equals("7")){
                color="10";
            }
            String zhiye = Main.ice.huoban.listarray_quest.get(hobid).get("zhiye").toString();
            // partid must be updated before chaxunbs, because that request reads partid.
            Main.ice.huoban.partid=partid;
            String sql="SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+partid;
            JSONArray array = Main.idea.QueryToJson(Main.sql_demo,sql);
            JSONObject object=array.getJSONObject(0);
            String name=object.getString("name");
            if(!au.equals("0")){
                name=name+"+"+au;
            }
            String itemName="["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
            tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(color)]);
            tv_name_hb_kan.setText("目标:"+itemName);
            chaxunbs();
            // Besides the gem data, the partner detail view in huoban is asked to query the newly
            // selected partner.
            Main.ice.huoban.xq_chaxun();
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                caozuojiange=0;
            },300);
        }
    }

    /**
     * Applies a slot-data reply. It shows the three essence counts, fills every slot named in
     * "list", resets every slot 1–10 that is not named there, then runs any pending partner
     * refresh.
     */
    public void getbsinfo(String baoshiinfo) throws JSONException {
        JSONObject json = JSON.parseObject(baoshiinfo);
        int ret = json.getIntValue("ret");
        if(0 == ret){//返回值ret 为0 成功
            int rnum=json.getIntValue("rnum");
            int gnum=json.getIntValue("gnum");
            int bnum=json.getIntValue("bnum");
            tv_bs.setText("红宝石精华:"+rnum+"   "+"绿宝石精华:"+gnum+"   "+"蓝宝石精华:"+bnum);

            JSONArray bs = json.getJSONArray("list");//宝石列表
            // fei_list is replaced before the loop, because baoshi_xijie reads the cost for each
            // gem's level from it.
            fei_list = json.getJSONArray("needexp");
            // Occupancy marks indexed by slot number, with index 0 unused. Each listed slot is set
            // to 0, and the slots still at 1 afterwards are cleared. A listed idx outside 0–10
            // would fall outside this array.
            int[] kongzhi={0,1,1,1,1,1,1,1,1,1,1};
            int count=bs.size();
            for (int i=0;i<count;i++) {
                int special=bs.getJSONObject(i).getIntValue("idx");
                int lv=bs.getJSONObject(i).getIntValue("lv");
                int bfb=bs.getJSONObject(i).getIntValue("isbfb");
                String shuxing=bs.getJSONObject(i).getString("val");
                String name=bs.getJSONObject(i).getString("name");
                String id=bs.getJSONObject(i).getString("ID");
                // Converts the raw value into display text through zbeibao.shux_bs, which also
                // receives the gem name and the isbfb flag.
                String shu=Main.ice.zbeibao.shux_bs(name,shuxing,bfb);
                baoshi_xijie(special,lv,shu,id);
                kongzhi[special]=0;
            }
            //将没有宝石的槽位重置为空缺
            for(int i=1;i<=10;i++){
                // For example, if the list names only slots 2 and 5, slots 1, 3, 4 and 6–10 are
                // cleared. This removes gems that were shown for a previous partner or before a
                // reset.
                if(kongzhi[i]!=0){
                    baoshi_danduchongz(i);
                }
            }
            //刷新搭档身上对应的属性显示

            if(shua_xu){
                shua_xu=false;
                Main.ice.huoban.gxhbshu();
            }
        }else{
            String state=json.getString("state");
            Login.ins.toast(state,1);
        }
    }



    /**
     * Maps slot numbers 1–10 to their stored gem IDs. Any other number returns "", which callers
     * treat as an empty slot.
     */
    public String id(int order){
        switch (order){
            case 1:
                return ID1;
            case 2:
                return ID2;
            case 3:
                return ID3;
            case 4:
                return ID4;
            case 5:
                return ID5;
            case 6:
                return ID6;
            case 7:
                return ID7;
            case 8:
                return ID8;
            case 9:
                return ID9;
            case 10:
                return ID10;
            default:
                return "";
        }
    }
    /**
     * Writes one occupied slot. It stores the gem ID, shows the level and attribute text, and
     * labels the upgrade button with the next cost from fei_list[lv]. lv has to be a valid index
     * into needexp.
     */
    public void baoshi_xijie(int special,int lv,String shuxing,String id){
        int fei_=fei_list.getInteger(lv);
        String fei="("+fei_+")";
        // A cost of 0 is shown as max. For example, lv 3 with needexp[3] = 120 gives "升
        // 级<small>(120)</small>", which Html.fromHtml renders with the cost in smaller text.
        if(fei_==0){
            fei="(max)";
        }
        String name="升 级"+"<small>"+fei+"</small>";
        // Slot labels restart at 1 within each tab: slots 4 and 7 show "槽1", slots 5 and 8 show
        // "槽2", slots 6 and 9 show "槽3", and slot 10 shows "槽1". A slot number outside 1–10
        // changes nothing.
        switch (special){
            case 1:
                ID1=id;
                tv_cao1.setText("槽1:"+"lv"+lv);
                tv_cao1_ms.setText(""+shuxing);
                tv_cao1_sj.setText(Html.fromHtml(name));
                // The reset button is shown only outside the overview tab. In the overview tab
                // zonglan keeps it hidden, and the next tab switch shows it again through
                // xianshia/b/c.
                if(!yincang){
                    tv_cao1_cz.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                ID2=id;
                tv_cao2.setText("槽2:"+"lv"+lv);
                tv_cao2_ms.setText(""+shuxing);
                tv_cao2_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao2_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                ID3=id;
                tv_cao3.setText("槽3:"+"lv"+lv);
                tv_cao3_ms.setText(""+shuxing);
                tv_cao3_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao3_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                ID4=id;
                tv_cao4.setText("槽1:"+"lv"+lv);
                tv_cao4_ms.setText(""+shuxing);
                tv_cao4_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao4_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                ID5=id;
                tv_cao5.setText("槽2:"+"lv"+lv);
                tv_cao5_ms.setText(""+shuxing);
                tv_cao5_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao5_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                ID6=id;
                tv_cao6.setText("槽3:"+"lv"+lv);
                tv_cao6_ms.setText(""+shuxing);
                tv_cao6_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao6_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                ID7=id;
                tv_cao7.setText("槽1:"+"lv"+lv);
                tv_cao7_ms.setText(""+shuxing);
                tv_cao7_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao7_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                ID8=id;
                tv_cao8.setText("槽2:"+"lv"+lv);
                tv_cao8_ms.setText(""+shuxing);
                tv_cao8_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao8_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                ID9=id;
                tv_cao9.setText("槽3:"+"lv"+lv);
                tv_cao9_ms.setText(""+shuxing);
                tv_cao9_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao9_cz.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                ID10=id;
                tv_cao10.setText("槽1:"+"lv"+lv);
                tv_cao10_ms.setText(""+shuxing);
                tv_cao10_sj.setText(Html.fromHtml(name));
                if(!yincang){
                    tv_cao10_cz.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * Returns one slot to the empty state. Its ID becomes "", so sji will open the picker instead
     * of upgrading, and the button text switches to activate. The reset button is hidden with
     * INVISIBLE so the row layout does not shift. A slot number outside 1–10 changes nothing.
     */
    public void baoshi_danduchongz(int special){
        switch (special){
            case 1:
                ID1="";
                tv_cao1.setText("槽1:"+"空缺");
                tv_cao1_ms.setText("--");
                tv_cao1_sj.setText("激 活");
                tv_cao1_cz.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ID2="";
                tv_cao2.setText("槽2:"+"空缺");
                tv_cao2_ms.setText("--");
                tv_cao2_sj.setText("激 活");
                tv_cao2_cz.setVisibility(View.INVISIBLE);
                break;
            case 3:
                ID3="";
                tv_cao3.setText("槽3:"+"空缺");
                tv_cao3_ms.setText("--");
                tv_cao3_sj.setText("激 活");
                tv_cao3_cz.setVisibility(View.INVISIBLE);
                break;
            case 4:
                ID4="";
                tv_cao4.setText("槽1:"+"空缺");
                tv_cao4_ms.setText("--");
                tv_cao4_sj.setText("激 活");
                tv_cao4_cz.setVisibility(View.INVISIBLE);
                break;
            case 5:
                ID5="";
                tv_cao5.setText("槽2:"+"空缺");
                tv_cao5_ms.setText("--");
                tv_cao5_sj.setText("激 活");
                tv_cao5_cz.setVisibility(View.INVISIBLE);
                break;
            case 6:
                ID6="";
                tv_cao6.setText("槽3:"+"空缺");
                tv_cao6_ms.setText("--");
                tv_cao6_sj.setText("激 活");
                tv_cao6_cz.setVisibility(View.INVISIBLE);
                break;
            case 7:
                ID7="";
                tv_cao7.setText("槽1:"+"空缺");
                tv_cao7_ms.setText("--");
                tv_cao7_sj.setText("激 活");
                tv_cao7_cz.setVisibility(View.INVISIBLE);
                break;
            case 8:
                ID8="";
                tv_cao8.setText("槽2:"+"空缺");
                tv_cao8_ms.setText("--");
                tv_cao8_sj.setText("激 活");
                tv_cao8_cz.setVisibility(View.INVISIBLE);
                break;
            case 9:
                ID9="";
                tv_cao9.setText("槽3:"+"空缺");
                tv_cao9_ms.setText("--");
                tv_cao9_sj.setText("激 活");
                tv_cao9_cz.setVisibility(View.INVISIBLE);
                break;
            case 10:
                ID10="";
                tv_cao10.setText("槽1:"+"空缺");
                tv_cao10_ms.setText("--");
                tv_cao10_sj.setText("激 活");
                tv_cao10_cz.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
