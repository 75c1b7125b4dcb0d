/*
 * Shows a dialog where a code typed into et_cdk is sent as a cdk use request. usecard then parses
 * a JSON reply into the VIP label, Main.ice.cd and a reward popup or message. The dialog is built
 * once, tracked by bzjiemian, and reused on later calls.
 */
package com.albelix.online;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Zanzhu {
    Dialog builder_bz;
    LayoutInflater layout_bz;
    View view_zb;
    public TextView et_cdk;
    JSONObject zc;
    public TextView tv_qhao,tv_imei,tv_bianhao,tv_queding_zan,tv_vip_zan,tv_xiaoxi;
    String str_cdk,ima;
    String cwsk = "";
    /**
     * Submit lock: 0 means free, and 2 is set for 2000 ms after each press.
     */
    int fj = 0;
    boolean boo = false;
    /**
     * 0 until the first zan_show builds the dialog; later calls reuse builder_bz and its views.
     */
    int bzjiemian = 0;
    boolean shua = false;
    @SuppressLint("SetTextI18n")
    public void zan_show(){
        shua = false;
        if(bzjiemian==0){
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_zb = layout_bz.inflate(R.layout.zanzhu_hexie,null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_zb);
            Window dialogWindow = builder_bz.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager m = Main.ice.getWindowManager();
            Display d = m.getDefaultDisplay();//为获取屏幕宽、高
            // 80% of the display width and 40% of its height; a 1080x2340 display gives 864x936.
            lp.width = (int)(d.getWidth()*0.8);
            lp.height = (int) (d.getHeight()*0.4);
            init_buzhen();
        }
        builder_bz.show();
        // Refreshed on every call, after show, and the code field and message field are cleared.
        tv_qhao.setText(Html.fromHtml(Main.idea.FormatStr(Login.ins.qunhao)));
        Clianjie.textHtmlClick(Main.ice, tv_qhao,2);
        et_cdk.setText("");
        tv_xiaoxi.setText("");
        // Replaces the earlier listener on each call. An empty code sends nothing, but the lock is
        // still held for two seconds.
        tv_queding_zan.setOnClickListener(v ->{
            if(fj==0){
                fj = 2;
                str_cdk = et_cdk.getText().toString();
                if(str_cdk.length()!=0){
                    zc = new JSONObject();
                    try {
                        zc.put("m","cdk");
                        zc.put("head","use");
                        zc.put("cdk",str_cdk);
                        String gai = zc.toString();
                        Login.ins.Send(gai);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fj = 0;
                    }
                }, 2000);
            }
        });
    }
    public void init_buzhen(){
        tv_imei = view_zb.findViewById(R.id.tv_imei);
        tv_qhao = view_zb.findViewById(R.id.tv_qh);
        tv_xiaoxi = view_zb.findViewById(R.id.tv_xiaoxi);
        tv_bianhao = view_zb.findViewById(R.id.tv_bianhao);
        et_cdk = view_zb.findViewById(R.id.et_cdk);
        tv_queding_zan = view_zb.findViewById(R.id.tv_queding);
        tv_vip_zan = view_zb.findViewById(R.id.tv_vvip);
    }
    /**
     * When ret is 0, types 1 and 0 both set the VIP label and Main.ice.cd from spd; the delay in
     * Yijie.dutiao_kaishi uses that value. Type 1 shows the reward popup, type 0 writes state into
     * tv_xiaoxi, and other types change nothing. Any other ret writes state into tv_xiaoxi.
     */
    public void usecard(String onj)throws JSONException{
        JSONObject all = JSON.parseObject(onj);
        if(all.getIntValue("ret")==0){
            int leixing = all.getIntValue("type");
            if(leixing==1){
                JSONArray reward = all.getJSONArray("reward");//奖励
                int vipnum = all.getIntValue("vip");//vip
                int speed = all.getIntValue("spd");//速度
                Main.ice.tv_vip.setText("v"+vipnum);
                Main.ice.cd = speed;
                String jl = Main.idea.jl_str(reward,"获得:");
                Main.ice.tanchuang_show(7,3,1,"使用成功",""+jl,true,1L);
            }else if(leixing == 0){
                int vipnum = all.getIntValue("vip");//vip
                int speed = all.getIntValue("spd");//速度
                Main.ice.tv_vip.setText("v"+vipnum);
                Main.ice.cd = speed;
                String state = all.getString("state");
                tv_xiaoxi.setText(Html.fromHtml(Main.idea.FormatStr(state)));
            }
        }else{
            String state = all.getString("state");
            tv_xiaoxi.setText(Html.fromHtml(Main.idea.FormatStr(state)));
        }
    }
}
