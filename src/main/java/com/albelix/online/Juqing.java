/*
 * Drives the story-map picker dialog and the offline-play setup dialog, and builds the JSON map
 * and offline requests sent through Login.ins.Send. juqing_show inflates the picker, binds views
 * through init_juqing, requests the map list, then wires its buttons. getjuqing stores the reply's
 * chapter limits, progress and drop tables, and redraws through xianshi (map names, locks,
 * progress) and dianjixianshi (selection, drops). Maps are shown five per page, so a map number is
 * slot + (page - 1) * 5. Entry and offline buttons share the caozuojiange flag, which blocks
 * repeat taps for 300 ms.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Juqing {

    /**
     * Not read or written by the code shown.
     */
    int juqingjiemian = 0; // 副本界面
    /**
     * Tap throttle: 1 while a request was just sent, reset to 0 by a 300 ms delayed post; any tap
     * that finds it at 1 is ignored.
     */
    int caozuojiange = 0; // 操作间隔
    LayoutInflater layout;
    View view_juqing;

    TextView tv_lixian; // 离线
    TextView tv_jindu; // 进度
    TextView tv_boss; // BOSS
    LinearLayout tv_ly1;
    LinearLayout tv_ly2;
    LinearLayout tv_ly3;
    LinearLayout tv_ly4;
    LinearLayout tv_ly5;
    TextView tv_xuanze; // 选择
    TextView tv_jieshao; // 介绍
    TextView tv_jintu; // 进图
    TextView tv_name1; // 名字
    TextView tv_name2;
    TextView tv_name3;
    TextView tv_name4;
    TextView tv_name5;
    TextView tv_zjname; // 章节/页数
    TextView tv_zuo1; // 左
    TextView tv_you1; // 右
    TextView tv_yeshu; // 选择页数
    TextView tv_zuo2; // 翻页
    TextView tv_you2;

    Dialog builder_sz;
    LayoutInflater layout_sz;
    View view_sz;
    TextView tv_queding; // 确定
    TextView tv_gb; // 关闭
    TextView tv_didian; // 章节 界面地图
    TextView tv_dj1_sz; // 等级名称和属性
    TextView tv_jia1_sz;
    TextView tv_dj2_sz; // 等级名称和属性
    TextView tv_jia2_sz;
    TextView tv_jian;
    TextView tv_pin;
    TextView tv_add;
    TextView tv_pin3;
    TextView tv_add3;

    /**
     * Rebuilt for every outgoing request and then serialized, so it holds nothing between calls.
     */
    JSONObject zc; // 正常发送接收
    JSONObject jdlist;
    JSONObject diao_bw;
    int zhang_max = 1; // 最大章节
    int zhang_max_shul = 1; // 最大章节数量
    int jie_max = 1; // 最大节点
    /**
     * zhang_cha stays 0 until the first successful getjuqing, which the slot, entry and offline
     * actions need, because they all require a nonzero chapter, page and slot.
     */
    int zhang_cha = 0; // 查看章节
    int ye_cha = 0; // 查看翻页
    /**
     * Selected slot on the current page, 1..5, or 0 for no selection; the map number sent is
     * dianji + (ye_cha - 1) * 5.
     */
    int dianji = 0; // 左边的点击阶段
    int jd_xu;      // 需求进度
    int jd_shangxian; // 进度上限

    int questjiemian_sz = 0;
    int lixian_lei = 0, lixian_mapz = 0, lixian_mapj = 0;
    /**
     * lixian_ci is the offline repeat count, defaulting to 10; pz_sz, use_lv_sz and wplv_sz are
     * not used by the code shown.
     */
    int lixian_ci = 10, pz_sz = 1, use_lv_sz = 0, wplv_sz = 0;

    public void juqing_show() {
        // Sets the shared zhandou flag wanfa_shangci to 1 before the picker takes over zhandou's
        // builder_wanfa dialog slot.
        Main.ice.zhandou.wanfa_shangci = 1;
        layout = LayoutInflater.from(Main.ice);
        view_juqing = layout.inflate(R.layout.juqingditu, null);
        Main.ice.zhandou.builder_wanfa = new Dialog(Main.ice, R.style.draw_dialog);
        Main.ice.zhandou.builder_wanfa.setContentView(view_juqing);
        Window dialogWindow = Main.ice.zhandou.builder_wanfa.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = Main.ice.getWindowManager().getDefaultDisplay();
        // Dialog size is a fraction of the display, e.g. a 1080 x 1920 screen gives 918 x 1305.
        lp.width = (int) (d.getWidth() * 0.85);
        lp.height = (int) (d.getHeight() * 0.68);

        // Must run before the listeners below are attached, because they use the view fields it
        // fills.
        init_juqing();
        Main.ice.zhandou.builder_wanfa.show();

        // Requests the map list; getjuqing reads the fields a reply of this kind carries (mapz,
        // mapj, maxmap, jdlist, maxjd, alljd, dllist).
        zc = new JSONObject();
        try {
            zc.put("m", "map");
            zc.put("head", "get");
            zc.put("type", 1);
            String head = zc.toString();
            Login.ins.Send(head);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each lambda reads diao_bw when tapped, so a tap made after the list has loaded uses the
        // loaded drop table.
        tv_ly1.setOnClickListener(v -> dianjixianshi(1, diao_bw));
        tv_ly2.setOnClickListener(v -> dianjixianshi(2, diao_bw));
        tv_ly3.setOnClickListener(v -> dianjixianshi(3, diao_bw));
        tv_ly4.setOnClickListener(v -> dianjixianshi(4, diao_bw));
        tv_ly5.setOnClickListener(v -> dianjixianshi(5, diao_bw));

        tv_jintu.setOnClickListener(view -> setmap_juqing(1));
        tv_boss.setOnClickListener(view -> setmap_boss(2));

        // Offline setup uses type 1 and the absolute map number, e.g. page 2, slot 3 gives map 8.
        tv_lixian.setOnClickListener(view -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (zhang_cha > 0 && ye_cha > 0 && dianji > 0) {
                    lixianshezhi_show(1, zhang_cha, dianji + (ye_cha - 1) * 5);
                }

                Handler handler6 = new Handler();
                handler6.postDelayed(() -> caozuojiange = 0, 300);
            }
        });

        // Changing chapter resets to page 1 and clears the selection (slot 0) before redrawing.
        tv_zuo1.setOnClickListener(view -> {
            if (zhang_cha > 1) {
                zhang_cha = zhang_cha - 1;
                ye_cha = 1;
                dianjixianshi(0, diao_bw);
                tv_zjname.setText("第" + zhang_cha + "章");
                tv_yeshu.setText("第" + ye_cha + "页");
                xianshi(zhang_cha, ye_cha);
            }
        });

        tv_you1.setOnClickListener(view -> {
            // A chapter can only be entered if it is within both the reached chapter (zhang_max)
            // and the allowed chapter count (zhang_max_shul).
            if (zhang_cha < zhang_max && zhang_cha < zhang_max_shul) {
                zhang_cha = zhang_cha + 1;
                ye_cha = 1;
                dianjixianshi(0, diao_bw);
                tv_zjname.setText("第" + zhang_cha + "章");
                tv_yeshu.setText("第" + ye_cha + "页");
                xianshi(zhang_cha, ye_cha);
            } else {
                // The toast says the next chapter is not yet unlocked if it exists but is not
                // reached, and that there is no next chapter if the allowed count is exhausted.
                if (zhang_cha < zhang_max_shul) {
                    Login.ins.toast("下一章尚未解锁", 1);
                } else {
                    Login.ins.toast("暂无下一章", 1);
                }
            }
        });

        // There are two pages per chapter: left always goes to page 1 and right to page 2, and
        // each page change clears the selection.
        tv_zuo2.setOnClickListener(view -> {
            if (ye_cha > 1) {
                ye_cha = 1;
                dianjixianshi(0, diao_bw);
                tv_yeshu.setText("第" + ye_cha + "页");
                xianshi(zhang_cha, ye_cha);
            }
        });

        tv_you2.setOnClickListener(view -> {
            if (ye_cha <= 1) {
                ye_cha = 2;
                dianjixianshi(0, diao_bw);
                tv_yeshu.setText("第" + ye_cha + "页");
                xianshi(zhang_cha, ye_cha);
            }
        });
    }

    /* 设置地图-经验地图 */
    public void setmap_juqing(int type) {

        if (zhang_cha > 0 && ye_cha > 0 && dianji > 0) {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                zc = new JSONObject();
                try {
                    Main.ice.zhandou.setmap = type;
                    Main.ice.zhandou.shangcimap = type;
                    zc.put("m", "map");
                    zc.put("head", "set");
                    zc.put("type", type);
                    zc.put("mapz", zhang_cha);
                    // Example: chapter 3, page 2, slot 4 sends mapz 3 and mapj 9.
                    zc.put("mapj", dianji + (ye_cha - 1) * 5); // 当前选择地图编号
                    String head = zc.toString();
                    Login.ins.Send(head);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Handler handler6 = new Handler();
                handler6.postDelayed(() -> caozuojiange = 0, 300);

            }
        }
    }

    /* 设置地图-进入BOSS */
    public void setmap_boss(int type) {
        if (type >= 2) {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                zc = new JSONObject();
                try {
                    Main.ice.zhandou.setmap = type;
                    Main.ice.zhandou.shangcimap = type;
                    zc.put("m", "map");
                    zc.put("head", "set");
                    zc.put("type", type);
                    zc.put("mapz", zhang_cha);
                    String head = zc.toString();
                    Login.ins.Send(head);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Handler handler6 = new Handler();
                handler6.postDelayed(() -> caozuojiange = 0, 300);
            }
        }
    }

    /* 重复进图 */
    public void chongfu_juqing() {
        // A last map type of 8 reopens the yijie screen instead of resending; otherwise the
        // request is rebuilt from the chapter and node stored in zhandou.
        if (Main.ice.zhandou.shangcimap == 8) {
            Main.ice.yijie.yijie_show(); // 重新显示
        } else {
            zc = new JSONObject();
            try {
                zc.put("m", "map");
                zc.put("head", "set");
                zc.put("type", Main.ice.zhandou.shangcimap);
                zc.put("mapz", Main.ice.zhandou.map_zhang);
                zc.put("mapj", Main.ice.zhandou.map_jie);
                String head = zc.toString();
                Login.ins.Send(head);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /* 重复进图 */
    public void chongfu_mowang() {
        // Same repeat logic, but the mowang request sends zhandou's mowang_text under "test" and
        // mowang_nandu under "mode" in place of a node number.
        if (Main.ice.zhandou.shangcimap == 8) {
            Main.ice.yijie.yijie_show(); // 重新显示
        } else {
            zc = new JSONObject();
            try {
                zc.put("m", "map");
                zc.put("head", "set");
                zc.put("type", Main.ice.zhandou.shangcimap);
                zc.put("mapz", Main.ice.zhandou.map_zhang);
                zc.put("test", Main.ice.zhandou.mowang_text);
                zc.put("mode", Main.ice.zhandou.mowang_nandu);
                String head = zc.toString();
                Login.ins.Send(head);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* 重复进图 */
    public void chongfu_juqing1(int num) {
        // Like chongfu_juqing, except the caller chooses the node number sent as mapj.
        if (Main.ice.zhandou.shangcimap == 8) {
            Main.ice.yijie.yijie_show(); // 重新显示
        } else {
            zc = new JSONObject();
            try {
                zc.put("m", "map");
                zc.put("head", "set");
                zc.put("type", Main.ice.zhandou.shangcimap);
                zc.put("mapz", Main.ice.zhandou.map_zhang);
                zc.put("mapj", num);
                String head = zc.toString();
                Login.ins.Send(head);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /* 副本初始化 */
    public void init_juqing() {
        // Needs view_juqing from juqing_show; the resource names differ from the field names
        // (tv_diaoluo to tv_jieshao, tv_jinru to tv_jintu, tv_jie1..5 to tv_name1..5).
        tv_lixian = view_juqing.findViewById(R.id.tv_lixian); // 离线
        tv_jindu = view_juqing.findViewById(R.id.tv_jindu); // 进度
        tv_boss = view_juqing.findViewById(R.id.tv_boss); // BOSS
        tv_ly1 = view_juqing.findViewById(R.id.tv_1); // 坐标
        tv_ly2 = view_juqing.findViewById(R.id.tv_2); // 坐标
        tv_ly3 = view_juqing.findViewById(R.id.tv_3); // 坐标
        tv_ly4 = view_juqing.findViewById(R.id.tv_4); // 坐标
        tv_ly5 = view_juqing.findViewById(R.id.tv_5); // 坐标
        tv_xuanze = view_juqing.findViewById(R.id.tv_xuanze); // 选择
        tv_jieshao = view_juqing.findViewById(R.id.tv_diaoluo); // 介绍
        tv_jintu = view_juqing.findViewById(R.id.tv_jinru); // 进图
        tv_name1 = view_juqing.findViewById(R.id.tv_jie1); // 名字
        tv_name2 = view_juqing.findViewById(R.id.tv_jie2); // 名字
        tv_name3 = view_juqing.findViewById(R.id.tv_jie3); // 名字
        tv_name4 = view_juqing.findViewById(R.id.tv_jie4); // 名字
        tv_name5 = view_juqing.findViewById(R.id.tv_jie5); // 名字
        tv_zjname = view_juqing.findViewById(R.id.tv_zhangjiename); // 章节/页数
        tv_zuo1 = view_juqing.findViewById(R.id.tv_zuo1); // 左
        tv_you1 = view_juqing.findViewById(R.id.tv_you1); // 右
        tv_yeshu = view_juqing.findViewById(R.id.tv_ye); // 选择页数
        tv_zuo2 = view_juqing.findViewById(R.id.tv_zuo2); // 翻页
        tv_you2 = view_juqing.findViewById(R.id.tv_you2);

    }

    /* 获取副本列表 */
    public void getjuqing(String head) throws JSONException {
        // A nonzero ret changes nothing. fastjson's getIntValue yields 0 for missing keys, so an
        // incomplete reply zeroes those limits.
        JSONObject jsonObject = JSON.parseObject(head);
        int ret = jsonObject.getIntValue("ret");
        if (ret == 0) {
            zhang_max = jsonObject.getIntValue("mapz");         // 最大章节
            jie_max = jsonObject.getIntValue("mapj");           // 最大节
            zhang_max_shul = jsonObject.getIntValue("maxmap");  // 允许最大章节
            jdlist = jsonObject.getJSONObject("jdlist");        // 进度列表
            jd_xu = jsonObject.getIntValue("maxjd");            // 需要进度
            jd_shangxian = jsonObject.getIntValue("alljd");     // 进度上线
            diao_bw = jsonObject.getJSONObject("dllist");       // 掉落列表

            // The chapter and page are set only on the first load, so a later refresh keeps the
            // player's current view. Example: jie_max 7 opens page (7 - 1) / 5 + 1 = 2, and
            // jie_max 5 opens page 1, both with slot 1.
            if (zhang_cha == 0) {
                zhang_cha = zhang_max;                          // 章节
                ye_cha = (jie_max - 1) / 5 + 1;                 // 页面
                dianji = 1;                                     // 点击
            }

            xianshi(zhang_cha, ye_cha);// 地图列表

            // Reapplies the current selection, so its highlight and drop text match the new data.
            dianjixianshi(dianji, diao_bw);

        }
    }

    /* 界面点击显示 */
    public void dianjixianshi(int mapj, JSONObject diao_bw) {
        // mapj is a slot 1..5 on the current page or 0 for none; every name is reset to color
        // index 1 so that only the chosen slot ends up with index 2.
        dianji = mapj;                                      // 当前点击地图
        tv_name1.setTextColor(Login.yanse_int[1]);
        tv_name2.setTextColor(Login.yanse_int[1]);
        tv_name3.setTextColor(Login.yanse_int[1]);
        tv_name4.setTextColor(Login.yanse_int[1]);
        tv_name5.setTextColor(Login.yanse_int[1]);

        String text_feng = "";                              // 掉落装备标识
        String text_sx = "灵气消耗:" + 2 + "点/次";         // 灵气消耗
        tv_xuanze.setText("地图:" + zhang_cha + "-" + ((ye_cha - 1) * 5 + mapj) + "," + text_sx);
        if (mapj != 0) {
            // dllist is keyed by the absolute map number as a string, e.g. page 2, slot 1 looks up
            // "6"; a missing key or an unloaded table gives "[]".
            JSONArray datejs = diao_bw == null ? null : diao_bw.getJSONArray(((ye_cha - 1) * 5 + mapj) + "");
            text_feng += "[";
            for (int i = 0; datejs != null && i < datejs.size(); i++) {
                int feng = datejs.getInteger(i);            // 掉落部位
                // The comma is added before each item after the first, even when its code has no
                // case below, so unknown codes leave an empty entry between commas.
                if (i != 0) {
                    text_feng += ",";
                }
                switch (feng) {
                    case 1:
                        text_feng += "武器";
                        break;
                    case 2:
                        text_feng += "副手";
                        break;
                    case 3:
                        text_feng += "头部";
                        break;
                    case 4:
                        text_feng += "衣服";
                        break;
                    case 5:
                        text_feng += "护手";
                        break;
                    case 6:
                        text_feng += "腰带";
                        break;
                    case 7:
                        text_feng += "鞋子";
                        break;
                    case 8:
                        text_feng += "项链";
                        break;
                    case 9:
                        text_feng += "戒指";
                        break;
                    case 999:
                        text_feng += "全部类型";
                        break;

                }

            }
            text_feng += "]";
        } else {
            text_feng = "无";
        }

        tv_jieshao.setText("掉落:" + text_feng);

        if (mapj != 0) {
            switch (mapj) {
                case 1:
                    tv_name1.setTextColor(Login.yanse_int[2]);
                    break;
                case 2:
                    tv_name2.setTextColor(Login.yanse_int[2]);
                    break;
                case 3:
                    tv_name3.setTextColor(Login.yanse_int[2]);
                    break;
                case 4:
                    tv_name4.setTextColor(Login.yanse_int[2]);
                    break;
                case 5:
                    tv_name5.setTextColor(Login.yanse_int[2]);
                    break;
            }
        } else {
            tv_xuanze.setText("未选择");
            tv_jieshao.setText("暂无");
        }
    }

    /* 界面不点击显示 */
    public void xianshi(int zhang, int ye) {
        // jdlist is keyed by chapter number as a string; an unloaded list counts as 0 progress.
        int jie_yes = jdlist == null ? 0 : jdlist.getIntValue(zhang + ""); // 获取进度

        tv_jindu.setText("需求进度:" + jd_xu + "\n持有:" + jie_yes + "/" + jd_shangxian);
        // The BOSS label gets color index 2 once the held progress reaches maxjd, and color index
        // 0 otherwise.
        if (jie_yes >= jd_xu) {
            tv_boss.setTextColor(Login.yanse_int[2]);
        } else {
            tv_boss.setTextColor(Login.yanse_int[0]);
        }

        tv_zjname.setText("第" + zhang + "章");
        tv_yeshu.setText("第" + ye + "页");
        tv_name1.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 1));
        tv_name2.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 2));
        tv_name3.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 3));
        tv_name4.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 4));
        tv_name5.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 5));

        // Locks are drawn only on or past the highest reached chapter, and not on page 1 when more
        // than five nodes are reached, since all of page 1 is then open.
        if (zhang >= zhang_max && (jie_max <= 5 || ye != 1)) {
            // If at most five nodes are reached, page 2 of that chapter is entirely locked.
            if (zhang == zhang_max && jie_max <= 5 && ye == 2) {
                tv_name1.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 1) + "(未解锁)");
                tv_name2.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 2) + "(未解锁)");
                tv_name3.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 3) + "(未解锁)");
                tv_name4.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 4) + "(未解锁)");
                tv_name5.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 5) + "(未解锁)");
            } else {
                // 从最大节之后依次向下锁定
                switch (jie_max) {
                    case 1:
                    case 6:
                        tv_name2.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 2) + "(未解锁)");
                    case 2:
                    case 7:
                        tv_name3.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 3) + "(未解锁)");
                    case 3:
                    case 8:
                        tv_name4.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 4) + "(未解锁)");
                    case 4:
                    case 9:
                        tv_name5.setText("地图:" + zhang + "-" + ((ye - 1) * 5 + 5) + "(未解锁)");
                        break;
                }
            }
        }
    }

    /* 离线设置界面显示 */
    public void lixianshezhi_show(int leixing, int ti, int ci) {
        // The dialog is inflated and bound only on first use; later calls reuse it and the count
        // read from storage.
        if (questjiemian_sz == 0) {
            questjiemian_sz = 1;
            layout_sz = LayoutInflater.from(Main.ice);
            view_sz = layout_sz.inflate(R.layout.lixianshezhi, null);
            builder_sz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_sz.setContentView(view_sz);

            init_sz();
            // Key "a15" in Main.sql holds the saved offline count; 0 falls back to 10.
            lixian_ci = Main.idea.query_int(Main.sql, "a15", 1);
            if (lixian_ci == 0) {
                lixian_ci = 10;
            }
        }

        Window dialogWindow = builder_sz.getWindow(); // 获取当前activity的window
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);

        Display d = Main.ice.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        // 80% of the screen width by 35% of its height, e.g. 1080 x 1920 gives 864 x 672.
        lp.width = (int) (size.x * 0.1 * 8);
        lp.height = (int) (size.y * 0.1 * 3.5);

        builder_sz.show();

        // Kept so that quedlixian can send the selection after the user confirms.
        lixian_lei = leixing;
        lixian_mapz = ti;
        lixian_mapj = ci;

        tv_pin3.setText(lixian_ci + "次");

        String text9 = "";
        // The label depends on leixing: 1 is a story map, 8 a yijie tier and 5 a difficulty; any
        // other type leaves it empty. The marker text goes through Main.idea.FormatStr before HTML
        // parsing.
        if (leixing == 1) {
            text9 = "当前选择-地图:#2" + ti + "-" + ci + "#a";
        } else if (leixing == 8) {
            text9 = "当前选择:异界-#2T" + ti + "#a";
        } else if (leixing == 5) {
            text9 = "当前选择:挂机副本-#2难度" + ti + "#a";
        }

        tv_didian.setText(Html.fromHtml(Main.idea.FormatStr(text9)));

        // Listeners are re-set on every show, so each one replaces the last instead of piling up.
        tv_gb.setOnClickListener(v -> builder_sz.cancel());

        tv_add3.setOnClickListener(v -> Main.ice.shu.shuruqi_show(9, 1.6));

        // Confirming opens the shared confirm dialog with id 14; the text warns that confirming
        // exits the game.
        tv_queding.setOnClickListener(v -> {
            String text = "设定次数:#2" + lixian_ci + "次#a,确定会#2退出游戏#a?<br>(离线效率为真实模拟)";
            Main.ice.queding.queding_show(14, "离线确定", text, 4.0);
        });

    }

    /* 确定离线 */
    public void quedlixian() {
        // Sends the offline request using the type, chapter, node and count stored by
        // lixianshezhi_show; called before that, it sends zeros and the default count of 10.
        zc = new JSONObject();
        try {
            zc.put("m", "other");
            zc.put("head", "setoff");
            zc.put("type", lixian_lei);
            zc.put("mapz", lixian_mapz);
            zc.put("mapj", lixian_mapj);
            zc.put("num", lixian_ci);
            String head = zc.toString();
            Login.ins.Send(head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 离线 */
    public void lixian(String head) throws JSONException {
        // On ret 0 a popup tells the player to confirm and exit; otherwise the server's "state"
        // text is shown as a toast.
        JSONObject jsonObject = JSON.parseObject(head);
        int ret = jsonObject.getIntValue("ret");
        if (ret == 0) {
            Main.ice.tanchuang_show(7, 3, 1, "离线通知", "#a离线成功#a,请点击确定退出游戏",
                    false, 0L);
        } else {
            String data = jsonObject.getString("state");
            Login.ins.toast(data, 1);
        }
    }

    /* 离线设置 - 初始化 */
    public void init_sz() {
        // Needs view_sz from lixianshezhi_show. The level and plus/minus fields are bound here,
        // but the code shown sets listeners only on tv_add3, tv_gb and tv_queding.
        tv_queding = view_sz.findViewById(R.id.tv_queding);
        tv_gb = view_sz.findViewById(R.id.tv_close);
        tv_didian = view_sz.findViewById(R.id.tv_didian);
        tv_dj1_sz = view_sz.findViewById(R.id.tv_dj1);
        tv_jia1_sz = view_sz.findViewById(R.id.tv_add1);
        tv_dj2_sz = view_sz.findViewById(R.id.tv_dj2);
        tv_jia2_sz = view_sz.findViewById(R.id.tv_add2);
        tv_jian = view_sz.findViewById(R.id.tv_jian);
        tv_pin = view_sz.findViewById(R.id.tv_pin);
        tv_add = view_sz.findViewById(R.id.tv_add);
        tv_pin3 = view_sz.findViewById(R.id.tv_pin3);
        tv_add3 = view_sz.findViewById(R.id.tv_add3);
    }
}
