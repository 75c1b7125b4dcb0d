/*
 * Shows a floor-selection dialog and a list of levels, sends JSON requests through Login.ins.Send,
 * and fills the views from the server replies that come back later. ta_show inflates and sizes the
 * dialog, binds its views through init_buzhen, asks for the current floor with gettainfo(), and
 * wires the buttons to lingqu, setmap and floor paging. gettainfo(String) and getjlfanhui handle
 * the replies and rewrite the views that init_buzhen bound, so ta_show must run first. questall
 * rebuilds listarray_quest, which MyAdapter_quest reads directly. The caozuojiange flag is a click
 * lock shared by every button and list row: it is set to 1 on a tap and a Handler clears it after
 * a delay.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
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

public class Ta {
    /**
     * Must be assigned before questall runs, because questall attaches this adapter to
     * listview_quest.
     */
    public MyAdapter_quest mydapter_quest;
    public ScrollListView listview_quest;
    /**
     * One map per row with keys "lv", "isend" and "idx", all stored as strings; MyAdapter_quest
     * reads this list directly.
     */
    public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<>();


    /**
     * Reassigned for each row in questall, so each list entry gets its own map rather than sharing
     * one.
     */
    HashMap<String,Object> map;

    /**
     * Acts only when "ret" is 0; it replaces the whole list with "lvlist", then sets the adapter
     * again so the list redraws from the new data.
     */
    public void questall(String result)throws JSONException {
        JSONObject json = JSON.parseObject(result);
        if (json.getInteger("ret") == 0) {
            listarray_quest.clear();
            JSONArray jsArr = json.getJSONArray("lvlist");
            for (int a = 0; a < jsArr.size(); a++) {
                map = new HashMap<String, Object>();
                map.put("lv",jsArr.getJSONObject(a).getString("lv"));
                map.put("isend",jsArr.getJSONObject(a).getString("isend"));
                map.put("idx",jsArr.getJSONObject(a).getString("idx"));
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }
    }


    /**
     * Inner class, so getCount and getView read the enclosing listarray_quest and always reflect
     * the latest questall result.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private final LayoutInflater mInflater;
        ViewHolder holder;
        Context mContext;

        MyAdapter_quest(Context context) {
            mInflater = LayoutInflater.from(context);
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

        /**
         * Uses the view-holder pattern: a new row is inflated and its TextViews are looked up
         * once, and recycled rows reuse the holder stored in their tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 普通list
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shijiebs_list, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_lq = (TextView) convertView.findViewById(R.id.tv_lq);
                holder.tv_nandu = (TextView) convertView.findViewById(R.id.tv_nandu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While ScrollListView is measuring, the row is returned unbound; measuring only needs
            // its height, so text and listeners are skipped.
            if (parent instanceof ScrollListView) {
                // 通过您在ScrollListView定义的标识，判断是否正在为onMeasure过程提供拉伸高度
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }
            String lv = listarray_quest.get(position).get("lv").toString();
            String isend = listarray_quest.get(position).get("isend").toString();

            holder.tv_name.setText("boss等级:"+lv);
            // Difficulty is the 1-based row position, so row 0 shows 1.
            holder.tv_nandu.setText("boss难度:"+(position+1));

            // The tap is ignored while caozuojiange is 1. Otherwise it records the row, sets both
            // map fields in zhandou to 7, and sends a "set" request with mapz = position+1;
            // tapping the third row sends mapz 3. The lock is released after 300 ms.
            holder.tv_lq.setOnClickListener((View.OnClickListener) v-> {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    dianji_quest = position;
                    request = new JSONObject();
                    try {
                        Main.ice.zhandou.setmap = 7;
                        Main.ice.zhandou.shangcimap = 7;
                        request.put("m", "map");
                        request.put("head", "set");
                        request.put("type", 7);
                        request.put("mapz", position+1);
                        String requests = request.toString();
                        Login.ins.Send(requests);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final Handler trainhandler = new Handler();
                    trainhandler.postDelayed(() -> caozuojiange = 0, 300);
                }

            });

            // When the last-tapped row is bound again and the lock is free, the lock is held for
            // 2000 ms, so further taps are blocked for longer than the usual 300 ms.
            if (position == dianji_quest && dianji_quest != -1) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    final Handler shijianhandler1 = new Handler();
                    shijianhandler1.postDelayed(() -> caozuojiange = 0, 2000);
                }

            }

            return convertView;
        }
    }

    private static final class ViewHolder {
        private TextView tv_name,tv_lq;
        private TextView tv_nandu;

    }

    LayoutInflater layout_bz;
    View view_bz;
    TextView tv_ceng,tv_cishu,tv_jilu,tv_jl_meiri,tv_lq_meiri,tv_tiaozhan,tv_zuo,tv_you,tv_cizhui;
    TextView tv_jiangli_info,tv_jiangli_1,tv_lingqu;
    JSONObject request;


    /**
     * The order of steps matters: the view is inflated and shown in the dialog, then init_buzhen
     * binds the fields, then gettainfo() requests data. The listeners come last because they use
     * the bound fields.
     */
    public void ta_show() {
        shua = false;
        Main.ice.zhandou.wanfa_shangci = 7;
        layout_bz = LayoutInflater.from(Main.ice);
        view_bz = layout_bz.inflate(R.layout.ta, null);
        Main.ice.zhandou.builder_wanfa = new Dialog(Main.ice, R.style.draw_dialog);
        Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
        Window window = Main.ice.zhandou.builder_wanfa.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        WindowManager m = Main.ice.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        // On a 1080x2340 screen this gives 918 wide and 1287 high.
        lp.width = (int) (size.x * 0.85); // 宽度设置为屏幕的0.85
        lp.height = (int) (size.y * 0.55); // 高度设置为屏幕的0.55

        Main.ice.zhandou.builder_wanfa.show();

        init_buzhen();

        gettainfo();

        // Claims the daily reward with isday 1; the reply goes to getjlfanhui.
        tv_lq_meiri.setOnClickListener((View.OnClickListener) (v-> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                lingqu(1);

                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        }));

        // Claims the current floor's reward with isday 0.
        tv_lingqu.setOnClickListener((View.OnClickListener) (v-> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                lingqu(0);

                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        }));

        // Has no lock of its own because setmap checks and sets caozuojiange itself.
        tv_tiaozhan.setOnClickListener((View.OnClickListener) (v-> {

           setmap(12);

        }));

        // Moves down one floor but never below 1. The lock is still taken even when the floor does
        // not change.
        tv_zuo.setOnClickListener((View.OnClickListener) (v-> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (now_ceng > 1) {
                    now_ceng--;
                    gettainfo();
                }

                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        }));

        // Moving up needs now_ceng below both the unlocked limit and the floor count. With
        // now_ceng 3, jiesuo_max 3 and max_ceng 10, the "clear this floor first" toast is shown;
        // with now_ceng 10 and max_ceng 10, the "highest floor" toast is shown.
        tv_you.setOnClickListener((View.OnClickListener) (v-> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (now_ceng < jiesuo_max && now_ceng < max_ceng) {
                    now_ceng++;
                    gettainfo();
                } else if (now_ceng >= max_ceng) {
                    Login.ins.toast("已达目前最高层数",1);
                }else{
                    Login.ins.toast("通关本层后解锁下一层",1);
                }

                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        }));


    }


    /**
     * Sends type as the string "12", while setmap sends the number; the reply is handled by
     * gettainfo(String).
     */
    public void gettainfo() {
        request = new JSONObject();
        try {
            request.put("m", "map");
            request.put("head", "get");
            request.put("type", "12");
            request.put("mapz", now_ceng);
            String requests=request.toString();
            Login.ins.Send(requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * day selects the reward kind: 1 for daily, 0 for the floor in now_ceng.
     */
    public void lingqu(int day){
        request = new JSONObject();
        try {
            request.put("m", "other");
            request.put("head", "tarew");
            request.put("isday",day);
            request.put("mapz",now_ceng);
            String requests=request.toString();
            Login.ins.Send(requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores type and now_ceng in zhandou before sending, so the reply handling there can read
     * which map was set.
     */
    public void setmap(int type){
        if (caozuojiange == 0) {
            caozuojiange = 1;
            request = new JSONObject();
            try {
                Main.ice.zhandou.setmap = type;
                Main.ice.zhandou.shangcimap = type;
                Main.ice.zhandou.map_zhang = now_ceng;
                request.put("m", "map");
                request.put("head", "set");
                request.put("type", type);
                request.put("mapz", now_ceng);
                String requests = request.toString();
                Login.ins.Send(requests);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Handler trainhandler = new Handler();
            trainhandler.postDelayed(() -> caozuojiange = 0, 300);

        }
    }

    /**
     * Several field names differ from their view ids (tv_ceng is tv_jie, tv_lq_meiri is tv_boss),
     * so the layout must contain these ids. view_bz must already be inflated.
     */
    public void init_buzhen() {
        tv_ceng = (TextView) view_bz.findViewById(R.id.tv_jie);
        tv_cishu = (TextView) view_bz.findViewById(R.id.tv_cishu);
        tv_jilu = (TextView) view_bz.findViewById(R.id.tv_jilu);
        tv_jl_meiri = (TextView) view_bz.findViewById(R.id.tv_jindu);
        tv_lq_meiri= (TextView) view_bz.findViewById(R.id.tv_boss);
        tv_tiaozhan = (TextView) view_bz.findViewById(R.id.tv_tiaozhan);

        tv_zuo = (TextView) view_bz.findViewById(R.id.tv_zuo1);
        tv_you = (TextView) view_bz.findViewById(R.id.tv_you1);
        tv_cizhui = (TextView) view_bz.findViewById(R.id.tv_cizhui);
        tv_jiangli_info = (TextView) view_bz.findViewById(R.id.tv_jiangli);
        tv_jiangli_1 = (TextView) view_bz.findViewById(R.id.tv_jiangli_info);

        tv_lingqu = (TextView) view_bz.findViewById(R.id.tv_lingqu);
    }

    boolean shua = false;
    int dianji_quest = -1;
    /**
     * caozuojiange is the shared click lock: 0 means free and 1 means busy.
     */
    int cha_quest = 0, caozuojiange = 0;
    int bzjiemian = 0;
    int nandu = 1;
    int yijiejiemian = 0;
    /**
     * jiesuo_max and max_ceng are defaults that hold only until the first reply overwrites them.
     */
    int jiesuo_max = 1;//最大解锁数
    int max_ceng = 10;
    /**
     * Starts at 0, so the first request after ta_show asks for mapz 0; the reply's "mapz" then
     * replaces it.
     */
    int now_ceng = 0;
    String cizhui="";

    /**
     * On ret 0 it copies the floor bounds and current floor from the reply, then updates every
     * view. Fields missing from the reply read as 0 through getIntValue.
     */
    public void gettainfo(String result)throws JSONException {

        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("ret") == 0) {
            jiesuo_max = json.getIntValue("nowmap");
            max_ceng = json.getIntValue("maxmap");
            now_ceng = json.getIntValue("mapz");

            tv_ceng.setText("第 " + now_ceng + " 层");
            // When isget is 1 the claim button is shown and tinted; when it is 0 or 2 the button
            // is hidden, and 2 also marks the reward as claimed.
            int isget = json.getIntValue("isget");
            //0不能领取，1可领取，2已领取
            if (isget == 0) {
                tv_jiangli_1.setText("本层奖励:");
                tv_lingqu.setVisibility(View.GONE);
            }else if (isget == 1) {
                tv_jiangli_1.setText("本层奖励:");
                tv_lingqu.setTextColor(Login.yanse_int[2]);
                tv_lingqu.setVisibility(View.VISIBLE);
            }else if (isget == 2) {
                tv_lingqu.setVisibility(View.GONE);
                tv_jiangli_1.setText("本层奖励(已领取):");
            }
            int losnum = json.getIntValue("losnum");
            tv_cishu.setText("本日剩余失败次数:" + losnum + "次");

            int maxmapz = json.getIntValue("maxmapz");
            int round = json.getIntValue("round");

            String jilu = "无";
            // The best record is shown only when maxmapz is positive; otherwise it shows the
            // placeholder.
            if (maxmapz > 0) {
                jilu = "第" + maxmapz + "章,消耗" + round + "回合";
            }
            tv_jilu.setText("最佳纪录:" + jilu);

            int isdayget= json.getIntValue("isdayget");
            if (isdayget == 1) {//已领取，隐藏每日领取按钮
                tv_lq_meiri.setVisibility(View.INVISIBLE);
            }else{
                tv_lq_meiri.setVisibility(View.VISIBLE);
            }

            // Each entry's id is looked up in the local items table with type 11. The row's name
            // is used as a format string filled with "val", prefixed by "·", and entries are
            // joined with <br>, so two entries give "·A<br>·B".
            JSONArray jsArr = json.getJSONArray("clist");
            cizhui="";
            for(int a=0;a<jsArr.size();a++){
                long cid=jsArr.getJSONObject(a).getLongValue("id");
                String cval=jsArr.getJSONObject(a).getString("val");
                DbHelper sql=Main.sql_demo;
                String query="SELECT * FROM `main`.`items` WHERE `type` = '"+ 11 +"' AND `iid` = "+cid;
                JSONArray jsArr1= Main.idea.QueryToJson(sql,query);

                String str_c=String.format(jsArr1.getJSONObject(0).getString("name"),cval);
                str_c="·"+str_c;
                if(cizhui.length()>0){
                    cizhui+="<br>";
                }
                cizhui+=str_c;
            }
            tv_cizhui.setText(Html.fromHtml(cizhui));


            JSONArray jia = json.getJSONArray("reward");
            String jiangli_str = Main.idea.jl_str(jia, "·");

            tv_jiangli_info.setText(Html.fromHtml(Main.idea.FormatStr(jiangli_str)));

            JSONArray dayreward = json.getJSONArray("dayreward");
            String dayreward_str = Main.idea.jl_str(dayreward, "·");

            String dayreward_show = "无";
            // Runs after the isdayget check, so a daily reward string shorter than 2 characters
            // hides the daily button even if it is still unclaimed, and shows the placeholder.
            if(dayreward_str.length()<2){
                tv_lq_meiri.setVisibility(View.INVISIBLE);
            }else{
                dayreward_show = dayreward_str;
            }
            tv_jl_meiri.setText(Html.fromHtml(Main.idea.FormatStr(dayreward_show)));

        }
    }

    /**
     * On success it hides the claim control for the reward kind given by "isday" and shows a popup
     * listing what was gained. On failure it clears zhandou.chongfu and shows the server's "state"
     * text as a toast.
     */
    public void getjlfanhui(String result)throws JSONException {

        JSONObject json = JSON.parseObject(result);
        if (json.getIntValue("ret") == 0) {
            int jiarlitype = json.getIntValue("isday");
            //0 本层，1每日
            if (jiarlitype == 1) {
                tv_lq_meiri.setVisibility(View.INVISIBLE);
            } else{
                tv_lingqu.setVisibility(View.GONE);
                tv_jiangli_1.setText("本层奖励(已领取):");
            }
            JSONArray jia = json.getJSONArray("reward");
            String jiangli_str = Main.idea.jl_str(jia, "获得:");
            Main.ice.tanchuang_show(7,3,1,"领取成功",""+jiangli_str,true,1L);


        } else {
            Main.ice.zhandou.chongfu = false;
            String error = json.getString("state");
            Login.ins.toast(error,1);

        }
    }




}
