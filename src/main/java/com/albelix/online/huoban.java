/*
 * Builds the list, detail, breakthrough and formation screens for entries keyed by partid, and
 * keeps them in step with server replies. Each user action becomes a fastjson request with "m" and
 * "head" keys that is passed to Login.ins.Send. The public methods that take a reply string parse
 * it, check "ret" == 0, and then either refresh views or toast the "state" text. getall and
 * getall_duiwu rebuild listarray_quest and the partid-to-row index huobanmulu, which the adapter,
 * qiehuan, chushi and qiehuan_tp read. The fields partid and partid_chakan carry the selected
 * entry between dialogs, and caozuojiange serves as one shared 300 ms click lock.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps all screen state in plain fields, and each dialog is inflated once and then reused.
 * Several methods reach shared state through Main.ice.huoban instead of this, so they read and
 * write whatever object that field holds.
 */
public class huoban {
    /**
     * One map per row, in server order, holding String values under "partid", "chuzhan", "jie",
     * "pz", "dj" and "zhiye". A row's position here is the Integer stored for its partid in
     * huobanmulu.
     */
    public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<>();
    // listview模块
    public ScrollListView listview_quest;
    /**
     * Row index last tapped in the list, or -1 for none. jiemian_show resets it, qiehuan and
     * qiehuan_tp move it, and tupo_fanhui and buzhen_up use it to patch that row in place.
     */
    int dianji_quest = -1;
    /**
     * One-shot flag set by an item tap and cleared by getView, so the detail dialog opens once per
     * tap even though notifyDataSetChanged rebinds many rows.
     */
    boolean dianle = false;
    public MyAdapter mydapter_quest;
    LayoutInflater layout, layout_bz, layout_tupo;
    /**
     * Selects which of two server lists chaxunhblist asks for, and must be 0 or 1 because it also
     * indexes the two-entry zhan array. zhuanyi() sends the other value.
     */
    int list = 0;
    View view_jiadian, view_zb, view_bz, view_tupo;
    TextView tv_list1, tv_list2;
    TextView tv_name, tv_dj, tv_zhiye, tv_zhanwei, tv_chuzhan, tv_sk1, tv_sk2, tv_sk3, tv_psk1, tv_sk0;
    TextView tv_baoshi, tv_shengwu, tv_buzhen, tv_tianfu, tv_skill_gli, tv_hbzb, tv_zb_zhuanyi, tv_zhuanyi, tv_tupo,
            tv_shang_tupo, tv_xia_tupo, tv_tiqu, tv_kai;
    TextView tv_zb1, tv_zb2, tv_zb3, tv_zb4, tv_zb5, tv_zb6, tv_zb7, tv_zb8, tv_zb9, tv_zb10, tv_sw1, tv_sw2, tv_sw3, tv_sw4;
    LinearLayout ly_mubiao, ly_sw3, ly_sw4, ly_mubiao_tupo;
    TextView tv_close;
    TextView tv_liliang, tv_sm, tv_hujia, tv_gj, tv_zhili, tv_tizhi, tv_naili, tv_sudu;     // 属性
    TextView tv_bj, tv_bs, tv_pojia, tv_kangbao, tv_mingzhong, tv_shanbi;    // 属性
    TextView tv_zhiliao, tv_huifu, tv_jianmian, tv_zengfu, tv_bjlv, tv_kblv, tv_binggj, tv_bingkx;    // 属性
    TextView tv_huogj, tv_huokx, tv_leigj, tv_leikx, tv_huihe, tv_zhanhou;  // 属性
    TextView tv_ssgj, tv_sskx, tv_lianji, tv_shuangbei, tv_bchuan, tv_zhu1glv, tv_hchuan, tv_zhu2glv, tv_lchuan,
            tv_zhu3glv, tv_schuan, tv_wushihj, tv_pzjiac;   // 属性
    TextView tv_xia, tv_shang, tv_name_hb_kan;
    TextView tv_name_hb_kan_tupo, tv_tpdj, tv_sp, tv_sp_xu, tv_jc1, tv_jc2,
            tv_tup, tv_sw;        // 突破界面
    /**
     * Scratch row map that getall and getall_duiwu reassign for every entry before adding it to
     * listarray_quest.
     */
    HashMap<String, Object> map;
    /**
     * Maps a partid String to its Integer row index in listarray_quest. It is replaced wholesale
     * by getall and getall_duiwu. qiehuan and chushi call toString on get(partid), so partid must
     * be a key here when they run.
     */
    HashMap<String, Object> huobanmulu = new HashMap<>();
    /**
     * Entry that the next request targets. xq_xianshi overwrites it from each detail reply, and
     * qiehuan, chushi and qiehuan_tp move it as the user steps through rows.
     */
    public String partid = "0";
    /**
     * Entry whose detail was last shown, copied from partid in xq_xianshi. chaxzbshux and
     * tupo_show copy it back into partid, and zhuan and zhuanyi send it directly.
     */
    public String partid_chakan = "0";
    Dialog builder_zb, builder_tupo, builder_bz;
    /**
     * Lazy-inflation guard for the detail dialog: 0 until xq_show builds builder_zb and binds its
     * views through init_xq, 1 afterwards.
     */
    int huobanjiemian = 0;
    /**
     * Shared click lock. A handler acts only while it is 0, sets it to 1, and posts a reset to 0
     * after 300 ms. A tap on any guarded button therefore also blocks every other guarded button
     * for that window.
     */
    int caozuojiange = 0;
    /**
     * Request object reused by many senders. Some methods declare a local requestJson with the
     * same name instead of using this one.
     */
    JSONObject requestJson;
    /**
     * Short "生命/攻击/护甲" summary built by xq_xianshi and copied into Main.ice.tianfu.tv_shux
     * whenever that screen's tfjiemian is 1.
     */
    String tf_shux = "";
    /**
     * Equipment slot number (1 to 10) last passed to chaxzbshux.
     */
    int chuan_type_dianji = 0;
    /**
     * Lazy-inflation guard for the breakthrough dialog, set once tupo_show has built builder_tupo
     * and run init_tupo.
     */
    int jiemian_tupo = 0;
    /**
     * Lazy-inflation guard for the formation dialog, set once buzhen_show has built builder_bz and
     * run init_buzhen.
     */
    int bzjiemian = 0;
    // 布阵界面
    TextView tv_use, tv_kuochong, tv_zhen1, tv_zhen1_kong, tv_zhen2, tv_zhen2_kong, tv_zhen3, tv_zhen3_kong;
    TextView tv_zhen4, tv_zhen4_kong, tv_zhen5, tv_zhen5_kong, tv_qian_name, tv_zhong_name, tv_hou1_name, tv_hou2_name;
    TextView tv_shang1, tv_xia1, tv_shang2, tv_xia2, tv_shang3, tv_xia3, tv_shang4, tv_xia4;
    TextView tv_jiaohuan12, tv_jiaohuan23, tv_jiaohuan34;
    /**
     * Formation id in use, as reported in "use" of a formation reply and set to chakanid when a
     * use request succeeds.
     */
    int useid = 1;
    /**
     * Formation id being viewed, taken from the top-level "see" key of a formation reply. Click
     * handlers read it at tap time, so they act on the formation shown most recently.
     */
    int chakanid = 1;
    /**
     * Number of unlocked formations from the reply's data.max. It decides which slot buttons
     * xianshi_zhen hides, and it indexes the seven-entry cost array in the expand handler, so it
     * must stay between 0 and 6.
     */
    int max_zhen = 2;

