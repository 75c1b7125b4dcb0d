/*
 * Shows a bottom dialog for exchanging one currency for another. Type 0 exchanges diamonds for
 * gold at 250 each, and type 1 exchanges crystals for diamonds at 1500 each. duihuan_show builds
 * the dialog once, then on every open sets the title and rate, resets the amount to 1 and wires
 * the input and confirm buttons. shuliang records the amount and updates the preview, confirm
 * sends m "chm", head "exc" with leix and duihuan_num, and duihuan handles the reply.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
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

public class Duihuan {
    Dialog builder_bz;
    LayoutInflater layout_bz;
    int bzjiemian = 0;
    boolean shua=false;
    View view_bz;
    JSONObject zc;
    TextView tv_duihuan,tv_shuliang,tv_yulan,tv_shuru,tv_bilie,tv_bt;
    /**
     * -1 until the dialog is first shown. Values other than 0 or 1 leave the title, rate and
     * preview text unchanged.
     */
    int leix = -1;
    /**
     * Sent as num on confirm, and kept in step with the displayed amount by shuliang.
     */
    int duihuan_num = 1;//兑换数量

    /**
     * Shared by the input and confirm buttons, so a tap on either blocks both for 350 ms.
     */
    int caozuojiange = 0;

    //兑换
    public void duihuan_show(int leixing) {
        shua=false;
        leix = leixing;
        if(bzjiemian==0) {
            bzjiemian=1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.duihuan, null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window window = builder_bz.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            Display display = Main.ice.getWindowManager().getDefaultDisplay();
            layoutParams.width = (int) (display.getWidth() * 0.7);//宽度为屏幕0.7
            layoutParams.height = (int) (display.getHeight() * 0.3);//高度为屏幕0.3
            // For example, a 1080 by 1920 display gives 756 by 576 with y at 960.
            layoutParams.y = (int) (display.getHeight() * 0.5);
            init_buzhen();
        }
        builder_bz.show();
        if(leix==0){
            tv_bt.setText("钻石兑换金币");
            tv_bilie.setText("比例:1钻石=250金币");
        }else if(leix==1){
            tv_bt.setText("源晶兑换钻石");
            tv_bilie.setText("比例:1源晶=1500钻石");
        }
        // Each open resets the amount and preview to 1, whatever was entered last time.
        shuliang(1);
        tv_shuru.setOnClickListener(v -> {
            if(caozuojiange == 0){
                caozuojiange = 1;
                // Opens the numeric input held by Main.ice.shu; the arguments are passed through
                // as they stand.
                Main.ice.shu.shuruqi_show(6,3.0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caozuojiange = 0;
                    }
                },350);
            }
        });
        tv_duihuan.setOnClickListener(v -> {
            if(caozuojiange == 0){
                caozuojiange = 1;
                zc = new JSONObject();
                try {
                    zc.put("m", "chm");
                    zc.put("head", "exc");
                    zc.put("type", leix);
                    zc.put("num", duihuan_num);
                    String js = zc.toString();
                    Login.ins.Send(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caozuojiange = 0;
                    }
                },350);
            }
        });
    }

    /**
     * For example, num 4 with leix 0 previews 4钻石 and 1000 formatted by xianshi. The product is an
     * int, so it wraps when num is above 8589934 for type 0 or above 1431655 for type 1.
     */
    public void shuliang(int num){
        tv_shuliang.setText(""+num);
        // This plain preview is kept only when leix is neither 0 nor 1; the branches below
        // overwrite it.
        tv_yulan.setText("预览:"+num);
        duihuan_num = num;
        if(leix==0){
            tv_yulan.setText("预览:"+num+"钻石="+Main.idea.xianshi(""+(num*250))+"金币");
        }else if(leix==1){
            tv_yulan.setText("预览:"+num+"源晶="+Main.idea.xianshi(""+(num*1500))+"钻石");
        }
    }

    public void init_buzhen(){
        tv_duihuan = view_bz.findViewById(R.id.tv_duihuan);
        tv_bt = view_bz.findViewById(R.id.tv_title);
        tv_bilie = view_bz.findViewById(R.id.tv_neirong);
        tv_shuliang = view_bz.findViewById(R.id.tv_dj2);
        tv_yulan = view_bz.findViewById(R.id.tv_yulan);
        tv_shuru = view_bz.findViewById(R.id.tv_add2);
    }

    /**
     * A successful reply with type 0 or 1 resets the amount to 1 and toasts the formatted state,
     * while a successful reply with any other type does nothing. A failure toasts the state.
     */
    public void duihuan(String buff) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(buff);
        int ret = jsonObject.getIntValue("ret");
        if(ret == 0){
            int type = jsonObject.getIntValue("type");
            if(type==0||type==1) {
                shuliang(1);
                String a_state = jsonObject.getString("state");
                Login.ins.toast(Main.idea.FormatStr(a_state), 2);
            }
        }else{
            String a_state = jsonObject.getString("state");
            Login.ins.toast(Main.idea.FormatStr(a_state), 2);
        }
    }
}
