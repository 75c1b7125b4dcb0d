/*
 * Shows a centered dialog where the player picks a relic grade and type, asks the server for the
 * exchange details of that choice, and offers an exchange confirmation. zixuan_show inflates the
 * layout, binds the views through init_sw, starts at grade S and type 1, and sends a query through
 * chaxunswinfo. The arrow buttons step the grade in 1..4 and wrap the type in 1..7, querying again
 * after each change. getswduihuaninfo turns a reply string into the cost, fragment count, name and
 * attribute text, and keeps xu_sp, pp and name_sw for the confirmation text. All clicks share the
 * caozuojiange flag, which lets through one click per 300 ms.
 */
package com.albelix.online;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Tiaozhuan {
    Dialog builder_zixuan;
    TextView tv_add,tv_jian,tv_xuqiu,tv_lei,tv_mbdj,tv_suip,tv_quxiao,tv_duihuan,tv_add2,tv_jian2,tv_shux;
    JSONObject zc;
    LayoutInflater layout_zixuan;
    View view_zixuan;
    /**
     * sw_ji indexes sw_jie and stays in 1..4; caozuojiange is 1 while the 300 ms click lock is
     * held; xu_sp is the fragment cost from the last reply; pz_yanse is an index into
     * Login.yanse_int.
     */
    int sw_ji = 5,caozuojiange=0,xu_sp=0,pz_yanse;
    /**
     * Index 0 is left empty so the grade maps straight to its label: 1 gives C and 4 gives S.
     */
    String[] sw_jie = {"","C级","B级","A级","S级"};
    /**
     * sw_type cycles 1..7; pp only enters the confirmation text and is reset from the reply's
     * quality.
     */
    int sw_type = 1,pp=1;
    String name_sw;

    public void zixuan_show() {
        layout_zixuan = LayoutInflater.from(Main.ice);
        view_zixuan = layout_zixuan.inflate(R.layout.zixuan_sw, null);
        builder_zixuan = new Dialog(Main.ice, R.style.draw_dialog);
        builder_zixuan.setContentView(view_zixuan);
        Window dialogWindow = builder_zixuan.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕宽、高用
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = Main.ice.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On a 1080x1920 display this gives a width of 864 and a height of 768.
        lp.width = (int) (size.x * 0.8);
        // 设置dialog 宽为屏幕的 0.8、高为屏幕的 0.4
        lp.height = (int) (size.y * 0.4);
        builder_zixuan.show();
        // Must run after the inflate above and before the views are used below, or tv_mbdj and the
        // buttons are still null.
        init_sw();
        // The dialog always opens on grade S; the field's starting value of 5 is overwritten here.
        sw_ji = 4;
        tv_mbdj.setText(sw_jie[sw_ji]);
        // Grade becomes a colour index: 1 and 2 stay as they are, 3 (A) becomes 5 and 4 (S)
        // becomes 9.
        pz_yanse = sw_ji;
        if(pz_yanse==3)pz_yanse=5;
        else if(pz_yanse==4)pz_yanse=9;
        tv_mbdj.setTextColor(Login.yanse_int[pz_yanse]);
        tv_lei.setTextColor(Login.yanse_int[pz_yanse]);
        sw_type = 1;
        chaxunswinfo();


        // A click sets caozuojiange to 1 and a Handler clears it after 300 ms, so further clicks
        // on any of these buttons within that window are ignored.
        tv_jian.setOnClickListener(v -> {
            if(caozuojiange==0){

                caozuojiange = 1;
                // Grade stops at 1 (C); a click at C still takes the lock but sends nothing.
                if(sw_ji>1){
                    sw_ji--;
                    tv_mbdj.setText(sw_jie[sw_ji]);
                    pz_yanse = sw_ji;
                    if(pz_yanse==3)pz_yanse=5;
                    else if(pz_yanse==4)pz_yanse=9;
                    tv_mbdj.setTextColor(Login.yanse_int[pz_yanse]);
                    tv_lei.setTextColor(Login.yanse_int[pz_yanse]);
                    chaxunswinfo();
                }
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_add.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange = 1;
                // Grade stops at 4 (S), the last index of sw_jie.
                if(sw_ji<4){
                    sw_ji++;
                    tv_mbdj.setText(sw_jie[sw_ji]);
                    pz_yanse = sw_ji;
                    if(pz_yanse==3)pz_yanse=5;
                    else if(pz_yanse==4)pz_yanse=9;
                    tv_mbdj.setTextColor(Login.yanse_int[pz_yanse]);
                    tv_lei.setTextColor(Login.yanse_int[pz_yanse]);
                    chaxunswinfo();
                }
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_jian2.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange = 1;
                // Type wraps downward: from 1, one step back gives 7.
                sw_type--;
                if(sw_type<=0)sw_type = 7;

                chaxunswinfo();

                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_add2.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange = 1;
                sw_type++;
                // Type wraps upward: from 7, one step forward gives 1.
                if(sw_type>7)sw_type=1;
                chaxunswinfo();
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_duihuan.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange = 1;
                // Uses xu_sp, pp and name_sw from the last getswduihuaninfo reply; before any
                // reply these are 0, 1 and null.
                String str = "确定花费#5"+xu_sp+"圣物碎片#a兑换#"+pp+name_sw;
                // Only opens the shared confirmation dialog with id 26; no exchange request is
                // sent here.
                Main.ice.queding.queding_show(26,"圣物兑换",str,3.75);
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }


        });
        tv_quxiao.setOnClickListener(v -> builder_zixuan.cancel());
    }

    /**
     * Sends a "reinfo" query for the current type and grade; the reply is not read here.
     */
    public void chaxunswinfo(){
        zc = new JSONObject();
        try {
            zc.put("m","chm");
            zc.put("head","reinfo");
            zc.put("type",sw_type);
            zc.put("qua",sw_ji);
            String zcs = zc.toString();
            Login.ins.Send(zcs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same fields as chaxunswinfo with head "excrels", taken from the selection current at the
     * time of the call.
     */
    public void sw_duihuan(){
        zc = new JSONObject();
        try {
            zc.put("m","chm");
            zc.put("head","excrels");
            zc.put("type",sw_type);
            zc.put("qua",sw_ji);
            String zcs = zc.toString();
            Login.ins.Send(zcs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void init_sw(){
        tv_duihuan = (TextView)view_zixuan.findViewById(R.id.tv_queding);
        tv_quxiao = (TextView)view_zixuan.findViewById(R.id.tv_close);
        tv_xuqiu = (TextView)view_zixuan.findViewById(R.id.tv_xuqiu);
        tv_jian = (TextView)view_zixuan.findViewById(R.id.tv_jian);
        tv_add = (TextView)view_zixuan.findViewById(R.id.tv_add);
        tv_jian2 = (TextView)view_zixuan.findViewById(R.id.tv_jian2);
        tv_add2 = (TextView)view_zixuan.findViewById(R.id.tv_add2);
        tv_mbdj = (TextView)view_zixuan.findViewById(R.id.tv_pin);
        tv_lei = (TextView)view_zixuan.findViewById(R.id.tv_lei);
        tv_suip = (TextView)view_zixuan.findViewById(R.id.tv_sp);
        tv_shux = (TextView)view_zixuan.findViewById(R.id.tv_shux);
    }

    /**
     * Acts only when ret is 0; any other value leaves every view unchanged.
     */
    public void getswduihuaninfo(String chaxun) throws JSONException {
        JSONObject json = JSON.parseObject(chaxun);
        int ret = json.getIntValue("ret");
        if(ret==0){
            int renum = json.getIntValue("renum");
            xu_sp = json.getIntValue("needsp");
            tv_suip.setText("圣物碎片:"+renum);
            tv_xuqiu.setText("兑换需碎片:"+xu_sp);
            JSONObject list = json.getJSONObject("list");
            JSONArray array = list.getJSONArray("list");
            // Name, suffix and pp follow the qua and type in the reply, not sw_ji and sw_type.
            int qua = list.getIntValue("qua");
            int type = list.getIntValue("type");
            // Looks the name up in the local items table with type 13 and iid equal to the relic
            // type, and takes the first row.
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '13' AND `iid` = "+type;
            JSONArray item = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = item.getJSONObject(0).getString("name");
            // Suffix and pp by quality: C gives 1, B gives 2, A gives 5, S gives 9; any other
            // value adds no suffix and keeps the old pp.
            if(qua==1){
                name += "(C)";
                pp = 1;
            }
            else if(qua==2){
                name += "(B)";
                pp = 2;
            }
            else if(qua==3){
                name += "(A)";
                pp = 5;
            }
            else if(qua==4){
                name += "(S)";
                pp = 9;
            }
            name_sw = name;
            tv_lei.setText(type+":"+name);
            StringBuilder str = new StringBuilder();
            // For types 4 and 7 only the first entry is used, e.g. type 7 with val "12" gives
            // "元素、神圣穿透 12%"; other types join every entry formatted by shux_bs.
            for(int i=0;i<array.size();i++){
                String shux = array.getJSONObject(i).getString("name");
                String key = array.getJSONObject(i).getString("val");
                int isbfb = array.getJSONObject(i).getInteger("isbfb");
                if(type==4) {
                    str.append("四维 "+key);
                    break;
                }
                else if(type==7){
                    str.append("元素、神圣穿透 "+key+"%");
                    break;
                }
                else {
                    // The first entry starts the text, and each later one is preceded by "; ".
                    if (str.length() != 0) {
                        str.append("; ");
                        str.append(Main.ice.zbeibao.shux_bs(shux, key, isbfb));
                    } else {
                        str = new StringBuilder(Main.ice.zbeibao.shux_bs(shux, key, isbfb));
                    }
                }
            }
            tv_shux.setText(str.toString());
        }
    }

    /**
     * The fragment count is refreshed only on ret 0, but the state message is toasted in every
     * case.
     */
    public void swduihuanfanhui(String chaxun) throws JSONException {
        JSONObject json = JSON.parseObject(chaxun);
        int ret = json.getIntValue("ret");
        if(ret==0){
            int renum = json.getIntValue("renum");
            tv_suip.setText("圣物碎片:"+renum);
        }
        String state = json.getString("state");
        Login.ins.toast(state, 1);
    }


}
