/*
 * Shows confirmation dialogs and routes the choice made. queding_show serves client-side confirms:
 * its confirm button runs the action picked by an integer type through queding, which then closes
 * the dialog. queding_show_ty serves questions the server pushes. qued_jieshou reads the title,
 * text, button labels and question type from the message, and either button then sends an
 * "ask"/"rep" answer through xuanze. Dialogs from one instance share a single caozuojiange
 * debounce, so a tap on any of them blocks the others for 300 ms.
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

/**
 * Confirm dialogs. Every show inflates a new dialog and overwrites builder_zb_jsq, and each
 * dialog's buttons close that same dialog.
 */
public class Queding {//确定界面
    JSONObject zc;
    int jieguo;
    LayoutInflater layout_jsq;
    View view_zb_jsq;
    Dialog builder_zb_jsq;
    TextView tv_bt;
    TextView tv_neirong;
    TextView tv_queding;
    /**
     * Debounce flag for every button of every dialog this instance opens; it is cleared 300 ms
     * after a tap.
     */
    int caozuojiange = 0;
    TextView tv_quxiao;
    /**
     * Question type from the server message most recently received. Each dialog keeps its own copy
     * and writes it back before answering.
     */
    int xz_type;

    /**
     * type picks the action run in queding; type 12 also calls Main.ice.jjc.quxiao when cancelled.
     */
    public void queding_show(int type, String bt, String nr, double jiangdi) {
        layout_jsq = LayoutInflater.from(Main.ice);
        view_zb_jsq = layout_jsq.inflate(R.layout.queding, null);
        builder_zb_jsq = new Dialog(Main.ice, R.style.draw_dialog);
        builder_zb_jsq.setContentView(view_zb_jsq);
        Window sure_window = builder_zb_jsq.getWindow();
        WindowManager.LayoutParams lp = sure_window.getAttributes();
        sure_window.setGravity(Gravity.BOTTOM);
        Display d = Main.ice.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        d.getSize(outSize);
        lp.width = (int) (outSize.x * 0.65);
        lp.height = (int) (outSize.y * 0.22);
        // With bottom gravity, y lifts the dialog from the bottom edge by tenths of the screen
        // height: on a 2000 px tall screen, jiangdi 1.5 gives y = 300.
        lp.y = (int) (outSize.y * 0.1 * jiangdi);
        init_jsq();
        builder_zb_jsq.setCanceledOnTouchOutside(false);
        builder_zb_jsq.setCancelable(false);
        // Back and outside touches cannot close the dialog, so only its buttons dismiss it.
        builder_zb_jsq.show();
        tv_bt.setText(Html.fromHtml(Main.idea.FormatStr(bt)));
        tv_neirong.setText(Html.fromHtml(Main.idea.FormatStr(nr)));
        // The local copy ties these listeners to this dialog even after a later show replaces
        // builder_zb_jsq.
        Dialog dialog = builder_zb_jsq;

        tv_queding.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // Pointing the field back at this dialog makes the cancel at the end of queding
                // close this one rather than a newer dialog.
                builder_zb_jsq = dialog;
                queding(type);
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });

        tv_quxiao.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (type == 12) {
                    Main.ice.jjc.quxiao();
                }
                dialog.cancel();
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
    }

    public void queding_show_ty(String bt, String nr, String queding, String quxiao) {
        layout_jsq = LayoutInflater.from(Main.ice);
        view_zb_jsq = layout_jsq.inflate(R.layout.queding, null);
        builder_zb_jsq = new Dialog(Main.ice, R.style.draw_dialog);
        builder_zb_jsq.setContentView(view_zb_jsq);
        Window sure_window = builder_zb_jsq.getWindow();
        WindowManager.LayoutParams lp = sure_window.getAttributes();
        sure_window.setGravity(Gravity.CENTER);
        Display d = Main.ice.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        d.getSize(outSize);
        // Centered, 65% wide and 25% tall: a 1080x1920 display gives 702x480.
        lp.width = (int) (outSize.x * 0.65);
        lp.height = (int) (outSize.y * 0.25);

        init_jsq();
        builder_zb_jsq.setCanceledOnTouchOutside(false);
        builder_zb_jsq.setCancelable(false);
        builder_zb_jsq.show();
        tv_bt.setText(Html.fromHtml(Main.idea.FormatStr(bt)));
        tv_neirong.setText(Html.fromHtml(Main.idea.FormatStr(nr)));
        tv_queding.setText(queding);
        tv_quxiao.setText(quxiao);
        Dialog dialog = builder_zb_jsq;
        // Captures the question type at show time; qued_jieshou sets xz_type just before calling
        // here.
        int wenti = xz_type;

        tv_queding.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // Restored before answering, since a later question may have overwritten xz_type
                // while this dialog stayed open.
                xz_type = wenti;
                xuanze(1);
                dialog.cancel();
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });

        tv_quxiao.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                xz_type = wenti;
                xuanze(0);
                dialog.cancel();
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
    }

    /**
     * type is the answer sent (1 for the first button, 0 for the second). xz_type is the type of
     * the question being answered.
     */
    public void xuanze(int type) {
        zc = new JSONObject();
        try {
            zc.put("m", "ask");
            zc.put("head", "rep");
            zc.put("type", xz_type);
            zc.put("answer", type);
            String josn_jl = zc.toString();
            Login.ins.Send(josn_jl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-zero ret is ignored and no dialog appears.
     */
    public void qued_jieshou(String j_d) throws JSONException {
        JSONObject json = JSON.parseObject(j_d);
        if (json.getIntValue("ret") == 0) {
            String title = json.getString("title");
            String des = json.getString("des");
            String btn1 = json.getString("btn1");
            String btn2 = json.getString("btn2");
            xz_type = json.getIntValue("type");
            queding_show_ty(title, des, btn1, btn2);
        }
    }

    /**
     * Types 4 and 13 make the same call. A type with no case runs nothing but still closes the
     * dialog.
     */
    private void queding(int type) {
        switch (type) {
            case 1:

                Main.ice.beibao.zhunbeishangjia();
                break;
            case 2:

                Main.ice.zbeibao.zbsj();
                break;
            case 3:

                Main.ice.jy_buy.goumai();
                break;
            case 4:

                Main.ice.zhaomu.duihuan();
                break;
            case 5:

                Main.ice.buchonglingqi();
                break;
            case 6:

                Main.ice.huoban.kuo();
                break;
            case 7://重铸

                Main.ice.chongzhu.jiesuo();
                break;
            case 8://解绑绑定

                Main.ice.zbeibao.jiebang();
                break;
            case 9://自制

                Main.ice.zizhi.quedingzhizuo();
                break;
            case 10:

                Main.ice.huoban.zhuan();
                break;
            case 11:

                Main.ice.huoban.zhuanyi();
                break;
            case 12:

                Main.ice.jjc.tiaozhan();
                break;
            case 13:

                Main.ice.zhaomu.duihuan();
                break;
            case 14:

                Main.ice.juqing.quedlixian();
                break;
            case 15:

                Main.ice.beibao.quedingxuanze();
                break;
            case 16:
                Main.ice.shenmi.zid();
                break;
            case 17:
                Main.ice.zhandou.zhandou_jixu();
                break;
            case 18://出售

                Main.ice.beibao.item_chushou();
                break;
            case 19:

                Main.ice.beibao.duihuan();
                break;
            case 20:

                Main.ice.tianfu.cztf();
                break;
            case 21:

                Main.ice.zbeibao.cs9p();
                break;
            case 22:
                Main.ice.jy_cs.kuochong();
                break;
            case 23:
                Main.ice.TP.tupo();//突破
                break;
            case 24:
                Main.ice.shenwu.tupo();//神武突破
                break;
            case 25://领取神武
                Main.ice.shenwu.caozuo_shenwu("rec");
                break;
            case 26:
                Main.ice.tiao.sw_duihuan();
                break;
            case 27:
                Main.ice.zbeibao.huanyuan();
                break;

        }
        builder_zb_jsq.cancel();
    }

    /**
     * Needs view_zb_jsq from the current inflate, and rebinds the fields to the newest dialog's
     * views.
     */
    public void init_jsq() {
        tv_bt = (TextView) view_zb_jsq.findViewById(R.id.tv_title);
        tv_neirong = (TextView) view_zb_jsq.findViewById(R.id.tv_neirong);
        tv_queding = (TextView) view_zb_jsq.findViewById(R.id.tv_queding);
        tv_quxiao = (TextView) view_zb_jsq.findViewById(R.id.tv_quxiao);
    }
}
