/*
 * Runs a dialog that lists the player's items from the server's "relics" module, shows the item in
 * one of up to four slots of the current companion, and sends actions on it. Button handlers build
 * JSON requests and pass them to Login.ins.Send, and the public methods that take a JSON string
 * parse replies and rewrite the views. The state they share is pos (the slot),
 * Main.ice.huoban.partid (the companion), ID_chakan (the shown item) and dianji_quest (the tapped
 * list row). shenwu_show must run first, because it inflates and binds every view that the reply
 * handlers write to. A small batch dialog picks a quality tier and sends one "reclist" request for
 * it.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Shenwu {
    String list1,list2,list3,list4,id1,id2,id3,id4,id,str;
    JSONObject requestJson;
    TextView tv_pos1,tv_pos2,tv_pos3,tv_pos4;
    public ScrollListView listview_quest;
    public MyAdapter_quest mydapter_quest;
    /**
     * dianji_quest is the index of the tapped row in lisary_qst, or -1 for none; shuax is 0 when
     * that tap has not yet sent its info query and 1 once getView has sent it.
     */
    int dianji_quest = -1,shuax = 0,end =0;
    HashMap<String, Object> map;
    /**
     * Both dialogs are built lazily on first show and then reused, so their views and listeners
     * persist between openings.
     */
    Dialog builder_bz,builder_cs;
    View view_bz,view_cs;
    LayoutInflater layout_bz,layout_cs;
    String xuanze_str = "";
    public ArrayList<HashMap<String, Object>> lisary_qst = new ArrayList<HashMap<String, Object>>();
    /**
     * 0 until the main dialog is inflated; shenwu_show sets it to 1 so inflation and view binding
     * happen only once.
     */
    int bzjiemian = 0;
    boolean shua =false;
    int lei =1;
    String list = "1";
    /**
     * pz_cs is the quality tier chosen in the batch dialog, 0 meaning none; questjiemian_cs plays
     * the same once-only inflation role for that dialog as bzjiemian does for the main one.
     */
    int pz_cs=1;int questjiemian_cs = 0;
    TextView tv_shang,tv_xia,tv_qued,tv_qux;
    /**
     * caozuojiange is a debounce flag that is set on a click and cleared 300 ms later; pos is the
     * selected slot from 1 to 4; maxpos is the slot count read from an info reply.
     */
    int caozuojiange=0,pos=1,maxpos;
    TextView tv_plfj,tv_shang1,tv_xia1,
            tv_suip,tv_exp,tv_fanhui,tv_name,tv_shux,tv_sj,
            tv_use,tv_tp,tv_cz,tv_suo,tv_fenjie,tv_close,tv_lv;
    TextView tv_p1,tv_p2,tv_p3,tv_p4,tv_p5,tv_p6,tv_p7,tv_p8;
    TextView tv_name_hb_kan,tv_ji;
    LinearLayout ly_caozuo;
    /**
     * ji_num is the level step sent with an upgrade and cycles through 1, 10 and 25; ID_chakan is
     * -1 before any info reply and 0 when the slot is empty; tp_xu is the breakthrough cost read
     * from "nfment"; isuse holds "useid", where nonzero means the shown item is worn.
     */
    int ji_num =1,ID_chakan=-1,tp_xu = 0,isuse = 0;
    String name_hb = "空";
    public void shenwu_show() {
        shua=false;xuanze_str="";
        // Inflation, dialog creation and view binding run only on the first call; later calls
        // reuse the same view tree.
        if(bzjiemian==0) {
            bzjiemian=1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.shenwu, null);
            builder_bz = new Dialog(Main.ice,R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window dialogWindow = builder_bz.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display d = Main.ice.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            d.getSize(point);
            // Both sizes are fractions of the display size in pixels, for example 0.88 of a
            // 1080-pixel width gives 950.
            lp.width = (int) (point.x * 0.88);
            lp.height = (int) (point.y * 0.70);//弹框底色的大小

            // ji_num is reset only when the dialog is first built, so later openings keep the step
            // chosen last time.
            init_buzhen();ji_num = 1;tv_ji.setText("升"+ji_num+"级");
        }
        builder_bz.show();
        // partid is loaded from the viewed companion here; chushi then treats it as a key into
        // huobanmulu and overwrites it with that row's real partid.
        Main.ice.huoban.partid  = Main.ice.huoban.partid_chakan;
        // Order matters: chushi must convert partid before chaxunshux_hb sends it as "ID", and the
        // list and slot requests go out only after the dialog is shown.
        chushi();
        chaxunshenwulist();
        chaxunshux_hb();
        // A new adapter is made on each opening, but the list view gets it only when
        // getshenwulistall handles a successful list reply.
        mydapter_quest = new MyAdapter_quest(Main.ice);
        dianji_quest = -1;
        // A tap only records the row and clears shuax; the info query itself is sent from getView
        // during the redraw that notifyDataSetChanged triggers.
        listview_quest.setOnItemClickListener((adapterView, view, i, l) -> {
            dianji_quest = i;
            shuax=0;
            mydapter_quest.notifyDataSetChanged();
        });
        // Each guarded button uses the same debounce: set the flag, act, and clear it 300 ms later
        // on this thread's looper, so any clicks in between are ignored.
        tv_plfj.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                chushou_show();
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        // Each slot button sets pos, asks for that slot's contents, and highlights itself with
        // colour 2 while the other three return to colour 0.
        tv_pos1.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                pos = 1;
                chaxunshux_hb();
                tv_pos1.setTextColor(Login.yanse_int[2]);
                tv_pos2.setTextColor(Login.yanse_int[0]);
                tv_pos3.setTextColor(Login.yanse_int[0]);
                tv_pos4.setTextColor(Login.yanse_int[0]);
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }
        });
        tv_pos2.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                pos = 2;
                chaxunshux_hb();
                tv_pos2.setTextColor(Login.yanse_int[2]);
                tv_pos1.setTextColor(Login.yanse_int[0]);
                tv_pos3.setTextColor(Login.yanse_int[0]);
                tv_pos4.setTextColor(Login.yanse_int[0]);
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }
        });
        tv_pos3.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                pos = 3;
                chaxunshux_hb();
                tv_pos3.setTextColor(Login.yanse_int[2]);
                tv_pos1.setTextColor(Login.yanse_int[0]);
                tv_pos2.setTextColor(Login.yanse_int[0]);
                tv_pos4.setTextColor(Login.yanse_int[0]);
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }
        });
        tv_pos4.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                pos = 4;
                chaxunshux_hb();
                tv_pos4.setTextColor(Login.yanse_int[2]);
                tv_pos1.setTextColor(Login.yanse_int[0]);
                tv_pos3.setTextColor(Login.yanse_int[0]);
                tv_pos2.setTextColor(Login.yanse_int[0]);
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }
        });

        tv_tp.setOnClickListener(view -> {
            // ID_chakan>=1 means an info reply has shown a real item; with -1 (none loaded yet) or
            // 0 (empty slot), the item actions do nothing.
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                // The prompt includes the cost tp_xu taken from the last info reply; the
                // confirmation dialog is opened with code 24.
                String s = "确定消耗#2"+tp_xu+"圣物碎片#a突破此圣物?<br>突破后#2等级上限+15#a";
                Main.ice.queding.queding_show(24,"圣物突破",s,3.75);
                Handler handler = new Handler(); handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }
        });
        tv_sj.setOnClickListener(view -> {
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                caozuo_sji("up");
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        tv_use.setOnClickListener(view -> {
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                // isuse picks the action: "use" when the item is not worn, "down" when it is.
                if(isuse==0)caozuo_shenwu("use");
                else caozuo_shenwu("down");
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        tv_cz.setOnClickListener(view -> {
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                caozuo_shenwu("reset");
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        tv_suo.setOnClickListener(view -> {
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                caozuo_shenwu("lock");
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        tv_fenjie.setOnClickListener(view -> {
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                Main.ice.queding.queding_show(25,"圣物分解","确定#2分解#a?分解后圣物消失<br>分解会获得一定的圣物碎片.",3.75);
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});
        tv_fanhui.setOnClickListener(view -> {
            // Clears the row selection and reloads the slot, so the detail area returns to the
            // item in the current slot.
            if(ID_chakan>=1 && caozuojiange==0){
                caozuojiange=1;
                dianji_quest = -1;
                chaxunshux_hb();
                Handler handler = new Handler();handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
            }});

        tv_shang1.setOnClickListener(view -> {
            // The up arrow steps ji_num from 1 to 25 to 10 and back to 1; the down arrow at 196
            // steps the opposite way, 1 to 10 to 25.
            if(ji_num==1)ji_num=25;
            else if(ji_num==25)ji_num=10;
            else if(ji_num==10)ji_num=1;
            tv_ji.setText("升"+ji_num+"级");
        });
        tv_xia1.setOnClickListener(view -> {
            if(ji_num==1)ji_num=10;
            else if(ji_num==10)ji_num=25;
            else if(ji_num==25)ji_num=1;
            tv_ji.setText("升"+ji_num+"级");
        });
        tv_xia.setOnClickListener(view -> qiehuan(2));
        tv_shang.setOnClickListener(view -> qiehuan(1));
        tv_close.setOnClickListener(view -> builder_bz.cancel());
    }
    /**
     * Puts all eight tier buttons back to colour 0 before one of them is highlighted.
     */
    private void pz_kong() {
        tv_p1.setTextColor(Login.yanse_int[0]);
        tv_p2.setTextColor(Login.yanse_int[0]);
        tv_p3.setTextColor(Login.yanse_int[0]);
        tv_p4.setTextColor(Login.yanse_int[0]);
        tv_p5.setTextColor(Login.yanse_int[0]);
        tv_p6.setTextColor(Login.yanse_int[0]);
        tv_p7.setTextColor(Login.yanse_int[0]);
        tv_p8.setTextColor(Login.yanse_int[0]);
    }
    public void chushou_show() {
        if(questjiemian_cs==0) {
            questjiemian_cs=1;
            layout_cs = LayoutInflater.from(Main.ice);
            view_cs = layout_cs.inflate(R.layout.chushou_sw, null);
            builder_cs = new Dialog(Main.ice,R.style.draw_dialog);
            builder_cs.setContentView(view_cs);
        }
        // init_cs runs on every call, but it only re-finds the same views inside the reused
        // view_cs.
        init_cs();
        Window dialogWindow = builder_cs.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = Main.ice.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        // The width is 0.10*7, which is 70% of the display width.
        lp.width = (int) (point.x * 0.10*7);
        lp.height = (int) (point.y * 0.40);//弹框底色的大小
        builder_cs.show();
        // The tier resets to 0 on each opening, so confirming before a tier is picked sends
        // nothing.
        pz_cs= 0;
        pz_kong();
        tv_p1.setOnClickListener(view -> {
            pz_cs= 1;
            pz_kong();
            // The highlight colours 1, 2, 5 and 9 match the colour indexes that getshenwulistall
            // stores for qualities 1 to 4.
            tv_p1.setTextColor(Login.yanse_int[1]);
        });
        tv_p2.setOnClickListener(view -> {
            pz_cs= 2;
            pz_kong();
            tv_p2.setTextColor(Login.yanse_int[2]);
        });
        tv_p3.setOnClickListener(view -> {
            pz_cs= 3;
            pz_kong();
            tv_p3.setTextColor(Login.yanse_int[5]);
        });
        tv_p4.setOnClickListener(view -> {
            pz_cs= 4;
            pz_kong();
            tv_p4.setTextColor(Login.yanse_int[9]);
        });

        tv_qued.setOnClickListener(view -> {
            // Only tiers 1 to 3 send a batch "reclist" request with "qua"; tier 4 shows a toast
            // instead, and 0 does nothing.
            if(pz_cs>0&&pz_cs<4){
                JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("m", "relics");
                    requestJson.put("head", "reclist");
                    requestJson.put("qua", pz_cs);
                    String name = requestJson.toString();
                    Login.ins.Send(name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(pz_cs== 4) {
                Login.ins.toast("该品种过于稀有,请单独分解", 1);
            }
        });
        tv_qux.setOnClickListener(view -> builder_cs.cancel());
    }
    public void init_cs() {
        tv_p1 = (TextView)view_cs.findViewById(R.id.bt_1);
        tv_p2 = (TextView)view_cs.findViewById(R.id.bt_2);
        tv_p3 = (TextView)view_cs.findViewById(R.id.bt_3);
        tv_p4 = (TextView)view_cs.findViewById(R.id.bt_4);
        tv_p5 = (TextView)view_cs.findViewById(R.id.bt_5);
        tv_p6 = (TextView)view_cs.findViewById(R.id.bt_6);
        tv_p7 = (TextView)view_cs.findViewById(R.id.bt_7);
        tv_p8 = (TextView)view_cs.findViewById(R.id.bt_8);
        tv_qued = (TextView)view_cs.findViewById(R.id.tv_chushou);
        tv_qux = (TextView)view_cs.findViewById(R.id.tv_close);
    }

    public void chushi() {
        // huobanmulu maps the current partid to a row index in listarray_quest; that row supplies
        // the id, "jie", quality and "zhiye" value.
        int i = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
        String partID = Main.ice.huoban.listarray_quest.get(i).get("partid").toString();
        String jie = Main.ice.huoban.listarray_quest.get(i).get("jie").toString();
        String p = Main.ice.huoban.listarray_quest.get(i).get("pz").toString();
        // Quality "7" is changed to 10 before it is used as an index into Login.yanse_int.
        if(p.equals("7"))p="10";
        String nengliID = Main.ice.huoban.listarray_quest.get(i).get("zhiye").toString();
        Main.ice.huoban.partid = partID;
        // partID is trimmed and parsed, so only its integer value goes into the query; the code
        // reads row 0 of the result and expects at least one row.
        String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+Integer.parseInt(partID.trim());
        JSONArray array = Main.idea.QueryToJson( Main.sql_demo,sql);
        JSONObject requestJson = array.getJSONObject(0);
        String partName = requestJson.getString("name");
        // "jie" of "0" adds nothing to the name; for example, name "X" with jie "2" becomes "X+2".
        if(!jie.equals("0")){
            partName = partName+"+"+jie;
        }
        String partName2 = "["+Main.ice.huoban.zhiye(nengliID)+"]"+partName;
        tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(p)]);
        tv_name_hb_kan.setText("目标:"+partName2);
    }

    /**
     * a is 2 for next and 1 for previous, and the index wraps around; with 5 companions, next from
     * index 4 gives 0 and previous from 0 gives 4.
     */
    public void qiehuan(int a) {
        if(caozuojiange==0) {
            caozuojiange=1;
            int sizem = Main.ice.huoban.huobanmulu.size();
            // The same partid-to-index lookup as in chushi; it works because chushi or an earlier
            // call already stored a key that huobanmulu knows.
            int i = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
            if (a == 2)  {            //下一个
                i++;
                if (i >= sizem) { i = 0;}
            } else if (a == 1) {          //上一个
                if (i >= 1) { i--; } else { i = sizem - 1;}
            }
            String partID = Main.ice.huoban.listarray_quest.get(i).get("partid").toString();
            String jie = Main.ice.huoban.listarray_quest.get(i).get("jie").toString();
            String p = Main.ice.huoban.listarray_quest.get(i).get("pz").toString();
            if (p.equals("7")) p = "10";
            String nengliID = Main.ice.huoban.listarray_quest.get(i).get("zhiye").toString();
            Main.ice.huoban.partid = partID;
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Integer.parseInt(partID.trim());
            JSONArray array = Main.idea.QueryToJson(Main.sql_demo, sql);
            JSONObject requestJson = array.getJSONObject(0);
            String partName = requestJson.getString("name");
            if(!jie.equals("0")){
                partName = partName+"+"+jie;
            }
            String partName2 = "[" + Main.ice.huoban.zhiye(nengliID) + "]" + partName;
            tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(p)]);
            tv_name_hb_kan.setText("目标:" + partName2);
            // After switching companion, this reloads the current slot for the new partid and
            // refreshes the companion's own view through xq_chaxun.
            chaxunshux_hb();
            Main.ice.huoban.xq_chaxun();
            Handler handler;
            handler = new Handler(); handler.postDelayed((Runnable) () -> { caozuojiange=0; }, 300);
        }
    }
    /**
     * Asks for the full item list; getshenwulistall reads a reply with "ret", "snum", "exp" and
     * "list".
     */
    public void chaxunshenwulist() {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "relics");
            requestJson.put("head", "list");
            String text = requestJson.toString();
            Login.ins.Send(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void chaxunshux_hb() {
        // Any row selection is cleared, because the detail area is about to show the slot's item
        // instead.
        dianji_quest = -1;
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "relics");
            requestJson.put("head", "part");
            requestJson.put("pos", pos);
            requestJson.put("ID", Main.ice.huoban.partid);
            String text = requestJson.toString();
            Login.ins.Send(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * id is the item's "ID" as a string; the reply format is the one getswinfo reads.
     */
    public void chaxunshux(String id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "relics");
            requestJson.put("head", "info");
            requestJson.put("ID", id);
            String text = requestJson.toString();
            Login.ins.Send(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void tupo() {
        caozuo_shenwu("eqlv");
    }
    /**
     * id becomes the request "head"; callers in this class pass "use", "down", "reset", "lock" and
     * "eqlv", each sent with the shown item, the slot and the companion.
     */
    public void caozuo_shenwu(String id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "relics");
            requestJson.put("head", id);
            requestJson.put("ID", ID_chakan);
            requestJson.put("pos", pos);
            requestJson.put("partid", Main.ice.huoban.partid);
            String text = requestJson.toString();
            Login.ins.Send(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void caozuo_sji(String id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "relics");
            requestJson.put("head", id);
            requestJson.put("ID", ID_chakan);
            requestJson.put("partid", Main.ice.huoban.partid);
            // The level step is sent as "type", so one request asks for 1, 10 or 25 levels.
            requestJson.put("type", ji_num);
            String text = requestJson.toString();
            Login.ins.Send(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before any reply handler, because every handler writes to the fields bound here.
     */
    public void init_buzhen(){
        ly_caozuo = (LinearLayout)view_bz.findViewById(R.id.ly_caozuo);
        tv_xia = (TextView)view_bz.findViewById(R.id.tv_xia);
        tv_shang = (TextView)view_bz.findViewById(R.id.tv_shang);
        tv_name_hb_kan=(TextView)view_bz.findViewById(R.id.tv_name_hb_kan);
        tv_plfj=(TextView)view_bz.findViewById(R.id.tv_plfj);
        tv_xia1 = (TextView)view_bz.findViewById(R.id.tv_xia1);
        tv_shang1 = (TextView)view_bz.findViewById(R.id.tv_shang1);
        tv_ji = (TextView)view_bz.findViewById(R.id.tv_ji);
        tv_pos1 = (TextView)view_bz.findViewById(R.id.tv_pos1);
        tv_pos2 = (TextView)view_bz.findViewById(R.id.tv_pos2);
        tv_pos3 = (TextView)view_bz.findViewById(R.id.tv_pos3);
        tv_pos4 = (TextView)view_bz.findViewById(R.id.tv_pos4);
        listview_quest = (ScrollListView) view_bz.findViewById(R.id.list_shenwu);
        tv_close = (TextView)view_bz.findViewById(R.id.tv_close);
        tv_suip = (TextView)view_bz.findViewById(R.id.tv_suip);
        tv_exp = (TextView)view_bz.findViewById(R.id.tv_exp);
        tv_fanhui = (TextView)view_bz.findViewById(R.id.tv_fanhui);
        tv_name = (TextView)view_bz.findViewById(R.id.tv_name);
        tv_lv = (TextView)view_bz.findViewById(R.id.tv_dj);
        tv_shux = (TextView)view_bz.findViewById(R.id.tv_shux);
        tv_sj = (TextView)view_bz.findViewById(R.id.tv_sji);
        tv_use = (TextView)view_bz.findViewById(R.id.tv_use);
        tv_tp = (TextView)view_bz.findViewById(R.id.tv_tupo);
        tv_cz = (TextView)view_bz.findViewById(R.id.tv_chongzhi);
        tv_suo = (TextView)view_bz.findViewById(R.id.tv_suoding);
        tv_fenjie = (TextView)view_bz.findViewById(R.id.tv_fenjie);
    }

    /**
     * Nothing changes unless "ret" is 0; otherwise the list and counters keep their old values.
     */
    public void getshenwulistall(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            int snum = requestJson.getIntValue("snum");
            int exp = requestJson.getIntValue("exp");
            tv_suip.setText("圣物碎片:"+snum);
            tv_exp.setText("圣物经验:"+exp);
            JSONArray array = requestJson.getJSONArray("list");
            Log.e("",""+array);
            // The list is rebuilt from scratch, so rows removed on the server disappear and
            // indexes in dianji_quest may no longer match.
            lisary_qst.clear();
            for (int i = 0; i < array.size(); i++) {
                map = new HashMap<String, Object>();
                map.put("ID", array.getJSONObject(i).getString("ID"));
                // Each entry costs one local query on items of type 13 to resolve its display
                // name, and row 0 of the result is assumed to exist.
                String sql = "SELECT * FROM `main`.`items` WHERE `type` = '13' AND `iid` = "+array.getJSONObject(i).getIntValue("type");
                JSONArray array2 = Main.idea.QueryToJson( Main.sql_demo,sql);
                JSONObject o2 = array2.getJSONObject(0);
                String name = o2.getString("name");
                map.put("name", name);
                map.put("qh", array.getJSONObject(i).getString("eqlv"));
                map.put("lv", array.getJSONObject(i).getString("lv"));

                int pz = array.getJSONObject(i).getIntValue("qua");
                // Quality 3 is stored as 5 and 4 as 9, so "pz" works directly as a colour index
                // and as the key for the letter suffix in getView.
                if(pz==3)pz=5; else if(pz==4)pz=9;
                map.put("pz",""+pz);
                map.put("lock", array.getJSONObject(i).getString("islock"));
                lisary_qst.add(map);
            }
            // Setting the adapter again (not just notifying it) makes the list rebind with the new
            // data.
            listview_quest.setAdapter(mydapter_quest);
        }

    }

    /**
     * Reads rows straight from lisary_qst; getItem and getItemId return placeholders, so the
     * tapped index is the only identity in use.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private final LayoutInflater mInflater;
        Context mContext;
        ViewHolder holder;
        MyAdapter_quest(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mContext=context;}
        @Override
        public int getCount() {return lisary_qst.size();}
        @Override
        public Object getItem(int position) {return null;}
        @Override
        public long getItemId(int position) {return 0;}
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // While ScrollListView is measuring, the row comes back unfilled, which also stops the
            // info query below from being sent during measurement.
            if(viewGroup instanceof ScrollListView){
                if( ((ScrollListView)viewGroup).isOnMeasure){return view;}
            }
            //获取圣物数据
            String id = lisary_qst.get(i).get("ID").toString();
            String name = lisary_qst.get(i).get("name").toString();
            String qh = lisary_qst.get(i).get("qh").toString();
            String lv = lisary_qst.get(i).get("lv").toString();
            String pz = lisary_qst.get(i).get("pz").toString();
            String lock = lisary_qst.get(i).get("lock").toString();
            int qhh = Integer.parseInt(qh);
            int pzz = Integer.parseInt(pz);
            // For example lv "3", name "X", pz 5, qh 2 and lock "1" produce "[锁]lv3.X(A)+2".
            if(pzz==1)name = name+"(C)";
            else if(pzz==2)name = name+"(B)";
            else if(pzz==5)name = name+"(A)";
            else if(pzz==9)name = name+"(S)";
            name = "lv"+lv+"."+name;
            if(qhh>0){
                name=name+"+"+qhh;}
            if(lock.equals("1"))name="[锁]"+name;
            holder.tv_name.setText(name);
            holder.tv_name.setTextColor(Login.yanse_int[pzz]);
            // getView runs many times for each row, so shuax limits the info query to once per
            // tap; the click listener resets shuax to 0.
            if(i==dianji_quest&&dianji_quest!=-1&&shuax==0){
                shuax=1;
                chaxunshux(id);
                }
            return view;
        }
        private final class ViewHolder { private TextView tv_name; }
    }
    public void getswinfo(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            JSONObject obj1 = requestJson.getJSONObject("list");
            // The slot buttons are first all shown and then trimmed: maxpos 2 hides slots 3 and 4,
            // maxpos 3 hides slot 4, and any other value keeps all four.
            maxpos = requestJson.getIntValue("maxpos");
            tv_pos3.setVisibility(View.VISIBLE); tv_pos4.setVisibility(View.VISIBLE);
            if(maxpos==2){
                tv_pos3.setVisibility(View.GONE); tv_pos4.setVisibility(View.GONE);
            }else if(maxpos==3)
                tv_pos4.setVisibility(View.GONE);
            ID_chakan = obj1.getInteger("ID");
            // An ID of 0 means the slot is empty, so the else branch clears the detail views and
            // hides the action row.
            if(ID_chakan!=0) {
                ly_caozuo.setVisibility(View.VISIBLE);
                String sql = "SELECT * FROM `main`.`items` WHERE `type` = '13' AND `iid` = "+obj1.getInteger("type");
                JSONArray array = Main.idea.QueryToJson( Main.sql_demo,sql);
                JSONObject o2 = array.getJSONObject(0);
                String name = o2.getString("name");

                tp_xu = obj1.getIntValue("nfment");
                int islock = obj1.getIntValue("islock");
                int eqlv = obj1.getIntValue("eqlv");
                isuse = obj1.getIntValue("useid");
                int suxplx = obj1.getIntValue("type");
                int qua = obj1.getIntValue("qua");
                // pz is the colour index mapped as in the list (3 to 5, 4 to 9), but the letter
                // suffix is chosen from the raw qua.
                int pz = qua;
                if(pz==3)pz=5;
                else if(pz==4)pz=9;
                if(qua==1)name = name+"(C)";
                else if(qua==2)name = name+"(B)";
                else if(qua==3)name = name+"(A)";
                else if(qua==4)name = name+"(S)";
                if(eqlv>0)name=name+"+"+eqlv;
                if(islock==1)name="[锁]"+name;
                // The wear button text is reset each time and switched only when useid is nonzero,
                // so it always matches isuse.
                tv_use.setText("穿戴");if(isuse!=0){name="[E]"+name;tv_use.setText("卸下");}
                tv_name.setText(""+name);
                tv_name.setTextColor(Login.yanse_int[pz]);

                int lv = obj1.getInteger("lv");
                name_hb = "lv"+lv+"."+name;
                int maxlv = obj1.getInteger("maxlv");
                int exp = obj1.getInteger("exp");
                tv_lv.setText("等级:"+lv+"/"+maxlv+"(需:"+exp+")");
                JSONArray array2 = obj1.getJSONArray("list");
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < array2.size(); i++) {
                    String shuxname = array2.getJSONObject(i).getString("name");
                    String val = array2.getJSONObject(i).getString("val");
                    int isbfb = array2.getJSONObject(i).getInteger("isbfb");
                    // Types 4 and 7 print a single summary from the first attribute's value and
                    // stop; other types join every attribute, formatted by shux_bs, with "; ".
                    if(suxplx==4){s.append("四维 " + val);break;}
                    else if(suxplx==7){s.append("元素、神圣穿透 " + val+"%");break;}
                    if(s.length()==0)
                        s = new StringBuilder(Main.ice.zbeibao.shux_bs(shuxname, val, isbfb));
                    else {
                        s.append("; ");
                        s.append(Main.ice.zbeibao.shux_bs(shuxname, val, isbfb));
                    }
                }
                tv_shux.setText(s.toString());
                tv_shux.setTextColor(Login.yanse_int[2]);
            }else {
                tv_name.setText("暂未穿戴圣物");
                tv_name.setTextColor(Login.yanse_int[1]);
                tv_lv.setText("");
                tv_shux.setText("");
                ly_caozuo.setVisibility(View.INVISIBLE);
            }

        }
    }
    /**
     * After a lock toggle, this re-queries the shown item and writes the new lock into the
     * selected row; the stored Integer 1 still prints as "1", so getView's lock check works.
     */
    public void suoding(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            int lock = requestJson.getIntValue("lock");
            chaxunshux(""+ID_chakan);
            if(dianji_quest!=-1) {
                lisary_qst.get(dianji_quest).put("lock",lock);
                mydapter_quest.notifyDataSetChanged();
            }
        }
    }
    public void up(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            int exp = requestJson.getIntValue("exp");
            tv_exp.setText("圣物经验:"+exp);
            chaxunshux(""+ID_chakan);
            // Levelling a worn item changes the companion's stats, so the companion view is
            // refreshed only when isuse is nonzero.
            if(isuse!=0)
                Main.ice.huoban.gxhbshu();
            // The new level goes only into the row at dianji_quest; when the item was shown from
            // the slot (dianji_quest -1), the list keeps its old level until the next list reply.
            if(dianji_quest!=-1){
                int lv = requestJson.getIntValue("lv");
                if(dianji_quest!=-1) {
                    lisary_qst.get(dianji_quest).put("lv",lv);
                    mydapter_quest.notifyDataSetChanged();
                }
            }
        }else{
            String state = requestJson.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    public void cz(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        // The state message is shown whatever the outcome, and the counters refresh only on
        // success.
        String state = requestJson.getString("state");
        Login.ins.toast(state, 1);
        if(a==0) {
            int snum = requestJson.getIntValue("snum");
            tv_suip.setText("圣物碎片:"+snum);
            int exp = requestJson.getIntValue("exp");
            tv_exp.setText("圣物经验:"+exp);
            chaxunshux(""+ID_chakan);
            // An unworn item is refetched through the whole list; a worn one updates the
            // companion's stats instead.
            if(isuse==0)
                chaxunshenwulist();
            else {
                Main.ice.huoban.gxhbshu();
            }
        }
    }
    public void use(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            // Wearing changes both the list and the slot, so both are requested again and the row
            // selection is cleared.
            chaxunshenwulist();
            chaxunshux_hb();
            dianji_quest=-1;
            Main.ice.huoban.gxhbshu();
        }else{
            String state = requestJson.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    public void xiezai(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            Main.ice.huoban.gxhbshu();
            tv_name.setText("暂未穿戴圣物");
            tv_name.setTextColor(Login.yanse_int[1]);
            tv_lv.setText("");
            tv_shux.setText("");
            ly_caozuo.setVisibility(View.INVISIBLE);
            // The local state is reset at once, and the follow-up list request restores the
            // removed item to the list.
            dianji_quest=-1;isuse=0;
            chaxunshenwulist();
        }else{
            String state = requestJson.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    public void plfenj(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            int snum = requestJson.getIntValue("snum");
            tv_suip.setText("圣物碎片:"+snum);
            // After a batch breakdown the selected row may be gone, so the detail area is cleared
            // before the list is fetched again.
            if(dianji_quest!=-1) {
                tv_name.setText("暂未选中圣物");
                tv_name.setTextColor(Login.yanse_int[1]);
                tv_lv.setText("");
                tv_shux.setText("");
                ly_caozuo.setVisibility(View.INVISIBLE);
                dianji_quest=-1;
            }
            chaxunshenwulist();
        }
            // These two lines are outside the success branch, so the state toast appears for both
            // success and failure.
            String state = requestJson.getString("state");
            Login.ins.toast(state, 1);
    }
    public void eqlvup(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        if(a==0) {
            int snum = requestJson.getIntValue("snum");
            tv_suip.setText("圣物碎片:"+snum);
            chaxunshux(""+ID_chakan);
            if(dianji_quest!=-1){
                int eqlv = requestJson.getIntValue("eqlv");
                if(dianji_quest!=-1) {
                    // The new breakthrough level is stored under "qh", the key getView uses for
                    // the "+n" suffix.
                    lisary_qst.get(dianji_quest).put("qh",eqlv);
                    mydapter_quest.notifyDataSetChanged();
                }
            }
        }else{
            String state = requestJson.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    public void fenjie(String 收到的json) throws JSONException {
        JSONObject requestJson = JSON.parseObject(收到的json);
        int a = requestJson.getIntValue("ret");
        String state = requestJson.getString("state");
        Login.ins.toast(state, 1);
        if(a==0) {
            int snum = requestJson.getIntValue("snum");
            tv_suip.setText("圣物碎片:"+snum);
            // The row at dianji_quest is removed locally rather than refetched; this relies on
            // dianji_quest still being the index of the item just broken down.
            if(dianji_quest!=-1) {
                tv_name.setText("暂未选中圣物");
                tv_name.setTextColor(Login.yanse_int[1]);
                tv_lv.setText("");
                tv_shux.setText("");
                ly_caozuo.setVisibility(View.INVISIBLE);
                lisary_qst.remove(dianji_quest);
                dianji_quest=-1;
                mydapter_quest.notifyDataSetChanged();
            }
        }
    }
}
