/*
 * Drives an equipment reroll dialog: `xl_show` builds the dialog once, then on each call shows it,
 * resets the selected reroll tab and renders the item held in the backpack's last detail message.
 * Tapping the reset button sends an "impro"/"reval" request carrying the item ID and the chosen
 * tab. The server reply comes back through `zb_xilian`, which refreshes the backpack or companion
 * view and then this dialog through `zb_xiangqiang`. `zb_xiangqiang` also refreshes the stone
 * counts and the divine flag (`shenci`), which `fei_xianshi` reads to build the cost label, so it
 * must run before that label is right.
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

public class Xilian {
    Dialog builder_shenci; LayoutInflater layout_shenci; View view_shenci;//洗练
    TextView tv_qianhou,tv_qian,tv_hou,tv_jidi,tv_shencishi,tv_chongzhu,tv_close, tv_sw_xq,tv_dj,tv_wpdj,tv_lei,tv_name,
            tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq,tv_qianzhui_xq,tv_qian1_xq,tv_qian2_xq,tv_qian3_xq,tv_houzhui_xq,
            tv_hou1_xq,tv_hou2_xq,tv_hou3_xq;

    LinearLayout ly_yuan;//获取ID
    /**
     * `xi_type` is the selected tab (0 both, 1 prefix, 2 suffix, 3 base) and is sent as "type";
     * `caozuojiange` is 1 while a request is in its 300 ms cool-down; the four `*_shi` fields hold
     * stone counts from the last detail message.
     */
    int xi_type,caozuojiange = 0,shenci,qian_shi,hou_shi,jidi_shi,qianhou_shi;
    int xu_czs;
    int scijiemian = 0;//判断是不是第一次进入洗练界面
    boolean shua = false;
    int xiangxi = 0;
    JSONObject zc;
    public void xl_show(String bbid) {
        shua = false;
        // The dialog, its inflated view and the bound TextViews are created only on the first
        // call, so `init_buzhen` must run before any method touches the TextViews.
        if(scijiemian == 0){
            scijiemian = 1;
            layout_shenci = LayoutInflater.from(Main.ice);
            view_shenci = layout_shenci.inflate(R.layout.xilian, null);
            builder_shenci = new Dialog(Main.ice, R.style.draw_dialog);
            builder_shenci.setContentView(view_shenci);
            Window dialogWindow = builder_shenci.getWindow();
            WindowManager.LayoutParams p1 = dialogWindow.getAttributes(); //获取dialog当前的布局的数值
            dialogWindow.setGravity(Gravity.CENTER);//居于窗口中央
            Display d1 = Main.ice.getWindowManager().getDefaultDisplay();
            double width = d1.getWidth();
            // The window size is derived from the display, for example a 1080×1920 display gives
            // 918 wide and 1286 high after truncation to int.
            p1.width = (int) (width *0.85); //宽为屏幕的0.85，高为屏幕的0.67
            double height = d1.getHeight();
            p1.height = (int) (height*0.67);
            init_buzhen();
        }

        builder_shenci.setCanceledOnTouchOutside(false);//显示后点击其他区域不消失
        builder_shenci.setCancelable(false);//点击手机后退键不退出
        builder_shenci.show();
        // Each opening starts back on the "both" tab, which is why `tv_qianhou` alone gets colour
        // index 2 after `yanse` clears all four.
        xi_type = 0;
        yanse();tv_qianhou.setTextColor(Login.yanse_int[2]);
        zb_xiangqiang(Main.ice.zbeibao.zb_info_last);

        // Listeners are set again on every call; each call replaces the previous listener, so the
        // reset button always sends the `bbid` of the latest call.
        tv_qianhou.setOnClickListener(v->{xi_type = 0;fei_xianshi();yanse();tv_qianhou.setTextColor(Login.yanse_int[2]);});
        tv_qian.setOnClickListener(v->{xi_type = 1;fei_xianshi();yanse();tv_qian.setTextColor(Login.yanse_int[2]);});
        tv_hou.setOnClickListener(v->{xi_type = 2;fei_xianshi();yanse();tv_hou.setTextColor(Login.yanse_int[2]);});
        tv_jidi.setOnClickListener(v->{xi_type = 3;fei_xianshi();yanse();tv_jidi.setTextColor(Login.yanse_int[2]);});
        tv_chongzhu.setOnClickListener(v->{zbxl(bbid);});
        tv_close.setOnClickListener(v->builder_shenci.cancel());
    }
    /**
     * Builds the stone label for the current tab as count/cost, where the cost shown is 2 when
     * `shenci` is 1 and 1 otherwise; for example tab 2 with `hou_shi` 5 and `shenci` 0 gives
     * "洗练石[后]:5/1".
     */
    private void fei_xianshi(){
        String cao_shu;
        if(shenci == 1) cao_shu = "2(神赐后消耗翻倍)";
        else cao_shu = "1";
        switch(xi_type){
            case 0:
                tv_shencishi.setText("洗练石[前后]:"+qianhou_shi+"/"+cao_shu);
                break;
            case 1:
                tv_shencishi.setText("洗练石[前]:"+qian_shi+"/"+cao_shu);
                break;
            case 2:
                tv_shencishi.setText("洗练石[后]:"+hou_shi+"/"+cao_shu);
                break;
            case 3:
                tv_shencishi.setText("洗练石[基]:"+jidi_shi+"/"+cao_shu);
                break;
            default:
                tv_shencishi.setText("未知石:??/1");
                break;
        }
    }
    private void zbxl(String ID){
        // Clicks that arrive while the flag is 1 are dropped, so at most one request goes out per
        // 300 ms window.
        if (caozuojiange == 0){
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                zc.put("m", "impro");zc.put("head", "reval");zc.put("ID", ID);zc.put("type", xi_type);
                String msg_info = zc.toString();
                Login.ins.Send(msg_info);
            } catch (JSONException e) {e.printStackTrace();}
            // The Handler is created on the thread that handled the click, so the flag reset runs
            // there after the delay.
            final Handler handler = new Handler();//预防暴力洗练
            handler.postDelayed(new Runnable() {
                public void run() {caozuojiange = 0;}
            }, 300);
        }
    }
    /**
     * Handles the reroll reply; on success it first updates the source view picked by
     * `bei_laiyuan` (1 backpack, 3 companion, which also refreshes companion numbers) and then
     * re-renders this dialog from the same message.
     */
    public void zb_xilian(String msg) throws JSONException {
        JSONObject obj = JSON.parseObject(msg);int ret = obj.getInteger("ret");
        if (ret == 0){
            if (Main.ice.zbeibao.bei_laiyuan == 1)
                Main.ice.zbeibao.zb_xiangqiang(msg);
            else  if (Main.ice.zbeibao.bei_laiyuan == 3){
                Main.ice.zbeibao.zb_xiangqiang_hb(msg);Main.ice.huoban.gxhbshu();
            }
            zb_xiangqiang(msg);
        }else {
            // Failure text is passed through `FormatStr` before the toast, unlike the failure
            // paths in `shencifanhui` and `zb_xiangqiang`.
            String state = obj.getString("state");
            state = Main.idea.FormatStr(state);
            Login.ins.toast(state, 2);
        }
    }
    /**
     * Puts all four tab labels back to colour index 0; callers then mark the chosen tab with index
     * 2.
     */
    private void yanse(){
        tv_qianhou.setTextColor(Login.yanse_int[0]);
        tv_qian.setTextColor(Login.yanse_int[0]);
        tv_hou.setTextColor(Login.yanse_int[0]);
        tv_jidi.setTextColor(Login.yanse_int[0]);
    }
    /**
     * Binds every TextView from the inflated dialog view; it depends on `view_shenci` already
     * being inflated, and the reset button is bound to the `tv_shenci` id.
     */
    public void init_buzhen() {
        ly_yuan = view_shenci.findViewById(R.id.ly_bb);
        tv_qianhou = view_shenci.findViewById(R.id.tv_qianhou);
        tv_qian= view_shenci.findViewById(R.id.tv_qian);
        tv_hou= view_shenci.findViewById(R.id.tv_hou);
        tv_jidi= view_shenci.findViewById(R.id.tv_jidi);
        tv_shencishi = view_shenci.findViewById(R.id.tv_shencishi);
        tv_chongzhu = view_shenci.findViewById(R.id.tv_shenci);
        tv_close = view_shenci.findViewById(R.id.tv_close);
        tv_sw_xq = view_shenci.findViewById(R.id.tv_sw_xq);
        tv_dj = view_shenci.findViewById(R.id.tv_dj);
        tv_wpdj = view_shenci.findViewById(R.id.tv_wpdj);
        tv_lei = view_shenci.findViewById(R.id.tv_lei);
        tv_name = view_shenci.findViewById(R.id.tv_name);
        tv_jbshux1_xq = view_shenci.findViewById(R.id.tv_jbshux1_xq);
        tv_jbshux2_xq = view_shenci.findViewById(R.id.tv_jbshux2_xq);
        tv_jbshux3_xq = view_shenci.findViewById(R.id.tv_jbshux3_xq);
        tv_qianzhui_xq = view_shenci.findViewById(R.id.tv_qianzhui_xq);
        tv_qian1_xq = view_shenci.findViewById(R.id.tv_qian1_xq);
        tv_qian2_xq = view_shenci.findViewById(R.id.tv_qian2_xq);
        tv_qian3_xq = view_shenci.findViewById(R.id.tv_qian3_xq);
        tv_houzhui_xq = view_shenci.findViewById(R.id.tv_houzhui_xq);
        tv_hou1_xq = view_shenci.findViewById(R.id.tv_hou1_xq);
        tv_hou2_xq = view_shenci.findViewById(R.id.tv_hou2_xq);
        tv_hou3_xq = view_shenci.findViewById(R.id.tv_hou3_xq);
    }
    /**
     * On success keeps the raw message in `fanhuimmsg`; on failure shows the server's state text
     * unformatted.
     */
    public void shencifanhui(String msg) throws JSONException {
        JSONObject zc = JSON.parseObject(msg);
        int ret = zc.getIntValue("ret");
        if (ret == 0){
            fanhuimmsg = msg;int idx = zc.getIntValue("idx");
        }else{
            String state = zc.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    /**
     * `zb_name` is rewritten within a single render, first with the type name and then with the
     * item name; `pz` is the quality and also the index into `Login.yanse_int` for the name
     * colour.
     */
    String zb_name = "",fanhuimmsg = "";
    int pz = 1,zbqh = 0,zbsuo = 0,wpdj = 0;
    public void zb_xiangqiang(String msg) throws JSONException {
        JSONObject obj = JSON.parseObject(msg);int ret = obj.getIntValue("ret");String xianshi = "";
        if (ret==0){
            JSONObject Part = obj.getJSONObject("Part");
            int eid = Part.getIntValue("eid");
            pz = Part.getIntValue("qua");
            int uselv = Part.getIntValue("uselv");
            // `isqs` indexes the three-entry `fumo` array below, so only 0, 1 or 2 fit: none,
            // ",已神赐" or ",已附魔".
            shenci = Part.getIntValue("isqs");
            wpdj = Part.getIntValue("lv");
            tv_dj.setText("使用等级:"+uselv);tv_wpdj.setText("物品等级:"+wpdj);
            qianhou_shi = obj.getIntValue("xln");
            qian_shi = obj.getIntValue("xln_q");
            hou_shi = obj.getIntValue("xln_h");
            jidi_shi = obj.getIntValue("xln_j");
            // Called after the stone counts and `shenci` are refreshed so the cost label uses the
            // new values.
            fei_xianshi();
            int sw = Part.getIntValue("sw");if (sw > 0){tv_sw_xq.setText("强化:力.智.体.耐+"+sw);tv_sw_xq.setVisibility(View.VISIBLE);}else{tv_sw_xq.setVisibility(View.GONE);}
            int type2 = Part.getIntValue("type2");
            if (type2 > 0){
                JSONObject wpzl = Main.idea.bendichaxun(6, type2);
                zb_name = wpzl.getString("name");String[] fumo = new String[]{"",",已神赐",",已附魔"};
                tv_lei.setText("类型:"+zb_name+fumo[shenci]);tv_lei.setVisibility(View.VISIBLE);
            }else {
                // With no `type2` the text is cleared but the visibility is left as it was.
                tv_lei.setText("");
            }
            zbqh = Part.getIntValue("eqlv");zbsuo = Part.getIntValue("islock");
            JSONObject zb_eid = Main.idea.bendichaxun(4, eid);zb_name = zb_eid.getString("name");
            // Quality 9 adds the "自制" prefix; an enhancement level of 3 with a lock flag of 1
            // gives "[锁]" + name + "+3".
            if (pz == 9) zb_name = "自制"+zb_name;
            String qhdj = "";if (zbqh > 0) qhdj ="+"+zbqh;
            if (zbsuo == 1) tv_name.setText("[锁]"+zb_name+qhdj);else tv_name.setText(zb_name+qhdj);
            tv_name.setTextColor(Login.yanse_int[pz]);
            // Each list index maps to a fixed row in `xianshi_xq`: 0–2 base attributes, 3–5
            // prefixes, 6–8 suffixes. An entry whose name is "0" hides its row.
            JSONArray list = Part.getJSONArray("list");int qianzhui = 0,houzhui = 0;
            for (int i = 0;i < list.size(); i++) {
                String x = list.getJSONObject(i).getString("name");
                if (x.equals("0")){
                    xianshi_xq(i, xianshi, false);
                }else {
                    // Only filled prefix and suffix slots are counted; every other index reads
                    // `eqval` for the detail text. For example, filled entries at 3 and 4 with
                    // entry 5 named "0" give "前缀(2/3)".
                    int bei_eqval = 0;if (i>=3&&i<=5) qianzhui = qianzhui + 1;else if(i>=6&&i<=8) houzhui = houzhui + 1;else bei_eqval = list.getJSONObject(i).getInteger("eqval");
                    String y =  list.getJSONObject(i).getString("value");
                    int z =  list.getJSONObject(i).getInteger("isbfb");
                    int jie =  list.getJSONObject(i).getInteger("jie");
                    int min =  list.getJSONObject(i).getInteger("min");
                    int max =  list.getJSONObject(i).getInteger("max");
                    int isgz =  list.getJSONObject(i).getInteger("isgaizao");
                    int isfumo = list.getJSONObject(i).getInteger("isfumo");
                    // The backpack's `shux_xiangxi` builds the HTML line for the row from the raw
                    // name, value, percent flag, tier, range, modified and enchant flags.
                    xianshi = Main.ice.zbeibao.shux_xiangxi(1, i, x, y, z, jie, min, max,isgz,isfumo,bei_eqval);
                    xianshi_xq(i, xianshi, true);
                }
            }
            tv_qianzhui_xq.setText("前缀("+qianzhui+"/3)");tv_houzhui_xq.setText("后缀("+houzhui+"/3)");
        }else{
            String state = obj.getString("state");Login.ins.toast(""+state, 1);
        }
    }
    /**
     * Shows the row for index `i` with the HTML rendered by `Html.fromHtml`, or hides it when
     * `shifouxianshi` is false; indices outside 0–8 change nothing.
     */
    public void xianshi_xq(int i,String xianshi,boolean shifouxianshi){
        switch (i){
            case 0:
                if (shifouxianshi){
                    tv_jbshux1_xq.setVisibility(View.VISIBLE);
                    tv_jbshux1_xq.setText(Html.fromHtml(xianshi));
                }else{tv_jbshux1_xq.setVisibility(View.GONE);}
                break;
            case 1:
                if (shifouxianshi){
                    tv_jbshux2_xq.setVisibility(View.VISIBLE);
                    tv_jbshux2_xq.setText(Html.fromHtml(xianshi));
                }else{tv_jbshux2_xq.setVisibility(View.GONE);}
                break;
            case 2:
                if (shifouxianshi){
                    tv_jbshux3_xq.setVisibility(View.VISIBLE);
                    tv_jbshux3_xq.setText(Html.fromHtml(xianshi));
                }else{tv_jbshux3_xq.setVisibility(View.GONE);}
                break;
            case 3:
                if (shifouxianshi){
                    tv_qian1_xq.setVisibility(View.VISIBLE);
                    tv_qian1_xq.setText(Html.fromHtml(xianshi));
                }else{tv_qian1_xq.setVisibility(View.GONE);}
                break;
            case 4:
                if (shifouxianshi){
                    tv_qian2_xq.setVisibility(View.VISIBLE);
                    tv_qian2_xq.setText(Html.fromHtml(xianshi));
                }else{tv_qian2_xq.setVisibility(View.GONE);}
                break;
            case 5:
                if (shifouxianshi){
                    tv_qian3_xq.setVisibility(View.VISIBLE);
                    tv_qian3_xq.setText(Html.fromHtml(xianshi));
                }else{tv_qian3_xq.setVisibility(View.GONE);}
                break;
            case 6:
                if (shifouxianshi){
                    tv_hou1_xq.setVisibility(View.VISIBLE);
                    tv_hou1_xq.setText(Html.fromHtml(xianshi));
                }else{tv_hou1_xq.setVisibility(View.GONE);}
                break;
            case 7:
                if (shifouxianshi){
                    tv_hou2_xq.setVisibility(View.VISIBLE);
                    tv_hou2_xq.setText(Html.fromHtml(xianshi));
                }else{tv_hou2_xq.setVisibility(View.GONE);}
                break;
            case 8:
                if (shifouxianshi){
                    tv_hou3_xq.setVisibility(View.VISIBLE);
                    tv_hou3_xq.setText(Html.fromHtml(xianshi));
                }else{tv_hou3_xq.setVisibility(View.GONE);}
                break;
        }
    }
}
