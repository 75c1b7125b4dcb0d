/*
 * Shows a stat-upgrade panel with six percentage bonuses and a currency count, swapped into the
 * same container that quest uses. cwqhinfo stores the values from a reply with ret 1 and calls
 * cwqh_show. cwqh_show inflates the layout once, renders it and wires three buttons that send
 * requests, plus an upgrade button. sq_qh sends the upgrade request, allowing at most one every
 * 300 ms. sqqhinfo refreshes the stats from the upgrade reply and colours the gained-stat line
 * using yanse.
 */
package com.albelix.online;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class shenqi {

    /**
     * Cleared on each successful cwqhinfo reply.
     */
    public ArrayList<HashMap<String, Object>> list_cwtexun = new ArrayList<>();

    public TextView  tv_sls,tv_hundian,tv_yiji,tv_qh,tv_xq,tv_lunhui;
    public TextView tv_name1,tv_shu1,tv_name2,tv_shu2,tv_name3,tv_shu3,tv_name4,tv_shu4,tv_name5,tv_shu5,tv_name6,tv_shu6;

    HashMap<String, Object> map ;
    long sls;
    /**
     * These defaults make the panel show 0% until the first reply has been stored.
     */
    String sm = "0%";
    String sh = "0%";
    String js = "0%";
    String bj = "0%";
    String bs = "0%";
    String kx = "0%";
    View view_jiadian;
    int hundianjiemian = 0; //界面是否已建立
    int cwsj20 = 0;
    /**
     * Set to 1 while an upgrade request was sent within the last 300 ms.
     */
    int caozuojiange = 0; //操作间隔 防止连续点击
    JSONObject zc;
    /**
     * Indexes 1 to 6 label the six stat lines in the order sm, sh, js, bj, bs, allk. sqqhinfo
     * indexes this array with the reply's idx, so idx must be from 0 to 10.
     */
    private  String[] cw_name = {"无","最终生命","最终伤害","最终减伤","暴击率","暴击伤害","全抗","基础生命","命运卡","暂无2","暂无3"};

    public void cwqhinfo(String data) throws JSONException {
        JSONObject messageObject = new JSONObject(data);
        int ret = messageObject.getInt("ret");
        String str = "";
        // Success here is signalled by ret 1, while the quest replies use 0.
        if (ret == 1) {
            list_cwtexun.clear();
            sls = messageObject.getLong("sls");
            sm = messageObject.getString("sm");
            sh = messageObject.getString("sh");
            js = messageObject.getString("js");
            bj = messageObject.getString("bj");
            bs = messageObject.getString("bs");
            kx = messageObject.getString("allk");
            cwqh_show(data);

        }else {
             str = messageObject.getString("state");
            Login.ins.toast(str,1);
        }
    }

    public void cwqh_show(String data) throws JSONException {
        Main.ice.ly_renwu.removeAllViews();
        // The layout is inflated and its views looked up only once; later calls re-add the same
        // view after the container has been cleared.
        if (hundianjiemian == 0){  //第一次打开时建立界面
            hundianjiemian = 1;
            view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.shenqi, null);  //解析神器界面
            init_cwqh(view_jiadian);
            cwsj20 = 0;
        }
        Main.ice.ly_renwu.addView(view_jiadian);
        cwte_xianshi();

        // The three lookup buttons send the same UID, dwid and jid fields and differ only in the
        // value of m.
        tv_hundian.setOnClickListener(v -> {
            zc = new JSONObject();
            try {
                zc.put("m", "gethdjninfo");
                zc.put("UID", Login.UID);
                zc.put("dwid",Login.dwid);
                zc.put("jid",Login.jid);
                String send = zc.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        tv_lunhui.setOnClickListener(v -> {
            zc = new JSONObject();
            try {
                zc.put("m", "getlhsinfo");
                zc.put("UID", Login.UID);
                zc.put("dwid",Login.dwid);
                zc.put("jid",Login.jid);
                String send = zc.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        tv_yiji.setOnClickListener(v -> {
            zc = new JSONObject();
            try {
                zc.put("m", "getyjinfo");
                zc.put("UID", Login.UID);
                zc.put("dwid",Login.dwid);
                zc.put("jid",Login.jid);
                String send = zc.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        tv_qh.setOnClickListener(v -> sq_qh());
    }

    /**
     * Acts as a simple throttle. For example, taps at 0 ms and 100 ms send one request, and a tap
     * at 350 ms sends another. The delayed reset uses a Handler created on the clicking thread.
     */
    private void sq_qh() {
        if (caozuojiange == 0) {
            caozuojiange = 1;
            zc = new JSONObject();
            try {
                zc.put("m", "upsqsx");
                zc.put("UID", Login.UID);
                zc.put("dwid", Login.dwid);
                zc.put("jid", Login.jid);
                String send = zc.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    caozuojiange = 0;
                }
            }, 300);
        }
    }

    /**
     * The caps in parentheses are fixed display text and are not checked against the values.
     */
    private void cwte_xianshi() {
        tv_sls.setText("神炼石:" + Main.idea.xianshi(sls + ""));

        tv_name1.setText(cw_name[1] + ":");
        tv_shu1.setText("+"+ sm + " (上限:90%)");

        tv_name2.setText(cw_name[2] + ":");
        tv_shu2.setText("+"+ sh + " (上限:90%)");

        tv_name3.setText(cw_name[3] + ":");
        tv_shu3.setText("+"+ js + " (上限:50%)");

        tv_name4.setText(cw_name[4] + ":");
        tv_shu4.setText("+"+ bj + " (上限:160%)");

        tv_name5.setText(cw_name[5] + ":");
        tv_shu5.setText("+"+ bs + " (上限:400%)");

        tv_name6.setText(cw_name[6] + ":");
        tv_shu6.setText("+"+ kx + " (上限:90%)");

        // Clears the last-gain line, which only sqqhinfo fills.
        tv_xq.setText("");
    }

    public void sqqhinfo(String data) throws JSONException {
        JSONObject messageObject = new JSONObject(data);
        int ret = messageObject.getInt("ret");
        String str = "";
        if (ret == 1) {
             sls = messageObject.getLong("sls");
             sm = messageObject.getString("sm");
             sh = messageObject.getString("sh");
             js = messageObject.getString("js");
             bj = messageObject.getString("bj");
             bs = messageObject.getString("bs");
             kx = messageObject.getString("allk");
            cwte_xianshi();
            int idx= messageObject.getInt("idx");
            int dis = messageObject.getInt("luck");
            String upval= messageObject.getString("upval");
            tv_xq.setText(cw_name[idx]+"+"+upval);
            // The colour index depends on both the stat index and the reply's luck value.
            int sx = yanse(idx,dis);
            tv_xq.setTextColor(Login.yanse_int[sx]);

        }else {
            str = messageObject.getString("state");
            Login.ins.toast(str,1);
        }
    }

    public void init_cwqh(View view){
        tv_hundian = view.findViewById(R.id.bt_cai1); //实例化对象
        tv_yiji = view.findViewById(R.id.bt_cai2); //实例化对象
        tv_lunhui = view.findViewById(R.id.bt_cai4); //实例化对象
        tv_qh= view.findViewById(R.id.tv_qh); //实例化对象
        tv_xq= view.findViewById(R.id.tv_xq); //实例化对象
        tv_sls = view.findViewById(R.id.tv_sls); //实例化对象
        tv_hundian = view.findViewById(R.id.bt_cai1); //实例化对象
        tv_yiji = view.findViewById(R.id.bt_cai2); //实例化对象
        tv_name1 = view.findViewById(R.id.tv_name1); //实例化对象
        tv_shu1 = view.findViewById(R.id.tv_shu1); //实例化对象
        tv_name2 = view.findViewById(R.id.tv_name2); //实例化对象
        tv_shu2 = view.findViewById(R.id.tv_shu2); //实例化对象
        tv_name3 = view.findViewById(R.id.tv_name3); //实例化对象
        tv_shu3 = view.findViewById(R.id.tv_shu3); //实例化对象
        tv_name4 = view.findViewById(R.id.tv_name4); //实例化对象
        tv_shu4 = view.findViewById(R.id.tv_shu4); //实例化对象
        tv_name5 = view.findViewById(R.id.tv_name5); //实例化对象
        tv_shu5 = view.findViewById(R.id.tv_shu5); //实例化对象
        tv_name6 = view.findViewById(R.id.tv_name6); //实例化对象
        tv_shu6 = view.findViewById(R.id.tv_shu6); //实例化对象
    }

    //根据属性和幸运值得到颜色序号
    private int yanse(int idx, int dis) {
        // Stats 1, 2, 4, 5 and 6 use luck thresholds of 3, 5, 7 and 9; stat 3 uses 2, 3, 4 and 5.
        // Any other idx keeps 1. For example, idx 4 with luck 7 gives 4, idx 3 with luck 4 gives
        // 4, and idx 0 gives 1.
        int fanhui = 1;
        switch (idx) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                if (dis>= 9) {
                    fanhui = 5;
                } else if (dis>= 7) {
                    fanhui = 4;
                } else if (dis>= 5) {
                    fanhui = 3;
                } else if (dis>= 3) {
                    fanhui = 2;
                } else {
                    fanhui = 1;
                }
            break;
            case 3:
                if (dis>= 5) {
                    fanhui = 5;
                } else if (dis>= 4) {
                    fanhui = 4;
                } else if (dis>= 3) {
                    fanhui = 3;
                } else if (dis>= 2) {
                    fanhui = 2;
                } else {
                    fanhui = 1;
                }
            break;
        }

        return  fanhui;
    }
}
