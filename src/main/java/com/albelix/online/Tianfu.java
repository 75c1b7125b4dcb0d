/*
 * Builds and drives a dialog that shows one partner's leveled entries, labelled 天赋 in the UI, in
 * four tiers of grid cells and exchanges "talnet" JSON messages with the server through
 * Login.ins.Send. tianfu_show inflates the layout once, wires every button and cell, then sends a
 * "list" request for the viewed page. The reply handlers (gettfinfo, gettfinfo1, up_info,
 * down_info, usefanhui) store the returned tier arrays in tf1..tf4, redraw the cells and refresh
 * the partner's numbers through Main.ice.huoban.gxhbshu. Clicking a cell records the selection in
 * dex, jie and dianji_ID, and the up and down buttons send requests that depend on it. Entry names
 * and descriptions come from local queries on the eqsttrstr table, and partner names from the
 * items table.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * The reply handlers set shua through Main.ice.tianfu rather than through this, so they only
 * affect this object when it is the instance held there. All fields are shared between the click
 * listeners and the reply handlers, which read and write them without locking.
 */
public class Tianfu {
    
    /**
     * Built on the first tianfu_show and then reused by every later call, so the views bound in
     * init_buzhen survive between openings.
     */
    Dialog builder_bz;
    LayoutInflater layout_bz;
    View view_bz;
    
    TextView tv_xia, tv_shang, tv_shux, tv_name_hb_kan;
    TextView tv_tf1, tv_chongzhi, tv_name, tv_miaoshu, tv_xuexi, tv_huitui;
    TextView tv_use, tv_close;
    TextView tv_tf2, tv_tf3;
    /**
     * tv_tfd shows the "current/total" point label, and tv_tf1_z..tv_tf4_z show each tier's summed
     * level.
     */
    TextView tv_tfd, tv_tf1_z, tv_tf2_z, tv_tf3_z, tv_tf4_z;
    
    /**
     * Tier-1 cells. Cell tv_tf1_k shows element k-1 of tf1, so tier 1 can show at most 20 entries.
     */
    TextView tv_tf1_1, tv_tf1_2, tv_tf1_3, tv_tf1_4, tv_tf1_5;
    TextView tv_tf1_6, tv_tf1_7, tv_tf1_8, tv_tf1_9, tv_tf1_10;
    TextView tv_tf1_11, tv_tf1_12, tv_tf1_13, tv_tf1_14, tv_tf1_15;
    TextView tv_tf1_16, tv_tf1_17, tv_tf1_18, tv_tf1_19, tv_tf1_20;
    
    /**
     * Row containers for tier 1. weizhixianshi1 reveals them in steps of four entries (more than
     * 0, 4, 8, 12 and 16), which matches five rows of four cells.
     */
    LinearLayout ly_mubiao, ly_tf1_1, ly_tf1_2, ly_tf1_3, ly_tf1_4, ly_tf1_5;
    
    /**
     * Tier 2 has four rows and 16 cells, for elements 0..15 of tf2.
     */
    LinearLayout ly_tf2_1, ly_tf2_2, ly_tf2_3, ly_tf2_4;
    TextView tv_tf2_1, tv_tf2_2, tv_tf2_3, tv_tf2_4;
    TextView tv_tf2_5, tv_tf2_6, tv_tf2_7, tv_tf2_8;
    TextView tv_tf2_9, tv_tf2_10, tv_tf2_11, tv_tf2_12;
    TextView tv_tf2_13, tv_tf2_14, tv_tf2_15, tv_tf2_16;
    
    /**
     * Tier 3 has three rows and 12 cells, for elements 0..11 of tf3.
     */
    LinearLayout ly_tf3_1, ly_tf3_2, ly_tf3_3;
    TextView tv_tf3_1, tv_tf3_2, tv_tf3_3, tv_tf3_4;
    TextView tv_tf3_5, tv_tf3_6, tv_tf3_7, tv_tf3_8;
    TextView tv_tf3_9, tv_tf3_10, tv_tf3_11, tv_tf3_12;
    
    /**
     * Tier 4 has two rows and 8 cells, for elements 0..7 of tf4.
     */
    LinearLayout ly_tf4_1, ly_tf4_2;
    TextView tv_tf4_1, tv_tf4_2, tv_tf4_3, tv_tf4_4;
    TextView tv_tf4_5, tv_tf4_6, tv_tf4_7, tv_tf4_8;
    
    /**
     * 0 until the dialog has been inflated and its views bound, then 1 for the life of this
     * object. That is why init_buzhen runs only once.
     */
    int tfjiemian = 0;
    
    /**
     * A new JSONObject is built for each outgoing request and kept here. It is only read back
     * through toString right after it is filled.
     */
    JSONObject zc;
    /**
     * tianfu_show clears it, and every successful reply handler that changes levels sets it to
     * true. A "list" reply sets it only when its head is "reset".
     */
    boolean shua = false;// 学习刷新
    
    /**
     * The page number sent with "list" and "setpage". A page tab sets it to 1..3, qiehuan sets it
     * to 0 before re-querying, and every list reply overwrites it with the server's page2.
     */
    int chakanyeshu = 0;// 正在查看的天赋页
    /**
     * A debounce flag. A guarded listener sets it to 1, acts, then posts a reset to 0 after 300
     * ms, so a second tap within that time is ignored.
     */
    int caozuojiange = 0;// 操作间隔
    
    /**
     * The four arrays of the last list reply, in the order of its "list" field. Each element is an
     * object with lv, val, ID, max and isbfb, and up_info and down_info overwrite lv in place.
     */
    JSONArray tf1, tf2, tf3, tf4;
    /**
     * Per-tier level sums. tianfuN recomputes them from the array, while up_info and down_info
     * move them by one.
     */
    int tf1_zong, tf2_zong, tf3_zong, tf4_zong;
    
    /**
     * The tier of the last clicked entry as a string, for example "2". The up and down buttons
     * send it as "jie".
     */
    String jie = "1"; // 路线阶
    /**
     * lei_name and lei_yanse are filled by dianji_xq and passed back into xianshiN by up_info and
     * down_info. lei_yanse ends up as the entry's max, and xianshiN receives it in its max
     * parameter.
     */
    String lei_name;
    int lei_yanse = 1;
    /**
     * "0" means no entry is selected. The up and down buttons send nothing while it holds "0", and
     * each full redraw resets it.
     */
    String dianji_ID, dianji_name;
    /**
     * The index inside its tier of the last clicked entry. up_info and down_info patch tfN[dex]
     * with it, so it must still point at the entry the request was sent for when the reply
     * arrives.
     */
    int dex = 0;
    