    /**
     * Re-requests the detail of the current partid with the same payload as xq_chaxun. tupo_fanhui
     * and zhuanyi(String) call it after a successful change so the detail views get new numbers.
     */
    public void gxhbshu() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "data");
            requestJson.put("partid", partid);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jiemian_show() {
        // Clears the container first because view_jiadian is reused across calls, and adding a
        // view that still has a parent throws IllegalStateException.
        Main.ice.ly_renwu.removeAllViews();
        // Main.ice.huobanlistjiemian marks that the list view has been inflated once. tupo_fanhui,
        // buzhen_up and xiazhen(String) also read it, to know whether listarray_quest rows may be
        // patched.
        if (Main.ice.huobanlistjiemian == 0) {
            Main.ice.huobanlistjiemian = 1;
            view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.huoban, null);
            listview_quest = view_jiadian.findViewById(R.id.list_renwu);
            tv_list1 = view_jiadian.findViewById(R.id.tv_list1);
            tv_list2 = view_jiadian.findViewById(R.id.tv_list2);
        }
        // A fresh show starts with no row selected, so a later rebind does not open the detail of
        // a stale row.
        dianji_quest = -1;
        Main.ice.ly_renwu.addView(view_jiadian);
        // 设置点击样式
        mydapter_quest = new MyAdapter(Main.ice);
        // Color index 2 marks the active tab and index 0 the other tab, and the two tab handlers
        // below swap them the same way.
        tv_list1.setTextColor(Login.yanse_int[2]);
        tv_list2.setTextColor(Login.yanse_int[0]);
        list = 0;
        // Starts on list 0. Tapping a tab changes list, asks for that list again, and repaints
        // both tabs.
        chaxunhblist();
        tv_list1.setOnClickListener(v -> {
            list = 0;
            chaxunhblist();
            tv_list1.setTextColor(Login.yanse_int[2]);
            tv_list2.setTextColor(Login.yanse_int[0]);
        });
        tv_list2.setOnClickListener(v -> {
            list = 1;
            chaxunhblist();
            tv_list1.setTextColor(Login.yanse_int[0]);
            tv_list2.setTextColor(Login.yanse_int[2]);
        });
        // A tap only records the row and forces a rebind. getView opens the detail when it binds
        // that row while dianle is set.
        listview_quest.setOnItemClickListener((parent, view, dianji, id) -> {
            dianji_quest = dianji;
            dianle = true;
            mydapter_quest.notifyDataSetChanged();
        });

    }

    /**
     * Asks the server for list number list. Rows reach listarray_quest only through getall or
     * getall_duiwu.
     */
    private void chaxunhblist() {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "list");
            requestJson.put("list", list);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates and sizes the detail dialog once. On every call it shows the dialog and
     * re-registers all click handlers; each setOnClickListener replaces the previous listener. The
     * data itself is filled by xq_xianshi, which needs the views bound here.
     */
    public void xq_show() {
        if (huobanjiemian == 0) {
            huobanjiemian = 1;
            layout = LayoutInflater.from(Main.ice);
            view_zb = layout.inflate(R.layout.huobanshuxing, null);
            builder_zb = new Dialog(Main.ice, R.style.draw_dialog);
            builder_zb.setContentView(view_zb);
            Window window = builder_zb.getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            WindowManager wm = (Main.ice).getWindowManager();
            Display d = wm.getDefaultDisplay();
            // Window size is 95% of display width and 80% of height. For example, a 1080x1920
            // display gives 1026x1536.
            params.width = (int) (d.getWidth() * 0.95);
            params.height = (int) (d.getHeight() * 0.8);
            init_xq();
        }
        builder_zb.show();
        tv_shang.setOnClickListener(v -> qiehuan(1));
        tv_xia.setOnClickListener(v -> qiehuan(2));
        // Buttons that open other screens go through the caozuojiange lock, so a double tap within
        // 300 ms opens the screen once.
        tv_buzhen.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                buzhen_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);

            }
        });
        tv_tupo.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                tupo_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        // Only opens a confirmation through Main.ice.queding with id 10, and id 11 for the next
        // button. What runs after confirming is decided by that object.
        tv_zb_zhuanyi.setOnClickListener(v -> {
            String mst = "确定将#2所有装备#a转移给#5更高品质#a的#2同名伙伴#a?"
                    + "<br>目标伙伴#2已穿戴#a的装备会#2全部卸下#a.";
            Main.ice.queding.queding_show(10, "转移确定", mst, 4);
        });
        tv_zhuanyi.setOnClickListener(v -> {
            // Indexed by list, so the text names zhan[0] while list 0 is shown and zhan[1] while
            // list 1 is shown.
            String zhan[] = new String[]{"不常用伙伴", "常用的伙伴"};
            String mst = "确定将该伙伴转移到#2" + zhan[list] + ",#a<br>转移只是优化显示,不会影响别的.";
            Main.ice.queding.queding_show(11, "转移确定", mst, 4);
        });
        tv_skill_gli.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.skill.skill_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_baoshi.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.baoshi.baoshi_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_shengwu.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.shenwu.shenwu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_sw1.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.shenwu.shenwu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_sw2.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.shenwu.shenwu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_sw3.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.shenwu.shenwu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_sw4.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.shenwu.shenwu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_tianfu.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.tianfu.tianfu_show();
                new Handler().postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        // Each equipment slot sets bei_laiyuan to 3 before opening the item detail view, then asks
        // for slot n's item through chaxzbshux(n), which is subject to the click lock.
        tv_zb1.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(1);
        });
        tv_zb2.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(2);
        });
        tv_zb3.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(3);
        });
        tv_zb4.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(4);
        });
        tv_zb5.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(5);
        });
        tv_zb6.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(6);
        });
        tv_zb7.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(7);
        });
        tv_zb8.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(8);
        });
        tv_zb9.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(9);
        });
        tv_zb10.setOnClickListener(v -> {
            Main.ice.zbeibao.bei_laiyuan = 3;
            Main.ice.zbeibao.wupinxq_show();
            chaxzbshux(10);
        });
        // Opens the equipment bag with argument 1. Only the detail dialog's own slot buttons pass
        // a slot number.
        tv_hbzb.setOnClickListener(v -> {
            Main.ice.zbeibao.beibao_show_huoban(1);
        });
        // Cancel only hides the dialog. builder_zb and its views stay alive because huobanjiemian
        // is already 1.
        tv_close.setOnClickListener(v -> builder_zb.cancel());
    }

    /**
     * Steps the detail to the previous (type 1) or next (type 2) row with wrap-around, using
     * huobanmulu to find the current row. With 5 rows and the current row at 4, type 2 gives 5,
     * which is at least 5, so it wraps to 0. At row 0, type 1 wraps to 4. Any other type keeps the
     * same row.
     */
    public void qiehuan(int type) {
        if (caozuojiange == 0) {
            caozuojiange = 1;
            // This local list holds the row count and shadows the list field, which stays
            // unchanged.
            int list = huobanmulu.size();
            int canshu = Integer.parseInt(huobanmulu.get(partid).toString());
            if (type == 2) {
                canshu++;
                if (canshu >= list)
                    canshu = 0;
            } else if (type == 1) {
                if (canshu >= 1)
                    canshu--;
                else
                    canshu = list - 1;
            }
            // dianji_quest is moved as well, so tupo_fanhui and buzhen_up patch the row now shown.
            dianji_quest = canshu;
            // partid must be set before xq_chaxun, which sends it.
            partid = listarray_quest.get(canshu).get("partid").toString();
            xq_chaxun();
            new Handler().postDelayed(() -> caozuojiange = 0, 300);
        }
    }

    /**
     * Sends part/data for partid. The reply is expected to go to xq_xianshi, which redraws every
     * detail view.
     */
    public void xq_chaxun() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "data");
            requestJson.put("partid", partid);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the whole detail dialog from a part/data reply, so init_xq must have bound the views.
     * On success it redraws equipment, relic slots, stats and skills, and sets both partid and
     * partid_chakan to the reply's partid. On failure it toasts the state and closes the dialog.
     */
    public void xq_xianshi(String msg) throws JSONException {
        JSONObject jo = JSON.parseObject(msg);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            // fastjson getString returns null for a missing key and getIntValue returns 0, so
            // absent stats show as "null" or 0 rather than failing. Integer.parseInt on a missing
            // key throws.
            JSONObject Part = jo.getJSONObject("Part");
            JSONArray jai_zhuang = Part.getJSONArray("eqs");
            JSONArray jai_shenwu = Part.getJSONArray("relice");
            // maxrelice decides how many relic rows swifon leaves visible.
            int shenf = Part.getIntValue("maxrelice");
            zbeifon(jai_zhuang);
            swifon(jai_shenwu, shenf);
            // 属性显示
            String liliang = Part.getString("STR");
            String zhili = Part.getString("INT");
            String tizhi = Part.getString("CON");
            String naili = Part.getString("STA");
            String sm = Part.getString("HP");
            String gj = Part.getString("gj");
            String hujia = Part.getString("fy");
            String sudu = Part.getString("SPD");
            String dj = Part.getString("lv");
            String jie = Part.getString("grade");
            int chuan = Part.getIntValue("qua");
            // Quality below 7 shows the equipment-transfer button, and quality 7 or above hides
            // it.
            if (chuan < 7) {
                tv_zb_zhuanyi.setVisibility(View.VISIBLE);
            } else {
                tv_zb_zhuanyi.setVisibility(View.GONE);
            }
            // 品质显示
            String chuanq[] = new String[]{"", "[#1白品#a]:", "[#2绿品#a]:", "",
                    "", "[#5橙品#a]:", "", "[#J金品#a]:"};
            String chang[] = new String[]{"", "无额外加成", "额外加成10%", "",
                    "", "额外加成20%", "", "额外加成30%"};
            tv_pzjiac.setText(Html.fromHtml(Main.idea.FormatStr(
                    chuanq[chuan] + "最终<a href = \"http://a.a/?type=10&ID=31\">四维</a>"
                            + chang[chuan])));
            // Every Html text in this method is passed to Clianjie.textHtmlClick with mode 3 right
            // after setText, so its anchor can be tapped.
            Clianjie.textHtmlClick(Main.ice, tv_pzjiac, 3);
            int role = Part.getInteger("role");
            // role indexes the 10-entry role_s array and hutype indexes the 6-entry hutype_s
            // array. Values outside 0 to 9 and 0 to 5 throw.
            int hutype = Integer.parseInt(Part.getString("hutype"));
            String hutype_s[] = new String[]{"[物理]", "[物理]", "[冰]", "[火]", "[雷]", "[神圣]"};
            JSONArray pos = Part.getJSONArray("pos");
            // A comma is added before every entry after the first, and only "1", "2" and "3" add a
            // row name. ["1","3"] gives "[前排,后排]", while ["1","9","3"] gives "[前排,,后排]".
            StringBuilder pos_s = new StringBuilder("[");
            for (int i = 0; i < pos.size(); i++) {
                if (pos_s.length() > 1) {
                    pos_s.append(",");
                }
                if (pos.getString(i).equals("1")) {
                    pos_s.append("前排");
                } else if (pos.getString(i).equals("2")) {
                    pos_s.append("中排");
                } else if (pos.getString(i).equals("3")) {
                    pos_s.append("后排");
                }
            }
            pos_s.append("]");
            String role_s[] = new String[]{"[物理]", "[盾卫]", "[战士]", "[射手]", "[刺客]",
                    "[冰法师]", "[火法师]", "[雷法师]", "[牧师]", "[光明法师]"};
            String swife = Part.getString("iswar");// 上阵
            tv_dj.setText("等级:" + dj + "(同步)");
            tv_zhiye.setText("职业:" + role_s[role] + hutype_s[hutype]);
            tv_zhanwei.setText("位置:" + pos_s);
            // iswar 0 shows "否" and 1 to 7 show "已上阵", so iswar must parse to 0 to 7.
            String chuz[] = new String[]{"否", "已上阵", "已上阵", "已上阵", "已上阵", "已上阵", "已上阵", "已上阵"};
            tv_chuzhan.setText("上阵:" + chuz[Integer.parseInt(swife)]);
            // 技能
            JSONObject skill = Part.getJSONObject("skill");
            // Every skill object must carry numeric id and lv strings. A null or non-number makes
            // Integer.parseInt throw before any skill view is set.
            int gjid = Integer.parseInt(skill.getString("id"));
            int gjlv = Integer.parseInt(skill.getString("lv"));
            skill = Part.getJSONObject("skill1");
            int sk1id = Integer.parseInt(skill.getString("id"));
            int sk1lv = Integer.parseInt(skill.getString("lv"));
            skill = Part.getJSONObject("skill2");
            int sk2id = Integer.parseInt(skill.getString("id"));
            int sk2lv = Integer.parseInt(skill.getString("lv"));
            skill = Part.getJSONObject("skill3");
            int sk3id = Integer.parseInt(skill.getString("id"));
            int sk3lv = Integer.parseInt(skill.getString("lv"));
            skill = Part.getJSONObject("pskill1");
            int psk1id = Integer.parseInt(skill.getString("id"));
            int psk1lv = Integer.parseInt(skill.getString("lv"));
            // 碎片
            int shard = Integer.parseInt(Part.getString("shard"));
            // The "0" prefix turns an empty nshard into 0 ("0" parses to 0) and leaves numbers
            // intact ("25" becomes "025", which is 25).
            int nshard = Integer.parseInt("0" + Part.getString("nshard"));
            // The breakthrough button gets color 2 only when enough shards exist for a nonzero
            // need. For example, 30 held against 25 needed gives color 2, and 0 needed gives color
            // 1.
            if (shard >= nshard && nshard > 0) {
                tv_tupo.setTextColor(Login.yanse_int[2]);
            } else {
                tv_tupo.setTextColor(Login.yanse_int[1]);
            }
            // 名字
            partid = Part.getString("partid");
            partid_chakan = partid;
            // Looks up the display name in the local items table (type '2'). getJSONObject(0)
            // requires at least one matching row.
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Long.parseLong(partid.trim());
            JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String mz = "" + mc.getJSONObject(0).getString("name");
            // A nonzero grade is appended, so "5" turns a name into name+5.
            if (!jie.equals("0")) {
                mz = mz + "+" + jie;
            }
            tv_name.setText(mz);
            // Quality 7 uses color index 10. getall, chushi and buzhen_xianshi apply the same
            // mapping.
            if (chuan == 7)
                chuan = 10;
            tv_name.setTextColor(Login.yanse_int[chuan]);
            // 属性
            mz = Main.idea.ljzuhe(10, 1, "力量 ") + liliang;
            tv_liliang.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_liliang, 3);
            mz = Main.idea.ljzuhe(10, 2, "智力 ") + zhili;
            tv_zhili.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhili, 3);
            mz = Main.idea.ljzuhe(10, 3, "体质 ") + tizhi;
            tv_tizhi.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_tizhi, 3);
            mz = Main.idea.ljzuhe(10, 4, "耐力 ") + naili;
            tv_naili.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_naili, 3);
            mz = Main.idea.ljzuhe(10, 5, "生命 ") + Main.idea.xianshi(sm);
            tv_sm.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_sm, 3);
            mz = Main.idea.ljzuhe(10, 6, "攻击 ") + Main.idea.xianshi(gj);
            tv_gj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_gj, 3);
            mz = Main.idea.ljzuhe(10, 7, "护甲 ") + Main.idea.xianshi(hujia);
            tv_hujia.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_hujia, 3);
            // Saved so the tianfu screen can show the same three figures; it is pushed there at
            // the end of this method.
            tf_shux = "生命:" + Main.idea.xianshi(sm) + ", 攻击:" +
                    Main.idea.xianshi(gj) + ", 护甲:" + Main.idea.xianshi(hujia);
            mz = Main.idea.ljzuhe(10, 8, "速度 ") + Main.idea.xianshi(sudu);
            tv_sudu.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_sudu, 3);

            // 技能查询
            sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + gjid;
            mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String skill_gj = mc.getJSONObject(0).getString("name");
            tv_sk0.setText("普 攻:" + skill_gj + ".lv" + gjlv);
            sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + sk1id;
            mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String skill_1 = mc.getJSONObject(0).getString("name");
            tv_sk1.setText("技能1:" + skill_1 + ".lv" + sk1lv);
            sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + sk2id;
            mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String skill_2 = mc.getJSONObject(0).getString("name");
            tv_sk2.setText("技能2:" + skill_2 + ".lv" + sk2lv);
            sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + sk3id;
            mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String skill_3 = mc.getJSONObject(0).getString("name");
            tv_sk3.setText("技能3:" + skill_3 + ".lv" + sk3lv);
            sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + psk1id;
            mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String skill_p1 = mc.getJSONObject(0).getString("name");
            tv_psk1.setText("技能1:" + skill_p1 + ".lv" + psk1lv);
            String baoji = jo.getJSONObject("Part").getString("bj");
            String baoshang = jo.getJSONObject("Part").getString("baoshang");
            String pojia = jo.getJSONObject("Part").getString("pojie");
            String mingzhong = jo.getJSONObject("Part").getString("mingzhong");
            String shanbi = jo.getJSONObject("Part").getString("miss");
            String kangbao = jo.getJSONObject("Part").getString("kangbao");
            String zhiliao_ad = jo.getJSONObject("Part").getString("zhiliao_up");
            String huifu_ad = jo.getJSONObject("Part").getString("huifu_up");
            String shangmianad = jo.getJSONObject("Part").getString("shang_up");
            String jianmian = jo.getJSONObject("Part").getString("jianmian");
            String bjlv = jo.getJSONObject("Part").getString("bj_jichu");
            String kblv = jo.getJSONObject("Part").getString("kangbao_jc");
            mz = Main.idea.ljzuhe(10, 9, "暴击 ") + baoji;
            tv_bj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_bj, 3);
            mz = Main.idea.ljzuhe(10, 10, "破甲 ") + Main.idea.xianshi(pojia);
            tv_pojia.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_pojia, 3);
            mz = Main.idea.ljzuhe(10, 11, "命中率 ") + mingzhong + "%";
            tv_mingzhong.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_mingzhong, 3);
            mz = Main.idea.ljzuhe(10, 12, "治疗强化 ") + zhiliao_ad + "%";
            tv_zhiliao.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhiliao, 3);
            mz = Main.idea.ljzuhe(10, 13, "暴伤 ") + baoshang + "%";
            tv_bs.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_bs, 3);
            mz = Main.idea.ljzuhe(10, 14, "抗暴 ") + Main.idea.xianshi(kangbao);
            tv_kangbao.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_kangbao, 3);
            mz = Main.idea.ljzuhe(10, 15, "闪避率 ") + shanbi + "%";
            tv_shanbi.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_shanbi, 3);
            mz = Main.idea.ljzuhe(10, 16, "恢复强化 ") + huifu_ad + "%";
            tv_huifu.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_huifu, 3);

            String zhanhou = jo.getJSONObject("Part").getString("zhanhou_hui");
            String huihe = jo.getJSONObject("Part").getString("huihe_hui");
            String binggj = jo.getJSONObject("Part").getString("bing_up");
            String huogj = jo.getJSONObject("Part").getString("huo_up");
            String leigj = jo.getJSONObject("Part").getString("lei_up");
            String ssg = jo.getJSONObject("Part").getString("ss_up");
            String bing_sian = jo.getJSONObject("Part").getString("bing_k");
            String huo_sian = jo.getJSONObject("Part").getString("huo_k");
            String lei_sian = jo.getJSONObject("Part").getString("lei_k");
            String ss_sian = jo.getJSONObject("Part").getString("ss_k");
            String bingkx = jo.getJSONObject("Part").getString("bing_k_a");
            String huokx = jo.getJSONObject("Part").getString("huo_k_a");
            String leikx = jo.getJSONObject("Part").getString("lei_k_a");
            String ssk = jo.getJSONObject("Part").getString("ss_k_a");
            mz = Main.idea.ljzuhe(10, 17, "回合恢复 ") + huihe;
            tv_huihe.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_huihe, 3);
            mz = Main.idea.ljzuhe(10, 18, "基础暴击率 ") + bjlv + "%";
            tv_bjlv.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_bjlv, 3);
            mz = Main.idea.ljzuhe(10, 19, "物伤强化 ") + shangmianad + "%";
            tv_zengfu.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zengfu, 3);
            mz = Main.idea.ljzuhe(10, 20, "冰伤强化 ") + binggj + "%";
            tv_binggj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_binggj, 3);
            mz = Main.idea.ljzuhe(10, 21, "战后恢复 ") + zhanhou + "%";
            tv_zhanhou.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhanhou, 3);
            mz = Main.idea.ljzuhe(10, 22, "基础抗暴率 ") + kblv + "%";
            tv_kblv.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_kblv, 3);
            mz = Main.idea.ljzuhe(10, 23, "物伤减免 ") + jianmian + "%";
            tv_jianmian.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_jianmian, 3);
            // Resistance rows show two reply values. bing_k 12 and bing_k_a 15 display as "冰抗性
            // 12(15)%". The fire, thunder and holy rows follow the same pattern.
            mz = Main.idea.ljzuhe(10, 24, "冰抗性 ") + bing_sian + "(" + bingkx + ")%";
            tv_bingkx.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_bingkx, 3);
            mz = Main.idea.ljzuhe(10, 25, "火伤强化 ") + huogj + "%";
            tv_huogj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_huogj, 3);
            mz = Main.idea.ljzuhe(10, 26, "雷伤强化 ") + leigj + "%";
            tv_leigj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_leigj, 3);
            mz = Main.idea.ljzuhe(10, 27, "神圣强化 ") + ssg + "%";
            tv_ssgj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_ssgj, 3);
            mz = Main.idea.ljzuhe(10, 28, "火炕性 ") + huo_sian + "(" + huokx + ")%";
            tv_huokx.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_huokx, 3);
            mz = Main.idea.ljzuhe(10, 29, "雷抗性 ") + lei_sian + "(" + leikx + ")%";
            tv_leikx.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_leikx, 3);
            mz = Main.idea.ljzuhe(10, 30, "神圣抗 ") + ss_sian + "(" + ssk + ")%";
            tv_sskx.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_sskx, 3);
            // From here on, each missing key falls back to "0", so these rows show 0% instead of
            // "null".
            String lianji = jo.getJSONObject("Part").getString("double_atk");
            if (lianji == null)
                lianji = "0";
            String shuangbei = jo.getJSONObject("Part").getString("double_shang");
            if (shuangbei == null)
                shuangbei = "0";
            String bchuan = jo.getJSONObject("Part").getString("wsbk");
            if (bchuan == null)
                bchuan = "0";
            String hchuan = jo.getJSONObject("Part").getString("wshk");
            if (hchuan == null)
                hchuan = "0";
            String lchuan = jo.getJSONObject("Part").getString("wslk");
            if (lchuan == null)
                lchuan = "0";
            String schuan = jo.getJSONObject("Part").getString("wssk");
            if (schuan == null)
                schuan = "0";
            String skuse_z1 = jo.getJSONObject("Part").getString("skuse1");
            if (skuse_z1 == null)
                skuse_z1 = "0";
            String skuse_z2 = jo.getJSONObject("Part").getString("skuse2");
            if (skuse_z2 == null)
                skuse_z2 = "0";
            String skuse_z3 = jo.getJSONObject("Part").getString("skuse3");
            if (skuse_z3 == null)
                skuse_z3 = "0";
            String wushihj = jo.getJSONObject("Part").getString("wsfy");
            if (wushihj == null)
                wushihj = "0";
            mz = Main.idea.ljzuhe(10, 32, "连击概率 ") + lianji + "%";
            tv_lianji.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_lianji, 3);
            mz = Main.idea.ljzuhe(10, 33, "双倍概率 ") + shuangbei + "%";
            tv_shuangbei.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_shuangbei, 3);
            mz = Main.idea.ljzuhe(10, 34, "冰穿 ") + bchuan + "%";
            tv_bchuan.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_bchuan, 3);
            mz = Main.idea.ljzuhe(10, 35, "火穿 ") + hchuan + "%";
            tv_hchuan.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_hchuan, 3);
            mz = Main.idea.ljzuhe(10, 36, "雷穿 ") + lchuan + "%";
            tv_lchuan.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_lchuan, 3);
            mz = Main.idea.ljzuhe(10, 37, "神圣穿 ") + schuan + "%";
            tv_schuan.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_schuan, 3);
            mz = Main.idea.ljzuhe(10, 38, "主1概率 ") + skuse_z1 + "%";
            tv_zhu1glv.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhu1glv, 3);
            mz = Main.idea.ljzuhe(10, 39, "主2概率 ") + skuse_z2 + "%";
            tv_zhu2glv.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhu2glv, 3);
            mz = Main.idea.ljzuhe(10, 40, "主3概率 ") + skuse_z3 + "%";
            tv_zhu3glv.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_zhu3glv, 3);
            mz = Main.idea.ljzuhe(10, 41, "无视护甲 ") + wushihj + "%";
            tv_wushihj.setText(Html.fromHtml(mz));
            Clianjie.textHtmlClick(Main.ice, tv_wushihj, 3);
            // Keeps the tianfu summary line current while that screen is built (tfjiemian == 1).
            if (Main.ice.tianfu.tfjiemian == 1) {
                Main.ice.tianfu.tv_shux.setText("部分属性:" + tf_shux);
            }
        } else {
            String state = jo.getString("state");
            Login.ins.toast("" + state, 1);
            // A failed detail reply closes the dialog, so a failed qiehuan step leaves no
            // half-filled detail on screen.
            builder_zb.cancel();
        }
    }

    /**
     * Asks for the item in equipment slot type (1 to 10) of the shown entry, under the click lock.
     * partid is first reset to partid_chakan because the breakthrough dialog may have moved it to
     * another row.
     */
    public void chaxzbshux(int type) {
        if (caozuojiange == 0) {
            partid = partid_chakan;
            caozuojiange = 1;
            JSONObject requestJson = new JSONObject();
            try {
                chuan_type_dianji = type;
                requestJson.put("m", "part");
                requestJson.put("head", "info");
                requestJson.put("type", type);
                requestJson.put("partid", partid_chakan);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> caozuojiange = 0, 300);

        }
    }

    /**
     * Sends the equipment-transfer request (exceq) for the entry whose detail is shown.
     */
    public void zhuan() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "exceq");
            requestJson.put("partid", partid_chakan);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the shown entry to the other list: list 0 sends 1 and list 1 sends 0. The reply is
     * expected at zhuanyihb.
     */
    public void zhuanyi() {
        int list_m = 1;
        if (list == 1) {
            list_m = 0;
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "exclist");
            requestJson.put("partid", partid_chakan);
            requestJson.put("list", list_m);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the breakthrough dialog once, then on every show retargets it at the shown entry,
     * fills its header, requests its upinfo and re-registers its buttons. The up, setexc and excsp
     * buttons all send the partid field as it stands at tap time, so they follow qiehuan_tp's
     * stepping.
     */
    public void tupo_show() {
        if (jiemian_tupo == 0) {
            jiemian_tupo = 1;
            layout_tupo = LayoutInflater.from(Main.ice);
            view_tupo = layout_tupo.inflate(R.layout.tupo, null);
            builder_tupo = new Dialog(Main.ice, R.style.draw_dialog);
            builder_tupo.setContentView(view_tupo);
            Window window = builder_tupo.getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager wm = (Main.ice).getWindowManager();
            Display d = wm.getDefaultDisplay();
            // The dialog is bottom-centered at 90% width and 40% height and raised by 36% of the
            // display height. A 1920-pixel-tall display gives height 768 and y 691.
            params.width = (int) (d.getWidth() * 0.9);
            params.height = (int) (d.getHeight() * 0.4);
            params.y = (int) (d.getHeight() * 0.36);
            init_tupo();
        }
        builder_tupo.show();
        // Sets partid before chushi, because chushi locates the header row through huobanmulu
        // using Main.ice.huoban.partid.
        partid = partid_chakan;
        chushi();
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "part");
            requestJson.put("head", "upinfo");
            requestJson.put("partid", partid);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_xia_tupo.setOnClickListener(v -> {
            qiehuan_tp(2);
        });
        tv_shang_tupo.setOnClickListener(v -> {
            qiehuan_tp(1);
        });
        tv_tup.setOnClickListener(v -> {
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "part");
                requestJson.put("head", "up");
                requestJson.put("partid", partid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        tv_kai.setOnClickListener(v -> {
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "part");
                requestJson.put("head", "setexc");
                requestJson.put("partid", partid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        tv_tiqu.setOnClickListener(v -> {
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "part");
                requestJson.put("head", "excsp");
                requestJson.put("partid", partid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Writes the breakthrough header "目标:[role]name+grade" from the row that huobanmulu gives for
     * Main.ice.huoban.partid. It also writes that row's partid back into Main.ice.huoban.partid.
     */
    public void chushi() {
        // This local list is a row index and shadows the list field. The local partid below also
        // shadows the field.
        int list = Integer.parseInt(Main.ice.huoban.huobanmulu.
                get(Main.ice.huoban.partid).toString());
        String partid = Main.ice.huoban.listarray_quest.get(list).get("partid").toString();
        String jie = Main.ice.huoban.listarray_quest.get(list).get("jie").toString();
        String pz = Main.ice.huoban.listarray_quest.get(list).get("pz").toString();
        // Rows built by getall_duiwu keep the raw quality, so 7 is mapped to color index 10 here
        // as well.
        if (pz.equals("7"))
            pz = "10";
        String zhiye = Main.ice.huoban.listarray_quest.get(list).get("zhiye").toString();
        Main.ice.huoban.partid = partid;
        String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Long.parseLong(partid.trim());
        JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
        String mz = "" + mc.getJSONObject(0).getString("name");
        if (!jie.equals("0")) {
            mz = mz + "+" + jie;
        }
        mz = "[" + Main.ice.huoban.zhiye(zhiye) + "]" + mz;
        tv_name_hb_kan_tupo.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
        tv_name_hb_kan_tupo.setText("目标:" + mz);
    }

    /**
     * Steps the breakthrough target with the same wrap-around as qiehuan. It moves partid and
     * dianji_quest.
     */
    public void qiehuan_tp(int type) {
        // Uses the same 300 ms lock as the detail screen, so stepping here also blocks detail
        // buttons briefly.
        if (caozuojiange == 0) {
            caozuojiange = 1;
            int list = Main.ice.huoban.huobanmulu.size();
            int canshu = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid)
                    .toString());
            if (type == 2) {
                canshu++;
                if (canshu >= list)
                    canshu = 0;
            } else if (type == 1) {
                if (canshu >= 1)
                    canshu--;
                else
                    canshu = list - 1;
            }
            // Moving dianji_quest keeps tupo_fanhui's grade patch on the row now shown.
            Main.ice.huoban.dianji_quest = canshu;
            String partid_xz = Main.ice.huoban.listarray_quest.get(canshu).get("partid").toString();
            String jie = Main.ice.huoban.listarray_quest.get(canshu).get("jie").toString();
            String pz = Main.ice.huoban.listarray_quest.get(canshu).get("pz").toString();
            String zhiye = Main.ice.huoban.listarray_quest.get(canshu).get("zhiye").toString();
            // Assigned before xq_chaxun so the detail dialog behind refreshes to the new entry.
            Main.ice.huoban.partid = partid_xz;
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Long.parseLong(partid_xz.trim());
            JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String mz = "" + mc.getJSONObject(0).getString("name");
            if (!jie.equals("0")) {
                mz = mz + "+" + jie;
            }
            mz = "[" + Main.ice.huoban.zhiye(zhiye) + "]" + mz;
            tv_name_hb_kan_tupo.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
            tv_name_hb_kan_tupo.setText("目标:" + mz);
            Main.ice.huoban.xq_chaxun();
            // The upinfo request sends this object's partid field, which is the value just
            // assigned when Main.ice.huoban is this same object.
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "part");
                requestJson.put("head", "upinfo");
                requestJson.put("partid", partid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> caozuojiange = 0, 300);
        }
    }

    /**
     * Updates the auto-convert toggle from the reply's lock: 0 shows off in color 1 and 1 shows on
     * in color 2. Other values and failed replies leave the button unchanged.
     */
    public void zhuanhuan(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            int lock = jo.getInteger("lock");
            if (lock == 0) {
                tv_kai.setText("自动转换:关");
                tv_kai.setTextColor(Login.yanse_int[1]);
            } else if (lock == 1) {
                tv_kai.setText("自动转换:开");
                tv_kai.setTextColor(Login.yanse_int[2]);
            }
        }
    }

    /**
     * Updates the held-shard count only on success, but always toasts the reply's state text.
     */
    public void duihuan(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            String shard = jo.getString("shard");
            tv_sp.setText("持有碎片:" + shard);
        }
        String kmsg = jo.getString("state");
        Login.ins.toast(kmsg, 1);
    }

    /**
     * Fills every breakthrough view from an upinfo reply: the lock toggle as in zhuanhuan, shards
     * held and needed, grade/maxgrade, current and next bonus percentages, and the four base
     * stats. A failed reply only toasts.
     */
    public void tupo_xianshi(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            String Grade = jo.getString("grade");
            String maxgrade = jo.getString("maxgrade");
            String up = jo.getString("up");
            String nextup = jo.getString("nextup");
            String nshard = jo.getString("nshard");
            int lock = jo.getInteger("lock");
            String str = jo.getString("STR");
            String int_ = jo.getString("INT");
            String con_ = jo.getString("CON");
            String sta_ = jo.getString("STA");
            if (lock == 0) {
                tv_kai.setText("自动转换:关");
                tv_kai.setTextColor(Login.yanse_int[1]);
            } else if (lock == 1) {
                tv_kai.setText("自动转换:开");
                tv_kai.setTextColor(Login.yanse_int[2]);
            }
            String shard = jo.getString("shard");
            tv_sp.setText("持有碎片:" + shard);
            tv_tpdj.setText("当前突破等级:" + Grade + "/" + maxgrade);
            tv_jc1.setText("当前的基础四维加成:" + up + "%");
            tv_jc2.setText("突破后基础四维加成:" + nextup + "%");
            tv_sp_xu.setText("本次突破所需碎片:" + nshard);
            String shux = "力量:" + str + "    智力:" + int_ + "    体质:" + con_ + "    耐力:" + sta_;
            tv_sw.setText(shux);
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(kmsg, 1);
        }
    }

    /**
     * Handles a breakthrough reply. On success it re-requests the detail, patches the tapped list
     * row's "jie", and redraws the same fields as tupo_xianshi except the lock toggle.
     */
    public void tupo_fanhui(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            gxhbshu();
            String shard = jo.getString("shard");
            String Grade = jo.getString("grade");
            // The row patch runs only once the list view exists and a row has been tapped, so
            // dianji_quest is a real index when used.
            if (Main.ice.huobanlistjiemian > 0 && dianji_quest != -1) {
                listarray_quest.get(dianji_quest).put("jie", Grade);
                mydapter_quest.notifyDataSetChanged();
            }
            String maxgrade = jo.getString("maxgrade");
            String up = jo.getString("up");
            String nextup = jo.getString("nextup");
            String nshard = jo.getString("nshard");
            String str = jo.getString("STR");
            String int_ = jo.getString("INT");
            String con_ = jo.getString("CON");
            String sta_ = jo.getString("STA");
            tv_sp.setText("持有碎片:" + shard);
            tv_tpdj.setText("当前突破等级:" + Grade + "/" + maxgrade);
            tv_jc1.setText("当前的基础四维加成:" + up + "%");
            tv_jc2.setText("突破后基础四维加成:" + nextup + "%");
            tv_sp_xu.setText("本次突破所需碎片:" + nshard);
            String shux = "力量:" + str + "    智力:" + int_ + "    体质:" + con_ + "    耐力:" + sta_;
            tv_sw.setText(shux);
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(kmsg, 1);
        }
    }

    /**
     * Binds the breakthrough views. It must run before any method that sets their text, which
     * tupo_show ensures on first show.
     */
    public void init_tupo() {
        ly_mubiao_tupo = view_tupo.findViewById(R.id.ly_mubiao);
        tv_xia_tupo = view_tupo.findViewById(R.id.tv_xia);
        tv_shang_tupo = view_tupo.findViewById(R.id.tv_shang);
        tv_name_hb_kan_tupo = view_tupo.findViewById(R.id.tv_name_hb_kan);
        tv_sp = view_tupo.findViewById(R.id.tv_sp);
        tv_sp_xu = view_tupo.findViewById(R.id.tv_xu);
        tv_jc1 = view_tupo.findViewById(R.id.tv_jc1);
        tv_jc2 = view_tupo.findViewById(R.id.tv_jc2);
        tv_tup = view_tupo.findViewById(R.id.tv_tp);
        tv_tpdj = view_tupo.findViewById(R.id.tv_dj);
        tv_sw = view_tupo.findViewById(R.id.tv_sw);
        tv_tiqu = view_tupo.findViewById(R.id.tv_tq);
        tv_kai = view_tupo.findViewById(R.id.tv_kai);
    }

    /**
     * Inflates the formation dialog once, then on every show requests formation data with rankid
     * "0" and re-registers its buttons. Slot, swap and use buttons read chakanid at tap time, so
     * they act on the formation buttons last shown by buzhen_xianshi.
     */
    public void buzhen_show() {
        if (bzjiemian == 0) {
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.buzhen, null);
            builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
            builder_bz.setContentView(view_bz);
            Window window = builder_bz.getWindow();
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager wm = (Main.ice).getWindowManager();
            Display d = wm.getDefaultDisplay();
            // The dialog is bottom-centered at 90% width and 45% height, raised by 30% of display
            // height. A 1920-pixel-tall display gives height 864 and y 576.
            params.width = (int) (d.getWidth() * 0.9);
            params.height = (int) (d.getHeight() * 0.45);
            params.y = (int) (d.getHeight() * 0.3);
            init_buzhen();
        }
        builder_bz.show();
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "data");
            // rankid goes out as the String "0" here, while chazhen and the reply handlers send
            // integer ids.
            requestJson.put("rankid", "0");
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_use.setOnClickListener(v -> {
            usezhen(chakanid);
        });
        // 选阵型
        tv_zhen1.setOnClickListener(v -> {
            chazhen(1);
        });
        tv_zhen2.setOnClickListener(v -> {
            chazhen(2);
        });
        tv_zhen3.setOnClickListener(v -> {
            chazhen(3);
        });
        tv_zhen4.setOnClickListener(v -> {
            chazhen(4);
        });
        tv_zhen5.setOnClickListener(v -> {
            chazhen(5);
        });
        // Slots 1 to 4 follow the name rows front, middle, back 1 and back 2. shangzhen sends the
        // partid field as the entry to place.
        tv_shang1.setOnClickListener(v -> {
            shangzhen(1, chakanid);
        });
        tv_shang2.setOnClickListener(v -> {
            shangzhen(2, chakanid);
        });
        tv_shang3.setOnClickListener(v -> {
            shangzhen(3, chakanid);
        });
        tv_shang4.setOnClickListener(v -> {
            shangzhen(4, chakanid);
        });
        tv_xia1.setOnClickListener(v -> {
            xiazhen(1, chakanid);
        });
        tv_xia2.setOnClickListener(v -> {
            xiazhen(2, chakanid);
        });
        tv_xia3.setOnClickListener(v -> {
            xiazhen(3, chakanid);
        });
        tv_xia4.setOnClickListener(v -> {
            xiazhen(4, chakanid);
        });
        // Only adjacent slots can be swapped: 1 with 2, 2 with 3, and 3 with 4.
        tv_jiaohuan12.setOnClickListener(v -> {
            jiaohuan(1, 2, chakanid);
        });
        tv_jiaohuan23.setOnClickListener(v -> {
            jiaohuan(2, 3, chakanid);
        });
        tv_jiaohuan34.setOnClickListener(v -> {
            jiaohuan(3, 4, chakanid);
        });
        tv_kuochong.setOnClickListener(v -> {
            // Cost is picked by max_zhen: 2 shows 5000, 3 shows 10000, and 4 shows 20000. The
            // confirmation goes through queding with id 6.
            int jin[] = new int[]{5000, 5000, 5000, 10000, 20000, 20000, 20000};
            String mst = "确定花费#2钻石" + jin[max_zhen] + "#a扩充一套阵容?";
            Main.ice.queding.queding_show(6, "扩充阵容", mst, 6);
        });
    }

    /**
     * Sends the formation-expand request. kuochong is expected to handle the reply and redraw slot
     * visibility.
     */
    public void kuo() {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "addpk");
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the partid entry into slot type of formation id. buzhen_up handles the expected
     * reply.
     */
    private void shangzhen(int type, int id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "up");
            requestJson.put("rankid", id);
            requestJson.put("partid", partid);
            requestJson.put("pos", type);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the partid entry from slot type of formation id. buzhen_down handles the expected
     * reply.
     */
    private void xiazhen(int type, int id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "down");
            requestJson.put("rankid", id);
            requestJson.put("partid", partid);
            requestJson.put("pos", type);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps slots id1 and id2 within formation id. buzhen_jiaohuan handles the expected reply.
     */
    private void jiaohuan(int id1, int id2, int id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "exc");
            requestJson.put("rankid", id);
            requestJson.put("pos1", id1);
            requestJson.put("pos2", id2);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only requests formation id. The highlight and names change when buzhen_xianshi receives the
     * reply and reads "see".
     */
    private void chazhen(int id) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "data");
            requestJson.put("rankid", id);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests that formation rankid become the one in use. usezhen(String) handles the expected
     * reply.
     */
    private void usezhen(int rankid) {
        requestJson = new JSONObject();
        try {
            requestJson.put("m", "rank");
            requestJson.put("head", "use");
            requestJson.put("rankid", rankid);
            String jstr = requestJson.toString();
            Login.ins.Send(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful placement it marks the tapped list row as in formation, sets the detail
     * text, and re-requests the viewed formation so slot names update. While the list view exists,
     * dianji_quest must be a valid row, because get(-1) throws.
     */
    public void buzhen_up(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            if (Main.ice.huobanlistjiemian > 0) {
                listarray_quest.get(dianji_quest).put("chuzhan", "1");
                mydapter_quest.notifyDataSetChanged();
            }
            tv_chuzhan.setText("上阵:已上阵");

            requestJson = new JSONObject();
            try {
                requestJson.put("m", "rank");
                requestJson.put("head", "data");
                requestJson.put("rankid", chakanid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
        }
    }

    /**
     * A successful removal only re-requests the viewed formation. Row and detail flags are updated
     * separately through xiazhen(String).
     */
    public void buzhen_down(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "rank");
                requestJson.put("head", "data");
                requestJson.put("rankid", chakanid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
        }
    }

    /**
     * Redraws slot visibility from the new formation count in "max". The field max_zhen is not
     * updated here.
     */
    public void kuochong(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            int zhen = jo.getIntValue("max");
            xianshi_zhen(zhen);
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
        }
    }

    /**
     * Reply handler for the equipment transfer; it has the same name as the zhuanyi() sender. On
     * success it reloads the detail, and it always toasts the state.
     */
    public void zhuanyi(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            gxhbshu();
        }
        String kmsg = jo.getString("state");
        Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
    }

    /**
     * After a successful list move, the shown list is re-requested because the entry has left it,
     * and the detail dialog is closed.
     */
    public void zhuanyihb(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            chaxunhblist();
            builder_zb.cancel();
        }
        String kmsg = jo.getString("state");
        Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
    }

    /**
     * Clears the in-formation mark for entry id. The detail text changes only when id is the entry
     * shown. An id missing from huobanmulu makes get return null; the resulting exception is
     * caught and the list is left as it was.
     */
    public void xiazhen(String id) {
        if (id.equals(partid_chakan)) {
            tv_chuzhan.setText("上阵:否");
        }
        if (Main.ice.huobanlistjiemian > 0) {
            try {
                Log.e("dex", huobanmulu.get("" + id).toString());
                int canshu = Integer.parseInt(huobanmulu.get("" + id).toString());
                listarray_quest.get(canshu).put("chuzhan", "0");
                mydapter_quest.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    public void buzhen_jiaohuan(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            requestJson = new JSONObject();
            try {
                requestJson.put("m", "rank");
                requestJson.put("head", "data");
                requestJson.put("rankid", chakanid);
                String jstr = requestJson.toString();
                Login.ins.Send(jstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
        }
    }

    /**
     * On success the viewed formation becomes the one in use, so the use button hides, the same
     * way buzhen_xianshi hides it when useid equals chakanid.
     */
    public void usezhen(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            useid = chakanid;
            tv_use.setVisibility(View.GONE);
        } else {
            String kmsg = jo.getString("state");
            Login.ins.toast(Main.idea.FormatStr(kmsg), 2);
        }
    }

    /**
     * Redraws the formation dialog. max and use come from data, while the viewed id comes from the
     * top-level "see".
     */
    public void buzhen_xianshi(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getIntValue("ret");
        if (code == 0) {
            JSONObject data = jo.getJSONObject("data");
            max_zhen = data.getIntValue("max");
            useid = data.getIntValue("use");
            chakanid = jo.getIntValue("see");
            // 显现
            xianshi_zhen(max_zhen);
            xianshi_zhen1(chakanid);
            JSONArray list = data.getJSONArray("list");
            // partN > 0 marks slot N as filled and reads list entry N-1 by fixed position. The
            // reply must hold an entry at that index even when an earlier slot is empty.
            int part1 = data.getIntValue("part1");
            if (part1 > 0) {
                JSONObject ji = list.getJSONObject(0);
                int qua = ji.getInteger("qua");
                qua = qua == 7 ? 10 : qua;
                String mc = hbname(ji);
                tv_qian_name.setText(mc);
                tv_qian_name.setTextColor(Login.yanse_int[qua]);
            } else {
                tv_qian_name.setText("空");
                tv_qian_name.setTextColor(Login.yanse_int[0]);
            }
            part1 = data.getIntValue("part2");
            if (part1 > 0) {
                JSONObject ji = list.getJSONObject(1);
                int qua = ji.getInteger("qua");
                qua = qua == 7 ? 10 : qua;
                String mc = hbname(ji);
                tv_zhong_name.setText(mc);
                tv_zhong_name.setTextColor(Login.yanse_int[qua]);
            } else {
                tv_zhong_name.setText("空");
                tv_zhong_name.setTextColor(Login.yanse_int[0]);
            }
            part1 = data.getIntValue("part3");
            if (part1 > 0) {
                JSONObject ji = list.getJSONObject(2);
                int qua = ji.getInteger("qua");
                qua = qua == 7 ? 10 : qua;
                String mc = hbname(ji);
                tv_hou1_name.setText(mc);
                tv_hou1_name.setTextColor(Login.yanse_int[qua]);
            } else {
                tv_hou1_name.setText("空");
                tv_hou1_name.setTextColor(Login.yanse_int[0]);
            }
            part1 = data.getIntValue("part4");
            if (part1 > 0) {
                JSONObject ji = list.getJSONObject(3);
                int qua = ji.getInteger("qua");
                qua = qua == 7 ? 10 : qua;
                String mc = hbname(ji);
                tv_hou2_name.setText(mc);
                tv_hou2_name.setTextColor(Login.yanse_int[qua]);
            } else {
                tv_hou2_name.setText("空");
                tv_hou2_name.setTextColor(Login.yanse_int[0]);
            }
            // The use button shows only while the viewed formation differs from the one in use.
            if (useid == chakanid) {
                tv_use.setVisibility(View.GONE);
            } else {
                tv_use.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed formation reply closes the dialog.
            builder_bz.cancel();
        }

    }

    /**
     * Builds "[role]name+grade lvN" for a formation slot. The local jie holds the entry's partid
     * and is used as the items lookup key. Role "2", grade "3" and lv "40" give "[战士]name+3 lv40",
     * and grade "0" omits the "+" part.
     */
    private String hbname(JSONObject ji) {
        String jie = ji.getString("partid");
        String grade = ji.getString("grade");
        ji.getString("qua");
        String lv = ji.getString("lv");
        String zhiye = ji.getString("role");
        String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Long.parseLong(jie.trim());
        JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
        String mz = "" + mc.getJSONObject(0).getString("name");
        mz = "[" + zhiye(zhiye) + "]" + mz;
        if (!grade.equals("0")) {
            mz = mz + "+" + grade;
        }
        return mz + " lv" + lv;
    }

    /**
     * Maps role codes "1" to "9" to short labels. Any other code, including "0", gives an empty
     * label, so names show as "[]name".
     */
    public String zhiye(String zhiye) {
        String zy = "";
        switch (zhiye) {
            case "1":
                zy = "盾卫";
                break;
            case "2":
                zy = "战士";
                break;
            case "3":
                zy = "弓箭";
                break;
            case "4":
                zy = "刺客";
                break;
            case "5":
                zy = "冰法";
                break;
            case "6":
                zy = "火法";
                break;
            case "7":
                zy = "雷法";
                break;
            case "8":
                zy = "牧师";
                break;
            case "9":
                zy = "光法";
                break;
        }
        return zy;
    }

    /**
     * Binds every view of the detail dialog once. xq_show calls it before registering listeners,
     * and xq_xianshi, zbeifon and swifon need it. tv_sk0 is bound to the view whose id is tv_psk2.
     */
    public void init_xq() {
        ly_mubiao = view_zb.findViewById(R.id.ly_mubiao);
        tv_xia = view_zb.findViewById(R.id.tv_xia);
        tv_shang = view_zb.findViewById(R.id.tv_shang);
        tv_name_hb_kan = view_zb.findViewById(R.id.tv_name_hb_kan);

        tv_sw1 = view_zb.findViewById(R.id.tv_sw1);
        tv_sw2 = view_zb.findViewById(R.id.tv_sw2);
        tv_sw3 = view_zb.findViewById(R.id.tv_sw3);
        tv_sw4 = view_zb.findViewById(R.id.tv_sw4);
        ly_sw3 = view_zb.findViewById(R.id.ly_sw3);
        ly_sw4 = view_zb.findViewById(R.id.ly_sw4);

        tv_pzjiac = view_zb.findViewById(R.id.tv_pzjiac);
        tv_baoshi = view_zb.findViewById(R.id.tv_baoshi);
        tv_shengwu = view_zb.findViewById(R.id.tv_shengwu);
        tv_buzhen = view_zb.findViewById(R.id.tv_buzhen);
        tv_tianfu = view_zb.findViewById(R.id.tv_tianfu);
        tv_skill_gli = view_zb.findViewById(R.id.tv_skill);
        tv_hbzb = view_zb.findViewById(R.id.tv_zbgaunli);
        tv_zb_zhuanyi = view_zb.findViewById(R.id.tv_zb_zhuanyi);
        tv_zhuanyi = view_zb.findViewById(R.id.tv_zhuanyi);
        tv_zb1 = view_zb.findViewById(R.id.tv_zb1);
        tv_zb2 = view_zb.findViewById(R.id.tv_zb2);
        tv_zb3 = view_zb.findViewById(R.id.tv_zb3);
        tv_zb4 = view_zb.findViewById(R.id.tv_zb4);
        tv_zb5 = view_zb.findViewById(R.id.tv_zb5);
        tv_zb6 = view_zb.findViewById(R.id.tv_zb6);
        tv_zb7 = view_zb.findViewById(R.id.tv_zb7);
        tv_zb8 = view_zb.findViewById(R.id.tv_zb8);
        tv_zb9 = view_zb.findViewById(R.id.tv_zb9);
        tv_zb10 = view_zb.findViewById(R.id.tv_zb10);
        tv_close = view_zb.findViewById(R.id.tv_close);
        tv_tupo = view_zb.findViewById(R.id.tv_tupo);
        // 属性
        tv_liliang = view_zb.findViewById(R.id.tv_11);
        tv_zhili = view_zb.findViewById(R.id.tv_21);
        tv_tizhi = view_zb.findViewById(R.id.tv_31);
        tv_naili = view_zb.findViewById(R.id.tv_41);
        tv_sm = view_zb.findViewById(R.id.tv_12);
        tv_gj = view_zb.findViewById(R.id.tv_22);
        tv_hujia = view_zb.findViewById(R.id.tv_32);
        tv_sudu = view_zb.findViewById(R.id.tv_42);
        tv_bj = view_zb.findViewById(R.id.tv_51);
        tv_bs = view_zb.findViewById(R.id.tv_52);
        tv_pojia = view_zb.findViewById(R.id.tv_61);
        tv_kangbao = view_zb.findViewById(R.id.tv_62);
        tv_mingzhong = view_zb.findViewById(R.id.tv_71);
        tv_shanbi = view_zb.findViewById(R.id.tv_72);
        tv_zhiliao = view_zb.findViewById(R.id.tv_81);
        tv_huifu = view_zb.findViewById(R.id.tv_82);
        tv_zengfu = view_zb.findViewById(R.id.tv_91);
        tv_jianmian = view_zb.findViewById(R.id.tv_92);
        tv_bjlv = view_zb.findViewById(R.id.tv_101);
        tv_kblv = view_zb.findViewById(R.id.tv_102);
        tv_binggj = view_zb.findViewById(R.id.tv_111);
        tv_bingkx = view_zb.findViewById(R.id.tv_112);
        tv_huogj = view_zb.findViewById(R.id.tv_121);
        tv_huokx = view_zb.findViewById(R.id.tv_122);
        tv_leigj = view_zb.findViewById(R.id.tv_131);
        tv_leikx = view_zb.findViewById(R.id.tv_132);
        tv_huihe = view_zb.findViewById(R.id.tv_141);
        tv_zhanhou = view_zb.findViewById(R.id.tv_142);
        tv_ssgj = view_zb.findViewById(R.id.tv_151);
        tv_sskx = view_zb.findViewById(R.id.tv_152);
        tv_lianji = view_zb.findViewById(R.id.tv_161);
        tv_shuangbei = view_zb.findViewById(R.id.tv_162);
        tv_bchuan = view_zb.findViewById(R.id.tv_171);
        tv_zhu1glv = view_zb.findViewById(R.id.tv_172);
        tv_hchuan = view_zb.findViewById(R.id.tv_181);
        tv_zhu2glv = view_zb.findViewById(R.id.tv_182);
        tv_lchuan = view_zb.findViewById(R.id.tv_191);
        tv_zhu3glv = view_zb.findViewById(R.id.tv_192);
        tv_schuan = view_zb.findViewById(R.id.tv_201);
        tv_wushihj = view_zb.findViewById(R.id.tv_202);

        tv_name = view_zb.findViewById(R.id.tv_name);
        tv_dj = view_zb.findViewById(R.id.tv_dj);
        tv_zhiye = view_zb.findViewById(R.id.tv_zhiye);
        tv_zhanwei = view_zb.findViewById(R.id.tv_zhanwei);
        tv_chuzhan = view_zb.findViewById(R.id.tv_chuzhan);
        tv_sk1 = view_zb.findViewById(R.id.tv_sk1);
        tv_sk2 = view_zb.findViewById(R.id.tv_sk2);
        tv_sk3 = view_zb.findViewById(R.id.tv_sk3);
        tv_psk1 = view_zb.findViewById(R.id.tv_psk1);
        tv_sk0 = view_zb.findViewById(R.id.tv_psk2);
    }

    /**
     * Binds the formation views once from view_bz. tv_kuochong is the view whose id is tv_xinzeng.
     */
    public void init_buzhen() {
        tv_use = view_bz.findViewById(R.id.tv_use);
        tv_kuochong = view_bz.findViewById(R.id.tv_xinzeng);
        tv_zhen1 = view_bz.findViewById(R.id.tv_1);
        tv_zhen1_kong = view_bz.findViewById(R.id.tv_1_kong);
        tv_zhen2 = view_bz.findViewById(R.id.tv_2);
        tv_zhen2_kong = view_bz.findViewById(R.id.tv_2_kong);
        tv_zhen3 = view_bz.findViewById(R.id.tv_3);
        tv_zhen3_kong = view_bz.findViewById(R.id.tv_3_kong);
        tv_zhen4 = view_bz.findViewById(R.id.tv_4);
        tv_zhen4_kong = view_bz.findViewById(R.id.tv_4_kong);
        tv_zhen5 = view_bz.findViewById(R.id.tv_5);
        tv_zhen5_kong = view_bz.findViewById(R.id.tv_5_kong);

        tv_qian_name = view_bz.findViewById(R.id.tv_qian_name);
        tv_zhong_name = view_bz.findViewById(R.id.tv_zhong_name);
        tv_hou1_name = view_bz.findViewById(R.id.tv_hou1_name);
        tv_hou2_name = view_bz.findViewById(R.id.tv_hou2_name);

        tv_shang1 = view_bz.findViewById(R.id.tv_shangzhen1);
        tv_xia1 = view_bz.findViewById(R.id.tv_xiazhen1);
        tv_shang2 = view_bz.findViewById(R.id.tv_shangzhen2);
        tv_xia2 = view_bz.findViewById(R.id.tv_xiazhen2);
        tv_shang3 = view_bz.findViewById(R.id.tv_shangzhen3);
        tv_xia3 = view_bz.findViewById(R.id.tv_xiazhen3);
        tv_shang4 = view_bz.findViewById(R.id.tv_shangzhen4);
        tv_xia4 = view_bz.findViewById(R.id.tv_xiazhen4);

        tv_jiaohuan12 = view_bz.findViewById(R.id.tv_jiaohuan12);
        tv_jiaohuan23 = view_bz.findViewById(R.id.tv_jiaohuan23);
        tv_jiaohuan34 = view_bz.findViewById(R.id.tv_jiaohuan34);
    }

    /**
     * Shows all slots 3 to 5 and then hides from the top down through case fall-through. Values
     * other than 2 to 5 leave all five slots shown and tv_kuochong as it was.
     */
    public void xianshi_zhen(int max) {
        tv_zhen3.setVisibility(View.VISIBLE);
        tv_zhen3_kong.setVisibility(View.VISIBLE);
        tv_zhen4.setVisibility(View.VISIBLE);
        tv_zhen4_kong.setVisibility(View.VISIBLE);
        tv_zhen5.setVisibility(View.VISIBLE);
        tv_zhen5_kong.setVisibility(View.VISIBLE);
        // 阵容数越少隐藏的槽位越多, 故依次贯穿
        switch (max) {
            // Example: max 3 enters at case 3, hides slot 4, falls into case 4 to hide slot 5 and
            // show the expand button, then stops, so slots 1 to 3 remain.
            case 2:
                tv_zhen3.setVisibility(View.GONE);
                tv_zhen3_kong.setVisibility(View.GONE);
            case 3:
                tv_zhen4.setVisibility(View.GONE);
                tv_zhen4_kong.setVisibility(View.GONE);
            case 4:
                tv_zhen5.setVisibility(View.GONE);
                tv_zhen5_kong.setVisibility(View.GONE);
                tv_kuochong.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_kuochong.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets all five formation buttons to color 0 and then gives the viewed one color 5. An id
     * outside 1 to 5 leaves none highlighted.
     */
    public void xianshi_zhen1(int id) {
        tv_zhen1.setTextColor(Login.yanse_int[0]);
        tv_zhen2.setTextColor(Login.yanse_int[0]);
        tv_zhen3.setTextColor(Login.yanse_int[0]);
        tv_zhen4.setTextColor(Login.yanse_int[0]);
        tv_zhen5.setTextColor(Login.yanse_int[0]);
        if (id == 1) {
            tv_zhen1.setTextColor(Login.yanse_int[5]);
        } else if (id == 2) {
            tv_zhen2.setTextColor(Login.yanse_int[5]);
        } else if (id == 3) {
            tv_zhen3.setTextColor(Login.yanse_int[5]);
        } else if (id == 4) {
            tv_zhen4.setTextColor(Login.yanse_int[5]);
        } else if (id == 5) {
            tv_zhen5.setTextColor(Login.yanse_int[5]);
        }
    }

    /**
     * Rebuilds listarray_quest and huobanmulu like getall, but keeps the raw quality, does not
     * touch partid_chakan, and does not attach the adapter. If a partid repeats, huobanmulu keeps
     * the later index.
     */
    public void getall_duiwu(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getInteger("ret");
        if (code == 0) {
            listarray_quest.clear();
            // A new map replaces the old one, so indices from an earlier list do not survive.
            huobanmulu = new HashMap<String, Object>();
            JSONArray list = jo.getJSONArray("list");
            for (int index = 0; index < list.size(); index++) {
                map = new HashMap<String, Object>();
                map.put("partid", list.getJSONObject(index).getString("partid"));
                String partid = list.getJSONObject(index).getString("partid");
                map.put("chuzhan", list.getJSONObject(index).getString("iswar"));
                map.put("jie", list.getJSONObject(index).getString("grade"));
                map.put("pz", list.getJSONObject(index).getString("qua"));
                map.put("dj", list.getJSONObject(index).getString("lv"));
                map.put("zhiye", list.getJSONObject(index).getString("role"));
                listarray_quest.add(map);
                huobanmulu.put(partid, index);
            }
        }
    }

    /**
     * Rebuilds the rows and the partid index from a list reply, then attaches the adapter.
     * jiemian_show must have run first to create listview_quest and mydapter_quest.
     */
    public void getall(String respON) throws JSONException {
        JSONObject jo = JSON.parseObject(respON);
        int code = jo.getInteger("ret");
        if (code == 0) {
            listarray_quest.clear();
            huobanmulu = new HashMap<String, Object>();
            JSONArray list = jo.getJSONArray("list");
            for (int index = 0; index < list.size(); index++) {
                map = new HashMap<String, Object>();
                map.put("partid", list.getJSONObject(index).getString("partid"));
                // On the first row only, partid_chakan is overwritten with that row's partid
                // unless it is still "0".
                if (index == 0 && !Main.ice.huoban.partid_chakan.equals("0")) {
                    Main.ice.huoban.partid_chakan = list.getJSONObject(index).getString("partid");
                }
                String partid = list.getJSONObject(index).getString("partid");
                map.put("chuzhan", list.getJSONObject(index).getString("iswar"));
                map.put("jie", list.getJSONObject(index).getString("grade"));
                // 品质7按颜色下标10显示
                String pz = list.getJSONObject(index).getString("qua");
                if (pz.equals("7")) {
                    pz = "10";
                }
                map.put("pz", pz);
                map.put("dj", list.getJSONObject(index).getString("lv"));
                map.put("zhiye", list.getJSONObject(index).getString("role"));
                listarray_quest.add(map);
                huobanmulu.put(partid, index);
            }
            // setAdapter starts a fresh bind of all rows. getView opens the detail only for a row
            // with dianle set.
            listview_quest.setAdapter(mydapter_quest);
        }
    }

    /**
     * List adapter over the outer listarray_quest. Each bound row looks up its name in the local
     * items table, and the tapped row opens the detail dialog.
     */
    public class MyAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        Context mContext;
        /**
         * The holder is kept in a field and reassigned on every getView call. Each bound view
         * carries its own holder as its tag.
         */
        MyAdapter.ViewHolder holder;

        private final class ViewHolder {
            private TextView tv_name;
        }

        MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return listarray_quest.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.renwu_list, null);
                holder = new MyAdapter.ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }
            // During a ScrollListView measure pass the row is returned unbound, which skips the
            // database lookup and the click-open logic.
            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }

            // 从listarray_quest中按照position位置数据存放到holder中
            String partid = listarray_quest.get(position).get("partid").toString();
            String chuzhan = listarray_quest.get(position).get("chuzhan").toString();
            String jie = listarray_quest.get(position).get("jie").toString();
            String pz = listarray_quest.get(position).get("pz").toString();
            String dj = listarray_quest.get(position).get("dj").toString();
            String zhiye = listarray_quest.get(position).get("zhiye").toString();
            // Each bind queries the items table again for the row's name, and at least one
            // matching row must exist.
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + Long.parseLong(partid.trim());
            JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String mz = "" + mc.getJSONObject(0).getString("name");
            mz = "[" + zhiye(zhiye) + "]" + mz;

            String sw = "";
            if (chuzhan.equals("1")) {
                sw = "[已上阵]";
            }
            String njie = "";
            if (!jie.equals("0")) {
                njie = "+" + jie;
            }
            // Row text is "[已上阵][role]name+grade lvN". A grade of "0" omits "+grade", and
            // "chuzhan" other than "1" omits the prefix.
            holder.tv_name.setText(sw + mz + njie + " lv" + dj);
            holder.tv_name.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
            // 点击后效果
            if (position == dianji_quest && dianji_quest != -1) {
                if (dianle) {
                    dianle = false;
                    xq_show();
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("m", "part");
                        requestJson.put("head", "data");
                        requestJson.put("partid", partid);
                        String jstr = requestJson.toString();
                        Login.ins.Send(jstr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Resets the ten equipment slots to "空" in color 0, then fills each slot named by an item's
     * pos (1 to 10); other positions are ignored. An item with uselv 60, bound, eqlv 5 reads
     * "[60]name(绑)+5". Its qua is used directly as the color index.
     */
    public void zbeifon(JSONArray ztai) throws JSONException {
        tv_zb1.setText("空");
        tv_zb1.setTextColor(Login.yanse_int[0]);
        tv_zb2.setText("空");
        tv_zb2.setTextColor(Login.yanse_int[0]);
        tv_zb3.setText("空");
        tv_zb3.setTextColor(Login.yanse_int[0]);
        tv_zb4.setText("空");
        tv_zb4.setTextColor(Login.yanse_int[0]);
        tv_zb5.setText("空");
        tv_zb5.setTextColor(Login.yanse_int[0]);
        tv_zb6.setText("空");
        tv_zb6.setTextColor(Login.yanse_int[0]);
        tv_zb7.setText("空");
        tv_zb7.setTextColor(Login.yanse_int[0]);
        tv_zb8.setText("空");
        tv_zb8.setTextColor(Login.yanse_int[0]);
        tv_zb9.setText("空");
        tv_zb9.setTextColor(Login.yanse_int[0]);
        tv_zb10.setText("空");
        tv_zb10.setTextColor(Login.yanse_int[0]);
        for (int in = 0; in < ztai.size(); in++) {
            ztai.getJSONObject(in).getInteger("ID").intValue();
            int id = ztai.getJSONObject(in).getInteger("eid");
            int quality = ztai.getJSONObject(in).getInteger("qua");
            int lv = ztai.getJSONObject(in).getInteger("eqlv");
            int dengji = ztai.getJSONObject(in).getIntValue("uselv");
            int isbind = ztai.getJSONObject(in).getIntValue("isbind");
            int Position = ztai.getJSONObject(in).getInteger("pos");
            // Equipment names come from type '4' rows of the items table, keyed by eid.
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = '" + id + "'";
            JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String items_name = "" + mc.getJSONObject(0).getString("name");
            if (quality == 9) {
                items_name = items_name + "";
            }
            items_name = "[" + dengji + "]" + items_name;
            if (isbind == 1) {
                items_name = items_name + "(绑)";
            }
            if (lv > 0) {
                items_name = items_name + "+" + lv;
            }
            switch (Position) {
                case 1:
                    tv_zb1.setText("" + items_name);
                    tv_zb1.setTextColor(Login.yanse_int[quality]);
                    break;
                case 2:
                    tv_zb2.setText("" + items_name);
                    tv_zb2.setTextColor(Login.yanse_int[quality]);
                    break;
                case 3:
                    tv_zb3.setText("" + items_name);
                    tv_zb3.setTextColor(Login.yanse_int[quality]);
                    break;
                case 4:
                    tv_zb4.setText("" + items_name);
                    tv_zb4.setTextColor(Login.yanse_int[quality]);
                    break;
                case 5:
                    tv_zb5.setText("" + items_name);
                    tv_zb5.setTextColor(Login.yanse_int[quality]);
                    break;
                case 6:
                    tv_zb6.setText("" + items_name);
                    tv_zb6.setTextColor(Login.yanse_int[quality]);
                    break;
                case 7:
                    tv_zb7.setText("" + items_name);
                    tv_zb7.setTextColor(Login.yanse_int[quality]);
                    break;
                case 8:
                    tv_zb8.setText("" + items_name);
                    tv_zb8.setTextColor(Login.yanse_int[quality]);
                    break;
                case 9:
                    tv_zb9.setText("" + items_name);
                    tv_zb9.setTextColor(Login.yanse_int[quality]);
                    break;
                case 10:
                    tv_zb10.setText("" + items_name);
                    tv_zb10.setTextColor(Login.yanse_int[quality]);
                    break;
            }
        }
    }

    /**
     * Resets four relic slots and shows rows 3 and 4 by default. shenfj 2 hides both and 3 hides
     * row 4. Each relic is placed by pos 1 to 4 with a "(C)/(B)/(A)/(S)" suffix for quality 1 to
     * 4. Quality 3 at lv 20 with eqlv 2 reads "lv.20 name(A)+2" in color 5.
     */
    public void swifon(JSONArray ztai, int shenfj) throws JSONException {

        tv_sw1.setText("空");
        tv_sw1.setTextColor(Login.yanse_int[0]);
        tv_sw2.setText("空");
        tv_sw2.setTextColor(Login.yanse_int[0]);
        tv_sw3.setText("空");
        tv_sw3.setTextColor(Login.yanse_int[0]);
        tv_sw4.setText("空");
        tv_sw4.setTextColor(Login.yanse_int[0]);
        ly_sw3.setVisibility(View.VISIBLE);
        ly_sw4.setVisibility(View.VISIBLE);
        if (shenfj == 2) {
            ly_sw3.setVisibility(View.GONE);
            ly_sw4.setVisibility(View.GONE);
        } else if (shenfj == 3) {
            ly_sw4.setVisibility(View.GONE);
        }
        for (int in = 0; in < ztai.size(); in++) {
            int id = ztai.getJSONObject(in).getInteger("type");
            int quality = ztai.getJSONObject(in).getInteger("qua");
            // 品质对应的颜色下标
            int color;
            // Qualities 3 and 4 use color indices 5 and 9, and every other quality uses its own
            // value as the index.
            if (quality == 3) {
                color = 5;
            } else if (quality == 4) {
                color = 9;
            } else {
                color = quality;
            }
            int lv = ztai.getJSONObject(in).getInteger("eqlv");// 强化等级
            int dengji = ztai.getJSONObject(in).getIntValue("lv");// 等级
            int Position = ztai.getJSONObject(in).getInteger("pos");
            // Relic names come from type '13' rows, keyed by the relic's type value.
            String sql = "SELECT * FROM `main`.`items` WHERE `type` = '13' AND `iid` = '" + id + "'";
            JSONArray mc = Main.idea.QueryToJson(Main.sql_demo, sql);
            String items_name = "" + mc.getJSONObject(0).getString("name");
            if (quality == 1) {
                items_name = items_name + "(C)";
            } else if (quality == 2) {
                items_name = items_name + "(B)";
            } else if (quality == 3) {
                items_name = items_name + "(A)";
            } else if (quality == 4) {
                items_name = items_name + "(S)";
            }
            items_name = "lv." + dengji + " " + items_name;
            if (lv > 0) {
                items_name = items_name + "+" + lv;
            }
            switch (Position) {
                case 1:
                    tv_sw1.setText("" + items_name);
                    tv_sw1.setTextColor(Login.yanse_int[color]);
                    break;
                case 2:
                    tv_sw2.setText("" + items_name);
                    tv_sw2.setTextColor(Login.yanse_int[color]);
                    break;
                case 3:
                    tv_sw3.setText("" + items_name);
                    tv_sw3.setTextColor(Login.yanse_int[color]);
                    break;
                case 4:
                    tv_sw4.setText("" + items_name);
                    tv_sw4.setTextColor(Login.yanse_int[color]);
                    break;
            }

        }
    }
}
