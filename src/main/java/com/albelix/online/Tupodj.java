/*
 * Runs the level-cap breakthrough dialog. tupo_show builds the dialog once, shows it and sends an
 * "upmax" info query. gettfinfo turns the reply into challenge progress and a boss flag that
 * decides what the main button does. With the boss beaten, the button opens confirmation 23, and
 * tupo sends the "up" request whose reply upinfo applies. Otherwise it opens the battle screen and
 * calls setmap(14). tupo and setmap share one 300 ms click lock.
 */
package com.albelix.online;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Tupodj {
    TextView tv_tp_tz,tv_tp_close,tv_jindu,tv_boss,tv_tzboss,tv_jieguo;
    LayoutInflater layout_bz;
    Dialog builder_bz;
    View view_bz;
    boolean shua = false;
    /**
     * zhanshengboss is 1 once the boss is beaten; type1 comes from the info reply, is sent as mapz
     * by setmap and stays -1 until a reply arrives.
     */
    int bzjiemian=0,caozuojiange=0,type1=-1,cishu=0,cishu_xu=0,zhanshengboss=0;
    JSONObject zc;
    String jieguo="";

    public void tupo_show() {
        shua = false;
        Main.ice.zhandou.wanfa_shangci = 14;
        // bzjiemian guards the build, so later calls reuse the same dialog and views.
        if(bzjiemian==0) {
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.tuposx, null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window dialogWindow = builder_bz.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 获取屏幕宽、高用
            dialogWindow.setGravity(Gravity.CENTER);
            Display display = Main.ice.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            lp.width = (int) (size.x * 0.7);
            // 设置dialog 宽为屏幕的 0.7、高为屏幕的 0.4
            lp.height = (int) (size.y * 0.4);
            init_tupo();
        }
        builder_bz.show();
        // 查询突破信息
        zc = new JSONObject();
        try {
            zc.put("m", "upmax");
            zc.put("head","info");
            String zcs = zc.toString();
            Login.ins.Send(zcs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listeners are set again on every call, replacing the earlier ones.
        tv_tp_close.setOnClickListener(vv -> builder_bz.cancel());
        tv_tzboss.setOnClickListener(vc->{
            // Uses the flag from the last gettfinfo reply; before any reply it is 0, so the
            // challenge path is taken.
            if(zhanshengboss==1){
                String str = "确定突破#2等级上限#a?<br>突破后#8天赋点+5,全抗性-15%#a";
                Main.ice.queding.queding_show(23,"突破",str,4.0);
            }
            else{
                // Opens the battle screen only while its jiadianjiemian flag is 0.
                if(Main.ice.zhandou.jiadianjiemian==0) Main.ice.zhandou.zhandou_show();
                builder_bz.cancel();
                // 14 matches the value stored in wanfa_shangci at the start of tupo_show.
                setmap(14);
            }
        });

    }

    /**
     * Writes into the zc left by the last request instead of a new object, so keys already in it
     * go out too; m and head are replaced.
     */
    public void tupo(){
        if (caozuojiange == 0) {
            caozuojiange = 1;
            try {
                zc.put("m", "upmax");
                zc.put("head", "up");
                String zcs = zc.toString();
                Login.ins.Send(zcs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> {
                caozuojiange = 0;
            }, 300);
        }
    }

    public void setmap(int setmap1){
        // The lock is shared with tupo, so a setmap within 300 ms of a tupo call is dropped.
        if (caozuojiange == 0) {
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                // The map is stored in the battle object before the request is sent, whether or
                // not the send succeeds.
                Main.ice.zhandou.setmap = setmap1;
                Main.ice.zhandou.shangcimap = setmap1;
                zc.put("m", "map");
                zc.put("head", "set");
                zc.put("type", setmap1);
                zc.put("mapz", type1);
                String zcs = zc.toString();
                Login.ins.Send(zcs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> {
                caozuojiange = 0;
            }, 300);
        }
    }

    private void init_tupo() {
        tv_tp_tz = (TextView) view_bz.findViewById(R.id.tv_didian);
        tv_tp_close = (TextView) view_bz.findViewById(R.id.tv_queding);
        tv_jindu = (TextView) view_bz.findViewById(R.id.tv_tj1);
        tv_boss = (TextView) view_bz.findViewById(R.id.tv_tj2);
        tv_tzboss = (TextView) view_bz.findViewById(R.id.tv_tzboss);
        tv_jieguo = (TextView) view_bz.findViewById(R.id.tv_jieguo);
    }

    /**
     * On ret 0 the progress views are filled; otherwise only the state message is toasted.
     */
    public void gettfinfo(String chaxun) throws JSONException {
        JSONObject json = JSON.parseObject(chaxun);
        int ret = json.getIntValue("ret");
        if(ret==0){
            type1 = json.getIntValue("type");
            cishu = json.getIntValue("nownum");
            cishu_xu = json.getIntValue("neednum");
            zhanshengboss = json.getIntValue("isboss");
            jieguo = json.getString("str");
            // For example nownum 3 and neededum 10 would read "(3/10)".
            tv_jindu.setText("1.成功挑战魔王("+cishu+"/"+cishu_xu+")次");
            // The reply's str field is rendered as HTML.
            tv_jieguo.setText(Html.fromHtml(jieguo));
            tv_boss.setText("2.战胜突破BOSS("+zhanshengboss+"/1).");
            if(zhanshengboss==1){
                tv_tzboss.setText("确定突破");
            }
            else {
                tv_tzboss.setText("挑战boss");
            }
        }else{

            String state = json.getString("state");
            Login.ins.toast(state, 1);
        }

    }
    /**
     * On success the shown experience resets to 0, the needed amount is shown through xianshi,
     * tv_topo is hidden and the dialog closes.
     */
    public void upinfo(String chaxun) throws JSONException {
        JSONObject json = JSON.parseObject(chaxun);
        int ret = json.getIntValue("ret");
        if(ret==0){
            String needexp = json.getString("needexp");
            Main.ice.tv_exp1.setText("经验:0");
            Main.ice.tv_exp2.setText("/"+Main.idea.xianshi(needexp));
            Login.ins.toast("突破成功",1);
            Main.ice.tv_topo.setVisibility(View.GONE);
            builder_bz.cancel();
        }
        else {
            String state = json.getString("state");
            Login.ins.toast(state, 1);
        }
    }

}
