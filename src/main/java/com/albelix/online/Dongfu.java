/*
 * Runs a dwelling screen with a main row and five numbered rows inside Main.ice.ly_renwu, talking
 * to the server through Login.ins.Send. Every request is a JSON object with m "dfs" and a head of
 * get, gain or up, plus a did for gain and up. Replies come back into getdfinfo, which fills the
 * rows and records each row's did, and into UP and shouqu, which ask for fresh data on success. A
 * single caozuojiange flag throttles taps on every button, and dongfu_show must run before any
 * reply handler because it inflates the layout and looks up the views.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Dongfu {

    Dialog builder;
    /**
     * Rebuilt for each outgoing request.
     */
    JSONObject zc;
    LayoutInflater layout;
    /**
     * 0 until the layout is first inflated; after that the same view_df is reused on every show.
     */
    int dfjiemian = 0;
    int df_moshi = 1;//1 = 领取模式;2 = 升级模式
    View view_df;
    /**
     * tv_df* belong to the main row and tv_kN* to rows 1 to 5: the bare name shows the title, lq
     * is the collect button, sj is the upgrade button, xu shows the cost and sudu shows the output
     * rate.
     */
    TextView tv_cailiao,tv_df,tv_df_ms,tv_df_sj,tv_df_xu,
    tv_k1,tv_k1_lq,tv_k1_sj,tv_k1_xu,tv_k1_sudu,
    tv_k2,tv_k2_lq,tv_k2_sj,tv_k2_xu,tv_k2_sudu,
    tv_k3,tv_k3_lq,tv_k3_sj,tv_k3_xu,tv_k3_sudu,
    tv_k4,tv_k4_lq,tv_k4_sj,tv_k4_xu,tv_k4_sudu,
    tv_k5,tv_k5_lq,tv_k5_sj,tv_k5_xu,tv_k5_sudu;

    /**
     * getdfinfo fills these from reply dids "2" to "6" in order. They stay null until the first
     * reply arrives.
     */
    String did1,did2,did3,did4,did5;

    /**
     * Set to 1 while taps are blocked and cleared by a delayed Handler after 300 ms or 1000 ms.
     * Because every button shares it, a collect tap also blocks upgrade and mode taps for one
     * second.
     */
    int caozuojiange = 0;

    /**
     * 洞府系统
     */
    public void dongfu_show() {
        // Clearing the container first also detaches view_df if it was added before, so addView
        // does not fail on a view that already has a parent.
        Main.ice.ly_renwu.removeAllViews();
        if (dfjiemian == 0) {
            dfjiemian = 1;
            view_df = LayoutInflater.from(Main.ice).inflate(R.layout.dongfu, null);
            init();
        }
        Main.ice.ly_renwu.addView(view_df);
        // The reply is handled later by getdfinfo. Until then the rows keep their old text and
        // dids.
        getinfo();
        // Each show starts in collect mode, whatever mode the screen was left in.
        df_moshi = 1;
        qiehuanmoshi();
        // Listeners are set again on each show; setOnClickListener keeps only the latest one, so
        // they do not pile up.
        tv_df_ms.setOnClickListener(v -> {
            if(caozuojiange == 0){
                caozuojiange = 1;
                if(df_moshi == 1){
                    df_moshi = 2;
                }else {
                    df_moshi = 1;
                }
                qiehuanmoshi();
                //带有时间的控制优化
                new Handler().postDelayed(() -> caozuojiange = 0,300);
            }
        });
        tv_k1_lq.setOnClickListener(v -> getval(did1));
        tv_k2_lq.setOnClickListener(v -> getval(did2));
        tv_k3_lq.setOnClickListener(v -> getval(did3));
        tv_k4_lq.setOnClickListener(v -> getval(did4));
        tv_k5_lq.setOnClickListener(v -> getval(did5));
        // The main row always upgrades with did "1", which is the did that getdfinfo shows in the
        // main row.
        tv_df_sj.setOnClickListener(v -> up("1"));
        tv_k1_sj.setOnClickListener(v -> up(did1));
        tv_k2_sj.setOnClickListener(v -> up(did2));
        tv_k3_sj.setOnClickListener(v -> up(did3));
        tv_k4_sj.setOnClickListener(v -> up(did4));
        tv_k5_sj.setOnClickListener(v -> up(did5));
    }

    /**
     * In mode 1 the upgrade buttons and costs are hidden and the collect buttons shown; mode 2
     * does the reverse. The main row uses INVISIBLE, so its space is kept, while rows 1 to 5 use
     * GONE, so they collapse. The mode label shows the name of the mode a tap switches to.
     */
    private void qiehuanmoshi() {
        if(df_moshi == 1){
            tv_df_sj.setVisibility(View.INVISIBLE);
            tv_df_xu.setVisibility(View.INVISIBLE);
            tv_df_ms.setText("升级模式");
            tv_k1_sj.setVisibility(View.GONE);
            tv_k1_xu.setVisibility(View.GONE);
            tv_k1_lq.setVisibility(View.VISIBLE);
            tv_k2_sj.setVisibility(View.GONE);
            tv_k2_xu.setVisibility(View.GONE);
            tv_k2_lq.setVisibility(View.VISIBLE);
            tv_k3_sj.setVisibility(View.GONE);
            tv_k3_xu.setVisibility(View.GONE);
            tv_k3_lq.setVisibility(View.VISIBLE);
            tv_k4_sj.setVisibility(View.GONE);
            tv_k4_xu.setVisibility(View.GONE);
            tv_k4_lq.setVisibility(View.VISIBLE);
            tv_k5_sj.setVisibility(View.GONE);
            tv_k5_xu.setVisibility(View.GONE);
            tv_k5_lq.setVisibility(View.VISIBLE);
        }else {
            tv_df_sj.setVisibility(View.VISIBLE);
            tv_df_xu.setVisibility(View.VISIBLE);
            tv_df_ms.setText("领取模式");
            tv_k1_sj.setVisibility(View.VISIBLE);
            tv_k1_xu.setVisibility(View.VISIBLE);
            tv_k1_lq.setVisibility(View.GONE);
            tv_k2_sj.setVisibility(View.VISIBLE);
            tv_k2_xu.setVisibility(View.VISIBLE);
            tv_k2_lq.setVisibility(View.GONE);
            tv_k3_sj.setVisibility(View.VISIBLE);
            tv_k3_xu.setVisibility(View.VISIBLE);
            tv_k3_lq.setVisibility(View.GONE);
            tv_k4_sj.setVisibility(View.VISIBLE);
            tv_k4_xu.setVisibility(View.VISIBLE);
            tv_k4_lq.setVisibility(View.GONE);
            tv_k5_sj.setVisibility(View.VISIBLE);
            tv_k5_xu.setVisibility(View.VISIBLE);
            tv_k5_lq.setVisibility(View.GONE);
        }
    }

    //领取
    private void getval(String did) {
        // Taps that arrive while the shared flag is set are dropped without any message.
        if(caozuojiange == 0){
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                zc.put("m", "dfs");
                zc.put("head", "gain");
                zc.put("did",did);
                String js = zc.toString();
                Login.ins.Send(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //带有时间的控制优化
            new Handler().postDelayed(() -> caozuojiange = 0,1000);
        }
    }

    /**
     * Sends an upgrade request for the given did, throttled the same way as getval; the reply goes
     * to UP.
     */
    private void up(String did) {
        if(caozuojiange == 0){
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                zc.put("m", "dfs");
                zc.put("head", "up");
                zc.put("did",did);
                String js = zc.toString();
                Login.ins.Send(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //带有时间的控制优化
            new Handler().postDelayed(() -> caozuojiange = 0,1000);
        }
    }

    /**
     * Not throttled: it runs on each show and after each successful upgrade or collect.
     */
    private void getinfo() {
        zc = new JSONObject();
        try {
            zc.put("m", "dfs");
            zc.put("head", "get");
            String js = zc.toString();
            Login.ins.Send(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after view_df is inflated. dongfu_show calls it only on the first inflation.
     */
    public void init(){
        tv_cailiao = view_df.findViewById(R.id.tv_cailiao);
        tv_df_ms = view_df.findViewById(R.id.tv_df_ms);
        tv_df = view_df.findViewById(R.id.tv_df);
        tv_df_sj = view_df.findViewById(R.id.tv_df_sj);
        tv_df_xu = view_df.findViewById(R.id.tv_df_xu);
        tv_k2_lq = view_df.findViewById(R.id.tv_k2_lq);
        tv_k2 = view_df.findViewById(R.id.tv_k2);
        tv_k2_sudu = view_df.findViewById(R.id.tv_k2_sudu);
        tv_k2_sj = view_df.findViewById(R.id.tv_k2_sj);
        tv_k2_xu = view_df.findViewById(R.id.tv_k2_xu);
        tv_k1_lq = view_df.findViewById(R.id.tv_k1_lq);
        tv_k1 = view_df.findViewById(R.id.tv_k1);
        tv_k1_sudu = view_df.findViewById(R.id.tv_k1_sudu);
        tv_k1_sj = view_df.findViewById(R.id.tv_k1_sj);
        tv_k1_xu = view_df.findViewById(R.id.tv_k1_xu);
        tv_k3_lq = view_df.findViewById(R.id.tv_k3_lq);
        tv_k3 = view_df.findViewById(R.id.tv_k3);
        tv_k3_sudu = view_df.findViewById(R.id.tv_k3_sudu);
        tv_k3_sj = view_df.findViewById(R.id.tv_k3_sj);
        tv_k3_xu = view_df.findViewById(R.id.tv_k3_xu);
        tv_k4_lq = view_df.findViewById(R.id.tv_k4_lq);
        tv_k4 = view_df.findViewById(R.id.tv_k4);
        tv_k4_sudu = view_df.findViewById(R.id.tv_k4_sudu);
        tv_k4_sj = view_df.findViewById(R.id.tv_k4_sj);
        tv_k4_xu = view_df.findViewById(R.id.tv_k4_xu);
        tv_k5_lq = view_df.findViewById(R.id.tv_k5_lq);
        tv_k5 = view_df.findViewById(R.id.tv_k5);
        tv_k5_sudu = view_df.findViewById(R.id.tv_k5_sudu);
        tv_k5_sj = view_df.findViewById(R.id.tv_k5_sj);
        tv_k5_xu = view_df.findViewById(R.id.tv_k5_xu);
    }

    /**
     * Fills the screen from a reply only when ret is 0; any other ret is ignored without a
     * message.
     */
    public void getdfinfo(String buff) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(buff);
        int ret = jsonObject.getIntValue("ret");
        if(ret == 0){
            int jsnum = jsonObject.getIntValue("jsnum");
            tv_cailiao.setText("当前持有晶石:"+jsnum);
            int maxlv = jsonObject.getIntValue("maxlv");//最高等级
            int canup = jsonObject.getIntValue("canupnum");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                jsonArray.getJSONObject(i).getString("ID");
                String max = jsonArray.getJSONObject(i).getString("max");
                String lv = jsonArray.getJSONObject(i).getString("lv");
                String val = jsonArray.getJSONObject(i).getString("val");
                String spd = jsonArray.getJSONObject(i).getString("spd");
                String lvneed = jsonArray.getJSONObject(i).getString("lvneed");
                String did = jsonArray.getJSONObject(i).getString("did");
                String biaozhi = "";
                boolean isfull = false;
                // The level is compared as a string with maxlv, so with maxlv 10 a row at lv "10"
                // gets "(max)" and the cost text "(已满)".
                if(lv.equals(maxlv+"")){
                    biaozhi = "(max)";
                    isfull = true;
                }
                // did must be numeric, or parseLong throws. The first row of the type-12 item
                // lookup is read without a check, so each did needs a matching item row.
                String chaxun = "SELECT * FROM `main`.`items` WHERE `type` = 12 AND `iid` = "+Long.parseLong(did);
                JSONArray jsonArray1 = Main.idea.QueryToJson(Main.sql_demo,chaxun);
                JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                String a_des = "作用:"+jsonObject1.getString("des");
                String a_name = jsonObject1.getString("name");
                JSONObject info = jsonArray.getJSONObject(i).getJSONObject("info");
                String tn = info.getString("tn");
                String num = info.getString("num");
                String type = info.getString("type");
                String id = info.getString("id");
                String xuhao = "";
                // A type of "0" skips the second lookup and leaves xuhao empty; any other type
                // must be numeric and must have a matching item row.
                if(!type.equals("0")){
                    String chaxun1 = "SELECT * FROM `main`.`items` WHERE `type` = "+Long.parseLong(type)+" AND `iid` = "+Long.parseLong(id);
                    JSONArray jsonArray2 = Main.idea.QueryToJson(Main.sql_demo, chaxun1);
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                    xuhao = jsonObject2.getString("name");
                }
                // For example name "X", lv "3", val "20", max "100" and tn "颗" give
                // "X:lv3(现存:20/100颗)".
                a_name = a_name+":lv"+lv+biaozhi+"(现存:"+val+"/"+max+tn+")";
                String neircaozuo = "";
                if(!isfull) neircaozuo = "(需:"+lvneed+")";
                else neircaozuo = "(已满)";
                // For spd "60" the line reads 每60秒1 followed by tn; at level "0" the rate is
                // replaced by 无.
                String sudu = a_des+"\n产出速度:每"+spd+"秒1"+tn;
                if(lv.equals("0")) sudu = a_des+"\n产出速度:无";
                // A did outside "1" to "6" updates nothing. Did "1" sets only the main row's level
                // and cost, and its name and rate are not shown.
                switch (did){
                    case "1":
                        tv_df.setText("洞府等级:lv"+lv+biaozhi);
                        tv_df_xu.setText(neircaozuo);
                        break;
                    case "2":
                        did1 = did;
                        tv_k1.setText(a_name);
                        tv_k1_xu.setText(neircaozuo);
                        tv_k1_sudu.setText(sudu);
                        break;
                    case "3":
                        did2 = did;
                        tv_k2.setText(a_name);
                        tv_k2_xu.setText(neircaozuo);
                        tv_k2_sudu.setText(sudu);
                        break;
                    case "4":
                        did3 = did;
                        tv_k3.setText(a_name);
                        tv_k3_xu.setText(neircaozuo);
                        tv_k3_sudu.setText(sudu);
                        break;
                    case "5":
                        did4 = did;
                        tv_k4.setText(a_name);
                        tv_k4_xu.setText(neircaozuo);
                        tv_k4_sudu.setText(sudu);
                        break;
                    case "6":
                        did5 = did;
                        tv_k5.setText(a_name);
                        tv_k5_xu.setText(neircaozuo);
                        tv_k5_sudu.setText(sudu);
                        break;
                }
            }
        }
    }

    /**
     * Handles the reply to up: on success it requests fresh data, and on failure it toasts the
     * server's state text.
     */
    public void UP(String buff) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(buff);
        int ret = jsonObject.getIntValue("ret");
        if(ret == 0){
            getinfo();
        }else {
            String state = jsonObject.getString("state");
            Login.ins.toast(state,1);
        }
    }

    /**
     * Handles the reply to getval: both outcomes toast the server's state text, and only success
     * requests fresh data.
     */
    public void shouqu(String buff) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(buff);
        int ret = jsonObject.getIntValue("ret");
        if(ret == 0){
            getinfo();
            String state = jsonObject.getString("state");
            Login.ins.toast(state,1);
        }else {
            String state = jsonObject.getString("state");
            Login.ins.toast(state,1);
        }
    }
}
