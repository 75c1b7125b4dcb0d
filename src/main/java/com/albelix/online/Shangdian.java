/*
 * Runs the in-game shop screen: tabs choose a shop type, a grid of up to 14 cells lists the items,
 * and a buy button buys the selected item. shangdian_show inflates the layout once, attaches it to
 * Main.ice.ly_renwu, wires the listeners and sends a "get" request for the current type. Replies
 * come back as raw JSON strings through getshopinfo (item list and currency), dianji_xianshi
 * (details of one item) and buy (purchase result), which refresh the views. idsuzu maps grid
 * positions to item ids, dianji_sp holds the selected position, and caozuojiange is a click
 * throttle shared by every clickable control.
 */
package com.albelix.online;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Shangdian {
    View view_df;
    /**
     * Inflate-once flag: 0 until shangdian_show first builds view_df and binds its views, then 1,
     * so the same view tree and bindings are reused on every later show.
     */
    int dfjiemian =0;
    /**
     * Request object, rebuilt from scratch before each send, so no key from an earlier request
     * carries into the next one.
     */
    JSONObject zc;
    /**
     * Current shop tab, 1 to 8, sent as "type" in every request; it also picks the label formats
     * in dianji_xianshi and getshopinfo and the post-purchase path in buy.
     */
    int dianji_type=1;
    int zidong_idx=1;
    /**
     * Click throttle shared by the tabs, the item cells and the buy button: while it is 1, their
     * clicks are ignored, and a delayed Handler task sets it back to 0 after 300 ms, or 800 ms for
     * a purchase.
     */
    int caozuojiange=0;
    TextView tv_buy1;
    TextView tv_buy2;
    TextView tv_buy3;
    TextView tv_buy4;
    TextView tv_buy5;
    TextView tv_buy6;
    TextView tv_buy7;
    TextView tv_buy8;

    TextView tv_huobi;
    /**
     * Item list from the last successful getshopinfo reply; shangpin_xianshi reads at most its
     * first 14 entries.
     */
    JSONArray shop;
    MytextView tv_jb1;
    MytextView tv_jb2;
    MytextView tv_jb3;
    MytextView tv_jb4;
    MytextView tv_jb5;
    MytextView tv_jb6;
    MytextView tv_jb7;
    MytextView tv_jb8;
    MytextView tv_jb9;
    MytextView tv_jb10;
    MytextView tv_jb11;
    MytextView tv_jb12;
    MytextView tv_jb13;
    MytextView tv_jb14;
    TextView tv_cishu;
    TextView tv_time;
    TextView tv_shuaxin;
    TextView tv_goumai;
    TextView tv_goumai1;

    TextView tv_xuanze;
    TextView tv_shuoming;

    TextView tv_sp1;
    TextView tv_sp2;
    TextView tv_sp3;
    TextView tv_sp4;
    TextView tv_sp5;
    TextView tv_sp6;
    TextView tv_sp7;
    TextView tv_sp8;
    TextView tv_sp9;
    TextView tv_sp10;
    TextView tv_sp11;
    TextView tv_sp12;
    TextView tv_sp13;
    TextView tv_sp14;
    FrameLayout ly_sp1;
    FrameLayout ly_sp2;
    FrameLayout ly_sp3;
    FrameLayout ly_sp4;
    FrameLayout ly_sp5;
    FrameLayout ly_sp6;
    FrameLayout ly_sp7;
    FrameLayout ly_sp8;
    FrameLayout ly_sp9;
    FrameLayout ly_sp10;
    FrameLayout ly_sp11;
    FrameLayout ly_sp12;
    FrameLayout ly_sp13;
    FrameLayout ly_sp14;
    /**
     * Shows the shop, always starting on tab 1 (or tab 4 when guanlianniu hides the other tabs)
     * with nothing selected, then asks the server for that tab's list. Listeners are set again on
     * each call, replacing the earlier ones on the same views.
     */
    public void shangdian_show(){
        // view_df is reused across calls, and addView throws if the child already has a parent, so
        // clearing the container first detaches it from a previous show.
        Main.ice.ly_renwu.removeAllViews();
        if(dfjiemian==0) {
            dfjiemian=1;
            view_df = LayoutInflater.from(Main.ice).inflate(R.layout.shangdian, null);
            // init must run before any listener is set below, because it fills in the view fields
            // those calls use.
            init();
        }
        tv_goumai1.setText(" 自动购买全部 ");
        tv_goumai1.setTextColor(Login.yanse_int[1]);
        Main.ice.ly_renwu.addView(view_df);
        // Resets the tab, highlight, selection and detail text on every show, so a reopened shop
        // never keeps an old selection whose id in idsuzu may no longer match the list.
        dianji_type=1;
        yanse_kong();//颜色擦除
        tv_buy1.setTextColor(Login.yanse_int[2]);
        tv_xuanze.setText("");
        dianji_sp=0;
        tv_shuoming.setText("");
        // Must run after the reset to tab 1 and before chaxunlei, so that when it switches to tab
        // 4 the first request already asks for type 4.
        guanlianniu();
        chaxunlei(); //查找商店列表
        // Tab click: when the throttle is free, switches to tab 1, clears the highlight, selection
        // and details, and requests the new list. Clicking the tab already open only arms the
        // throttle. Tabs 2 to 8 below follow the same pattern with their own type number.
        tv_buy1.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                // Skipping the re-request for the open tab keeps the current selection and details
                // as they are.
                if(dianji_type!=1) {
                    dianji_type=1;
                    yanse_kong();//颜色擦除
                    tv_buy1.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                // new Handler() binds to the looper of the thread running the click listener, the
                // main thread, so the reset of caozuojiange runs there too.
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy2.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=2) {
                    dianji_type=2;
                    yanse_kong();//颜色擦除
                    tv_buy2.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy3.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=3) {
                    dianji_type=3;
                    yanse_kong();//颜色擦除
                    tv_buy3.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy4.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=4) {
                    dianji_type=4;
                    yanse_kong();//颜色擦除
                    tv_buy4.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy5.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=5) {
                    dianji_type=5;
                    yanse_kong();//颜色擦除
                    tv_buy5.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy6.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=6) {
                    dianji_type=6;
                    yanse_kong();//颜色擦除
                    tv_buy6.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy7.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=7) {
                    dianji_type=7;
                    yanse_kong();//颜色擦除
                    tv_buy7.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_buy8.setOnClickListener(view -> {
            if(caozuojiange==0) {
                caozuojiange=1;
                if(dianji_type!=8) {
                    dianji_type=8;
                    yanse_kong();//颜色擦除
                    tv_buy8.setTextColor(Login.yanse_int[2]);
                    tv_xuanze.setText("");
                    dianji_sp=0;
                    tv_shuoming.setText("");
                    chaxunlei(); //查找商店列表
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 300);
            }
        });
        // Each cell passes its 1-based grid position; dianji_chaxun subtracts one to read the item
        // id in idsuzu.
        ly_sp1.setOnClickListener(view -> {
            dianji_chaxun(1);
        });
        ly_sp2.setOnClickListener(view -> {
            dianji_chaxun(2);
        });
        ly_sp3.setOnClickListener(view -> {
            dianji_chaxun(3);
        });
        ly_sp4.setOnClickListener(view -> {
            dianji_chaxun(4);
        });
        ly_sp5.setOnClickListener(view -> {
            dianji_chaxun(5);
        });
        ly_sp6.setOnClickListener(view -> {
            dianji_chaxun(6);
        });
        ly_sp7.setOnClickListener(view -> {
            dianji_chaxun(7);
        });
        ly_sp8.setOnClickListener(view -> {
            dianji_chaxun(8);
        });
        ly_sp9.setOnClickListener(view -> {
            dianji_chaxun(9);
        });
        ly_sp10.setOnClickListener(view -> {
            dianji_chaxun(10);
        });
        ly_sp11.setOnClickListener(view -> {
            dianji_chaxun(11);
        });
        ly_sp12.setOnClickListener(view -> {
            dianji_chaxun(12);
        });
        ly_sp13.setOnClickListener(view -> {
            dianji_chaxun(13);
        });
        ly_sp14.setOnClickListener(view -> {
            dianji_chaxun(14);
        });

        //购买
        tv_goumai.setOnClickListener(view -> {
            // Purchase click, throttled for 800 ms instead of 300, so a second buy for the same
            // item cannot be sent within that window.
            if(caozuojiange==0) {
                caozuojiange=1;
                // dianji_sp is 0 before any detail reply and -1 after a purchase on tabs 6 to 8,
                // so in those states the click sends nothing and only arms the throttle.
                if(dianji_sp>0) {//已经点击过东东了，可以购买
                    //购买
                    zc = new JSONObject();
                    try {
                        zc.put("m", "shopml");
                        zc.put("head", "buy");
                        zc.put("type", dianji_type);
                        // The id comes from idsuzu at the moment of the click; for example, with
                        // dianji_sp 3 the id sent is idsuzu[2], the third entry of the last list
                        // shown.
                        zc.put("id", idsuzu[dianji_sp-1]);
                        String sendm = zc.toString();
                        Login.ins.Send(sendm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                new Handler().postDelayed(() -> {
                    // This method will be executed once the timer is over
                    caozuojiange = 0;
                }, 800);
            }
        });
    }
    /**
     * Currency labels indexed by the "cu" code from the server; every use indexes it directly, so
     * cu must be 0 to 6 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    String []danwei={"无","源晶","灵石","钻石","荣誉","累计赞助","vip等级"};
    /**
     * Sets every tab back to colour index 0; callers then give the active tab colour index 2, so
     * only one tab stands out at a time.
     */
    private void yanse_kong(){
        tv_buy1.setTextColor(Login.yanse_int[0]);
        tv_buy2.setTextColor(Login.yanse_int[0]);
        tv_buy3.setTextColor(Login.yanse_int[0]);
        tv_buy4.setTextColor(Login.yanse_int[0]);
        tv_buy5.setTextColor(Login.yanse_int[0]);
        tv_buy6.setTextColor(Login.yanse_int[0]);
        tv_buy7.setTextColor(Login.yanse_int[0]);
        tv_buy8.setTextColor(Login.yanse_int[0]);
    }
    /**
     * When Login.ins.taptap is nonzero, hides six of the eight tabs, leaving tabs 4 and 5, and
     * forces tab 4 as the current one with its highlight.
     */
    private void guanlianniu(){
        if(Login.ins.taptap!=0) {
            tv_buy1.setVisibility(View.GONE); //日常
            tv_buy2.setVisibility(View.GONE); //周常
            tv_buy3.setVisibility(View.GONE); //月常
            tv_buy6.setVisibility(View.GONE); //兑换
            tv_buy7.setVisibility(View.GONE); //赞助
            tv_buy8.setVisibility(View.GONE); //限定
            dianji_type=4;
            tv_buy4.setTextColor(Login.yanse_int[2]);
        }
    }
    /**
     * Sends a "get" request for the current dianji_type; the reply is handled asynchronously, so
     * the grid keeps its old contents until getshopinfo runs.
     */
    private void chaxunlei(){
        zc = new JSONObject();
        try {
            zc.put("m", "shopml");
            zc.put("head", "get");
            zc.put("type", dianji_type);
            String sendm = zc.toString();
            Login.ins.Send(sendm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Item ids by grid position, index = position − 1; shangpin_xianshi fills only indexes 0 to
     * 13, and entries past the current list length keep ids from an older list, but their cells
     * are hidden by bujuxianshi.
     */
    int[]idsuzu=new int[15];
    /**
     * Binds every view field from view_df; it requires view_df to be inflated already and is
     * called only on the first shangdian_show.
     */
    public void init() {
        tv_buy1=view_df.findViewById((R.id.tv_buy1));//日常
        tv_buy2=view_df.findViewById((R.id.tv_buy2));
        tv_buy3=view_df.findViewById((R.id.tv_buy3));
        tv_buy4=view_df.findViewById((R.id.tv_buy4));
        tv_buy5=view_df.findViewById((R.id.tv_buy5));
        tv_buy6=view_df.findViewById((R.id.tv_buy6));
        tv_buy7=view_df.findViewById((R.id.tv_buy7));
        tv_buy8=view_df.findViewById((R.id.tv_buy8)); //限定

        tv_huobi=view_df.findViewById((R.id.tv_huobi));
        tv_jb1=view_df.findViewById((R.id.tv_jb1));
        tv_jb2=view_df.findViewById((R.id.tv_jb2));
        tv_jb3=view_df.findViewById((R.id.tv_jb3));
        tv_jb4=view_df.findViewById((R.id.tv_jb4));
        tv_jb5=view_df.findViewById((R.id.tv_jb5));
        tv_jb6=view_df.findViewById((R.id.tv_jb6));
        tv_jb7=view_df.findViewById((R.id.tv_jb7));
        tv_jb8=view_df.findViewById((R.id.tv_jb8));
        tv_jb9=view_df.findViewById((R.id.tv_jb9));
        tv_jb10=view_df.findViewById((R.id.tv_jb10));
        tv_jb11=view_df.findViewById((R.id.tv_jb11));
        tv_jb12=view_df.findViewById((R.id.tv_jb12));
        tv_jb13=view_df.findViewById((R.id.tv_jb13));
        tv_jb14=view_df.findViewById((R.id.tv_jb14));
        tv_cishu=view_df.findViewById((R.id.tv_cishu));
        tv_time=view_df.findViewById((R.id.tv_time));
        tv_shuaxin=view_df.findViewById((R.id.tv_shuaxin));
        tv_goumai=view_df.findViewById((R.id.tv_goumai));
        tv_goumai1=view_df.findViewById((R.id.tv_goumai1));
        tv_xuanze=view_df.findViewById((R.id.tv_xuanze));
        tv_shuoming=view_df.findViewById((R.id.tv_shuoming));
        tv_sp1=view_df.findViewById((R.id.tv_sp1));
        tv_sp2=view_df.findViewById((R.id.tv_sp2));
        tv_sp3=view_df.findViewById((R.id.tv_sp3));
        tv_sp4=view_df.findViewById((R.id.tv_sp4));
        tv_sp5=view_df.findViewById((R.id.tv_sp5));
        tv_sp6=view_df.findViewById((R.id.tv_sp6));
        tv_sp7=view_df.findViewById((R.id.tv_sp7));
        tv_sp8=view_df.findViewById((R.id.tv_sp8));
        tv_sp9=view_df.findViewById((R.id.tv_sp9));
        tv_sp10=view_df.findViewById((R.id.tv_sp10));
        tv_sp11=view_df.findViewById((R.id.tv_sp11));
        tv_sp12=view_df.findViewById((R.id.tv_sp12));
        tv_sp13=view_df.findViewById((R.id.tv_sp13));
        tv_sp14=view_df.findViewById((R.id.tv_sp14));
        ly_sp1=view_df.findViewById((R.id.ly_sp1));
        ly_sp2=view_df.findViewById((R.id.ly_sp2));
        ly_sp3=view_df.findViewById((R.id.ly_sp3));
        ly_sp4=view_df.findViewById((R.id.ly_sp4));
        ly_sp5=view_df.findViewById((R.id.ly_sp5));
        ly_sp6=view_df.findViewById((R.id.ly_sp6));
        ly_sp7=view_df.findViewById((R.id.ly_sp7));
        ly_sp8=view_df.findViewById((R.id.ly_sp8));
        ly_sp9=view_df.findViewById((R.id.ly_sp9));
        ly_sp10=view_df.findViewById((R.id.ly_sp10));
        ly_sp11=view_df.findViewById((R.id.ly_sp11));
        ly_sp12=view_df.findViewById((R.id.ly_sp12));
        ly_sp13=view_df.findViewById((R.id.ly_sp13));
        ly_sp14=view_df.findViewById((R.id.ly_sp14));
    }
    /**
     * Grid position of the last info request; dianji_xianshi copies it into dianji_sp only when
     * the reply succeeds, so a failed reply leaves the previous selection in place.
     */
    int weizhi=0;
    /**
     * Throttled request for one item's details; weizhi must be 1 to 14 to index idsuzu. The
     * selection itself is not changed here but when the reply is handled.
     */
    private void dianji_chaxun(final int weizhi){
        if(caozuojiange==0) {
            caozuojiange=1;
            this.weizhi=weizhi;
            zc = new JSONObject();
            try {
                zc.put("m", "shopml");
                zc.put("head", "info");
                zc.put("type", dianji_type);
                zc.put("id", idsuzu[weizhi-1]);
                String sendm = zc.toString();
                Login.ins.Send(sendm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> {
                // This method will be executed once the timer is over
                caozuojiange = 0;
            }, 300);
        }
    }
    /**
     * Same info request as dianji_chaxun but without checking or arming caozuojiange, so buy can
     * refresh the details right after a purchase while the 800 ms purchase throttle is still
     * active.
     */
    private void dianji_chaxun_shuax(final int weizhi){
            this.weizhi=weizhi;
            zc = new JSONObject();
            try {
                zc.put("m", "shopml");
                zc.put("head", "info");
                zc.put("type", dianji_type);
                zc.put("id", idsuzu[weizhi-1]);

                String sendm = zc.toString();
                Login.ins.Send(sendm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
    /**
     * Selected grid position: 0 for none, 1 to 14 after a successful detail reply, -1 after a
     * purchase on tabs 6 to 8; the buy button only sends when it is above 0.
     */
    int dianji_sp=0;
    int dianji_isbuy=0;
    /**
     * Handles an item detail reply: on ret 0 it shows the name in its quality colour, marks the
     * cell from weizhi as selected and builds the description text; any other ret leaves the views
     * as they are.
     */
    public void dianji_xianshi(String msg) throws JSONException {
        JSONObject res = JSON.parseObject(msg);
        int ret = res.getIntValue("ret"); //0为成功
        if(ret==0) {
            JSONObject info = res.getJSONObject("info");
            String name = info.getString("name"); //物品名字
            int qua = info.getIntValue("qua"); //品质
            int cannum = info.getIntValue("cannum"); //可购买次数
            int bnum = info.getIntValue("bnum"); //已购买次数
            String des1 = info.getString("des"); //描述
            // A missing "des" would otherwise add the text "null" to the description.
            if(des1==null){
                des1="";
            }
            int reday = info.getIntValue("reday"); //重置日期
            String str_cishu = "";

            // Builds the purchase-limit line from reday, using cannum − bnum as the remaining
            // count; for example cannum 5 and bnum 2 give 3/5. Values of reday other than 0 to 3
            // leave the line empty.
            if(reday==0)
                str_cishu = "限购:不限购";
            else if(reday==1)
                str_cishu = "限购:"+(cannum-bnum)+"/"+cannum+"次(每周重置)";
            else if(reday==2)
                str_cishu = "限购:"+(cannum-bnum)+"/"+cannum+"次(每月重置)";
            else if(reday==3)
                str_cishu = "限购:"+(cannum-bnum)+"/"+cannum+"次(终身限购)";
            String jianglis="";

            JSONArray list = info.getJSONArray("list");
            // The contents line is added only for a non-empty list, with a leading break so it
            // sits on its own line.
            if(list.size()>0){
                String jl = Main.idea.jl_str(list,"包含内容:");
                jianglis = "<br>"+jl;
            }
            //价格
            int cu = info.getIntValue("cu"); //币种
            int cunum = info.getIntValue("cunum"); //价格
            tv_xuanze.setText(name); //物品名字
            // qua is used directly as an index into Login.yanse_int, so the server's quality value
            // must be inside that array.
            tv_xuanze.setTextColor(Login.yanse_int[qua]);
            dianji_sp=weizhi;
            // The normal price line puts the formatted amount before the currency label, wrapped
            // in #2 and #a markers that FormatStr turns into markup before Html.fromHtml renders
            // it.
            String jiage="价格:#2"+Main.idea.xianshi(cunum+"")+""+danwei[cu]+"#a"; //正常展示

            // On tab 6 the price line is rebuilt with the currency label first and an extra
            // trailing phrase, replacing the normal format.
            if(dianji_type==6)
                jiage="价格:#2"+danwei[cu]+":"+Main.idea.xianshi(cunum+"")+"#a,免费领取";

            // Line order in the details is price, limit, then contents only when present, then
            // description; each part is joined with <br> so Html.fromHtml shows them on separate
            // lines.
            String des = jiage+"<br>"+str_cishu+jianglis+"<br>"+des1; //描述
            tv_shuoming.setText(Html.fromHtml(Main.idea.FormatStr(des)));
        }

    }
    /**
     * Handles a list reply: on ret 0 it updates the currency label and redraws the grid from
     * "list"; otherwise it shows the server's "state" text as a toast and leaves the grid as it
     * was.
     */
    public void getshopinfo(String msg) throws JSONException {
        JSONObject res = JSON.parseObject(msg);
        int ret = res.getIntValue("ret"); //0为成功
        if(ret==0) {
            //更新货币
            int cu = res.getIntValue("cu"); //币种
            // A currency code of 0 hides the label but keeps its space in the layout, since it
            // uses INVISIBLE rather than GONE.
            if(cu==0) {
                tv_huobi.setVisibility(View.INVISIBLE);
            }else {
                int cunum = res.getIntValue("cunum"); //货币数量
                tv_huobi.setVisibility(View.VISIBLE);
                tv_huobi.setText("拥有"+danwei[cu] + ":" + Main.idea.xianshi(cunum + ""));
                // On tabs 6 and 7 the text just set is replaced with a different prefix; the
                // amount and currency label stay the same.
                if(dianji_type==6 || dianji_type==7){
                    tv_huobi.setText("当前"+danwei[cu] + ":" + Main.idea.xianshi(cunum + ""));
                }
            }
            // The list is stored before shangpin_xianshi runs, because that method reads the field
            // rather than taking a parameter.
            shop = res.getJSONArray("list");
            shangpin_xianshi(); //商品显示
        }else{
            String state = res.getString("state"); //提示信息
            Login.ins.toast(Main.idea.FormatStr(state),2);
        }
    }
    /**
     * Handles a purchase reply: on success it re-requests the list, refreshes or clears the
     * details, and opens a popup listing the rewards; on failure it shows the server's "state"
     * text as a toast.
     */
    public void buy(String msg) throws JSONException {
        JSONObject res = JSON.parseObject(msg);
        int ret = res.getIntValue("ret"); //0为成功
        if(ret==0) {
            chaxunlei(); //查找商店列表
            // On tabs 1 to 5 the same cell's details are requested again so the remaining count
            // updates; on tabs 6 to 8 the selection is cleared to -1, so another purchase needs a
            // fresh click on a cell first.
            if(dianji_type<=5)
                dianji_chaxun_shuax(dianji_sp);
            else {
                dianji_sp=-1;
                tv_xuanze.setText("");
                tv_shuoming.setText("");
            }
            JSONArray reward = res.getJSONArray("reward");
            String jianglis="";
            // The reward list is formatted with its own prefix and passed as the popup's body
            // text.
            jianglis = Main.idea.jl_str(reward,"获得:");
            Main.ice.tanchuang_show(7,4,1,"购买成功","" + jianglis,true,1);
        }else{
            String state = res.getString("state"); //提示信息
            Login.ins.toast(Main.idea.FormatStr(state),2);
        }
    }
    /**
     * Redraws the grid from shop: caps the count at 14, sets which cells are visible, then for
     * each entry stores its id in idsuzu and fills the matching cell's text and button.
     */
    private void shangpin_xianshi(){
        int shul = shop.size();
        if(shul>14)
            shul = 14;
        // Visibility is set before the loop, so cells past the list length are hidden even though
        // the loop never touches them.
        bujuxianshi(shul);
        for (int i = 0; i < shul; i++) {
            int id = shop.getJSONObject(i).getIntValue("id");
            idsuzu[i]=id;
            int cu = shop.getJSONObject(i).getIntValue("cu"); //货币
            int cunum = shop.getJSONObject(i).getIntValue("cunum"); //货币数量
            String an = shop.getJSONObject(i).getString("an"); //按钮
            String name = shop.getJSONObject(i).getString("name"); //名字
            int isend = shop.getJSONObject(i).getIntValue("isend"); //是否结束
            int qua = shop.getJSONObject(i).getIntValue("qua"); //品质
            // Entries with isend 1 use colour index 0 for the button background and all others use
            // index 2.
            int isback=0; //是否变暗色
            if(isend==1){
                isback=0;
            }else{
                isback=2;
            }
            // Unlike the detail view, the price here is the raw number, not passed through
            // Main.idea.xianshi; for example qua 3, cu 2 and cunum 100 give "#3" + name +
            // "#a<br><small>(" + danwei[2] + ":100)</small>" before FormatStr.
            String jiage = "("+danwei[cu]+":"+cunum+")";
            String str= "#"+qua+name+"#a<br><small>"+jiage+"</small>";
            str = Main.idea.FormatStr(str);
            // Position i maps to cell i + 1, so case 0 fills tv_sp1 and tv_jb1, and case 13 fills
            // tv_sp14 and tv_jb14.
            switch (i){
                case 0:
                    tv_sp1.setText((Html.fromHtml(str)));
                    tv_jb1.setBackground(Login.yanse_int[isback]);
                    tv_jb1.setText(an);
                    tv_jb1.setTextColor(Color.BLACK);
                    break;
                case 1:
                    tv_sp2.setText((Html.fromHtml(str)));
                    tv_jb2.setBackground(Login.yanse_int[isback]);
                    tv_jb2.setText(an);
                    tv_jb2.setTextColor(Color.BLACK);
                    break;
                case 2:
                    tv_sp3.setText((Html.fromHtml(str)));
                    tv_jb3.setBackground(Login.yanse_int[isback]);
                    tv_jb3.setText(an);
                    tv_jb3.setTextColor(Color.BLACK);
                    break;
                case 3:
                    tv_sp4.setText((Html.fromHtml(str)));
                    tv_jb4.setBackground(Login.yanse_int[isback]);
                    tv_jb4.setText(an);
                    tv_jb4.setTextColor(Color.BLACK);
                    break;
                case 4:
                    tv_sp5.setText((Html.fromHtml(str)));
                    tv_jb5.setBackground(Login.yanse_int[isback]);
                    tv_jb5.setText(an);
                    tv_jb5.setTextColor(Color.BLACK);
                    break;
                case 5:
                    tv_sp6.setText((Html.fromHtml(str)));
                    tv_jb6.setBackground(Login.yanse_int[isback]);
                    tv_jb6.setText(an);
                    tv_jb6.setTextColor(Color.BLACK);
                    break;
                case 6:
                    tv_sp7.setText((Html.fromHtml(str)));
                    tv_jb7.setBackground(Login.yanse_int[isback]);
                    tv_jb7.setText(an);
                    tv_jb7.setTextColor(Color.BLACK);
                    break;
                case 7:
                    tv_sp8.setText((Html.fromHtml(str)));
                    tv_jb8.setBackground(Login.yanse_int[isback]);
                    tv_jb8.setText(an);
                    tv_jb8.setTextColor(Color.BLACK);
                    break;
                case 8:
                    tv_sp9.setText((Html.fromHtml(str)));
                    tv_jb9.setBackground(Login.yanse_int[isback]);
                    tv_jb9.setText(an);
                    tv_jb9.setTextColor(Color.BLACK);
                    break;
                case 9:
                    tv_sp10.setText((Html.fromHtml(str)));
                    tv_jb10.setBackground(Login.yanse_int[isback]);
                    tv_jb10.setText(an);
                    tv_jb10.setTextColor(Color.BLACK);
                    break;
                case 10:
                    tv_sp11.setText((Html.fromHtml(str)));
                    tv_jb11.setBackground(Login.yanse_int[isback]);
                    tv_jb11.setText(an);
                    tv_jb11.setTextColor(Color.BLACK);
                    break;
                case 11:
                    tv_sp12.setText((Html.fromHtml(str)));
                    tv_jb12.setBackground(Login.yanse_int[isback]);
                    tv_jb12.setText(an);
                    tv_jb12.setTextColor(Color.BLACK);
                    break;
                case 12:
                    tv_sp13.setText((Html.fromHtml(str)));
                    tv_jb13.setBackground(Login.yanse_int[isback]);
                    tv_jb13.setText(an);
                    tv_jb13.setTextColor(Color.BLACK);
                    break;
                case 13:
                    tv_sp14.setText((Html.fromHtml(str)));
                    tv_jb14.setBackground(Login.yanse_int[isback]);
                    tv_jb14.setText(an);
                    tv_jb14.setTextColor(Color.BLACK);
                    break;
            }
        }
    }
     // 重新加载商品格子布局
    private void bujuxianshi(int shuliang){
    // Every cell is made visible first, because the switch below only hides cells; without this,
    // cells hidden for a short list would stay hidden when a longer list arrives.
    ly_sp1.setVisibility(View.VISIBLE);
    ly_sp2.setVisibility(View.VISIBLE);
    ly_sp3.setVisibility(View.VISIBLE);
    ly_sp4.setVisibility(View.VISIBLE);
    ly_sp5.setVisibility(View.VISIBLE);
    ly_sp6.setVisibility(View.VISIBLE);
    ly_sp7.setVisibility(View.VISIBLE);
    ly_sp8.setVisibility(View.VISIBLE);
    ly_sp9.setVisibility(View.VISIBLE);
    ly_sp10.setVisibility(View.VISIBLE);
    ly_sp11.setVisibility(View.VISIBLE);
    ly_sp12.setVisibility(View.VISIBLE);
    ly_sp13.setVisibility(View.VISIBLE);
    ly_sp14.setVisibility(View.VISIBLE);
        // 隐藏多余的格子（故意贯穿）
        switch (shuliang) {
            // The case matching the item count hides the first unused cell, and falling through
            // hides every cell after it; for example 3 items enter at case 3 and hide cells 4 to
            // 14, while 14 items match no case and all cells stay visible.
            case 0:ly_sp1.setVisibility(View.GONE);
            case 1:ly_sp2.setVisibility(View.GONE);
            case 2:ly_sp3.setVisibility(View.GONE);
            case 3:ly_sp4.setVisibility(View.GONE);
            case 4:ly_sp5.setVisibility(View.GONE);
            case 5:ly_sp6.setVisibility(View.GONE);
            case 6:ly_sp7.setVisibility(View.GONE);
            case 7:ly_sp8.setVisibility(View.GONE);
            case 8:ly_sp9.setVisibility(View.GONE);
            case 9:ly_sp10.setVisibility(View.GONE);
            case 10:ly_sp11.setVisibility(View.GONE);
            case 11:ly_sp12.setVisibility(View.GONE);
            case 12:ly_sp13.setVisibility(View.GONE);
            case 13:ly_sp14.setVisibility(View.GONE);
        }
    }
}
