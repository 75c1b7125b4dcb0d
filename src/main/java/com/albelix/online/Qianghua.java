/*
 * Drives an equipment-upgrade dialog that is fed by server messages. qh_show opens the dialog,
 * building its views only once, and sends an "impro"/"data" request. getqhinfo takes the server's
 * reply and fills in costs, success rate, progress and the attribute columns. It also records the
 * flags the click handlers read (qhs_zu, jinbi_zu, man, bfbsus, qhlv and the luck counts).
 * Pressing upgrade sends "uplv" with the current mode and luck choice; that reply also comes back
 * through getqhinfo, which shows a result popup before redrawing. getqhinfo writes to views, so
 * qh_show must have run at least once before it.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Qianghua {
    /**
     * Holds the outgoing request; it is replaced with a new object before every send.
     */
    JSONObject zc;
    LayoutInflater layout_qh;
    View view_qh;
    Dialog builder_qh;
    /**
     * Set to 1 by the first qh_show, so the layout is inflated and the views looked up only once;
     * later calls reuse the same dialog.
     */
    int qhjiemian = 0;
    /**
     * 1 when the last reply had nextexp equal to 1; it blocks the upgrade request unless bfbsus is
     * 1.
     */
    int man = 0;
    /**
     * Starting label of the upgrade button, kept so getqhinfo can restore it after a maxed item
     * replaced it.
     */
    CharSequence qh_text;
    boolean shua = false;
    /**
     * Click debounce shared by the upgrade and mode buttons. A click sets it to 1 and a delayed
     * task clears it 300 or 500 ms later, so taps in between are ignored.
     */
    int caozuojiange = 0;
    /**
     * Mode also changes cost: getqhinfo doubles the stone cost and zeroes the gold cost when this
     * is 1.
     */
    int qhfangshi = 0;//0直接强，1强化石保底
    int usexyf = 0;//是否使用幸运符
    /**
     * 1 when progress reached 100% on an item that is not maxed; the upgrade is then shown as free
     * and is sent even if stones or gold fall short.
     */
    int bfbsus = 0;
    int qhlv = 0;
    int luck_xu;//幸运消耗
    int luck_num;//幸运符数量

    boolean qhs_zu = false;//当前强化石够
    boolean jinbi_zu = false;//当前金币够


    TextView tv_qhlv;
    TextView tv_jindu;
    TextView tv_name;
    TextView tv_sw1;
    TextView tv_sw2;
    TextView tv_shu1;
    TextView tv_shu2;
    TextView tv_qhs;
    TextView tv_jinbi;
    TextView tv_qh;
    TextView tv_fangshi1;
    TextView tv_fangshi2;
    TextView tv_close;
    CheckBox tv_xyf;

    /**
     * The id is captured by every listener set here, so each call rebinds the handlers to the new
     * item.
     */
    public void qh_show(String id) {//装备强化界面

        shua = false;
        if (qhjiemian == 0) {
            qhjiemian = 1;
            layout_qh = LayoutInflater.from(Main.ice);
            view_qh = layout_qh.inflate(R.layout.qianghua, null);
            builder_qh = new Dialog(Main.ice, R.style.draw_dialog);
            builder_qh.setContentView(view_qh);

            Window dialogWindow = builder_qh.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display d = Main.ice.getWindowManager().getDefaultDisplay();

            // Width and height are written to the window's attribute object as 85% and 55% of the
            // display, e.g. a 1080x1920 display gives 918x1056.
            lp.width = (int) (d.getWidth() * 0.85);
            lp.height = (int) (d.getHeight() * 0.55);
            init_buzhen();
        }
        builder_qh.setCanceledOnTouchOutside(false);
        builder_qh.setCancelable(false);
        builder_qh.show();
        // Each opening starts in mode 0 with the first mode button highlighted, matching the data
        // request that follows.
        qhfangshi = 0;
        tv_fangshi1.setTextColor(Login.yanse_int[2]);
        tv_fangshi2.setTextColor(Login.yanse_int[0]);
        zc = new JSONObject();//缓冲区
        try {
            zc.put("m", "impro");
            zc.put("head", "data");
            zc.put("ID", id);
            String josn_jl = zc.toString();
            Login.ins.Send(josn_jl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_qh.setOnClickListener((v) -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // Upgrade is sent only when stones and gold both suffice and the item is not
                // maxed, or when bfbsus marks this upgrade as free. Otherwise the click only
                // starts the debounce.
                if (((qhs_zu && jinbi_zu) && man == 0) || bfbsus == 1) {
                    zc = new JSONObject();//缓冲区
                    try {
                        zc.put("m", "impro");
                        zc.put("head", "uplv");
                        zc.put("ID", id);
                        zc.put("type", qhfangshi);
                        zc.put("luck", usexyf);
                        String josn_jl = zc.toString();
                        Login.ins.Send(josn_jl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener runs on the UI thread, so this Handler posts the reset back to that
                // thread after 500 ms.
                new android.os.Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 500);
            }
        });
        tv_close.setOnClickListener((v) -> {
            builder_qh.cancel();
        });

        tv_fangshi1.setOnClickListener((v) -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // Switching mode re-requests data because the costs shown depend on qhfangshi,
                // which getqhinfo applies when the reply arrives.
                qhfangshi = 0;
                tv_fangshi1.setTextColor(Login.yanse_int[2]);
                tv_fangshi2.setTextColor(Login.yanse_int[0]);
                zc = new JSONObject();//缓冲区
                try {
                    zc.put("m", "impro");
                    zc.put("head", "data");
                    zc.put("ID", id);
                    String josn_jl = zc.toString();
                    Login.ins.Send(josn_jl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new android.os.Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_fangshi2.setOnClickListener((v) -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                qhfangshi = 1;
                tv_fangshi1.setTextColor(Login.yanse_int[0]);
                tv_fangshi2.setTextColor(Login.yanse_int[2]);
                zc = new JSONObject();//缓冲区
                try {
                    zc.put("m", "impro");
                    zc.put("head", "data");
                    zc.put("ID", id);
                    String josn_jl = zc.toString();
                    Login.ins.Send(josn_jl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new android.os.Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });

        // Every branch sets the checkbox state by hand, overriding its own toggle, so usexyf and
        // the box stay in step.
        tv_xyf.setOnClickListener((v) -> {
            // Turning the charm off restores the base rate, or 100% when the upgrade is free, or
            // "--%" when qhlv is 0.
            if (usexyf == 1) {
                usexyf = 0;
                tv_xyf.setChecked(false);
                int q_lv = qhlv;
                tv_qhlv.setText(q_lv + "%");
                if (bfbsus == 1) {
                    tv_qhlv.setText("100%");
                }
                if (qhlv == 0) {
                    tv_qhlv.setText("--%");
                }
            } else if (bfbsus == 1) {
                tv_qhlv.setText("100%");
                if (qhlv == 0) {
                    tv_qhlv.setText("--%");
                }
            } else {
                // Enabling needs at least luck_xu charms. The rate doubles and is capped at 100:
                // qhlv 30 shows 60%, and qhlv 70 gives 140, which shows 100%.
                if (luck_xu <= luck_num) {
                    usexyf = 1;
                    tv_xyf.setChecked(true);
                    int q_lv = qhlv * 2;
                    if (q_lv > 100) {
                        q_lv = 100;
                    }
                    tv_qhlv.setText(q_lv + "%");
                } else {
                    usexyf = 0;
                    tv_xyf.setChecked(false);
                    tv_qhlv.setText(qhlv + "%");
                }
                if (qhlv == 0) {
                    tv_qhlv.setText("--%");
                }
            }
        });
    }

    /**
     * Needs view_qh inflated first; it also saves the upgrade button's starting text into qh_text.
     */
    public void init_buzhen() {
        tv_close = (TextView) view_qh.findViewById(R.id.tv_close);
        tv_name = (TextView) view_qh.findViewById(R.id.tv_zhuangbei);
        tv_shu1 = (TextView) view_qh.findViewById(R.id.tv_shu1);
        tv_shu2 = (TextView) view_qh.findViewById(R.id.tv_shu2);
        tv_sw1 = (TextView) view_qh.findViewById(R.id.tv_sw1);
        tv_sw2 = (TextView) view_qh.findViewById(R.id.tv_sw2);
        tv_qhlv = (TextView) view_qh.findViewById(R.id.tv_gailv);
        tv_jindu = (TextView) view_qh.findViewById(R.id.tv_jindu);
        tv_qh = (TextView) view_qh.findViewById(R.id.tv_qianghua);
        qh_text = tv_qh.getText();
        tv_fangshi1 = (TextView) view_qh.findViewById(R.id.tv_fangshi1);
        tv_fangshi2 = (TextView) view_qh.findViewById(R.id.tv_fangshi2);
        tv_qhs = (TextView) view_qh.findViewById(R.id.tv_qhs);
        tv_jinbi = (TextView) view_qh.findViewById(R.id.tv_jinbi);
        tv_xyf = (CheckBox) view_qh.findViewById(R.id.tv_xyf);
    }

    /**
     * Handles both "data" and "uplv" replies. With ret 0 it recomputes the affordability flags and
     * redraws. Any other ret shows the reply's state text as a toast and leaves every field
     * unchanged.
     */
    public void getqhinfo(String j_d) throws JSONException {
        JSONObject json = JSON.parseObject(j_d);
        if (json.getIntValue("ret") == 0) {
            String head = json.getString("head");
            JSONObject obj = json.getJSONObject("Part");
            int qhs = json.getIntValue("qhs");
            int qhsnum = json.getIntValue("qhsnum");
            luck_xu = json.getIntValue("luck");
            luck_num = json.getIntValue("lucknum");
            long gold = json.getLongValue("gold");
            long nowgold = json.getLongValue("nowgold");

            qhs_zu = false;
            jinbi_zu = false;
            String qhscl = "";
            String jinbicl = "";
            String xyfcl = "";
            // Mode 1 doubles the stone requirement: a cost of 5 with 8 in stock becomes 10, so
            // stones are marked short.
            if (qhfangshi == 1) {
                qhs *= 2;
            }
            if (qhs <= qhsnum) {
                qhs_zu = true;
                qhscl = " 强化石:#2" + qhsnum + "/" + qhs + "#a";
            } else {
                qhscl = " 强化石:#7" + qhsnum + "/" + qhs + "#a";
            }

            qhlv = obj.getIntValue("eqsucc");
            tv_qhlv.setText(qhlv + "%");
            // When charms run short the luck choice is dropped here, so the next upgrade request
            // sends luck 0.
            if (luck_xu <= luck_num) {
                xyfcl = " 幸运符:#2" + luck_num + "/" + luck_xu + "#a";
            } else {
                usexyf = 0;
                tv_xyf.setChecked(false);
                tv_qhlv.setText(qhlv + "%");
                xyfcl = " 幸运符:#7" + luck_num + "/" + luck_xu + "#a";
            }

            if (usexyf == 1) {//幸运符增加强化率
                int q_lv = qhlv * 2;
                if (q_lv > 100) {
                    q_lv = 100;
                }
                tv_qhlv.setText(q_lv + "%");
            }

            // Mode 1 costs no gold, so jinbi_zu becomes true whenever nowgold is not negative.
            if (qhfangshi == 1) {
                gold = 0;
            }
            if (gold <= nowgold) {
                jinbi_zu = true;
                jinbicl = " 金币:#2" + Main.idea.xianshi("" + nowgold) + "/" +
                        Main.idea.xianshi("" + gold) + "#a";
            } else {
                jinbicl = " 金币:#7" + Main.idea.xianshi("" + nowgold) + "/" +
                        Main.idea.xianshi("" + gold) + "#a";
            }

            tv_qhs.setText(Html.fromHtml(Main.idea.FormatStr(qhscl)));
            tv_jinbi.setText(Html.fromHtml(Main.idea.FormatStr(jinbicl)));
            tv_xyf.setText(Html.fromHtml(Main.idea.FormatStr(xyfcl)));

            int eqlv = obj.getIntValue("eqlv");
            // Only an upgrade reply shows a result popup; data replies go straight to redrawing.
            if (head.equals("uplv")) {//强化
                int isup = json.getIntValue("isup");
                if (isup == 1) {
                    String str_up = "#2恭喜!强化#a#5+" + eqlv + "#a#2成功!#a";
                    Main.ice.tanchuang_show(7, 3, 1, "强化结果!", str_up, true, 0L);
                    int heall = Main.ice.zbeibao.bei_laiyuan;
                    // bei_laiyuan selects what to refresh. 1 writes the new level into the clicked
                    // row of zbeibao's list, then re-queries. 3 refreshes through Main.ice.huoban.
                    // Any other value refreshes nothing.
                    switch (heall) {
                        case 1:
                            Main.ice.zbeibao.listarray_quest.get(Main.ice.zbeibao.dianji_quest).put("qh", "" + eqlv);
                            Main.ice.zbeibao.mydapter_quest.notifyDataSetChanged();
                            Main.ice.zbeibao.chaxzbshux_bb();//查询装备
                            break;
                        case 3:
                            Main.ice.huoban.gxhbshu();//刷新
                            Main.ice.huoban.chaxzbshux(Main.ice.huoban.chuan_type_dianji);
                            break;
                    }
                } else {
                    String failexp = json.getString("failexp");
                    String str_up = "#3真遗憾!#a强化失败,获得了#2" + failexp + "#a强化经验";
                    Main.ice.tanchuang_show(7, 3, 1, "强化结果!", str_up, true, 0L);
                }
            }

            int eid = obj.getIntValue("eid");
            int qua = obj.getIntValue("qua");
            JSONObject json_sl = Main.idea.bendichaxun(4, eid);
            String ename = json_sl.getString("name");
            if (qua == 9) {
                ename = "自制" + ename;
            }
            tv_name.setText(ename + "+" + eqlv);
            tv_name.setTextColor(Login.yanse_int[qua]);
            int sw = obj.getIntValue("sw");
            int sw2 = obj.getIntValue("sw2");
            tv_sw1.setText(sw + "");
            tv_sw2.setText(sw2 + "");
            long eqexp = obj.getLongValue("eqexp");
            long nextexp = obj.getLongValue("nextexp");
            // Progress percent: eqexp 450 and nextexp 600 give 75.0 before double_2w is applied.
            Double bfb = Main.idea.double_2w(((double) eqexp * 100) / ((double) nextexp));
            tv_jindu.setText("强化进度:" + Main.idea.xianshi("" + eqexp) + "/" +
                    Main.idea.xianshi("" + nextexp) + "(" + bfb + "%" + ")");
            // bfbsus is recomputed on each reply. nextexp 1 is excluded because that value marks a
            // maxed item, which is handled below.
            bfbsus = 0;
            if (bfb >= 100 && nextexp != 1) {
                bfbsus = 1;
                // Overwrites the cost lines drawn above with their free versions.
                qhscl = " 强化石:#2" + qhsnum + "/本次免费#a";
                jinbicl = " 金币:#2" + Main.idea.xianshi("" + nowgold) + "/" +
                        "0#a";
                tv_qhs.setText(Html.fromHtml(Main.idea.FormatStr(qhscl)));
                tv_jinbi.setText(Html.fromHtml(Main.idea.FormatStr(jinbicl)));
                xyfcl = " 幸运符:#2" + luck_num + "/" + "0#a";
                tv_xyf.setText(Html.fromHtml(Main.idea.FormatStr(xyfcl)));
                tv_qhlv.setText("100%");
            }

            String shu1 = "";
            String shu2 = "";
            JSONArray ja = obj.getJSONArray("list");
            // Entries named "0" are skipped. Each kept entry must carry every key read with
            // getInteger, since a missing one unboxes null and throws. The two columns differ only
            // in passing eqval or eqval2.
            for (int i = 0; i < ja.size(); i++) {
                String name = ja.getJSONObject(i).getString("name");
                if (!name.equals("0")) {
                    int value = ja.getJSONObject(i).getIntValue("value");
                    int isbfb = ja.getJSONObject(i).getInteger("isbfb");//是不是百分比属性
                    int jie = ja.getJSONObject(i).getInteger("jie");//品质
                    int min = ja.getJSONObject(i).getInteger("min");
                    int max = ja.getJSONObject(i).getInteger("max");
                    int isgaizao = ja.getJSONObject(i).getInteger("isgaizao");
                    int isfumo = ja.getJSONObject(i).getInteger("isfumo");
                    int eqval = ja.getJSONObject(i).getInteger("eqval");
                    int eqval2 = ja.getJSONObject(i).getInteger("eqval2");

                    String zhi_shux = Main.ice.zbeibao.shux_xiangxi(0, i, name, "" + value,
                            isbfb, jie, min, max, isgaizao, isfumo, eqval);
                    String zhi_shux2 = Main.ice.zbeibao.shux_xiangxi(0, i, name, "" + value,
                            isbfb, jie, min, max, isgaizao, isfumo, eqval2);
                    // A <br> goes only between entries; a non-empty shu1 means an entry is already
                    // there.
                    if (shu1.length() > 0) {
                        shu1 += "<br>";
                        shu2 += "<br>";
                    }
                    shu1 += zhi_shux;
                    shu2 += zhi_shux2;
                }
            }
            tv_shu1.setText(Html.fromHtml(shu1));
            tv_shu2.setText(Html.fromHtml(shu2));

            // Resets man and the button label first, so a maxed item shown earlier does not leave
            // the dialog blocked.
            man = 0;
            tv_qh.setText(qh_text);
            // nextexp 1 marks the item as fully upgraded: man blocks sending, and every cost, rate
            // and progress field is replaced.
            if (nextexp == 1) {
                man = 1;
                qhscl = " 强化石:#2" + qhsnum + "/强化已满#a";
                jinbicl = " 金币:#2" + Main.idea.xianshi("" + nowgold) + "/" +
                        "0#a";
                tv_qhs.setText(Html.fromHtml(Main.idea.FormatStr(qhscl)));
                tv_jinbi.setText(Html.fromHtml(Main.idea.FormatStr(jinbicl)));
                xyfcl = " 幸运符:#2" + luck_num + "/" + "0#a";
                tv_xyf.setText(Html.fromHtml(Main.idea.FormatStr(xyfcl)));
                tv_qhlv.setText("--%");
                tv_jindu.setText("强化进度:" + Main.idea.xianshi("" + eqexp) + "/" +
                        "--" + "(" + "--%" + ")");
                tv_qh.setText("强化已满");
            }
        } else {
            String state = json.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state), 1);
        }

    }

}