    /**
     * Opens the dialog and starts a query. The first call inflates the layout and binds the views,
     * and later calls reuse them. Every call reassigns all listeners, resolves the partner name,
     * sends a "list" request for chakanyeshu and clears the selection; the cells stay as last
     * drawn until a reply redraws them. The window size comes from the display: a 1080 by 1920
     * display gives width (int)(1080*0.93)=1004 and height (int)(1920*0.78)=1497.
     */
    public void tianfu_show()
    {
        // shua is cleared on every opening, so only replies received after this point can set it
        // again.
        shua = false;
        if (tfjiemian == 0) {
            /* 加载天赋陈列界面 */
            tfjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.tianfu, null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window window = builder_bz.getWindow();
            WindowManager.LayoutParams attri = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            Display display = Main.ice.getWindowManager().getDefaultDisplay();
            attri.width = (int) (display.getWidth() * 0.93);
            attri.height = (int) (display.getHeight() * 0.78);
            // Binding has to happen here, right after inflation, because everything below
            // dereferences the tv_ fields.
            init_buzhen();
        }
        // With both outside taps and the back key disabled, the close button's cancel() is the
        // only way out of the dialog shown here.
        builder_bz.setCanceledOnTouchOutside(false);// 点击外部不可取消
        builder_bz.setCancelable(false);
        builder_bz.show();
        
        // Shows Main.ice.huoban.tf_shux as it is at the moment of opening. Later level changes
        // refresh the partner through gxhbshu but do not rewrite this label.
        tv_shux.setText("部分属性:" + Main.ice.huoban.tf_shux);
        // The partner chosen for viewing becomes the working partid. Every request below sends
        // Main.ice.huoban.partid.
        Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
        // chushi must run before chaxuntf: it looks partid up in huobanmulu, rewrites partid from
        // the partner list and sets the title, and chaxuntf then sends that partid.
        chushi();
        chaxuntf();
        // Clears any selection left from an earlier opening, so the up and down buttons cannot act
        // on a stale dex or ID before a new tap.
        anniu_kong();
        dianji_ID = "0";// 点击无
        tv_name.setText("");
        tv_miaoshu.setText("");
        
        // 返回事件
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder_bz.cancel();
            }
        });
        
        // Each page tab requests its page only when it differs from chakanyeshu. Tapping the tab
        // already shown sends nothing, and the list reply then sets the tab colors through
        // xianshi.
        tv_tf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chakanyeshu != 1) {
                    chakanyeshu = 1;
                    chaxuntf();
                }
            }
        });
        tv_tf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chakanyeshu != 2) {
                    chakanyeshu = 2;
                    chaxuntf();
                }
            }
        });
        tv_tf3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chakanyeshu != 3) {
                    chakanyeshu = 3;
                    chaxuntf();
                }
            }
        });
        
        // 装备事件
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usetf();
            }
        });
		/* 伙伴切换 */
        tv_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qiehuan(2);
            }
        });
        tv_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qiehuan(1);
            }
        });
        
        // Opens only a confirmation through queding_show; this listener does not call cztf, which
        // builds the reset request.
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    Main.ice.queding.queding_show(20, "天赋重置", "确定#2重置#a当前天赋页?", 3.750);
                    // The Handler is created on the thread running the click, the UI thread, so
                    // the reset to 0 runs there 300 ms later and never races the check above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);
                }
            }
        });
        
        // Sends a "down" request for the selected entry. With dianji_ID at "0" nothing is sent,
        // but the debounce still runs.
        tv_huitui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    if (!dianji_ID.equals("0")) {
                        zc = new JSONObject();
                        try {
                            // The request carries the partner, the entry ID and its tier. The
                            // reply's own jie and nlv then drive down_info, which patches the
                            // element at dex.
                            zc.put("m", "talnet");
                            zc.put("head", "down");
                            zc.put("partid", Main.ice.huoban.partid);
                            zc.put("ID", dianji_ID);
                            zc.put("jie", jie);
                            String sd = zc.toString();
                            Login.ins.Send(sd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);
                }
            }
        });
        
        // The "up" request mirrors the down one and differs only in its head. Its success reply is
        // handled by up_info, which adds one to the tier total.
        tv_xuexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    if (!dianji_ID.equals("0")) {
                        zc = new JSONObject();
                        try {
                            zc.put("m", "talnet");
                            zc.put("head", "up");
                            zc.put("partid", Main.ice.huoban.partid);
                            zc.put("ID", dianji_ID);
                            zc.put("jie", jie);
                            String sd = zc.toString();
                            Login.ins.Send(sd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);
                }
            }
        });
        
        /* 第1条天赋 */
        tv_tf1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(0, tf1, 1);
            }
        });
        // Each tier-1 cell passes its own index (tv_tf1_k passes k-1) together with tf1 and tier
        // 1. dianji_xq reads b1.getJSONObject(x), so the index must exist in the array the last
        // reply stored.
        tv_tf1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(1, tf1, 1);
            }
        });
        tv_tf1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(2, tf1, 1);
            }
        });
        tv_tf1_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(3, tf1, 1);
            }
        });
        tv_tf1_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(4, tf1, 1);
            }
        });
        tv_tf1_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(5, tf1, 1);
            }
        });
        tv_tf1_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(6, tf1, 1);
            }
        });
        tv_tf1_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(7, tf1, 1);
            }
        });
        tv_tf1_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(8, tf1, 1);
            }
        });
        tv_tf1_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(9, tf1, 1);
            }
        });
        tv_tf1_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(10, tf1, 1);
            }
        });
        tv_tf1_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(11, tf1, 1);
            }
        });
        tv_tf1_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(12, tf1, 1);
            }
        });
        tv_tf1_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(13, tf1, 1);
            }
        });
        tv_tf1_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(14, tf1, 1);
            }
        });
        
        tv_tf1_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(15, tf1, 1);
            }
        });
        
        tv_tf1_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(16, tf1, 1);
            }
        });
        
        tv_tf1_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(17, tf1, 1);
            }
        });
        
        tv_tf1_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(18, tf1, 1);
            }
        });
        
        tv_tf1_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(19, tf1, 1);
            }
        });
        
        /* 第2条 */
        tv_tf2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(0, tf2, 2);
            }
        });
        
        // Tier-2 cells follow the same pattern with tf2 and tier 2, and tv_tf2_k passes k-1.
        tv_tf2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(1, tf2, 2);
            }
        });
        
        tv_tf2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(2, tf2, 2);
            }
        });
        
        tv_tf2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(3, tf2, 2);
            }
        });
        
        tv_tf2_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(4, tf2, 2);
            }
        });
        
        tv_tf2_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(5, tf2, 2);
            }
        });
        
        tv_tf2_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(6, tf2, 2);
            }
        });
        
        tv_tf2_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(7, tf2, 2);
            }
        });
        
        tv_tf2_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(8, tf2, 2);
            }
        });
        
        tv_tf2_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(9, tf2, 2);
            }
        });
        
        tv_tf2_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(10, tf2, 2);
            }
        });
        
        tv_tf2_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(11, tf2, 2);
            }
        });
        
        tv_tf2_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(12, tf2, 2);
            }
        });
        
        tv_tf2_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(13, tf2, 2);
            }
        });
        
        tv_tf2_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(14, tf2, 2);
            }
        });
        
        tv_tf2_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(15, tf2, 2);
            }
        });
        
        /* 第3条 */
        tv_tf3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(0, tf3, 3);
            }
        });
        
        // Tier-3 cells pass their index k-1, tf3 and tier 3.
        tv_tf3_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(1, tf3, 3);
            }
        });
        
        tv_tf3_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(2, tf3, 3);
            }
        });
        
        tv_tf3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(3, tf3, 3);
            }
        });
        
        tv_tf3_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(4, tf3, 3);
            }
        });
        
        tv_tf3_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(5, tf3, 3);
            }
        });
        
        tv_tf3_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(6, tf3, 3);
            }
        });
        
        tv_tf3_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(7, tf3, 3);
            }
        });
        
        tv_tf3_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(8, tf3, 3);
            }
        });
        
        tv_tf3_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(9, tf3, 3);
            }
        });
        
        tv_tf3_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(10, tf3, 3);
            }
        });
        
        tv_tf3_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(11, tf3, 3);
            }
        });
        
        /* 第4条 */
        tv_tf4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(0, tf4, 4);
            }
        });
        
        // Tier-4 cells pass their index k-1, tf4 and tier 4.
        tv_tf4_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(1, tf4, 4);
            }
        });
        
        tv_tf4_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(2, tf4, 4);
            }
        });
        
        tv_tf4_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(3, tf4, 4);
            }
        });
        
        tv_tf4_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(4, tf4, 4);
            }
        });
        
        tv_tf4_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(5, tf4, 4);
            }
        });
        
        tv_tf4_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(6, tf4, 4);
            }
        });
        
        tv_tf4_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anniu_kong();
                dianji_xq(7, tf4, 4);
            }
        });
    }
    
    /**
     * Binds every view field from the inflated layout. It runs once, right after inflation in
     * tianfu_show, and must finish before any listener or reply handler touches a tv_ or ly_
     * field.
     */
    public void init_buzhen()
    {
        ly_mubiao = (LinearLayout) view_bz.findViewById(R.id.ly_mubiao);// 头	
        tv_xia = (TextView) view_bz.findViewById(R.id.tv_xia);// 下一个伙伴
        tv_shang = (TextView) view_bz.findViewById(R.id.tv_shang);// 上一个伙伴
        tv_name_hb_kan = (TextView) view_bz.findViewById(R.id.tv_name_hb_kan);
        
        tv_tf1 = (TextView) view_bz.findViewById(R.id.tv_tf1);
        tv_tf2 = (TextView) view_bz.findViewById(R.id.tv_tf2);
        tv_tf3 = (TextView) view_bz.findViewById(R.id.tv_tf3);
        
        tv_use = (TextView) view_bz.findViewById(R.id.tv_use);
        tv_close = (TextView) view_bz.findViewById(R.id.tv_close);
        // The point label is bound from the layout id tv_sp. The same renaming applies to bt_cz
        // for the reset button and tv_jian for the step-down button.
        tv_tfd = (TextView) view_bz.findViewById(R.id.tv_sp);
        tv_shux = (TextView) view_bz.findViewById(R.id.tv_shux);
        tv_tf1_z = (TextView) view_bz.findViewById(R.id.tv_tf1_zong);
        tv_tf2_z = (TextView) view_bz.findViewById(R.id.tv_tf2_zong);
        tv_tf3_z = (TextView) view_bz.findViewById(R.id.tv_tf3_zong);
        tv_tf4_z = (TextView) view_bz.findViewById(R.id.tv_tf4_zong);
        
        tv_name = (TextView) view_bz.findViewById(R.id.tv_name);
        tv_chongzhi = (TextView) view_bz.findViewById(R.id.bt_cz);// 重置按钮
        tv_huitui = (TextView) view_bz.findViewById(R.id.tv_jian);
        tv_miaoshu = (TextView) view_bz.findViewById(R.id.tv_miaoshu);
        tv_xuexi = (TextView) view_bz.findViewById(R.id.tv_xuexi);
        
        // The twenty tier-1 cells are bound in index order, and the switch in xianshi1 depends on
        // that order.
        tv_tf1_1 = (TextView) view_bz.findViewById(R.id.tv_tf1_1);
        tv_tf1_2 = (TextView) view_bz.findViewById(R.id.tv_tf1_2);
        tv_tf1_3 = (TextView) view_bz.findViewById(R.id.tv_tf1_3);
        tv_tf1_4 = (TextView) view_bz.findViewById(R.id.tv_tf1_4);
        tv_tf1_5 = (TextView) view_bz.findViewById(R.id.tv_tf1_5);
        tv_tf1_6 = (TextView) view_bz.findViewById(R.id.tv_tf1_6);
        tv_tf1_7 = (TextView) view_bz.findViewById(R.id.tv_tf1_7);
        tv_tf1_8 = (TextView) view_bz.findViewById(R.id.tv_tf1_8);
        tv_tf1_9 = (TextView) view_bz.findViewById(R.id.tv_tf1_9);
        tv_tf1_10 = (TextView) view_bz.findViewById(R.id.tv_tf1_10);
        tv_tf1_11 = (TextView) view_bz.findViewById(R.id.tv_tf1_11);
        tv_tf1_12 = (TextView) view_bz.findViewById(R.id.tv_tf1_12);
        tv_tf1_13 = (TextView) view_bz.findViewById(R.id.tv_tf1_13);
        tv_tf1_14 = (TextView) view_bz.findViewById(R.id.tv_tf1_14);
        tv_tf1_15 = (TextView) view_bz.findViewById(R.id.tv_tf1_15);
        tv_tf1_16 = (TextView) view_bz.findViewById(R.id.tv_tf1_16);
        tv_tf1_17 = (TextView) view_bz.findViewById(R.id.tv_tf1_17);
        tv_tf1_18 = (TextView) view_bz.findViewById(R.id.tv_tf1_18);
        tv_tf1_19 = (TextView) view_bz.findViewById(R.id.tv_tf1_19);
        tv_tf1_20 = (TextView) view_bz.findViewById(R.id.tv_tf1_20);
        /* 伸缩div */
        ly_tf1_1 = (LinearLayout) view_bz.findViewById(R.id.ly_tf1_1);
        ly_tf1_2 = (LinearLayout) view_bz.findViewById(R.id.ly_tf1_2);
        ly_tf1_3 = (LinearLayout) view_bz.findViewById(R.id.ly_tf1_3);
        ly_tf1_4 = (LinearLayout) view_bz.findViewById(R.id.ly_tf1_4);
        ly_tf1_5 = (LinearLayout) view_bz.findViewById(R.id.ly_tf1_5);
        
        ly_tf2_1 = (LinearLayout) view_bz.findViewById(R.id.ly_tf2_1);
        ly_tf2_2 = (LinearLayout) view_bz.findViewById(R.id.ly_tf2_2);
        ly_tf2_3 = (LinearLayout) view_bz.findViewById(R.id.ly_tf2_3);
        ly_tf2_4 = (LinearLayout) view_bz.findViewById(R.id.ly_tf2_4);
        
        ly_tf3_1 = (LinearLayout) view_bz.findViewById(R.id.ly_tf3_1);
        ly_tf3_2 = (LinearLayout) view_bz.findViewById(R.id.ly_tf3_2);
        ly_tf3_3 = (LinearLayout) view_bz.findViewById(R.id.ly_tf3_3);
        
        ly_tf4_1 = (LinearLayout) view_bz.findViewById(R.id.ly_tf4_1);
        ly_tf4_2 = (LinearLayout) view_bz.findViewById(R.id.ly_tf4_2);
        
        tv_tf2_1 = (TextView) view_bz.findViewById(R.id.tv_tf2_1);
        tv_tf2_2 = (TextView) view_bz.findViewById(R.id.tv_tf2_2);
        tv_tf2_3 = (TextView) view_bz.findViewById(R.id.tv_tf2_3);
        tv_tf2_4 = (TextView) view_bz.findViewById(R.id.tv_tf2_4);
        tv_tf2_5 = (TextView) view_bz.findViewById(R.id.tv_tf2_5);
        tv_tf2_6 = (TextView) view_bz.findViewById(R.id.tv_tf2_6);
        tv_tf2_7 = (TextView) view_bz.findViewById(R.id.tv_tf2_7);
        tv_tf2_8 = (TextView) view_bz.findViewById(R.id.tv_tf2_8);
        tv_tf2_9 = (TextView) view_bz.findViewById(R.id.tv_tf2_9);
        tv_tf2_10 = (TextView) view_bz.findViewById(R.id.tv_tf2_10);
        tv_tf2_11 = (TextView) view_bz.findViewById(R.id.tv_tf2_11);
        tv_tf2_12 = (TextView) view_bz.findViewById(R.id.tv_tf2_12);
        tv_tf2_13 = (TextView) view_bz.findViewById(R.id.tv_tf2_13);
        tv_tf2_14 = (TextView) view_bz.findViewById(R.id.tv_tf2_14);
        tv_tf2_15 = (TextView) view_bz.findViewById(R.id.tv_tf2_15);
        tv_tf2_16 = (TextView) view_bz.findViewById(R.id.tv_tf2_16);
        
        tv_tf3_1 = (TextView) view_bz.findViewById(R.id.tv_tf3_1);
        tv_tf3_2 = (TextView) view_bz.findViewById(R.id.tv_tf3_2);
        tv_tf3_3 = (TextView) view_bz.findViewById(R.id.tv_tf3_3);
        tv_tf3_4 = (TextView) view_bz.findViewById(R.id.tv_tf3_4);
        tv_tf3_5 = (TextView) view_bz.findViewById(R.id.tv_tf3_5);
        tv_tf3_6 = (TextView) view_bz.findViewById(R.id.tv_tf3_6);
        tv_tf3_7 = (TextView) view_bz.findViewById(R.id.tv_tf3_7);
        tv_tf3_8 = (TextView) view_bz.findViewById(R.id.tv_tf3_8);
        tv_tf3_9 = (TextView) view_bz.findViewById(R.id.tv_tf3_9);
        tv_tf3_10 = (TextView) view_bz.findViewById(R.id.tv_tf3_10);
        tv_tf3_11 = (TextView) view_bz.findViewById(R.id.tv_tf3_11);
        tv_tf3_12 = (TextView) view_bz.findViewById(R.id.tv_tf3_12);
        
        tv_tf4_1 = (TextView) view_bz.findViewById(R.id.tv_tf4_1);
        tv_tf4_2 = (TextView) view_bz.findViewById(R.id.tv_tf4_2);
        tv_tf4_3 = (TextView) view_bz.findViewById(R.id.tv_tf4_3);
        tv_tf4_4 = (TextView) view_bz.findViewById(R.id.tv_tf4_4);
        tv_tf4_5 = (TextView) view_bz.findViewById(R.id.tv_tf4_5);
        tv_tf4_6 = (TextView) view_bz.findViewById(R.id.tv_tf4_6);
        tv_tf4_7 = (TextView) view_bz.findViewById(R.id.tv_tf4_7);
        tv_tf4_8 = (TextView) view_bz.findViewById(R.id.tv_tf4_8);
    }
    
    /**
     * The body is empty. Each call made before a selection changes or a redraw leaves the cell
     * colors exactly as xianshiN last set them.
     */
    public void anniu_kong()
    {
    }
    
    // 所有天赋按钮恢复默认颜色
    public void anniu_kong1()
    {
        // 天赋
        tv_tf1_1.setTextColor(Login.yanse_int[1]);
        // Sets all 56 cells (20+16+12+8) to color index 1 of Login.yanse_int, the same index
        // xianshiN uses for a level-0 entry.
        tv_tf1_2.setTextColor(Login.yanse_int[1]);
        tv_tf1_3.setTextColor(Login.yanse_int[1]);
        tv_tf1_4.setTextColor(Login.yanse_int[1]);
        tv_tf1_5.setTextColor(Login.yanse_int[1]);
        
        tv_tf1_6.setTextColor(Login.yanse_int[1]);
        tv_tf1_7.setTextColor(Login.yanse_int[1]);
        tv_tf1_8.setTextColor(Login.yanse_int[1]);
        tv_tf1_9.setTextColor(Login.yanse_int[1]);
        tv_tf1_10.setTextColor(Login.yanse_int[1]);
        
        tv_tf1_11.setTextColor(Login.yanse_int[1]);
        tv_tf1_12.setTextColor(Login.yanse_int[1]);
        tv_tf1_13.setTextColor(Login.yanse_int[1]);
        tv_tf1_14.setTextColor(Login.yanse_int[1]);
        tv_tf1_15.setTextColor(Login.yanse_int[1]);
        
        tv_tf1_16.setTextColor(Login.yanse_int[1]);
        tv_tf1_17.setTextColor(Login.yanse_int[1]);
        tv_tf1_18.setTextColor(Login.yanse_int[1]);
        tv_tf1_19.setTextColor(Login.yanse_int[1]);
        tv_tf1_20.setTextColor(Login.yanse_int[1]);
        
        tv_tf2_1.setTextColor(Login.yanse_int[1]);
        tv_tf2_2.setTextColor(Login.yanse_int[1]);
        tv_tf2_3.setTextColor(Login.yanse_int[1]);
        tv_tf2_4.setTextColor(Login.yanse_int[1]);
        
        tv_tf2_5.setTextColor(Login.yanse_int[1]);
        tv_tf2_6.setTextColor(Login.yanse_int[1]);
        tv_tf2_7.setTextColor(Login.yanse_int[1]);
        tv_tf2_8.setTextColor(Login.yanse_int[1]);
        
        tv_tf2_9.setTextColor(Login.yanse_int[1]);
        tv_tf2_10.setTextColor(Login.yanse_int[1]);
        tv_tf2_11.setTextColor(Login.yanse_int[1]);
        tv_tf2_12.setTextColor(Login.yanse_int[1]);
        
        tv_tf2_13.setTextColor(Login.yanse_int[1]);
        tv_tf2_14.setTextColor(Login.yanse_int[1]);
        tv_tf2_15.setTextColor(Login.yanse_int[1]);
        tv_tf2_16.setTextColor(Login.yanse_int[1]);
        
        tv_tf3_1.setTextColor(Login.yanse_int[1]);
        tv_tf3_2.setTextColor(Login.yanse_int[1]);
        tv_tf3_3.setTextColor(Login.yanse_int[1]);
        tv_tf3_4.setTextColor(Login.yanse_int[1]);
        
        tv_tf3_5.setTextColor(Login.yanse_int[1]);
        tv_tf3_6.setTextColor(Login.yanse_int[1]);
        tv_tf3_7.setTextColor(Login.yanse_int[1]);
        tv_tf3_8.setTextColor(Login.yanse_int[1]);
        
        tv_tf3_9.setTextColor(Login.yanse_int[1]);
        tv_tf3_10.setTextColor(Login.yanse_int[1]);
        tv_tf3_11.setTextColor(Login.yanse_int[1]);
        tv_tf3_12.setTextColor(Login.yanse_int[1]);
        
        tv_tf4_1.setTextColor(Login.yanse_int[1]);
        tv_tf4_2.setTextColor(Login.yanse_int[1]);
        tv_tf4_3.setTextColor(Login.yanse_int[1]);
        tv_tf4_4.setTextColor(Login.yanse_int[1]);
        
        tv_tf4_5.setTextColor(Login.yanse_int[1]);
        tv_tf4_6.setTextColor(Login.yanse_int[1]);
        tv_tf4_7.setTextColor(Login.yanse_int[1]);
        tv_tf4_8.setTextColor(Login.yanse_int[1]);
        
    }
    
    /**
     * Paints all three page tabs with index 0 of Login.yanse_int, then paints the viewed page with
     * index 2. A page outside 1..3, such as 0, leaves every tab at index 0.
     */
    public void xianshi(int tianfuye)
    {
        tv_tf1.setTextColor(Login.yanse_int[0]);
        tv_tf2.setTextColor(Login.yanse_int[0]);
        tv_tf3.setTextColor(Login.yanse_int[0]);
        
        if (tianfuye == 1) {
            tv_tf1.setTextColor(Login.yanse_int[2]);
        }
        if (tianfuye == 2) {
            tv_tf2.setTextColor(Login.yanse_int[2]);
        }
        if (tianfuye == 3) {
            tv_tf3.setTextColor(Login.yanse_int[2]);
        }
        
    }
    
    public void usefanhui(String str) throws JSONException
    {
        // fastjson's getIntValue yields 0 when the key is absent, so a reply without "ret" takes
        // the success branch. A non-zero ret does nothing here and shows no message.
        JSONObject fh = JSON.parseObject(str);
        int ret = fh.getIntValue("ret");
        if (ret == 0) {
            // Hiding the button marks the viewed page as the active one without a new list
            // request; the partner's numbers are refreshed instead.
            tv_use.setVisibility(View.INVISIBLE);
            Main.ice.huoban.gxhbshu();
        }
    }
    
    /** 处理天赋信息返回*/
    public void gettfinfo(String str) throws JSONException
    {
        // Handles a full page reply and redraws everything. It clears the selection, shows the
        // point label and tab colors, stores the four tier arrays, and for each tier first hides
        // the cells and then redraws them. A failed reply is ignored silently, which is where it
        // differs from gettfinfo1.
        JSONObject fh = JSON.parseObject(str);
        int ret = fh.getIntValue("ret");
        if (ret == 0) {
            String head = fh.getString("head");
            // Only a head of "reset" sets shua. Any other head still causes the full redraw below.
            // The head is read without a null check, so the reply must contain it.
            if (head.equals("reset"))// 属性刷新
            {
                Main.ice.tianfu.shua = true;// 刷新
            }
            anniu_kong();
            dianji_ID = "0";// 点击无
            tv_name.setText("");
            tv_miaoshu.setText("");
            // The label shows nowtfd before atfd; for example nowtfd 3 and atfd 10 give
            // "天赋点:3/10".
            int atfd = fh.getIntValue("atfd");
            int nowtfd = fh.getIntValue("nowtfd");
            int page = fh.getIntValue("page");// 正在使用的天赋页
            int page2 = fh.getIntValue("page2");// 正在查看的天赋页
            // The viewed page now comes from the server's page2, so the next "setpage" or "list"
            // request uses it even if it differs from the page that was asked for.
            chakanyeshu = page2;
            // The use button is offered only when the viewed page (page2) is not the active page
            // (page), for example page 1 and page2 2.
            if (page == page2) {
                tv_use.setVisibility(View.INVISIBLE);
            } else {
                tv_use.setVisibility(View.VISIBLE);
            }
            
            xianshi(page2);
            tv_tfd.setText("天赋点:" + nowtfd + "/" + atfd);
            // "list" must hold at least four arrays, in tier order 1 to 4. A shorter list throws
            // when the missing index is read.
            JSONArray list = fh.getJSONArray("list");
            tf1 = list.getJSONArray(0);
            tf2 = list.getJSONArray(1);
            tf3 = list.getJSONArray(2);
            tf4 = list.getJSONArray(3);
            
            // The order within each pair matters: weizhixianshiN hides all of the tier's cells and
            // opens rows for the array size, and tianfuN then makes each cell that has data
            // visible again.
            weizhixianshi1(list.getJSONArray(0).size());
            tianfu1();
            
            weizhixianshi2(list.getJSONArray(1).size());
            tianfu2();
            
            weizhixianshi3(list.getJSONArray(2).size());
            tianfu3();
            
            weizhixianshi4(list.getJSONArray(3).size());
            tianfu4();
            
            // Runs after all four tiers are drawn, so the partner's numbers are refreshed once per
            // reply.
            shux_shuax();
            
        }
    }
    
    /** 查询天赋*/
    public void gettfinfo1(String str) throws JSONException
    {
        // The same full redraw as gettfinfo, but a non-zero ret shows the server's "state" text in
        // a toast.
        JSONObject fh = JSON.parseObject(str);
        int ret = fh.getIntValue("ret");
        if (ret == 0) {
            String head = fh.getString("head");
            if (head.equals("reset"))// 属性刷新
            {
                Main.ice.tianfu.shua = true;// 刷新
            }
            anniu_kong();
            dianji_ID = "0";// 点击无
            tv_name.setText("");
            tv_miaoshu.setText("");
            int atfd = fh.getIntValue("atfd");
            int nowtfd = fh.getIntValue("nowtfd");
            int page = fh.getIntValue("page");// 正在使用的天赋页
            int page2 = fh.getIntValue("page2");// 正在查看的天赋页
            chakanyeshu = page2;
            if (page == page2) {
                tv_use.setVisibility(View.INVISIBLE);
            } else {
                tv_use.setVisibility(View.VISIBLE);
            }
            
            xianshi(page2);
            tv_tfd.setText("天赋点:" + nowtfd + "/" + atfd);
            JSONArray list = fh.getJSONArray("list");
            tf1 = list.getJSONArray(0);
            tf2 = list.getJSONArray(1);
            tf3 = list.getJSONArray(2);
            tf4 = list.getJSONArray(3);
            
            weizhixianshi1(list.getJSONArray(0).size());
            tianfu1();
            
            weizhixianshi2(list.getJSONArray(1).size());
            tianfu2();
            
            weizhixianshi3(list.getJSONArray(2).size());
            tianfu3();
            
            weizhixianshi4(list.getJSONArray(3).size());
            tianfu4();
            
            shux_shuax();
            
        } else {
            // The state string is passed straight to the toast with mode 1 and is not checked.
            String state = fh.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    
    /** 学习函数*/
    public void up_info(String str) throws JSONException
    {
        // Applies a one-level increase after server success without re-querying. It writes nlv
        // into tfN[dex], re-runs dianji_xq to refresh the details, redraws that cell and adds one
        // to the tier total. For example, dex 2 in tier 1 with reply nlv 3 and max 5 sets
        // tf1[2].lv to 3 and draws "(lv3)" in color index 3.
        JSONObject fh = JSON.parseObject(str);
        int ret = fh.getIntValue("ret");
        if (ret == 0) {
            Main.ice.tianfu.shua = true;// 刷新
            int atfd = fh.getIntValue("atfd");
            int nowtfd = fh.getIntValue("nowtfd");
            tv_tfd.setText("天赋点:" + nowtfd + "/" + atfd);
            // This local jie is the int from the reply and shadows the String field. The tier is
            // taken from the reply, while the index still comes from the dex of the last click.
            int jie = fh.getIntValue("jie");// 升级天赋属于哪阶
            
            int nlv = fh.getIntValue("nlv");
            // 设置json
            
            if (jie == 1) {
                // put changes the element inside tf1 itself, so the dianji_xq call after it reads
                // the new level.
                tf1.getJSONObject(dex).put("lv", nlv);
                // Re-running dianji_xq recomputes the description and the next-level value, and
                // resets lei_name and lei_yanse, before they are passed to xianshi1.
                dianji_xq(dex, tf1, jie);
                xianshi1(dex, nlv + "", lei_name, lei_yanse + "");
                // The total moves by exactly one instead of being re-summed from tf1, so it stays
                // correct only while each reply stands for a single one-level step.
                tf1_zong = tf1_zong + 1;
                tv_tf1_z.setText("1阶天赋,已点" + tf1_zong + "级");
            }
            if (jie == 2) {
                tf2.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf2, jie);
                xianshi2(dex, nlv + "", lei_name, lei_yanse + "");
                tf2_zong = tf2_zong + 1;
                tv_tf2_z.setText("2阶天赋,已点" + tf2_zong + "级");
            }
            if (jie == 3) {
                tf3.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf3, jie);
                xianshi3(dex, nlv + "", lei_name, lei_yanse + "");
                tf3_zong = tf3_zong + 1;
                tv_tf3_z.setText("3阶天赋,已点" + tf3_zong + "级");
            }
            if (jie == 4) {
                tf4.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf4, jie);
                xianshi4(dex, nlv + "", lei_name, lei_yanse + "");
                tf4_zong = tf4_zong + 1;
                tv_tf4_z.setText("4阶天赋,已点" + tf4_zong + "级");
            }
            
            // Refreshes the partner's numbers after the local tier has been patched.
            shux_shuax();
            
        } else {
            // A failed step leaves tf1..tf4, dex and the totals unchanged and only shows the
            // server's state text.
            String state = fh.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    
    /** 属性刷新*/
    public void shux_shuax()
    {
        // Delegates to the partner module, with no local state involved.
        Main.ice.huoban.gxhbshu();
    }
    
    /** 回退函数*/
    public void down_info(String str) throws JSONException
    {
        // The mirror of up_info for a one-level decrease. It writes nlv into tfN[dex], redraws and
        // subtracts one from the tier total. For example, tier 2 at dex 0 with nlv 1 draws "(lv1)"
        // and the total falls from 4 to 3.
        JSONObject fh = JSON.parseObject(str);
        int ret = fh.getIntValue("ret");
        if (ret == 0) {
            Main.ice.tianfu.shua = true;// 刷新
            int atfd = fh.getIntValue("atfd");
            int nowtfd = fh.getIntValue("nowtfd");
            tv_tfd.setText("天赋点:" + nowtfd + "/" + atfd);
            int jie = fh.getIntValue("jie");// 回退天赋属于哪阶
            
            int nlv = fh.getIntValue("nlv");
            // 设置json
            
            if (jie == 1) {
                tf1.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf1, jie);
                xianshi1(dex, nlv + "", lei_name, lei_yanse + "");
                // The subtraction is not bounded, so the total follows replies rather than the
                // array contents.
                tf1_zong = tf1_zong - 1;
                tv_tf1_z.setText("1阶天赋,已点" + tf1_zong + "级");
            }
            if (jie == 2) {
                tf2.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf2, jie);
                xianshi2(dex, nlv + "", lei_name, lei_yanse + "");
                tf2_zong = tf2_zong - 1;
                tv_tf2_z.setText("2阶天赋,已点" + tf2_zong + "级");
            }
            if (jie == 3) {
                tf3.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf3, jie);
                xianshi3(dex, nlv + "", lei_name, lei_yanse + "");
                tf3_zong = tf3_zong - 1;
                tv_tf3_z.setText("3阶天赋,已点" + tf3_zong + "级");
            }
            if (jie == 4) {
                tf4.getJSONObject(dex).put("lv", nlv);
                dianji_xq(dex, tf4, jie);
                xianshi4(dex, nlv + "", lei_name, lei_yanse + "");
                tf4_zong = tf4_zong - 1;
                tv_tf4_z.setText("4阶天赋,已点" + tf4_zong + "级");
            }
            
            shux_shuax();
            
        } else {
            String state = fh.getString("state");
            Login.ins.toast(state, 1);
        }
    }
    
    /** 重置*/
    public void cztf()
    {
        // A reset request carries only the partner, with no page or entry ID.
        zc = new JSONObject();
        try {
            zc.put("m", "talnet");
            zc.put("head", "reset");
            zc.put("partid", Main.ice.huoban.partid);
            String sd = zc.toString();
            Login.ins.Send(sd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // 天赋函数 查询天赋
    private void chaxuntf()
    {
        // Sends the page in chakanyeshu. After qiehuan it is 0, and the reply's page2 then tells
        // which page is shown.
        zc = new JSONObject();
        try {
            zc.put("m", "talnet");
            zc.put("head", "list");
            zc.put("partid", Main.ice.huoban.partid);
            zc.put("page", chakanyeshu);
            String sd = zc.toString();
            Login.ins.Send(sd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // 使用天赋
    private void usetf()
    {
        // Asks for chakanyeshu to become the active page. The reply goes to usefanhui, which hides
        // the use button on success.
        zc = new JSONObject();
        try {
            zc.put("m", "talnet");
            zc.put("head", "setpage");
            zc.put("partid", Main.ice.huoban.partid);
            zc.put("page", chakanyeshu);
            String sd = zc.toString();
            Login.ins.Send(sd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // 伙伴切换初始
    public void chushi()
    {
        // huobanmulu maps the current partid to its position in listarray_quest, and the position
        // is stored as text and parsed here. A non-numeric value throws NumberFormatException
        // before anything is shown.
        int no = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
        String partid = Main.ice.huoban.listarray_quest.get(no).get("partid").toString();
        String jie = Main.ice.huoban.listarray_quest.get(no).get("jie").toString();
        String pz = Main.ice.huoban.listarray_quest.get(no).get("pz").toString();
        // A quality value of "7" is replaced by "10" before it is used as an index into
        // Login.yanse_int.
        if (pz.equals("7")) {
            pz = "10";
        }
        String zhiye = Main.ice.huoban.listarray_quest.get(no).get("zhiye").toString();
        Main.ice.huoban.partid = partid;
        // sqlNum reduces the partid to a plain integer, so " 0012" becomes 12, and a non-numeric
        // partid throws before the query is built.
        String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + sqlNum(partid);
        JSONArray item = Main.idea.QueryToJson(Main.sql_demo, sql);
        // The first row of the result supplies the name. An empty result throws when row 0 is
        // read.
        String name = item.getJSONObject(0).getString("name");
        // The title is built from the name, the tier suffix and a class prefix. For example, name
        // "X" with jie "2" becomes "X+2" and then "[" + zhiye(...) + "]X+2"; jie "0" adds no
        // suffix.
        if (!jie.equals("0")) {
            name = name + "+" + jie;
        }
        name = "[" + Main.ice.huoban.zhiye(zhiye) + "]" + name;
        tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
        tv_name_hb_kan.setText("目标:" + name);
    }
    
    // 切换伙伴
    public void qiehuan(int flag)// 上下伙伴切换
    {
        // Steps through the partner list in order and wraps around. With 5 partners, "next" from
        // index 4 gives 0 and "previous" from 0 gives 4. A flag other than 1 or 2 keeps the same
        // index and simply re-queries that partner.
        if (caozuojiange == 0) {
            caozuojiange = 1;
            // The viewed page is reset before the query, so the new partner's list request asks
            // for page 0.
            chakanyeshu = 0;
            int hbs = Main.ice.huoban.huobanmulu.size();// 列表中伙伴数量
            int no = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
            if (flag == 2) {// 下一个
                no = no + 1;
                if (no >= hbs) {
                    no = 0;// 回到第1个伙伴
                }
            }
            
            if (flag == 1) {// 上一个
                if (no >= 1) {
                    no = no - 1;
                } else {
                    no = hbs - 1;// 到最后一个伙伴
                }
            }
            
            String partid = Main.ice.huoban.listarray_quest.get(no).get("partid").toString();
            String jie = Main.ice.huoban.listarray_quest.get(no).get("jie").toString();
            String pz = Main.ice.huoban.listarray_quest.get(no).get("pz").toString();
            if (pz.equals("7")) {
                pz = "10";
            }
            String zhiye = Main.ice.huoban.listarray_quest.get(no).get("zhiye").toString();
            // The working partid is switched before chaxuntf, so the list request and any later
            // up, down or reset requests go to the new partner.
            Main.ice.huoban.partid = partid;
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + sqlNum(partid);
            JSONArray item = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = item.getJSONObject(0).getString("name");
            if (!jie.equals("0")) {
                name = name + "+" + jie;
            }
            name = "[" + Main.ice.huoban.zhiye(zhiye) + "]" + name;
            tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
            tv_name_hb_kan.setText("目标:" + name);
            chaxuntf();// 重新查询天赋
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    caozuojiange = 0;
                }
            }, 300);
        }
    }
    
    /**
     * Prepares tier 1 for a redraw. Rows use GONE, so unused rows take no space, while cells use
     * INVISIBLE, so they keep their grid slots. For example, a size of 6 opens rows 1 and 2 (6>0,
     * 6>4), closes rows 3 to 5 and hides all 20 cells until tianfu1 shows cells 0..5.
     */
    private void weizhixianshi1(int i2)
    {
        ly_tf1_1.setVisibility(View.GONE);
        ly_tf1_2.setVisibility(View.GONE);
        ly_tf1_3.setVisibility(View.GONE);
        ly_tf1_4.setVisibility(View.GONE);
        ly_tf1_5.setVisibility(View.GONE);
        if (i2 > 0) {
            ly_tf1_1.setVisibility(View.VISIBLE);
        }
        if (i2 > 4) {
            ly_tf1_2.setVisibility(View.VISIBLE);
        }
        if (i2 > 8) {
            ly_tf1_3.setVisibility(View.VISIBLE);
        }
        if (i2 > 12) {
            ly_tf1_4.setVisibility(View.VISIBLE);
        }
        if (i2 > 16) {
            ly_tf1_5.setVisibility(View.VISIBLE);
        }
        
        // Hiding every cell first clears leftovers from a longer earlier list; otherwise a partner
        // with fewer entries would still show the old cells.
        tv_tf1_1.setVisibility(View.INVISIBLE);// 天赋1
        tv_tf1_2.setVisibility(View.INVISIBLE);// 天赋2
        tv_tf1_3.setVisibility(View.INVISIBLE);// 天赋3
        tv_tf1_4.setVisibility(View.INVISIBLE);// 天赋4
        tv_tf1_5.setVisibility(View.INVISIBLE);// 天赋5
        
        tv_tf1_6.setVisibility(View.INVISIBLE);
        tv_tf1_7.setVisibility(View.INVISIBLE);
        tv_tf1_8.setVisibility(View.INVISIBLE);
        tv_tf1_9.setVisibility(View.INVISIBLE);
        tv_tf1_10.setVisibility(View.INVISIBLE);
        
        tv_tf1_11.setVisibility(View.INVISIBLE);
        tv_tf1_12.setVisibility(View.INVISIBLE);
        tv_tf1_13.setVisibility(View.INVISIBLE);
        tv_tf1_14.setVisibility(View.INVISIBLE);
        tv_tf1_15.setVisibility(View.INVISIBLE);
        
        tv_tf1_16.setVisibility(View.INVISIBLE);
        tv_tf1_17.setVisibility(View.INVISIBLE);
        tv_tf1_18.setVisibility(View.INVISIBLE);
        tv_tf1_19.setVisibility(View.INVISIBLE);
        tv_tf1_20.setVisibility(View.INVISIBLE);
        
    }
    
    /**
     * The same as weizhixianshi1 for tier 2's four rows of four cells. A size of 13 opens all four
     * rows.
     */
    private void weizhixianshi2(int i2)
    {
        ly_tf2_1.setVisibility(View.GONE);
        ly_tf2_2.setVisibility(View.GONE);
        ly_tf2_3.setVisibility(View.GONE);
        ly_tf2_4.setVisibility(View.GONE);
        
        if (i2 > 0) {
            ly_tf2_1.setVisibility(View.VISIBLE);
        }
        if (i2 > 4) {
            ly_tf2_2.setVisibility(View.VISIBLE);
        }
        if (i2 > 8) {
            ly_tf2_3.setVisibility(View.VISIBLE);
        }
        if (i2 > 12) {
            ly_tf2_4.setVisibility(View.VISIBLE);
        }
        
        tv_tf2_1.setVisibility(View.INVISIBLE);// 天赋1
        tv_tf2_2.setVisibility(View.INVISIBLE);// 天赋2
        tv_tf2_3.setVisibility(View.INVISIBLE);// 天赋3
        tv_tf2_4.setVisibility(View.INVISIBLE);// 天赋4
        
        tv_tf2_5.setVisibility(View.INVISIBLE);
        tv_tf2_6.setVisibility(View.INVISIBLE);
        tv_tf2_7.setVisibility(View.INVISIBLE);
        tv_tf2_8.setVisibility(View.INVISIBLE);
        
        tv_tf2_9.setVisibility(View.INVISIBLE);
        tv_tf2_10.setVisibility(View.INVISIBLE);
        tv_tf2_11.setVisibility(View.INVISIBLE);
        tv_tf2_12.setVisibility(View.INVISIBLE);
        
        tv_tf2_13.setVisibility(View.INVISIBLE);
        tv_tf2_14.setVisibility(View.INVISIBLE);
        tv_tf2_15.setVisibility(View.INVISIBLE);
        tv_tf2_16.setVisibility(View.INVISIBLE);
        
    }
    
    /**
     * Tier 3 version with three rows. A size of 9 or more opens all three rows.
     */
    private void weizhixianshi3(int i2)
    {
        ly_tf3_1.setVisibility(View.GONE);
        ly_tf3_2.setVisibility(View.GONE);
        ly_tf3_3.setVisibility(View.GONE);
        if (i2 > 0) {
            ly_tf3_1.setVisibility(View.VISIBLE);
        }
        if (i2 > 4) {
            ly_tf3_2.setVisibility(View.VISIBLE);
        }
        if (i2 > 8) {
            ly_tf3_3.setVisibility(View.VISIBLE);
        }
        
        tv_tf3_1.setVisibility(View.INVISIBLE);// 天赋1
        tv_tf3_2.setVisibility(View.INVISIBLE);// 天赋2
        tv_tf3_3.setVisibility(View.INVISIBLE);// 天赋3
        tv_tf3_4.setVisibility(View.INVISIBLE);// 天赋4
        
        tv_tf3_5.setVisibility(View.INVISIBLE);
        tv_tf3_6.setVisibility(View.INVISIBLE);
        tv_tf3_7.setVisibility(View.INVISIBLE);
        tv_tf3_8.setVisibility(View.INVISIBLE);
        
        tv_tf3_9.setVisibility(View.INVISIBLE);
        tv_tf3_10.setVisibility(View.INVISIBLE);
        tv_tf3_11.setVisibility(View.INVISIBLE);
        tv_tf3_12.setVisibility(View.INVISIBLE);
        
    }
    
    /**
     * Tier 4 version with two rows. A size from 1 to 4 opens only the first row.
     */
    private void weizhixianshi4(int i2)
    {
        ly_tf4_1.setVisibility(View.GONE);
        ly_tf4_2.setVisibility(View.GONE);
        if (i2 > 0) {
            ly_tf4_1.setVisibility(View.VISIBLE);
        }
        if (i2 > 4) {
            ly_tf4_2.setVisibility(View.VISIBLE);
        }
        
        tv_tf4_1.setVisibility(View.INVISIBLE);
        tv_tf4_2.setVisibility(View.INVISIBLE);
        tv_tf4_3.setVisibility(View.INVISIBLE);
        tv_tf4_4.setVisibility(View.INVISIBLE);
        
        tv_tf4_5.setVisibility(View.INVISIBLE);
        tv_tf4_6.setVisibility(View.INVISIBLE);
        tv_tf4_7.setVisibility(View.INVISIBLE);
        tv_tf4_8.setVisibility(View.INVISIBLE);
        
    }
    
    // 显示全部天赋
    // 1
    private void tianfu1()
    {
        
        // Draws every tier-1 entry and sums its levels. Each element costs one local query for its
        // displayed name, and xianshi1 places it by index. Elements past index 19 have no cell but
        // still count in the total. Only positive levels are added, so levels 2, 0 and 3 give
        // "已点5级".
        tf1_zong = 0;
        for (int i1 = 0; i1 < tf1.size(); i1++) {
            
            int lv = tf1.getJSONObject(i1).getIntValue("lv");
            String val = tf1.getJSONObject(i1).getString("val");
            String ID = tf1.getJSONObject(i1).getString("ID");
            String max = tf1.getJSONObject(i1).getString("max");
            // ID goes through sqlNum, so a malformed ID throws NumberFormatException and stops the
            // redraw partway through, leaving the later cells hidden.
            String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `ID` = " + sqlNum(ID);
            JSONArray demo = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = demo.getJSONObject(0).getString("talname");
            String str = demo.getJSONObject(0).getString("str");
            xianshi1(i1, lv + "", name, max);
            if (lv > 0) {
                tf1_zong = tf1_zong + lv;
            }
        }
        // 显示总天赋
        tv_tf1_z.setText("1阶天赋,已点" + tf1_zong + "级");
    }
    
    // 2
    private void tianfu2()
    {
        // Tier-2 counterpart of tianfu1. Cells cover indexes 0..15, and the total covers the whole
        // array.
        tf2_zong = 0;
        for (int i1 = 0; i1 < tf2.size(); i1++) {
            
            int lv = tf2.getJSONObject(i1).getIntValue("lv");
            String val = tf2.getJSONObject(i1).getString("val");
            String ID = tf2.getJSONObject(i1).getString("ID");
            String max = tf2.getJSONObject(i1).getString("max");
            String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `ID` = " + sqlNum(ID);
            JSONArray demo = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = demo.getJSONObject(0).getString("talname");
            String str = demo.getJSONObject(0).getString("str");
            xianshi2(i1, lv + "", name, max);
            if (lv > 0) {
                tf2_zong = tf2_zong + lv;
            }
        }
        // 显示总天赋
        tv_tf2_z.setText("2阶天赋,已点" + tf2_zong + "级");
    }
    
    //3
    private void tianfu3()
    {
        // Tier-3 counterpart. Cells cover indexes 0..11.
        tf3_zong = 0;
        for (int i1 = 0; i1 < tf3.size(); i1++) {
            
            int lv = tf3.getJSONObject(i1).getIntValue("lv");
            String val = tf3.getJSONObject(i1).getString("val");
            String ID = tf3.getJSONObject(i1).getString("ID");
            String max = tf3.getJSONObject(i1).getString("max");
            String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `ID` = " + sqlNum(ID);
            JSONArray demo = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = demo.getJSONObject(0).getString("talname");
            String str = demo.getJSONObject(0).getString("str");
            xianshi3(i1, lv + "", name, max);
            if (lv > 0) {
                tf3_zong = tf3_zong + lv;
            }
        }
        // 显示总天赋
        tv_tf3_z.setText("3阶天赋,已点" + tf3_zong + "级");
    }
    
    //4
    private void tianfu4()
    {
        // Tier-4 counterpart. Cells cover indexes 0..7.
        tf4_zong = 0;
        for (int i1 = 0; i1 < tf4.size(); i1++) {
            
            int lv = tf4.getJSONObject(i1).getIntValue("lv");
            String val = tf4.getJSONObject(i1).getString("val");
            String ID = tf4.getJSONObject(i1).getString("ID");
            String max = tf4.getJSONObject(i1).getString("max");
            String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `ID` = " + sqlNum(ID);
            JSONArray demo = Main.idea.QueryToJson(Main.sql_demo, sql);
            String name = demo.getJSONObject(0).getString("talname");
            String str = demo.getJSONObject(0).getString("str");
            xianshi4(i1, lv + "", name, max);
            if (lv > 0) {
                tf4_zong = tf4_zong + lv;
            }
        }
        // 显示总天赋
        tv_tf4_z.setText("4阶天赋,已点" + tf4_zong + "级");
    }
    
    // 点击天赋  x 第几个, b1 该阶天赋数据, jie_diao 第几阶
    private void dianji_xq(int x, JSONArray b1, int jie_diao)
    {
        // Selects entry x of tier jie_diao and fills the detail panel. The current value is lv*val
        // and the next-level value is val+lv*val, that is (lv+1)*val. With lv 2, val 5 and isbfb 1
        // the text is "10%(下一级:15%)"; at lv equal to max it is "10%(max)". The result is placed
        // into the talstr template with String.format.
        dex = x;
        String danwei = "";
        jie = jie_diao + "";
        int lv = b1.getJSONObject(x).getIntValue("lv");
        int val = b1.getJSONObject(x).getIntValue("val");
        // The selection is stored before the lookup. From here on, the up and down buttons act on
        // this ID with the tier in jie.
        dianji_ID = b1.getJSONObject(x).getString("ID");
        int max = b1.getJSONObject(x).getIntValue("max");
        int isbfb = b1.getJSONObject(x).getIntValue("isbfb");
        // Only isbfb equal to 1 adds the "%" suffix. Any other value, including a missing key read
        // as 0, shows a plain number.
        if (isbfb == 1) {// 百分比
            danwei = "%";
        }
        String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `ID` = " + sqlNum(dianji_ID);
        JSONArray demo = Main.idea.QueryToJson(Main.sql_demo, sql);
        dianji_name = demo.getJSONObject(0).getString("talname");
        String str = demo.getJSONObject(0).getString("talstr");
        
        // 显示天赋
        String str_z = lv * val + danwei + "";
        // A level at or above max takes the "(max)" branch, so the next-level text never appears
        // past the cap.
        if (lv < max) {// 介绍
            int xia = (val + lv * val);
            String str_x = xia + danwei;
            str = String.format(str, str_z + "(下一级:" + str_x + ")");
        } else {
            str = String.format(str, str_z + "(max)");
        }
        
        // The title reads "name (lvL/M)", for example "name (lv2/5)".
        tv_name.setText(dianji_name + " (lv" + lv + "/" + max + ")");
        // lei_name holds the name, and up_info and down_info redraw the cell with it (xianshiN adds
        // the level).
        lei_name = dianji_name;
        // Whatever the two checks above assign, the final assignment leaves lei_yanse equal to
        // max, and that is the value up_info and down_info pass to xianshiN as its max.
        if (lv > 0) {
            lei_yanse = 3;
        }
        if (lv == max) {
            lei_yanse = 5;
        }
        lei_yanse = max;
        tv_miaoshu.setText(str);
    }
    
    // 数字ID转为SQL数值
    private static String sqlNum(String v)
    {
        // Trims the text and round-trips it through a long, so " 042" becomes "42". Non-digit text
        // or a value beyond the long range throws NumberFormatException, and null throws on trim.
        return String.valueOf(Long.parseLong(v.trim()));
    }
    
    /**
     * Maps a tier-local index to one of 56 slots by adding the tier offsets 0, 20, 36 and 48,
     * which are the cumulative cell counts. For example, jie 2 and x 3 give 23, which is case 24
     * and cell tv_tf2_4. Only cases 1 to 4 and 54 to 56 also set a color, using lv as the index
     * into Login.yanse_int.
     */
    private void xianshi_name(int x, int jie, String name, int lv)
    {
        if (jie == 1) {
            x = x + 0;
        }
        if (jie == 2) {
            x = x + 20;
        }
        if (jie == 3) {
            x = x + 36;
        }
        if (jie == 4) {
            x = x + 48;
        }
        
        switch (x + 1) {
            case 1:
                tv_tf1_1.setText(name);
                tv_tf1_1.setTextColor(Login.yanse_int[lv]);
                break;
            case 2:
                tv_tf1_2.setText(name);
                tv_tf1_2.setTextColor(Login.yanse_int[lv]);
                break;
            case 3:
                tv_tf1_3.setText(name);
                tv_tf1_3.setTextColor(Login.yanse_int[lv]);
                break;
            case 4:
                tv_tf1_4.setText(name);
                tv_tf1_4.setTextColor(Login.yanse_int[lv]);
                break;
            case 5:
                tv_tf1_5.setText(name);
                break;
            case 6:
                tv_tf1_6.setText(name);
                break;
            case 7:
                tv_tf1_7.setText(name);
                break;
            case 8:
                tv_tf1_8.setText(name);
                break;
            case 9:
                tv_tf1_9.setText(name);
                break;
            case 10:
                tv_tf1_10.setText(name);
                break;
            case 11:
                tv_tf1_11.setText(name);
                break;
            case 12:
                tv_tf1_12.setText(name);
                break;
            case 13:
                tv_tf1_13.setText(name);
                break;
            case 14:
                tv_tf1_14.setText(name);
                break;
            case 15:
                tv_tf1_15.setText(name);
                break;
            case 16:
                tv_tf1_16.setText(name);
                break;
            case 17:
                tv_tf1_17.setText(name);
                break;
            case 18:
                tv_tf1_18.setText(name);
                break;
            case 19:
                tv_tf1_19.setText(name);
                break;
            case 20:
                tv_tf1_20.setText(name);
                break;
            case 21:
                tv_tf2_1.setText(name);
                break;
            case 22:
                tv_tf2_2.setText(name);
                break;
            case 23:
                tv_tf2_3.setText(name);
                break;
            case 24:
                tv_tf2_4.setText(name);
                break;
            case 25:
                tv_tf2_5.setText(name);
                break;
            case 26:
                tv_tf2_6.setText(name);
                break;
            case 27:
                tv_tf2_7.setText(name);
                break;
            case 28:
                tv_tf2_8.setText(name);
                break;
            case 29:
                tv_tf2_9.setText(name);
                break;
            case 30:
                tv_tf2_10.setText(name);
                break;
            case 31:
                tv_tf2_11.setText(name);
                break;
            case 32:
                tv_tf2_12.setText(name);
                break;
            case 33:
                tv_tf2_13.setText(name);
                break;
            case 34:
                tv_tf2_14.setText(name);
                break;
            case 35:
                tv_tf2_15.setText(name);
                break;
            case 36:
                tv_tf2_16.setText(name);
                break;
            case 37:
                tv_tf3_1.setText(name);
                break;
            case 38:
                tv_tf3_2.setText(name);
                break;
            case 39:
                tv_tf3_3.setText(name);
                break;
            case 40:
                tv_tf3_4.setText(name);
                break;
            case 41:
                tv_tf3_5.setText(name);
                break;
            case 42:
                tv_tf3_6.setText(name);
                break;
            case 43:
                tv_tf3_7.setText(name);
                break;
            case 44:
                tv_tf3_8.setText(name);
                break;
            case 45:
                tv_tf3_9.setText(name);
                break;
            case 46:
                tv_tf3_10.setText(name);
                break;
            case 47:
                tv_tf3_11.setText(name);
                break;
            case 48:
                tv_tf3_12.setText(name);
                break;
            case 49:
                tv_tf4_1.setText(name);
                break;
            case 50:
                tv_tf4_2.setText(name);
                break;
            case 51:
                tv_tf4_3.setText(name);
                break;
            case 52:
                tv_tf4_4.setText(name);
                break;
            case 53:
                tv_tf4_5.setText(name);
                break;
            case 54:
                tv_tf4_6.setText(name);
                tv_tf4_6.setTextColor(Login.yanse_int[lv]);
                break;
            case 55:
                tv_tf4_7.setText(name);
                tv_tf4_7.setTextColor(Login.yanse_int[lv]);
                break;
            case 56:
                tv_tf4_8.setText(name);
                tv_tf4_8.setTextColor(Login.yanse_int[lv]);
                break;
        }
    }
    
    // 1阶显示
    private void xianshi1(int x, String lv, String name, String max)
    {
        // Chooses the color from the level text: "0" gives index 1, any other level gives index 3,
        // and a level equal to max gives index 5. Level and max are compared as strings, so "5"
        // matches "5" but not "05". An index outside 0..19 matches no case and draws nothing.
        int ys = 1;
        if (!lv.equals("0")) {
            ys = 3;
        }
        if (lv.equals(max)) {
            ys = 5;// 满级
        }
        
        // Each cell gets the name, a line break and "(lvN)", becomes visible and takes the chosen
        // color.
        switch (x + 1) {
            case 1:
                tv_tf1_1.setText(name + "\n(lv" + lv + ")");
                tv_tf1_1.setTextColor(Login.yanse_int[ys]);
                tv_tf1_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_tf1_2.setText(name + "\n(lv" + lv + ")");
                tv_tf1_2.setTextColor(Login.yanse_int[ys]);
                tv_tf1_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_tf1_3.setText(name + "\n(lv" + lv + ")");
                tv_tf1_3.setTextColor(Login.yanse_int[ys]);
                tv_tf1_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_tf1_4.setText(name + "\n(lv" + lv + ")");
                tv_tf1_4.setTextColor(Login.yanse_int[ys]);
                tv_tf1_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_tf1_5.setText(name + "\n(lv" + lv + ")");
                tv_tf1_5.setTextColor(Login.yanse_int[ys]);
                tv_tf1_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_tf1_6.setText(name + "\n(lv" + lv + ")");
                tv_tf1_6.setTextColor(Login.yanse_int[ys]);
                tv_tf1_6.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_tf1_7.setText(name + "\n(lv" + lv + ")");
                tv_tf1_7.setTextColor(Login.yanse_int[ys]);
                tv_tf1_7.setVisibility(View.VISIBLE);
                break;
            case 8:
                tv_tf1_8.setText(name + "\n(lv" + lv + ")");
                tv_tf1_8.setTextColor(Login.yanse_int[ys]);
                tv_tf1_8.setVisibility(View.VISIBLE);
                break;
            case 9:
                tv_tf1_9.setText(name + "\n(lv" + lv + ")");
                tv_tf1_9.setTextColor(Login.yanse_int[ys]);
                tv_tf1_9.setVisibility(View.VISIBLE);
                break;
            case 10:
                tv_tf1_10.setText(name + "\n(lv" + lv + ")");
                tv_tf1_10.setTextColor(Login.yanse_int[ys]);
                tv_tf1_10.setVisibility(View.VISIBLE);
                break;
            case 11:
                tv_tf1_11.setText(name + "\n(lv" + lv + ")");
                tv_tf1_11.setTextColor(Login.yanse_int[ys]);
                tv_tf1_11.setVisibility(View.VISIBLE);
                break;
            case 12:
                tv_tf1_12.setText(name + "\n(lv" + lv + ")");
                tv_tf1_12.setTextColor(Login.yanse_int[ys]);
                tv_tf1_12.setVisibility(View.VISIBLE);
                break;
            case 13:
                tv_tf1_13.setText(name + "\n(lv" + lv + ")");
                tv_tf1_13.setTextColor(Login.yanse_int[ys]);
                tv_tf1_13.setVisibility(View.VISIBLE);
                break;
            case 14:
                tv_tf1_14.setText(name + "\n(lv" + lv + ")");
                tv_tf1_14.setTextColor(Login.yanse_int[ys]);
                tv_tf1_14.setVisibility(View.VISIBLE);
                break;
            case 15:
                tv_tf1_15.setText(name + "\n(lv" + lv + ")");
                tv_tf1_15.setTextColor(Login.yanse_int[ys]);
                tv_tf1_15.setVisibility(View.VISIBLE);
                break;
            case 16:
                tv_tf1_16.setText(name + "\n(lv" + lv + ")");
                tv_tf1_16.setTextColor(Login.yanse_int[ys]);
                tv_tf1_16.setVisibility(View.VISIBLE);
                break;
            case 17:
                tv_tf1_17.setText(name + "\n(lv" + lv + ")");
                tv_tf1_17.setTextColor(Login.yanse_int[ys]);
                tv_tf1_17.setVisibility(View.VISIBLE);
                break;
            case 18:
                tv_tf1_18.setText(name + "\n(lv" + lv + ")");
                tv_tf1_18.setTextColor(Login.yanse_int[ys]);
                tv_tf1_18.setVisibility(View.VISIBLE);
                break;
            case 19:
                tv_tf1_19.setText(name + "\n(lv" + lv + ")");
                tv_tf1_19.setTextColor(Login.yanse_int[ys]);
                tv_tf1_19.setVisibility(View.VISIBLE);
                break;
            case 20:
                tv_tf1_20.setText(name + "\n(lv" + lv + ")");
                tv_tf1_20.setTextColor(Login.yanse_int[ys]);
                tv_tf1_20.setVisibility(View.VISIBLE);
                break;
            
        }
    }
    
    // 2阶显示
    private void xianshi2(int x, String lv, String name, String max)
    {
        // Tier-2 counterpart of xianshi1 for indexes 0..15. Case 12 sets visibility before color,
        // which gives the same result.
        int ys = 1;
        if (!lv.equals("0")) {
            ys = 3;
        }
        if (lv.equals(max)) {
            ys = 5;
        }
        switch (x + 1) {
            case 1:
                tv_tf2_1.setText(name + "\n(lv" + lv + ")");
                tv_tf2_1.setTextColor(Login.yanse_int[ys]);
                tv_tf2_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_tf2_2.setText(name + "\n(lv" + lv + ")");
                tv_tf2_2.setTextColor(Login.yanse_int[ys]);
                tv_tf2_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_tf2_3.setText(name + "\n(lv" + lv + ")");
                tv_tf2_3.setTextColor(Login.yanse_int[ys]);
                tv_tf2_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_tf2_4.setText(name + "\n(lv" + lv + ")");
                tv_tf2_4.setTextColor(Login.yanse_int[ys]);
                tv_tf2_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_tf2_5.setText(name + "\n(lv" + lv + ")");
                tv_tf2_5.setTextColor(Login.yanse_int[ys]);
                tv_tf2_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_tf2_6.setText(name + "\n(lv" + lv + ")");
                tv_tf2_6.setTextColor(Login.yanse_int[ys]);
                tv_tf2_6.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_tf2_7.setText(name + "\n(lv" + lv + ")");
                tv_tf2_7.setTextColor(Login.yanse_int[ys]);
                tv_tf2_7.setVisibility(View.VISIBLE);
                break;
            case 8:
                tv_tf2_8.setText(name + "\n(lv" + lv + ")");
                tv_tf2_8.setTextColor(Login.yanse_int[ys]);
                tv_tf2_8.setVisibility(View.VISIBLE);
                break;
            case 9:
                tv_tf2_9.setText(name + "\n(lv" + lv + ")");
                tv_tf2_9.setTextColor(Login.yanse_int[ys]);
                tv_tf2_9.setVisibility(View.VISIBLE);
                break;
            case 10:
                tv_tf2_10.setText(name + "\n(lv" + lv + ")");
                tv_tf2_10.setTextColor(Login.yanse_int[ys]);
                tv_tf2_10.setVisibility(View.VISIBLE);
                break;
            case 11:
                tv_tf2_11.setText(name + "\n(lv" + lv + ")");
                tv_tf2_11.setTextColor(Login.yanse_int[ys]);
                tv_tf2_11.setVisibility(View.VISIBLE);
                break;
            case 12:
                tv_tf2_12.setText(name + "\n(lv" + lv + ")");
                tv_tf2_12.setVisibility(View.VISIBLE);
                tv_tf2_12.setTextColor(Login.yanse_int[ys]);
                break;
            case 13:
                tv_tf2_13.setText(name + "\n(lv" + lv + ")");
                tv_tf2_13.setTextColor(Login.yanse_int[ys]);
                tv_tf2_13.setVisibility(View.VISIBLE);
                break;
            case 14:
                tv_tf2_14.setText(name + "\n(lv" + lv + ")");
                tv_tf2_14.setTextColor(Login.yanse_int[ys]);
                tv_tf2_14.setVisibility(View.VISIBLE);
                break;
            case 15:
                tv_tf2_15.setText(name + "\n(lv" + lv + ")");
                tv_tf2_15.setTextColor(Login.yanse_int[ys]);
                tv_tf2_15.setVisibility(View.VISIBLE);
                break;
            case 16:
                tv_tf2_16.setText(name + "\n(lv" + lv + ")");
                tv_tf2_16.setTextColor(Login.yanse_int[ys]);
                tv_tf2_16.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    // 3阶显示
    private void xianshi3(int x, String lv, String name, String max)
    {
        // Tier-3 counterpart for indexes 0..11, with the same color rule.
        int ys = 1;
        if (!lv.equals("0")) {
            ys = 3;
        }
        if (lv.equals(max)) {
            ys = 5;
        }
        switch (x + 1) {
            case 1:
                tv_tf3_1.setText(name + "\n(lv" + lv + ")");
                tv_tf3_1.setTextColor(Login.yanse_int[ys]);
                tv_tf3_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_tf3_2.setText(name + "\n(lv" + lv + ")");
                tv_tf3_2.setTextColor(Login.yanse_int[ys]);
                tv_tf3_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_tf3_3.setText(name + "\n(lv" + lv + ")");
                tv_tf3_3.setTextColor(Login.yanse_int[ys]);
                tv_tf3_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_tf3_4.setText(name + "\n(lv" + lv + ")");
                tv_tf3_4.setTextColor(Login.yanse_int[ys]);
                tv_tf3_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_tf3_5.setText(name + "\n(lv" + lv + ")");
                tv_tf3_5.setTextColor(Login.yanse_int[ys]);
                tv_tf3_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_tf3_6.setText(name + "\n(lv" + lv + ")");
                tv_tf3_6.setTextColor(Login.yanse_int[ys]);
                tv_tf3_6.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_tf3_7.setText(name + "\n(lv" + lv + ")");
                tv_tf3_7.setTextColor(Login.yanse_int[ys]);
                tv_tf3_7.setVisibility(View.VISIBLE);
                break;
            case 8:
                tv_tf3_8.setText(name + "\n(lv" + lv + ")");
                tv_tf3_8.setTextColor(Login.yanse_int[ys]);
                tv_tf3_8.setVisibility(View.VISIBLE);
                break;
            case 9:
                tv_tf3_9.setText(name + "\n(lv" + lv + ")");
                tv_tf3_9.setTextColor(Login.yanse_int[ys]);
                tv_tf3_9.setVisibility(View.VISIBLE);
                break;
            case 10:
                tv_tf3_10.setText(name + "\n(lv" + lv + ")");
                tv_tf3_10.setTextColor(Login.yanse_int[ys]);
                tv_tf3_10.setVisibility(View.VISIBLE);
                break;
            case 11:
                tv_tf3_11.setText(name + "\n(lv" + lv + ")");
                tv_tf3_11.setTextColor(Login.yanse_int[ys]);
                tv_tf3_11.setVisibility(View.VISIBLE);
                break;
            case 12:
                tv_tf3_12.setText(name + "\n(lv" + lv + ")");
                tv_tf3_12.setTextColor(Login.yanse_int[ys]);
                tv_tf3_12.setVisibility(View.VISIBLE);
                break;
            
        }
    }
    
    // 4阶显示
    private void xianshi4(int x, String lv, String name, String max)
    {
        // Tier-4 counterpart for indexes 0..7. up_info and down_info call it with the lei_ values
        // after changing a level.
        int ys = 1;
        if (!lv.equals("0")) {
            ys = 3;
        }
        if (lv.equals(max)) {
            ys = 5;
        }
        switch (x + 1) {
            case 1:
                tv_tf4_1.setText(name + "\n(lv" + lv + ")");
                tv_tf4_1.setTextColor(Login.yanse_int[ys]);
                tv_tf4_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_tf4_2.setText(name + "\n(lv" + lv + ")");
                tv_tf4_2.setTextColor(Login.yanse_int[ys]);
                tv_tf4_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_tf4_3.setText(name + "\n(lv" + lv + ")");
                tv_tf4_3.setTextColor(Login.yanse_int[ys]);
                tv_tf4_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_tf4_4.setText(name + "\n(lv" + lv + ")");
                tv_tf4_4.setTextColor(Login.yanse_int[ys]);
                tv_tf4_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_tf4_5.setText(name + "\n(lv" + lv + ")");
                tv_tf4_5.setTextColor(Login.yanse_int[ys]);
                tv_tf4_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_tf4_6.setText(name + "\n(lv" + lv + ")");
                tv_tf4_6.setTextColor(Login.yanse_int[ys]);
                tv_tf4_6.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_tf4_7.setText(name + "\n(lv" + lv + ")");
                tv_tf4_7.setTextColor(Login.yanse_int[ys]);
                tv_tf4_7.setVisibility(View.VISIBLE);
                break;
            case 8:
                tv_tf4_8.setText(name + "\n(lv" + lv + ")");
                tv_tf4_8.setTextColor(Login.yanse_int[ys]);
                tv_tf4_8.setVisibility(View.VISIBLE);
                break;
        }
    }
}
