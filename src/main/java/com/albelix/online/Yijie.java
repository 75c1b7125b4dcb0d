/*
 * Runs a dialog for picking a tier number t_jie and acting on it. yijie_show inflates a fresh
 * layout into Main.ice.zhandou.builder_wanfa, binds the views and wires the buttons. Each action
 * sends a small JSON request with m set to "map" through Login.ins.Send. getdituinfo, use_info,
 * use_info1 and questall parse JSON strings and refresh the views when ret is 0. A ret of 0 in
 * use_info or use_info1 swaps in a second button set and makes the dialog non-cancelable, and the
 * fangqi button swaps back. While Main.ice.zhandou.chongfu is true, the dialog buttons do nothing;
 * instead dutiao_kaishi chains useditu and then setmap(8), each after a sleep of Main.ice.cd.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Yijie {
    LayoutInflater layout_bz;
    View view_bz;
    TextView tv_zuo,tv_you, tv_jindu, tv_ditunum,tv_jie;
    TextView tv_cizhui,tv_shouyi,tv_tzboss,tv_lixian,tv_use,tv_cz,tv_czs,tv_queding,tv_fangqi;
    public ScrollListView listview_quest;
    public MyAdapter_quest mydapter_quest;
    HashMap<String,Object> map;
    public ArrayList<HashMap<String,Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the last tapped quest row, or -1 for none; getView compares it with each position
     * it binds.
     */
    int dianji_quest = -1;
    int cha_quest = 0;
    JSONObject zc;
    /**
     * Click lock shared by every listener, setmap and the adapter: 0 means free and 1 means busy.
     * A Handler resets it to 0 after a delay, so one press blocks all other actions until then.
     */
    int caozuojiange = 0;
    int bzjiemian = 0;
    boolean shua = false;
    /**
     * Tier shown as "T"+t_jie. The left and right buttons keep it between 1 and the smaller of
     * jiesuo_max and max_jie.
     */
    int t_jie = 1;
    /**
     * Stays 0 until the first successful getdituinfo, which moves t_jie to jiesuo_max once. After
     * that, reopening the dialog keeps the last tier.
     */
    int yijiejiemian=0;
    int jiesuo_max = 1;
    int max_jie = 5;
    /**
     * True while the first button set is shown; the left and right tier buttons act only while it
     * is true.
     */
    boolean guan = true;
    String cizhui = "";
    /**
     * When ret is 0, replaces listarray_quest with one map per lvlist entry, holding lv, isend and
     * idx as strings. It then reattaches mydapter_quest so the list rebuilds. Any other ret leaves
     * the list as it was.
     */
    public void questall(String onj) throws JSONException{
        JSONObject all = JSON.parseObject(onj);
        if(all.getInteger("ret")==0){
            listarray_quest.clear();
            JSONArray jsonArray = all.getJSONArray("lvlist");
            for(int i =0;i<jsonArray.size();i++){
                map = new HashMap<String,Object>();
                map.put("lv",jsonArray.getJSONObject(i).getString("lv"));
                map.put("isend",jsonArray.getJSONObject(i).getString("isend"));
                map.put("idx",jsonArray.getJSONObject(i).getString("idx"));
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }
    }
    /**
     * Builds a new dialog on every call and shows it only outside chongfu mode. It resets the
     * dialog to the first button set and asks for the current tier's info through chaxuntjie.
     */
    public void yijie_show(){
        shua = false;
        Main.ice.zhandou.wanfa_shangci = 5;
        layout_bz = LayoutInflater.from(Main.ice);
        view_bz = layout_bz.inflate(R.layout.yijie,null);
        Main.ice.zhandou.builder_wanfa = new Dialog(Main.ice,R.style.draw_dialog);
        Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
        Window dialogWindow = Main.ice.zhandou.builder_wanfa.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = Main.ice.getWindowManager();
        Display d = m.getDefaultDisplay();//为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        // The dialog takes 85% of the display width and 68% of its height; a 1080x2340 display
        // gives 918x1591 after the int cast.
        lp.width = (int)(size.x*0.85);
        lp.height = (int)(size.y*0.68);
        // Must follow the inflate above, because it reads every view from view_bz and all the code
        // below uses those views.
        init_buzhen();
        if(!Main.ice.zhandou.chongfu){
            Main.ice.zhandou.builder_wanfa.show();
        }
        mydapter_quest = new MyAdapter_quest(Main.ice);
        // Starts at tier 1 only before the first successful getdituinfo; that reply then moves
        // t_jie to jiesuo_max.
        if(yijiejiemian==0){
            t_jie = 1;
        }
        tv_jie.setText("T" + t_jie);
        chaxuntjie();
        Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(true);
        Main.ice.zhandou.builder_wanfa.setCancelable(true);
        // First button set: use and lixian are shown, and the reset, confirm and abandon controls
        // are hidden.
        tv_use.setVisibility(View.VISIBLE);
        tv_lixian.setVisibility(View.VISIBLE);
        tv_cz.setVisibility(View.GONE);
        tv_czs.setVisibility(View.GONE);
        tv_queding.setVisibility(View.GONE);
        tv_fangqi.setVisibility(View.GONE);
        guan = true;
        // Sets both bonus labels to the placeholder until use_info fills them.
        cizhuichushihua();
        // In chongfu mode, after a sleep of Main.ice.cd, message 1 reaches handler, which calls
        // useditu.
        if(Main.ice.zhandou.chongfu){
            dutiao_kaishi(1);
        }
        // Returns the dialog to the first button set, unlocks the tier buttons, makes the dialog
        // cancelable again and clears the bonus labels. It only changes local state and sends no
        // request.
        tv_fangqi.setOnClickListener(v->{
            if(!Main.ice.zhandou.chongfu){
                if(caozuojiange==0){
                    caozuojiange = 1;
                    tv_use.setVisibility(View.VISIBLE);
                    tv_lixian.setVisibility(View.VISIBLE);
                    tv_cz.setVisibility(View.GONE);
                    tv_czs.setVisibility(View.GONE);
                    tv_queding.setVisibility(View.GONE);
                    tv_fangqi.setVisibility(View.GONE);
                    guan = true;
                    Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(true);
                    Main.ice.zhandou.builder_wanfa.setCancelable(true);
                    cizhuichushihua();
                    Handler handler = new Handler();
                    handler.postDelayed(()->{
                        caozuojiange = 0;
                    }, 300);
                }
            }
        });
        // Lowers the tier, but never below 1. The 300 ms lock is taken even when t_jie is already
        // 1.
        tv_zuo.setOnClickListener(v -> {
            if(!Main.ice.zhandou.chongfu){
                if(guan){
                    if(caozuojiange==0){
                        caozuojiange = 1;
                        if(t_jie>1){
                            t_jie--;
                            tv_jie.setText("T"+t_jie);
                            chaxuntjie();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(()->{
                            caozuojiange = 0;
                        }, 300);
                    }
                }
            }

        });
        tv_you.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                if(guan){
                    if(caozuojiange==0){
                        caozuojiange = 1;
                        // Unlocked and open limits are checked together. For example, with t_jie 5
                        // and max_jie 5 the not-open toast shows. With t_jie 3, jiesuo_max 3 and
                        // max_jie 5 the not-unlocked toast shows.
                        if(t_jie<jiesuo_max&&t_jie<max_jie){
                            t_jie++;
                            tv_jie.setText("T"+t_jie);
                            chaxuntjie();
                        }else if(t_jie>=max_jie){
                            Login.ins.toast("下一阶尚未开放",1);
                        }else{
                            Login.ins.toast("下一阶尚未解锁",1);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(()->{
                            caozuojiange = 0;
                        }, 300);
                    }
                }
            }
        });
        tv_use.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                if(caozuojiange==0){
                    caozuojiange = 1;
                    useditu();
                    Handler handler = new Handler();
                    handler.postDelayed(()->{
                        caozuojiange = 0;
                    }, 300);
                }
            }

        });
        // Opens Main.ice.juqing.lixianshezhi_show for the current tier. The guard skips the call
        // when t_jie is 0, which getdituinfo can set because getIntValue returns 0 for a missing
        // nowmap.
        tv_lixian.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                if(caozuojiange==0){
                    caozuojiange = 1;
                    if(t_jie>0){
                        Main.ice.juqing.lixianshezhi_show(8,t_jie,1);
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(()->{
                        caozuojiange = 0;
                    }, 300);
                }
            }

        });
        // Takes no lock here; setmap checks caozuojiange itself.
        tv_queding.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                setmap(8);
            }

        });
        tv_tzboss.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                setmap(9);
            }
        });
        // Sends a reclist request. This listener takes no click lock, so each tap sends another
        // request.
        tv_cz.setOnClickListener(v ->{
            if(!Main.ice.zhandou.chongfu){
                zc = new JSONObject();
                try {
                    zc.put("m","map");
                    zc.put("head","reclist");
                    String gai = zc.toString();
                    Login.ins.Send(gai);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void cizhuichushihua(){
        tv_cizhui.setText("无");
        tv_shouyi.setText("无");
    }
    /**
     * Sends a clist request carrying the current tier as mapz.
     */
    public void useditu(){
        zc = new JSONObject();
        try {
            zc.put("m","map");
            zc.put("head","clist");
            zc.put("mapz",t_jie);
            String gai = zc.toString();
            Login.ins.Send(gai);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Sends a get request with type 8 and the current tier as mapz.
     */
    public void chaxuntjie(){
        zc = new JSONObject();
        try {
            zc.put("m","map");
            zc.put("head","get");
            zc.put("type",8);
            zc.put("mapz", t_jie);
            String gai = zc.toString();
            Login.ins.Send(gai);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Guarded by the click lock. It stores type into zhandou.setmap and shangcimap before building
     * the request, so those fields are updated even if building the request fails.
     */
    public void setmap(int type){
        if(caozuojiange==0){
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                Main.ice.zhandou.setmap = type;
                Main.ice.zhandou.shangcimap = type;
                zc.put("m","map");
                zc.put("head","set");
                zc.put("type",type);
                zc.put("mapz", t_jie);
                String gai = zc.toString();
                Login.ins.Send(gai);
            }catch (JSONException e){
                e.printStackTrace();
            }
            Handler handler = new Handler();
            handler.postDelayed(()->{
                caozuojiange = 0;
            }, 300);
        }
    }
    /**
     * The field names do not always match the view ids: tv_zuo binds tv_zuo1, tv_you binds
     * tv_you1, tv_tzboss binds tv_boss and tv_queding binds tv_tiaozhan.
     */
    public void init_buzhen(){
        tv_lixian = view_bz.findViewById(R.id.tv_lixian);
        tv_zuo = view_bz.findViewById(R.id.tv_zuo1);
        tv_you = view_bz.findViewById(R.id.tv_you1);
        tv_jie = view_bz.findViewById(R.id.tv_jie);
        tv_shouyi = view_bz.findViewById(R.id.tv_shouyi);
        tv_cizhui = view_bz.findViewById(R.id.tv_cizhui);
        tv_ditunum = view_bz.findViewById(R.id.tv_ditunum);
        tv_jindu = view_bz.findViewById(R.id.tv_jindu);
        tv_tzboss = view_bz.findViewById(R.id.tv_boss);
        tv_use = view_bz.findViewById(R.id.tv_use);
        tv_cz =  view_bz.findViewById(R.id.tv_cz);
        tv_czs = view_bz.findViewById(R.id.tv_czs);
        tv_queding = view_bz.findViewById(R.id.tv_tiaozhan);
        tv_fangqi = view_bz.findViewById(R.id.tv_fangqi);
    }
    /**
     * When ret is 0, shows the map count, the reset count as "(renum/1)" and a three-line progress
     * text. It also overwrites jiesuo_max and max_jie from nowmap and maxmap. For example, mapnum
     * 4 at tier 2 shows "2阶地图数量:4".
     */
    public void getdituinfo(String onj)throws JSONException{
        JSONObject all = JSON.parseObject(onj);
        if(all.getIntValue("ret")==0){
            int ditunum = all.getIntValue("mapnum");//地图数量
            int chongcinum = all.getIntValue("renum");//是否可以重置
            int nowjd = all.getIntValue("nowjd");//持有
            int alljd = all.getIntValue("alljd");//全部持有
            int maxjd = all.getIntValue("maxjd");//全部需要
            int bingdong = all.getIntValue("bdnum");//距离上次模板次数
            tv_ditunum.setText(t_jie + "阶地图数量:"+ditunum);
            tv_czs.setText("("+chongcinum+"/1)");
            tv_jindu.setText("需求进度:"+maxjd+"\n持有:"+nowjd+"/"+alljd+"\n距上次出模板:"+bingdong+"次");
            jiesuo_max = all.getIntValue("nowmap");
            max_jie = all.getIntValue("maxmap");
            // Runs once per Yijie instance. If the unlocked tier is not 1, it relabels the tier
            // and queries again. Because yijiejiemian is already 1 by then, the second reply does
            // not repeat this step.
            if(yijiejiemian==0){
                yijiejiemian = 1;
                t_jie = jiesuo_max;
                if(t_jie!=1){
                    tv_jie.setText("T" + t_jie);
                    chaxuntjie();
                }
            }
        }

    }
    /**
     * When ret is 0, shows the second button set, locks the tier buttons through guan and makes
     * the dialog non-cancelable. It then lists one bonus line per entry in list. Any other ret
     * clears chongfu, which ends the automatic chain, and shows state as a toast.
     */
    public void use_info(String onj)throws JSONException{
        JSONObject all = JSON.parseObject(onj);
        if(all.getIntValue("ret")==0){
            tv_use.setVisibility(View.GONE);
            tv_lixian.setVisibility(View.GONE);
            tv_cz.setVisibility(View.VISIBLE);
            tv_czs.setVisibility(View.VISIBLE);
            tv_queding.setVisibility(View.VISIBLE);
            tv_fangqi.setVisibility(View.VISIBLE);
            guan = false;
            int ditunum = all.getIntValue("mapnum");
            tv_ditunum.setText(t_jie + "阶地图数量:"+ditunum);
            Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(false);
            Main.ice.zhandou.builder_wanfa.setCancelable(false);
            JSONArray jsonArray = all.getJSONArray("list");
            cizhui = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                long id = jsonArray.getJSONObject(i).getLongValue("id");
                String val = jsonArray.getJSONObject(i).getString("val");
                String name = "SELECT * FROM `main`.`items` WHERE `type` = '11' AND `iid` = "+id;
                JSONArray db = Main.idea.QueryToJson(Main.sql_demo,name);
                // Each id must match at least one row in the items table with type 11. That row's
                // name is used as a format pattern, with val as its only argument.
                String na = "·"+String.format(db.getJSONObject(0).getString("name"),val);
                // The separator is added only between lines, so the HTML has no trailing break.
                if(cizhui.length()>0){
                    cizhui += "<br>";
                }
                cizhui += na;
            }
            tv_cizhui.setText(Html.fromHtml(cizhui));
            // For n bonus entries, the gold rate is 100+10n%, the experience rate 100+5n% and the
            // material rate 3n%; for example, 3 entries give 130%, 115% and 9%.
            int cishu = jsonArray.size();
            int jinbi = 100+(cishu*10);
            int jingyan = 100+(cishu*5);
            int cailiao = 3*cishu;
            tv_shouyi.setText("金币掉率倍率:"+jinbi+"%\n经验获取倍率:"+jingyan+"%\n材料掉率提高:"+cailiao+"%");
            // In chongfu mode, the next step after another Main.ice.cd sleep is message 2, which
            // calls setmap(8).
            if(Main.ice.zhandou.chongfu){
                dutiao_kaishi(2);
            }
        }else{
            Main.ice.zhandou.chongfu = false;
            String state = all.getString("state");
            Login.ins.toast(state,1);
        }
    }
    /**
     * Same as use_info, but it also updates the reset count from renum and leaves the map count
     * label unchanged. Every bonus line ends with a break, including the last one.
     */
    public void use_info1(String onj)throws JSONException{
        JSONObject all = JSON.parseObject(onj);
        if(all.getIntValue("ret")==0){
            tv_use.setVisibility(View.GONE);
            tv_lixian.setVisibility(View.GONE);
            tv_cz.setVisibility(View.VISIBLE);
            tv_czs.setVisibility(View.VISIBLE);
            tv_queding.setVisibility(View.VISIBLE);
            tv_fangqi.setVisibility(View.VISIBLE);
            guan = false;
            Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(false);
            Main.ice.zhandou.builder_wanfa.setCancelable(false);
            int chongcinum = all.getIntValue("renum");//是否可以重置
            tv_czs.setText("("+chongcinum+"/1)");
            JSONArray jsonArray = all.getJSONArray("list");
            cizhui = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                long id = jsonArray.getJSONObject(i).getLongValue("id");
                String val = jsonArray.getJSONObject(i).getString("val");
                String name = "SELECT * FROM `main`.`items` WHERE `type` = '11' AND `iid` = "+id;
                JSONArray db = Main.idea.QueryToJson(Main.sql_demo,name);
                String na = "·"+String.format(db.getJSONObject(0).getString("name"),val)+"<br>";
                cizhui += na;
            }
            tv_cizhui.setText(Html.fromHtml(cizhui));
            int cishu = jsonArray.size();
            int jinbi = 100+(cishu*10);
            int jingyan = 100+(cishu*5);
            int cailiao = 3*cishu;
            tv_shouyi.setText("金币掉率倍率:"+jinbi+"%\n经验获取倍率:"+jingyan+"%\n材料掉率提高:"+cailiao+"%");
            if(Main.ice.zhandou.chongfu){
                dutiao_kaishi(2);
            }
        }else{
            Main.ice.zhandou.chongfu = false;
            String state = all.getString("state");
            Login.ins.toast(state,1);
        }
    }
    /**
     * Caches a row's three TextViews in the row's tag, so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        private TextView tv_name,tv_nandu,tv_lq;
    }
    /**
     * Reads listarray_quest directly on each call, so the list can change only through the lists
     * and calls shown here.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        Context mContext;
        /**
         * Shared across getView calls and reassigned on each call; it is valid only for the row
         * currently being bound.
         */
        ViewHolder holder = null;
        MyAdapter_quest(Context context) {
            this.mInflater = LayoutInflater.from(context);
            mContext = context;
        }
        //在getview方法之前会调用getcount方法
        public int getCount()
        {
            return listarray_quest.size();
        }
        public Object getItem(int position)
        {
            return null;
        }
        public long getItemId(int position)
        {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                //把一个xml文件转化为一个view而后添加到某个viewgroup中，是通过layoutinflater来完成的
                convertView = mInflater.inflate(R.layout.shijiebs_list, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_lq = (TextView) convertView.findViewById(R.id.tv_lq);
                holder.tv_nandu = (TextView) convertView.findViewById(R.id.tv_nandu);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // While ScrollListView is measuring, the row is returned without data or a listener.
            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;//如果是第一次加载视图的话，就会直接return convertView（跳过下面的逻辑）
                }
            }
            //进行数据的拼接显示
            final String lv = listarray_quest.get(position).get("lv").toString();
            final String isend = listarray_quest.get(position).get("isend").toString();
            holder.tv_name.setText("boss等级:"+lv);
            // Difficulty is the 1-based row position.
            holder.tv_nandu.setText("boss难度:"+(position+1));
            // Sends a set request with type 7 and the 1-based row as mapz; for example, the third
            // row sends mapz 3.
            holder.tv_lq.setOnClickListener(v -> {
                if(caozuojiange==0){
                    caozuojiange = 1;
                    dianji_quest = position;
                    zc = new JSONObject();
                    try {
                        Main.ice.zhandou.setmap = 7;
                        Main.ice.zhandou.shangcimap = 7;
                        zc.put("m","map");
                        zc.put("head","set");
                        zc.put("type",7);
                        zc.put("mapz", position+1);
                        String gai = zc.toString();
                        Login.ins.Send(gai);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(()->{
                        caozuojiange = 0;
                    }, 300);
                }
            });
            //计时器判断是否短时间内多次点击
            if(position==dianji_quest){
                if(dianji_quest!=-1&&caozuojiange==0){
                    caozuojiange = 1;
                    Handler handler = new Handler();
                    handler.postDelayed(()->{
                        caozuojiange = 0;
                    }, 2000);
                }
            }
            return convertView;
        }
    }
    /**
     * Created on the thread that builds Yijie, so it runs on that thread's Looper. Message 1 calls
     * useditu, message 2 calls setmap(8), and any other what value is ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    useditu();
                    break;
                case 2:
                    setmap(8);
                    break;
            }
        }
    };
    /**
     * Sleeps Main.ice.cd milliseconds on a new thread, then posts laixian as the message's what
     * value. It still posts if the sleep is interrupted.
     */
    private void dutiao_kaishi(int laixian){
        new Thread() {
            @Override
            public void run() {
                long zhengti = Main.ice.cd;
                try {
                    Thread.sleep(zhengti);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = laixian;
                handler.sendMessage(message);
            }
        }.start();
    }
}
