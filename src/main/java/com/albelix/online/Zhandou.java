/*
 * Runs the battle screen: it inflates the battle layout, wires its buttons, sends battle requests
 * through Login.ins and turns JSON replies into labels, health bars, floating numbers and a
 * five-line log. A fight loops: huoquduiwu requests the team list, duiwuxinxi draws both sides and
 * calls kaishi_send, kaishihuihe stores the round's actions, chushouxinxi replays them one per
 * delayed handler message, and jieshu_send asks for the round result, which jieshu_chuli turns
 * into another round, the next wave or the map's end. Delays run on background threads that post
 * codes to handler, and zhandouzhong stops those posts once a fight is left.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Zhandou {

    /**
     * Inflater for the monster detail layout, created the first time guai_show runs.
     */
    LayoutInflater layout;

    /**
     * view_zb is the battle layout, inflated once and reused on later visits; view_guai is the
     * monster detail layout that backs builder_zb.
     */
    View view_zb, view_guai;
    /**
     * builder_zb is the monster detail dialog, built lazily in guai_show; builder_wanfa is only
     * cancelled in this class, in zhunbeizhandou.
     */
    Dialog builder_wanfa, builder_zb;
    /**
     * Stays 0 until zhandou_show or zhandou_show1 first inflates view_zb and runs init_ditu, then
     * 1, so the view fields are bound once and every later call reuses the same views.
     */
    int jiadianjiemian = 0;

    /**
     * Automatic replays still to run. Switching repeat on loads it from a stored setting, or 10
     * when that reads 0, and jieshuditu takes one off at each map end.
     */
    int chongfu_cishu = 0;
    /**
     * When 1, tv_wanfa5 opens the yijie screen directly; any other value makes it send a canuse
     * request with type "1" instead. Nothing in this class assigns it.
     */
    int yj_open = 0;
    /**
     * Set to 1 by a guarded click and reset by a runnable posted 300 ms later, so further taps in
     * that window are ignored. All menu buttons and chaxun share this one flag, so a tap on any of
     * them blocks the others too.
     */
    int caozuojiange = 0;//用来判断操作太过快速的
    /**
     * Read by wanfa_jizhu to reopen the last mode screen and by zhunbeizhandou, which cancels
     * builder_wanfa for any positive value except 14.
     */
    int wanfa_shangci = 0;
    //1剧情 2每日副本 3世界boss 4竞技场 5异界 6魔王 7塔 14突破

    int setmap = 0;
    /**
     * In this class only huifu assigns it. It chooses the skill name column, the arena item
     * lookups, the affix popup for 8, the tv_next rule for 1, and whether repeat calls
     * chongfu_mowang (11) or chongfu_juqing.
     */
    int shangcimap = 0; //1剧情 6竞技场（普通） 7世界boss 8异界 9异界boss 10竞技场（自由） 11魔王 12强者之塔
    /**
     * Set to 1 each time huoquduiwu, kaishi_send or jieshu_send builds a battle request.
     */
    int zhandoufasong = 0;

    /**
     * Assigned only by huifu from the reply's mode field; setmap updates nd and mowang_text but
     * leaves this value as it was.
     */
    int mowang_nandu = 0;//魔王的难度
    int mowang_text = 0;//为0时是体验模式
    //魔王难度 1普通 2困难


    String nd = "";
    /**
     * Written as a side effect of type(), and of lixian_type for some map kinds; it decides
     * whether tv_chongfu appears, whether its toggle reacts and whether tv_zaici is shown after a
     * map ends.
     */
    Boolean yunxuchongfu = false; //表示能否重复
    boolean chongfu = false; //默认不是重复挑战
    /**
     * Current wave from duiwuxinxi; jieshu_chuli puts it into the log as 第N场.
     */
    int bo = 1;
    /**
     * map_zhang takes mapz from every reply; map_jie changes in huifu and setmap only for type 1
     * but is always taken from info in duiwuxinxi, and tv_next moves to map_jie + 1.
     */
    int map_zhang, map_jie;
    String jl_zong = "";
    //战况的五行
    String zhankuang1 = "", zhankuang2 = "", zhankuang3 = "";
    String zhankuang4 = "", zhankuang5 = "";
    /**
     * bianda1 to bianda4 load trans3 and run on our four name labels; bianda5 to bianda8 load
     * trans2 and run on the enemy name labels, each started when that unit acts.
     */
    Animation bianda1, bianda2, bianda3, bianda4, bianda5, bianda6, bianda7, bianda8;
    /**
     * Twenty-four separate instances of the trans animation, one per floating label, so labels
     * that overlap in time each run their own animation.
     */
    Animation yi1, yi2, yi3, yi4, yi5, yi6, yi7, yi8,yi9,yi10,yi11;
    Animation yi12,yi13,yi14,yi15,yi16,yi17,yi18,yi19,yi20,yi21;
    Animation yi22,yi23,yi24;
    /**
     * Filled by kaishihuihe; chushouxinxi replays entry cishu_now - 1, each one an action with its
     * actor and up to four targets.
     */
    JSONArray binfo;//战斗信息
    /**
     * One counter per slot and side that rotates that slot's three floating labels; lastSlot keeps
     * the counter mod 3 from the latest call (1, 2 or 0).
     */
    int cixu_wo1=0,cixu_wo2=0,cixu_wo3=0,cixu_wo4=0,lastSlot;
    int cixu_di1=0,cixu_di2=0,cixu_di3=0,cixu_di4=0;
    JSONObject zc;
    /**
     * Example: a round with 3 actions sets cishu_max to 3 and cishu_now to 0; three chushouxinxi
     * calls replay entries 0, 1 and 2 and the third asks for the round result.
     */
    int cishu_max, cishu_now; //收到的信息的次数 已经播放次数
    /**
     * True while a fight is playing. dutiao_kaishi checks it every 5 ms and before posting, so
     * clearing it halts a pending delay without sending its message.
     */
    boolean zhandouzhong = false;

    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs this object,
     * so every message below runs on that thread and may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 replays the next action, 2 asks for the round result, 3 asks for a new
            // round, 4 asks for the team list for the next wave, 5 restarts the map in repeat
            // mode, 6 continues a give-up.
            switch (msg.what) {
                case 4:
                    huoquduiwu();
                    break;
                case 1:
                    chushouxinxi();
                    break;
                case 2:
                    jieshu_send();
                    break;
                case 3:
                    kaishi_send();
                    break;
                case 5:
                    // The demon boss mode (shangcimap 11) has its own replay call; every other
                    // mode uses the story replay.
                    if(Main.ice.zhandou.shangcimap==11){
                        Main.ice.juqing.chongfu_mowang();
                    }else {
                        Main.ice.juqing.chongfu_juqing();
                    }
                    break;
                case 6:
                    // The give-up chain: each message clears zhandouzhong again and schedules the
                    // next until fangqi_i reaches 10. From the click's 1 that is nine messages
                    // about 15 ms apart, which keeps clearing the flag so any delay thread still
                    // polling sees it false and posts nothing.
                    fangqi_i++;
                    zhandouzhong = false;
                    if(fangqi_i<10){
                        dutiao_kaishi11(6);
                    }
            }
        }
    };

    /**
     * Give-up counter; the tv_fangqi click sets it to 1 and handler code 6 raises it until it
     * reaches 10.
     */
    int fangqi_i = 0;
    /**
     * 0 until guai_show first builds the monster detail dialog and binds its views.
     */
    int huobanjiemian = 0;
    //主界面初始化
    TextView tv_zaici, tv_chongfu, tv_diaoluo, tv_jindu,
            tv_guaqia, tv_fangqi, tv_next, tv_tuichuzhandou;
    TextView tv_name1, tv_name2, tv_name3, tv_name4;//我方的
    TextView tv_zt_p1, tv_zt_p2, tv_zt_p3, tv_zt_p4;
    TextView tv_zt_g1, tv_zt_g2, tv_zt_g3, tv_zt_g4;
    TextView tv_xue1, tv_xue2, tv_xue3, tv_xue4, tv_xue5, tv_xue6, tv_xue7, tv_xue8, tv_xue9,
            tv_xue10, tv_xue11, tv_xue12;///我方四个位置 每个位置3个

    TextView tv_xue_g1, tv_xue_g2, tv_xue_g3, tv_xue_g4, tv_xue_g5, tv_xue_g6, tv_xue_g7, tv_xue_g8, tv_xue_g9,
            tv_xue_g10, tv_xue_g11, tv_xue_g12;///敌方四个位置 每个位置3个
    TextView tv_name_g1, tv_name_g2, tv_name_g3, tv_name_g4;//敌方的

    /**
     * Our bars are fed the result of Main.idea.jd and the enemy Mybar1 bars the result of
     * Main.idea.jd_di, each together with the raw sm and HP values.
     */
    public Mybar bar_p1, bar_p2, bar_p3, bar_p4;
    //怪物专属
    public Mybar1 bar_g1, bar_g2, bar_g3, bar_g4;
    LinearLayout ly_dituxuanze, ly_zhandoudanwei, ly_p1, ly_p2, ly_p3, ly_p4, ly_g1, ly_g2, ly_g3, ly_g4;
    TextView tv_wanfa1, tv_wanfa2, tv_wanfa3, tv_wanfa4, tv_wanfa5, tv_wanfa6,
            tv_wanfa7, tv_wanfa8;

    //怪物专属
    JSONObject info_g1,info_g2,info_g3,info_g4;

    TextView tv_name; //怪物属性窗口
    /**
     * Labels of the monster detail dialog. Their names do not follow the layout ids one to one;
     * init_guai shows which id each one binds.
     */
    TextView tv_dj, tv_close, tv_01, tv_11, tv_12, tv_13, tv_14, tv_15,
            tv_16, tv_17, tv_18, tv_19, tv_110,
            tv_21, tv_22, tv_23, tv_24, tv_25, tv_26, tv_27, tv_28, tv_29, tv_210;

    /**
     * partid of each of our four slots from duiwuxinxi; a value of 0 or less hides the slot, and a
     * tap passes the id to chaxun.
     */
    int p1_id, p2_id, p3_id, p4_id;

    /**
     * Sends a request with m "other" and head "btlist"; the reply is not handled in this class.
     */
    public void zhandou_jixu() {
        JSONObject jj_w = new JSONObject();
        try {
            jj_w.put("m", "other");
            jj_w.put("head", "btlist");
            String send = jj_w.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void huifu(String msg) throws JSONException {
        // Handles the reply to a resume request. With ret 0 it switches to the battle view,
        // rebuilds the map label from the reply and hands the same message to duiwuxinxi, which
        // draws the teams and starts the next round. Any other ret does nothing; ret must be
        // present, because getInteger's result is unboxed into an int.
        JSONObject jb = JSON.parseObject(msg);
        int ret = jb.getInteger("ret");
        if (ret == 0) {
            zhandouzhong = true;
            ly_dituxuanze.setVisibility(View.GONE);
            ly_zhandoudanwei.setVisibility(View.VISIBLE);
            tv_fangqi.setVisibility(View.VISIBLE);
            tv_tuichuzhandou.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
            tv_zaici.setVisibility(View.GONE);
            tv_diaoluo.setVisibility(View.VISIBLE);
            // Logged here so the resume notice appears before duiwuxinxi and the rounds add lines
            // of their own.
            zhank("#8恢复战斗#a");
            int type = jb.getIntValue("type");
            shangcimap = type;
            int mapz = jb.getIntValue("mapz");
            map_zhang = mapz;
            int bo_now = jb.getIntValue("bo"); //当前关数
            int bo_max = jb.getIntValue("maxbo"); //最大关数
            // Other types leave map_jie at its old value, which type() uses only in case 1.
            if (type == 1) {
                int mapj = jb.getIntValue("mapj");
                map_jie = mapj;
            }
            // A resumed reply carries no affix data, so the text shown by the tv_guaqia popup is
            // replaced with a notice, and the tier and screen flag are stored for the yijie
            // screen.
            if (type == 8) {
                //异界中转
                Main.ice.yijie.cizhui = "恢复战斗的词缀信息会丢失";
                Main.ice.yijie.t_jie = mapz;
                Main.ice.yijie.yijiejiemian = 1;
            }
            // The opponent name has to be stored before type() builds the arena label, because
            // both arena cases read it from Main.ice.jjc.
            if (type == 10 || type == 6) {
                String name = jb.getString("name");
                Main.ice.jjc.duishou_name = name;
            }
            if (type == 11) {
                int mode = jb.getIntValue("mode");
                int test = jb.getIntValue("test");
                // mode indexes this array: 1 gives 普通 and 2 gives 困难. A value of 3 or more, or
                // below 0, is past the array and throws.
                String[] m = {"", "普通", "困难"};
                mowang_text = test;
                mowang_nandu = mode;
                nd = m[mode];
            }

            int bossjd = jb.getIntValue("bossjd");
            int bossjdmax = jb.getIntValue("maxjd");
            String bosss = "";
            // -1 means the map has no boss progress. Example: bossjd 3 and maxjd 10 give
            // ",boss进度:3/10" in small text; a missing field reads as 0 through getIntValue and
            // shows 0/0.
            if (bossjd != -1) {
                bosss = "<small>,boss进度:" + bossjd + "/" + bossjdmax + "</small>";
            }
            tv_jindu.setText(Html.fromHtml(Main.idea.FormatStr(bosss)));
            // type() also resets yunxuchongfu for this map kind, so the repeat button check below
            // relies on this call coming first.
            String guaqia_ss = type(type, mapz, map_jie);
            // Example: a story map with mapz 3, mapj 5, bo 2 and maxbo 5 yields "冒险#23-5#a(2/5)"
            // before FormatStr and Html.fromHtml render it.
            guaqia_ss = guaqia_ss + "(" + bo_now + "/" + bo_max + ")";
            tv_guaqia.setText(Html.fromHtml(Main.idea.FormatStr(guaqia_ss)));
            if(Main.ice.zhandou.yunxuchongfu){
                tv_chongfu.setVisibility(View.VISIBLE);
                // While repeat is active, tv_fangqi is hidden and the button shows the remaining
                // count; otherwise the button offers to switch repeat on.
                if(chongfu){
                    tv_chongfu.setText("重复挑战中(余:"+chongfu_cishu+"次)");
                    tv_chongfu.setTextColor(Login.yanse_int[2]);
                    tv_fangqi.setVisibility(View.GONE);

                }else{
                    tv_chongfu.setText("开启重复挑战");
                    tv_chongfu.setTextColor(Login.yanse_int[1]);
                }
            }
            // The same message goes to duiwuxinxi, so a resume reply must also carry the info
            // object with maptype, monster and four parts entries.
            duiwuxinxi(msg);
        }
    }

    public void setmap(String msg) throws JSONException {
        // Handles the reply to choosing a map. Success rebuilds the map label, switches to the
        // battle view and requests the team list; failure shows the reply's state text and, if a
        // repeat run was active, ends it and shows the finish buttons.
        JSONObject jb = JSON.parseObject(msg);
        int r = jb.getIntValue("ret");
        if (r == 0) {
            setmap = 0;
            int type = jb.getIntValue("type");
            int mapz = jb.getIntValue("mapz");
            int bo_now = jb.getIntValue("bo"); //当前关数
            int bo_max = jb.getIntValue("maxbo"); //最大关数
            map_zhang = mapz;
            if (type == 1) {
                int mapj = jb.getIntValue("mapj");
                map_jie = mapj;
            }
            // Only the free arena (10) stores the opponent name here; a type 6 label uses whatever
            // name is already stored.
            if (type == 10) {
                String name = jb.getString("name");
                Main.ice.jjc.duishou_name = name;
            }
            // Sets nd and mowang_text before type() needs them; mowang_nandu is left unchanged on
            // this path.
            if (type == 11) {
                int mode = jb.getIntValue("mode");
                int test = jb.getIntValue("test");
                String[] m = {"", "普通", "困难"};
                mowang_text = test;
                nd = m[mode];
            }
            String guaqia_ss = type(type, mapz, map_jie);
            guaqia_ss = guaqia_ss + "(" + bo_now + "/" + bo_max + ")";
            tv_guaqia.setText(Html.fromHtml(Main.idea.FormatStr(guaqia_ss)));
            // zhunbeizhandou prepares the view and log first; huoquduiwu then requests the team
            // list whose drawing leads into the first round.
            zhunbeizhandou();
            huoquduiwu();
        } else {
            String msg2 = jb.getString("state");
            Login.ins.toast(msg2,1);
            // This branch does not call type(), so yunxuchongfu is still the value left by the
            // previous map.
            if(yunxuchongfu){//说明设置不成功重置环境
                if(chongfu){
                    chongfu = false;
                    tv_chongfu.setVisibility(View.GONE);
                    tv_fangqi.setVisibility(View.GONE);
                    tv_tuichuzhandou.setVisibility(View.VISIBLE);
                    tv_zaici.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Builds the map label for a type code and, as a side effect, sets yunxuchongfu for that kind
     * of map. Example: type 7 with mapz 4 gives "世界boss-#24#a" and clears yunxuchongfu. Codes
     * outside 1 to 14 return "" and leave yunxuchongfu unchanged.
     */
    private String type(int type, int mapz, int mapj){
        String guaqia_s = "";
        //是否允许重复和 关卡名称
        switch (type) {
            case 1:
                yunxuchongfu = true;
                guaqia_s = "冒险#2" + mapz + "-" + mapj + "#a";
                break;
            case 2:
                yunxuchongfu = true;
                guaqia_s = mapz + "章#2特殊boss#a";
                break;
            case 3:
                yunxuchongfu = true;
                guaqia_s = "金币副本:#2难度" + mapz + "#a";
                break;
            case 4:
                yunxuchongfu = true;
                guaqia_s = "强化石副本:#2难度" + mapz + "#a";
                break;
            case 5:
                yunxuchongfu = true;
                guaqia_s = "挂机副本:#2难度" + mapz + "#a";
                break;
            case 6:
                yunxuchongfu = false;
                guaqia_s = "普通竞技场,对手:#2" + Main.ice.jjc.duishou_name + "#a";
                break;
            case 7:
                yunxuchongfu = false;
                guaqia_s = "世界boss-#2" + mapz + "#a";
                break;
            case 8:
                yunxuchongfu = true;
                guaqia_s = "#5[词缀]#a异界-#2T" + mapz + "#a";
                break;
            case 9:
                yunxuchongfu = true;
                guaqia_s = "异界BOSS-#2T" + mapz + "#a";
                break;
            case 10:
                yunxuchongfu = false;
                guaqia_s = "自由竞技,对手:#2" + Main.ice.jjc.duishou_name + "#a";
                break;
            case 11:
                yunxuchongfu = true;
                // mowang_text 0 adds the 体验 prefix to the demon boss label; any other value gives
                // the plain label.
                if (mowang_text == 0) {
                    guaqia_s = "体验:魔王BOSS-#2" + mapz + "阶(" + nd + ")#a";
                } else {
                    guaqia_s = "魔王BOSS-#2" + mapz + "阶(" + nd + ")#a";
                }
                break;
            case 12:
                yunxuchongfu = false;
                guaqia_s = "强者之塔-#2第" + mapz + "层#a";
                break;
            case 13:
                yunxuchongfu = true;
                guaqia_s = "宝石副本:#2难度" + mapz + "#a";
                break;
            case 14:
                yunxuchongfu = false;
                guaqia_s = "突破boss";
                break;
            default:
                break;
        }
        return guaqia_s;
    }

    /**
     * Public label builder for map types 1 to 9 only; other codes return "". It sets yunxuchongfu
     * to true for 2 and 9 and false for 3, 4, 6 and 7, and leaves it untouched for 1, 5 and 8. Its
     * type 8 label has no affix prefix.
     */
    public String lixian_type(int type, int mapz, int mapj) {
        String guaqia_s = "";
        switch (type) {
            case 1:
                guaqia_s = "冒险#2" + mapz + "-" + mapj + "#a";
                break;
            case 2:
                yunxuchongfu = true;
                guaqia_s = mapz + "章#2特殊boss#a";
                break;
            case 3:
                yunxuchongfu = false;
                guaqia_s = "金币副本:#2难度" + mapz + "#a";
                break;
            case 4:
                yunxuchongfu = false;
                guaqia_s = "强化石副本:#2难度" + mapz + "#a";
                break;
            case 5:
                guaqia_s = "挂机副本:#2难度" + mapz + "#a";
                break;
            case 6:
                yunxuchongfu = false;
                guaqia_s = "普通竞技场,对手:#2" + Main.ice.jjc.duishou_name + "#a";
                break;
            case 7:
                yunxuchongfu = false;
                guaqia_s = "世界boss-#2" + mapz + "#a";
                break;
            case 8:
                guaqia_s = "异界-#2T" + mapz + "#a";
                break;
            case 9:
                yunxuchongfu = true;
                guaqia_s = "异界BOSS-#2T" + mapz + "#a";
                break;
            default:
                break;
        }
        return guaqia_s;
    }

    public void zhandou_show() {
        // Clearing the container also detaches view_zb if an earlier call placed it there, since
        // addView rejects a view that already has a parent.
        Main.ice.ly_renwu.removeAllViews();
        if (jiadianjiemian == 0) {
            //是否加载过
            jiadianjiemian = 1;
            view_zb = LayoutInflater.from(Main.ice).inflate(R.layout.zhandou, null); //加载底层ui
            init_ditu();
        }
        // Runs on every visit so floating numbers from the last fight are not left on screen.
        qingkongdonghua();
        Main.ice.ly_renwu.addView(view_zb);
        // The resume flag is consumed here, so the prompt appears only once for each interrupted
        // fight.
        if (Main.ice.zhandou_jixu) {
            Main.ice.queding.queding_show(17, "战斗恢复", "检测到上次战斗异常中断,#2是否恢复#a战斗?", 4);
            Main.ice.zhandou_jixu = false;
        }
        // Listeners are assigned again on every call; setOnClickListener replaces the previous
        // one, so handlers do not pile up.
        tv_guaqia.setOnClickListener(v -> {
            //异界显示本次词缀
            if (shangcimap == 8) {
                String ss = Main.ice.yijie.cizhui;
                Main.ice.tanchuang_show(7, 4, 1, "本次词缀", ss, true, 0);
            }
        });
        // Leaving a finished fight shows the mode picker again and reopens the screen of the last
        // mode through wanfa_jizhu.
        tv_tuichuzhandou.setOnClickListener(v -> {
            zhandouzhong = false;
            ly_dituxuanze.setVisibility(View.VISIBLE);
            ly_zhandoudanwei.setVisibility(View.GONE);
            tv_tuichuzhandou.setVisibility(View.GONE);
            tv_zaici.setVisibility(View.GONE);
            tv_diaoluo.setVisibility(View.GONE);
            tv_chongfu.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
            wanfa_jizhu();
        });
        tv_fangqi.setOnClickListener(v -> {
            // Clearing the flag stops any pending delay thread from posting; dutiao_kaishi11(6)
            // then starts the code 6 chain that keeps it cleared, and the endbt request asks to
            // end the fight.
            zhandouzhong = false;
            fangqi_i = 1;
            dutiao_kaishi11(6);
            tv_tuichuzhandou.setVisibility(View.VISIBLE);
            tv_fangqi.setVisibility(View.GONE);
            tv_chongfu.setVisibility(View.GONE);
            zhank("#8主动放弃了战斗#a");
            //申请放弃
            JSONObject jj_w = new JSONObject();
            try {
                jj_w.put("m", "map");
                jj_w.put("head", "endbt");
                String send = jj_w.toString();
                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        tv_zaici.setOnClickListener(v -> {
            // Replays the map just played: the demon boss mode (11) uses its own replay call,
            // every other mode the story replay.
            if(Main.ice.zhandou.shangcimap==11){
                Main.ice.juqing.chongfu_mowang();
            }else{
                Main.ice.juqing.chongfu_juqing();
            }
        });
        tv_next.setOnClickListener(v -> {
            // Only story maps (shangcimap 1) go on; sections stop at 10. Example: map_jie 3 calls
            // chongfu_juqing1(4), while map_jie 10 only shows a toast.
            if(shangcimap==1){
                if(map_jie<10){
                    Main.ice.juqing.chongfu_juqing1(map_jie+1);
                }else {
                    Login.ins.toast("已是本章最后一小节",1);
                }
            }else {
                Login.ins.toast("本模式不支持",1);
            }
        });
        tv_chongfu.setOnClickListener(v -> {
            // Does nothing unless the current map allows repeats.
            if(yunxuchongfu){
                if(chongfu){
                    chongfu = false;
                    chongfu_cishu = 0;
                    tv_chongfu.setText("开启重复挑战");
                    tv_chongfu.setTextColor(Login.yanse_int[1]);
                    tv_fangqi.setVisibility(View.VISIBLE);
                }else {
                    chongfu = true;
                    // A stored value of 0 falls back to 10 replays. Hiding tv_fangqi while repeat
                    // runs means repeat has to be switched off before the fight can be given up.
                    chongfu_cishu = Main.idea.query_int(Main.sql, "a15",1);
                    if( chongfu_cishu== 0){
                        chongfu_cishu = 10;
                    }
                    tv_chongfu.setText("重复挑战中(余:"+chongfu_cishu+"次)");
                    tv_chongfu.setTextColor(Login.yanse_int[2]);
                    tv_fangqi.setVisibility(View.GONE);
                }
            }
        });
        tv_wanfa1.setOnClickListener(v -> {
            // Each menu button follows this pattern: act only when caozuojiange is 0, set it, and
            // clear it 300 ms later.
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.juqing.juqing_show();
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_wanfa2.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                Main.ice.meirifb.meirifb_show();

                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }

        });
        tv_wanfa3.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // With the world boss flag at 1 the screen opens directly; otherwise a canuse
                // request with type "4" is sent.
                if (Main.ice.boss_open == 1) {
                    Main.ice.sjboss.shijieboss_show();
                } else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m", "other");
                        jj_w.put("head", "canuse");
                        jj_w.put("type", "4");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_wanfa4.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // With the arena flag at 1 the arena screen opens; otherwise a canuse request with
                // type "3" is sent.
                if (Main.ice.jjc_open == 1) {
                    Main.ice.jjc.jjc_show();


                } else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m", "other");
                        jj_w.put("head", "canuse");
                        jj_w.put("type", "3");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_wanfa5.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if (yj_open == 1) {
                    Main.ice.yijie.yijie_show();


                } else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m", "other");
                        jj_w.put("head", "canuse");
                        jj_w.put("type", "1");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_wanfa6.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // The level check is done in this class: under 75 only a toast is shown.
                if (Main.ice.p_dj >= 75) {
                    Main.ice.mowang.mowang_show();
                } else {
                    Login.ins.toast("75级开启", 1);
                }

                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });
        tv_wanfa7.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                // Same level check with a threshold of 70.
                if (Main.ice.p_dj >= 70) {
                    Main.ice.ta.ta_show();
                } else {
                    Login.ins.toast("70级开启", 1);
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange = 0, 300);
            }
        });

        ly_p1.setOnClickListener(v -> {
            // Opens the detail view for the partner in that slot; the id comes from the last
            // duiwuxinxi.
            chaxun(p1_id);
        });
        ly_p2.setOnClickListener(v -> {
            chaxun(p2_id);
        });
        ly_p3.setOnClickListener(v -> {
            chaxun(p3_id);
        });
        ly_p4.setOnClickListener(v -> {
            chaxun(p4_id);
        });

        tv_name_g1.setOnClickListener(v -> {
            // guai_show must run first because its first call binds the dialog labels that
            // guai_xinxi writes to.
            guai_show();
            guai_xinxi(info_g1);
        });
        tv_name_g2.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g2);
        });
        tv_name_g3.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g3);
        });
        tv_name_g4.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g4);
        });
    }


    public void zhandou_show1(){
        // Same setup as zhandou_show, except that it does not attach view_zb to Main.ice.ly_renwu,
        // does not offer to resume, binds no listener to tv_wanfa7, and its give-up handler sends
        // no endbt request.
        if (jiadianjiemian== 0) {
            //是否加载过
            jiadianjiemian = 1;
            view_zb = LayoutInflater.from(Main.ice).inflate(R.layout.zhandou, null); //加载底层ui
            init_ditu();
        }
        qingkongdonghua();


        tv_guaqia.setOnClickListener(v -> {
            //异界显示本次词缀
            if(shangcimap==8){
                String ss = Main.ice.yijie.cizhui;
                Main.ice.tanchuang_show(7,4,1,"本次词缀", ss,true,0);
            }
        });
        tv_tuichuzhandou.setOnClickListener(v -> {
            zhandouzhong = false;
            ly_dituxuanze.setVisibility(View.VISIBLE);
            ly_zhandoudanwei.setVisibility(View.GONE);
            tv_tuichuzhandou.setVisibility(View.GONE);
            tv_zaici.setVisibility(View.GONE);
            tv_diaoluo.setVisibility(View.GONE);
            tv_chongfu.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
            wanfa_jizhu();
        });
        tv_fangqi.setOnClickListener(v -> {
            // Only local state changes here: the flag is cleared and the code 6 chain starts;
            // nothing is sent to the server.
            zhandouzhong = false;
            fangqi_i=1;
            dutiao_kaishi11(6);
            tv_tuichuzhandou.setVisibility(View.VISIBLE);
            tv_fangqi.setVisibility(View.GONE);
            tv_chongfu.setVisibility(View.GONE);
            zhank("#8主动放弃了战斗#a");
        });
        tv_zaici.setOnClickListener(v -> {
            if(Main.ice.zhandou.shangcimap==11){
                Main.ice.juqing.chongfu_mowang();
            }else{
                Main.ice.juqing.chongfu_juqing();
            }
        });
        tv_next.setOnClickListener(v -> {
            if(shangcimap==1){
                if(map_jie<10){
                    Main.ice.juqing.chongfu_juqing1(map_jie+1);
                }else {
                    Login.ins.toast("已是本章最后一小节",1);
                }
            }else {
                Login.ins.toast("本模式不支持",1);
            }
        });
        tv_chongfu.setOnClickListener(v -> {
            if(yunxuchongfu){
                if(chongfu){
                    chongfu = false;
                    chongfu_cishu = 0;
                    tv_chongfu.setText("开启重复挑战");
                    tv_chongfu.setTextColor(Login.yanse_int[1]);
                    tv_fangqi.setVisibility(View.VISIBLE);
                }else {
                    chongfu = true;
                    chongfu_cishu = Main.idea.query_int(Main.sql, "a15",1);
                    if( chongfu_cishu== 0){
                        chongfu_cishu = 10;
                    }
                    tv_chongfu.setText("重复挑战中(余:"+chongfu_cishu+"次)");
                    tv_chongfu.setTextColor(Login.yanse_int[2]);
                    tv_fangqi.setVisibility(View.GONE);
                }
            }
        });
        tv_wanfa1.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                Main.ice.juqing.juqing_show();
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }
        });
        tv_wanfa2.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                Main.ice.meirifb.meirifb_show();

                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }

        });
        tv_wanfa3.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                if(Main.ice.boss_open==1){
                    Main.ice.sjboss.shijieboss_show();
                }else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m", "other");
                        jj_w.put("head", "canuse");
                        jj_w.put("type", "4");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }
        });
        tv_wanfa4.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                if(Main.ice.jjc_open==1){
                    Main.ice.jjc.jjc_show();


                }else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m","other");
                        jj_w.put("head","canuse");
                        jj_w.put("type","3");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }
        });
        tv_wanfa5.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                if(yj_open==1){
                    Main.ice.yijie.yijie_show();


                }else {
                    JSONObject jj_w = new JSONObject();
                    try {
                        jj_w.put("m","other");
                        jj_w.put("head","canuse");
                        jj_w.put("type","1");
                        String send = jj_w.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }
        });
        tv_wanfa6.setOnClickListener(v -> {
            if(caozuojiange==0){
                caozuojiange=1;
                if(Main.ice.p_dj>=75){
                    Main.ice.mowang.mowang_show();
                }else {
                    Login.ins.toast("75级开启",1);
                }

                Handler han = new Handler();
                han.postDelayed(() -> caozuojiange=0,300);
            }
        });

        ly_p1.setOnClickListener(v -> {
            chaxun(p1_id);
        });
        ly_p2.setOnClickListener(v -> {
            chaxun(p2_id);
        });
        ly_p3.setOnClickListener(v -> {
            chaxun(p3_id);
        });
        ly_p4.setOnClickListener(v -> {
            chaxun(p4_id);
        });

        tv_name_g1.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g1);
        });
        tv_name_g2.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g2);
        });
        tv_name_g3.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g3);
        });
        tv_name_g4.setOnClickListener(v -> {
            guai_show();
            guai_xinxi(info_g4);
        });
    }

    private void chaxun(int pid){
        // Debounced like the menu buttons. It opens the partner detail view, then sends two
        // requests: part/data with this partid and part/btlist.
        if (caozuojiange == 0) {
            caozuojiange = 1;
            Main.ice.huoban.xq_show();//打开伙伴详情
            JSONObject jj_w = new JSONObject();
            try {
                jj_w.put("m", "part");
                jj_w.put("head", "data");
                jj_w.put("partid", pid);
                String send = jj_w.toString();

                Login.ins.Send(send);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jj_w1 = new JSONObject();
            try {
                jj_w1.put("m", "part");
                jj_w1.put("head", "btlist");
                String send1 = jj_w1.toString();

                Login.ins.Send(send1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Handler han = new Handler();
            han.postDelayed(new Runnable() {
                @Override
                public void run() {
                    caozuojiange = 0;
                }
            }, 300);
        }
    }

    //退出战斗后回到上次的玩法界面
    private void wanfa_jizhu(){
        // Reopens the screen for wanfa_shangci using the codes listed at that field; 0 or any
        // unlisted value does nothing.
        switch (wanfa_shangci){
            case 1:
                Main.ice.juqing.juqing_show(); break;
            case 2:
                Main.ice.meirifb.meirifb_show(); break;
            case 3:
                Main.ice.sjboss.shijieboss_show(); break;
            case 4:
                Main.ice.jjc.jjc_show(); break;
            case 5:
                Main.ice.yijie.yijie_show(); break;
            case 6:
                Main.ice.mowang.mowang_show(); break;
            case 7:
                Main.ice.ta.ta_show(); break;
            case 14:
                Main.ice.TP.tupo_show(); break;
            default:break;
        }
    }

    //界面的初始化
    public void init_ditu() {
        //几个按钮
        tv_tuichuzhandou = view_zb.findViewById(R.id.tv_fanhui);
        // Binds every view of the battle layout and loads all animations. Runs once after view_zb
        // is inflated, before qingkongdonghua or any listener uses the fields; the layout id
        // tv_fanhui, bound just above, backs the leave button tv_tuichuzhandou.
        tv_zaici = view_zb.findViewById(R.id.tv_zaici);
        tv_chongfu = view_zb.findViewById(R.id.tv_chongfu);
        tv_diaoluo = view_zb.findViewById(R.id.tv_diaoluo);
        tv_fangqi = view_zb.findViewById(R.id.tv_fangqi);
        tv_next = view_zb.findViewById(R.id.tv_next);
        //我方和敌方的布局
        ly_p1 = view_zb.findViewById(R.id.ly_p1);
        ly_p2 = view_zb.findViewById(R.id.ly_p2);
        ly_p3 = view_zb.findViewById(R.id.ly_p3);
        ly_p4 = view_zb.findViewById(R.id.ly_p4);
        ly_g1 = view_zb.findViewById(R.id.ly_g1);
        ly_g2 = view_zb.findViewById(R.id.ly_g2);
        ly_g3 = view_zb.findViewById(R.id.ly_g3);
        ly_g4 = view_zb.findViewById(R.id.ly_g4);

        tv_guaqia = view_zb.findViewById(R.id.tv_guaqia);
        tv_jindu = view_zb.findViewById(R.id.tv_jindu);
        //伙伴和怪名
        tv_name1 = view_zb.findViewById(R.id.tv_name1);
        tv_name2 = view_zb.findViewById(R.id.tv_name2);
        tv_name3 = view_zb.findViewById(R.id.tv_name3);
        tv_name4 = view_zb.findViewById(R.id.tv_name4);
        tv_zt_p1 = view_zb.findViewById(R.id.tv_zt_p1);
        tv_zt_p2 = view_zb.findViewById(R.id.tv_zt_p2);
        tv_zt_p3 = view_zb.findViewById(R.id.tv_zt_p3);
        tv_zt_p4 = view_zb.findViewById(R.id.tv_zt_p4);
        tv_zt_g1 = view_zb.findViewById(R.id.tv_zt_g1);
        tv_zt_g2 = view_zb.findViewById(R.id.tv_zt_g2);
        tv_zt_g3 = view_zb.findViewById(R.id.tv_zt_g3);
        tv_zt_g4 = view_zb.findViewById(R.id.tv_zt_g4);
        tv_name_g1 = view_zb.findViewById(R.id.tv_name_g1);
        tv_name_g2 = view_zb.findViewById(R.id.tv_name_g2);
        tv_name_g3 = view_zb.findViewById(R.id.tv_name_g3);
        tv_name_g4 = view_zb.findViewById(R.id.tv_name_g4);
        //动画初始化
        yi1 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        // A separate Animation per floating label; the anim_wei methods map yi1 to yi9 to our
        // slots 1 to 3, yi19 to yi21 to our slot 4, and yi10 to yi18 and yi22 to yi24 to enemy
        // slots 1 to 4.
        yi2 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi3 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi4 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi5 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi6 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi7 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi8 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi9 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi10 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi11 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi12 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi13 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi14 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi15 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi16 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi17 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi18 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi19 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi20 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi21 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi22 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi23 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        yi24 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans);
        //4个位置 每个位置 3 个
        tv_xue1 = view_zb.findViewById(R.id.tv_xue1);
        // Three floating labels per slot: tv_xue1 to tv_xue3 belong to our slot 1, tv_xue4 to
        // tv_xue6 to slot 2, and so on; the tv_xue_g labels follow the same pattern for enemies.
        tv_xue2 = view_zb.findViewById(R.id.tv_xue2);
        tv_xue3 = view_zb.findViewById(R.id.tv_xue3);
        tv_xue4 = view_zb.findViewById(R.id.tv_xue4);
        tv_xue5 = view_zb.findViewById(R.id.tv_xue5);
        tv_xue6 = view_zb.findViewById(R.id.tv_xue6);
        tv_xue7 = view_zb.findViewById(R.id.tv_xue7);
        tv_xue8 = view_zb.findViewById(R.id.tv_xue8);
        tv_xue9 = view_zb.findViewById(R.id.tv_xue9);
        tv_xue10 = view_zb.findViewById(R.id.tv_xue10);
        tv_xue11 = view_zb.findViewById(R.id.tv_xue11);
        tv_xue12 = view_zb.findViewById(R.id.tv_xue12);
        tv_xue_g1 = view_zb.findViewById(R.id.tv_xue_g1);
        tv_xue_g2 = view_zb.findViewById(R.id.tv_xue_g2);
        tv_xue_g3 = view_zb.findViewById(R.id.tv_xue_g3);
        tv_xue_g4 = view_zb.findViewById(R.id.tv_xue_g4);
        tv_xue_g5 = view_zb.findViewById(R.id.tv_xue_g5);
        tv_xue_g6 = view_zb.findViewById(R.id.tv_xue_g6);
        tv_xue_g7 = view_zb.findViewById(R.id.tv_xue_g7);
        tv_xue_g8 = view_zb.findViewById(R.id.tv_xue_g8);
        tv_xue_g9 = view_zb.findViewById(R.id.tv_xue_g9);
        tv_xue_g10 = view_zb.findViewById(R.id.tv_xue_g10);
        tv_xue_g11 = view_zb.findViewById(R.id.tv_xue_g11);
        tv_xue_g12 = view_zb.findViewById(R.id.tv_xue_g12);
        //我方变大
        bianda1 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans3);
        // All four of our scale-up animations use trans3.
        bianda2 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans3);
        bianda3 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans3);
        bianda4 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans3);
        //敌方变大
        bianda5= AnimationUtils.loadAnimation(Main.ice, R.anim.trans2);
        // All four enemy scale-up animations use trans2.
        bianda6 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans2);
        bianda7 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans2);
        bianda8 = AnimationUtils.loadAnimation(Main.ice, R.anim.trans2);
        // Health bars: Mybar for our four slots and Mybar1 for the four enemy slots.
        bar_p1 = view_zb.findViewById(R.id.bar_hp_p1);
        bar_p2 = view_zb.findViewById(R.id.bar_hp_p2);
        bar_p3 = view_zb.findViewById(R.id.bar_hp_p3);
        bar_p4 = view_zb.findViewById(R.id.bar_hp_p4);
        bar_g1 = view_zb.findViewById(R.id.bar_hp_g1);
        bar_g2 = view_zb.findViewById(R.id.bar_hp_g2);
        bar_g3 = view_zb.findViewById(R.id.bar_hp_g3);
        bar_g4 = view_zb.findViewById(R.id.bar_hp_g4);
        //选择地图
        ly_dituxuanze = view_zb.findViewById(R.id.ly_dituxuanze);
        ly_zhandoudanwei = view_zb.findViewById(R.id.ly_zhandoudanwei);
        // The first mode button binds the layout id tv_juqing; the others use tv_wanfa ids
        // matching their field names.
        tv_wanfa1 = view_zb.findViewById(R.id.tv_juqing);
        tv_wanfa2 = view_zb.findViewById(R.id.tv_wanfa2);
        tv_wanfa3 = view_zb.findViewById(R.id.tv_wanfa3);
        tv_wanfa4 = view_zb.findViewById(R.id.tv_wanfa4);
        tv_wanfa5 = view_zb.findViewById(R.id.tv_wanfa5);
        tv_wanfa6 = view_zb.findViewById(R.id.tv_wanfa6);
        tv_wanfa7 = view_zb.findViewById(R.id.tv_wanfa7);
        tv_wanfa8 = view_zb.findViewById(R.id.tv_wanfa8);
    }

    private void huoquduiwu() {
        //发到服务器
        zc = new JSONObject();
        try {
            zhandoufasong = 1;
            zc.put("m","battle");
            zc.put("head","list");
            String send = zc.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void zhunbeizhandou(){
        // builder_wanfa has to be assigned before this runs with wanfa_shangci above 0 and not 14,
        // or cancel() is called on null.
        if(wanfa_shangci>0&&wanfa_shangci!=14){
            builder_wanfa.cancel();
        }
        ly_dituxuanze.setVisibility(View.GONE);
        ly_zhandoudanwei.setVisibility(View.VISIBLE);
        tv_fangqi.setVisibility(View.VISIBLE);
        tv_tuichuzhandou.setVisibility(View.GONE);
        tv_next.setVisibility(View.GONE);
        tv_zaici.setVisibility(View.GONE);
        // Repeat button state is decided by yunxuchongfu, which the caller's last type() call has
        // set.
        if(Main.ice.zhandou.yunxuchongfu){
            tv_chongfu.setVisibility(View.VISIBLE);
            if(chongfu){
                tv_chongfu.setText("重复挑战中(余:"+chongfu_cishu+"次)");
                tv_chongfu.setTextColor(Login.yanse_int[2]);
                tv_fangqi.setVisibility(View.GONE);
            }else {
                tv_chongfu.setText("开启重复挑战");
                tv_chongfu.setTextColor(Login.yanse_int[1]);
            }
        }
        tv_diaoluo.setVisibility(View.VISIBLE);
        // Adds a log line marking the start of a new run.
        zhank("#8开始新的一轮#a");
    }
    private void jieshuditu(){
        // Example: repeat switched on with 10 replays. At each map end the count drops by one and
        // a restart is scheduled, so ten restarts happen; at the end with 0 left repeat is
        // switched off and the finish buttons appear. dutiao_kaishi only posts code 5 if
        // zhandouzhong is still true.
        if(chongfu&&chongfu_cishu>0){
            chongfu_cishu--;
            tv_chongfu.setText("重复挑战中(余:"+chongfu_cishu+"次)");
            dutiao_kaishi(5);
        }else {
            chongfu = false;
            tv_chongfu.setVisibility(View.GONE);
            tv_fangqi.setVisibility(View.GONE);
            tv_tuichuzhandou.setVisibility(View.VISIBLE);
            // tv_zaici appears only for maps that allow repeats, and tv_next only for story maps.
            if(yunxuchongfu){//允许重复
                tv_zaici.setVisibility(View.VISIBLE);
            }
            if(shangcimap==1){
                tv_next.setVisibility(View.VISIBLE);
            }
        }
        qingk_zhankuang();
    }

    private void qingk_zhankuang(){
    }

    //显示队伍信息
    public void duiwuxinxi(String msg) throws JSONException {
        // Draws both teams from a team reply and then asks for the first round. With ret other
        // than 0 nothing happens. info must be present, since its fields are read without a null
        // check.
        JSONObject jb = JSON.parseObject(msg);
        int r = jb.getIntValue("ret");
        if (r == 0) {
            JSONObject info = jb.getJSONObject("info");
            int type = info.getIntValue("maptype");//地图类型
            bo = info.getIntValue("bo");//当前关数
            int bo_max = info.getIntValue("maxbo"); //最大关数
            map_zhang = info.getIntValue("mapz");
            map_jie = info.getIntValue("mapj");
            // Boss progress is read from the top level of the reply, not from info.
            int bossjd = jb.getIntValue("bossjd");
            int bossjdmax = jb.getIntValue("maxjd");
            String bosss = "";
            if (bossjd != -1) {
                bosss = "<small>,boss进度:" + bossjd + "/" + bossjdmax + "</small>";
            }
            tv_jindu.setText(Html.fromHtml(Main.idea.FormatStr(bosss)));
            // Calls type() again, so yunxuchongfu follows this reply's maptype.
            String guaqia_ss = type(type, map_zhang, map_jie);
            guaqia_ss = guaqia_ss + "(" + bo + "/" + bo_max + ")";
            tv_guaqia.setText(Html.fromHtml(Main.idea.FormatStr(guaqia_ss)));
            //怪物
            JSONArray jiangli1 = info.getJSONArray("monster");
            int cishu = 0;
            // A missing monster array counts as 0, which hides all four enemy slots; monsters
            // after the fourth are not drawn.
            if (jiangli1 == null) {
                cishu = 0;
            } else {
                cishu = jiangli1.size();
            }
            String sql_item;
            if (cishu >= 1) {
                info_g1 = jiangli1.getJSONObject(0);
                int dj = jiangli1.getJSONObject(0).getIntValue("lv");
                int hp = jiangli1.getJSONObject(0).getIntValue("HP");
                int sm = jiangli1.getJSONObject(0).getIntValue("sm");
                int qua = jiangli1.getJSONObject(0).getIntValue("qua");
                int mt = jiangli1.getJSONObject(0).getIntValue("mt");
                int kk = jiangli1.getJSONObject(0).getIntValue("ID");
                // Monsters are looked up as items of type 5 by their ID; arena opponents (6 and
                // 10) are partners, looked up as type 2 by partid.
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '5' AND `iid` = " + kk;

                if(type==6||type==10){
                    //竞技场的对手是伙伴,用partid查
                    int pp = jiangli1.getJSONObject(0).getIntValue("partid");
                    sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + pp;
                }
                // The name comes from the first result row; if no row matches, getJSONObject(0)
                // throws and the rest of the teams is not drawn.
                JSONArray jj = Main.idea.QueryToJson(Main.sql_demo, sql_item);
                String name = jj.getJSONObject(0).getString("name");
                name = Main.idea.guai_name(mt, qua, name, dj);
                tv_zt_g1.setText("");
                tv_name_g1.setText(Html.fromHtml(name));

                // Enemy bars get Main.idea.jd_di while our bars below use Main.idea.jd, both with
                // sm and HP passed as long.
                bar_g1.xue(Main.idea.jd_di((long)sm, (long)hp), (long)sm, (long)hp);

                ly_g1.setVisibility(View.VISIBLE);
            } else {
                ly_g1.setVisibility(View.GONE);
            }

            // Slots 2 to 4 repeat the slot 1 steps for monster indexes 1 to 3; each also stores
            // its JSON for the detail dialog.
            if (cishu >= 2) {
                info_g2 = jiangli1.getJSONObject(1);
                int dj = jiangli1.getJSONObject(1).getIntValue("lv");
                int hp = jiangli1.getJSONObject(1).getIntValue("HP");
                int sm = jiangli1.getJSONObject(1).getIntValue("sm");
                int qua = jiangli1.getJSONObject(1).getIntValue("qua");
                int mt = jiangli1.getJSONObject(1).getIntValue("mt");
                int kk = jiangli1.getJSONObject(1).getIntValue("ID");
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '5' AND `iid` = " + kk;
                if(type==6||type==10){
                    int pp = jiangli1.getJSONObject(1).getIntValue("partid");
                    sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + pp;
                }
                JSONArray jj1 = Main.idea.QueryToJson(Main.sql_demo, sql_item);
                String name = jj1.getJSONObject(0).getString("name");
                name = Main.idea.guai_name(mt, qua, name, dj);

                tv_zt_g2.setText("");
                tv_name_g2.setText(Html.fromHtml(name));

                bar_g2.xue(Main.idea.jd_di((long)sm, (long)hp), (long)sm, (long)hp);

                ly_g2.setVisibility(View.VISIBLE);
            } else {
                ly_g2.setVisibility(View.GONE);
            }

            if (cishu >= 3) {
                info_g3 = jiangli1.getJSONObject(2);
                int dj = jiangli1.getJSONObject(2).getIntValue("lv");
                int hp = jiangli1.getJSONObject(2).getIntValue("HP");
                int sm = jiangli1.getJSONObject(2).getIntValue("sm");
                int qua = jiangli1.getJSONObject(2).getIntValue("qua");
                int mt = jiangli1.getJSONObject(2).getIntValue("mt");
                int kk = jiangli1.getJSONObject(2).getIntValue("ID");
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '5' AND `iid` = " + kk;
                if(type==6||type==10){
                    int pp = jiangli1.getJSONObject(2).getIntValue("partid");
                    sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + pp;
                }
                JSONArray jj1 = Main.idea.QueryToJson(Main.sql_demo, sql_item);
                String name = jj1.getJSONObject(0).getString("name");
                name = Main.idea.guai_name(mt, qua, name, dj);
                tv_zt_g3.setText("");
                tv_name_g3.setText(Html.fromHtml(name));
                bar_g3.xue(Main.idea.jd_di((long)sm, (long)hp), (long)sm, (long)hp);

                ly_g3.setVisibility(View.VISIBLE);
            } else {
                ly_g3.setVisibility(View.GONE);
            }
            if (cishu >= 4) {
                info_g4 = jiangli1.getJSONObject(3);
                int dj = jiangli1.getJSONObject(3).getIntValue("lv");
                int hp = jiangli1.getJSONObject(3).getIntValue("HP");
                int sm = jiangli1.getJSONObject(3).getIntValue("sm");
                int qua = jiangli1.getJSONObject(3).getIntValue("qua");
                int mt = jiangli1.getJSONObject(3).getIntValue("mt");
                int kk = jiangli1.getJSONObject(3).getIntValue("ID");
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '5' AND `iid` = " + kk;
                if(type==6||type==10){
                    int pp = jiangli1.getJSONObject(3).getIntValue("partid");
                    sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + pp;
                }
                JSONArray jj1 = Main.idea.QueryToJson(Main.sql_demo, sql_item);
                String name = jj1.getJSONObject(0).getString("name");
                name = Main.idea.guai_name(mt, qua, name, dj);
                tv_zt_g4.setText("");
                tv_name_g4.setText(Html.fromHtml(name));

                bar_g4.xue(Main.idea.jd_di((long)sm, (long)hp), (long)sm, (long)hp);

                ly_g4.setVisibility(View.VISIBLE);
            } else {
                ly_g4.setVisibility(View.GONE);
            }
            //我方伙伴
            JSONArray parts = info.getJSONArray("parts");
            p1_id = parts.getJSONObject(0).getIntValue("partid");
            if (p1_id > 0) {
                int dj = parts.getJSONObject(0).getIntValue("lv");
                int hp = parts.getJSONObject(0).getIntValue("HP");
                int sm = parts.getJSONObject(0).getIntValue("sm");
                int qua = parts.getJSONObject(0).getIntValue("qua");
                // The quality value doubles as the colour index, except that 7 maps to index 10.
                // Example: qua 5 colours the name with yanse_int[5], qua 7 with yanse_int[10].
                int col = qua;
                if (col == 7) {
                    col = 10;
                }
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + p1_id;
                String name = Main.idea.QueryToJson(Main.sql_demo, sql_item).getJSONObject(0).getString("name");
                tv_zt_p1.setText("");
                // The label reads "lv" + level + "." + item name, e.g. lv30.<name>.
                tv_name1.setText("lv" + dj + "." + name);
                tv_name1.setTextColor(Login.yanse_int[col]);
                bar_p1.xue(Main.idea.jd((long)sm, (long)hp), (long)sm, (long)hp);
                ly_p1.setVisibility(View.VISIBLE);
            } else {
                ly_p1.setVisibility(View.GONE);
            }
            p2_id = parts.getJSONObject(1).getIntValue("partid");
            if (p2_id > 0) {
                int dj = parts.getJSONObject(1).getIntValue("lv");
                int hp = parts.getJSONObject(1).getIntValue("HP");
                int sm = parts.getJSONObject(1).getIntValue("sm");
                int qua = parts.getJSONObject(1).getIntValue("qua");
                int col = qua;
                if (col == 7) {
                    col = 10;
                }
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + p2_id;
                String name = Main.idea.QueryToJson(Main.sql_demo, sql_item).getJSONObject(0).getString("name");
                tv_zt_p2.setText("");
                tv_name2.setText("lv" + dj + "." + name);
                tv_name2.setTextColor(Login.yanse_int[col]);
                bar_p2.xue(Main.idea.jd((long)sm, (long)hp), (long)sm, (long)hp);
                ly_p2.setVisibility(View.VISIBLE);
            } else {
                ly_p2.setVisibility(View.GONE);
            }
            p3_id = parts.getJSONObject(2).getIntValue("partid");
            if (p3_id > 0) {
                int dj = parts.getJSONObject(2).getIntValue("lv");
                int hp = parts.getJSONObject(2).getIntValue("HP");
                int sm = parts.getJSONObject(2).getIntValue("sm");
                int qua = parts.getJSONObject(2).getIntValue("qua");
                int col = qua;
                if (col == 7) {
                    col = 10;
                }
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + p3_id;
                String name = Main.idea.QueryToJson(Main.sql_demo, sql_item).getJSONObject(0).getString("name");
                tv_name3.setText("lv" + dj + "." + name);
                tv_zt_p3.setText("");
                tv_name3.setTextColor(Login.yanse_int[col]);
                bar_p3.xue(Main.idea.jd((long)sm, (long)hp), (long)sm, (long)hp);
                ly_p3.setVisibility(View.VISIBLE);
            } else {
                ly_p3.setVisibility(View.GONE);
            }
            p4_id = parts.getJSONObject(3).getIntValue("partid");
            if (p4_id > 0) {
                int dj = parts.getJSONObject(3).getIntValue("lv");
                int hp = parts.getJSONObject(3).getIntValue("HP");
                int sm = parts.getJSONObject(3).getIntValue("sm");
                int qua = parts.getJSONObject(3).getIntValue("qua");
                int col = qua;
                if (col == 7) {
                    col = 10;
                }
                sql_item = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + p4_id;
                String name = Main.idea.QueryToJson(Main.sql_demo, sql_item).getJSONObject(0).getString("name");
                tv_name4.setText("lv" + dj + "." + name);
                tv_zt_p4.setText("");
                tv_name4.setTextColor(Login.yanse_int[col]);
                bar_p4.xue(Main.idea.jd((long)sm, (long)hp), (long)sm, (long)hp);
                ly_p4.setVisibility(View.VISIBLE);
            } else {
                ly_p4.setVisibility(View.GONE);
            }
            // The first round is requested only after both teams are drawn.
            kaishi_send();
        }
    }



    private void chushouxinxi(){
        // Pre-increment, then index minus 1, so successive calls read entries 0, 1, 2 and so on;
        // cishu_now ends equal to cishu_max after the last one.
        int gongjiz = ++cishu_now;
        JSONObject info_now = binfo.getJSONObject(gongjiz-1);
        int gongjiwz = info_now.getIntValue("pos");
        int type = info_now.getIntValue("type");
        int  skillid = info_now.getIntValue("skill");
        long jz = info_now.getLongValue("subsm");
        long sm = info_now.getLongValue("sm");
        long hp = info_now.getLongValue("HP");
        JSONArray skillbuff = info_now.getJSONArray("buff");

        // The actor's skill, own health change and buffs are shown first, then each target's
        // result.
        chushoudonghua(gongjiwz,type,skillid,skillbuff,jz,sm,hp);
        JSONArray jinjin = info_now.getJSONArray("info");
        // Only the first four targets are shown; more entries in info are ignored.
        int cishu = jinjin.size();
        if(cishu>=1){
            shoushangdonghua(jinjin.getJSONObject(0));
        }
        if(cishu>=2){
            shoushangdonghua(jinjin.getJSONObject(1));
        }
        if(cishu>=3){
            shoushangdonghua(jinjin.getJSONObject(2));
        }
        if(cishu>=4){
            shoushangdonghua(jinjin.getJSONObject(3));
        }
        // Schedules the next action while some remain, otherwise the round result request (code
        // 2), both after the same delay.
        if(cishu_now<cishu_max){
            dutiao_kaishi(1);
        }else {
            dutiao_kaishi(2);
        }
    }

    //出手者的技能名、血量变化和buff
    private void chushoudonghua(int gongjiwz, int leixing,int skillid,JSONArray skillbuff,long jz, long sm, long hp){
        // Shows one action's actor: skill name, its own health change (subsm) and its buff list.
        // leixing 0 targets our slots and any other value the enemy slots, by pos 1 to 4; other
        // positions change nothing.
        String bianii ;
        int yanse = 2;
        // The change is shown through Main.idea.xianshi; colour index 2 is used, or 7 when subsm
        // is zero or negative.
        bianii = Main.idea.xianshi(jz+"");
        if(jz<=0){
            yanse = 7;
        }
        //查找技能
        String sql = "SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = " + skillid;
        // Skills are looked up as items of type 8; the first row supplies the name.
        JSONObject jj = Main.idea.QueryToJson(Main.sql_demo, sql).getJSONObject(0);
        String jinengname = "";
        //敌方怪物读name2,我方和竞技场对手读name
        if(leixing!=0&&shangcimap!=6&&shangcimap!=10){

            jinengname = jj.getString("name2");
        }else {
            jinengname = jj.getString("name");
        }
        //处理buff串
        String buffS ="";
        // Each buff becomes "[name:turn]", its name taken from items of type 9. Example: two buffs
        // with turns "2" and "1" give "[<name1>:2][<name2>:1]". An empty array clears the status
        // label, because buffS stays "".
        if(skillbuff.size()>0){
            for(int b=0;b<skillbuff.size();b++){
                int bid = skillbuff.getJSONObject(b).getIntValue("id");
                String bturn = skillbuff.getJSONObject(b).getString("turn");
                sql = "SELECT * FROM `main`.`items` WHERE `type` = '9' AND `iid` = " + bid;
                JSONObject jjb = Main.idea.QueryToJson(Main.sql_demo, sql).getJSONObject(0);
                buffS = buffS + "["+jjb.getString("name")+":"+bturn+"]";
            }
        }
        if(leixing==0){
            switch (gongjiwz){
                case 1:anim_wei1_wo(jinengname,5); //攻击者技能
                    // A subsm of 0 shows no number and leaves the bar as it is.
                    if(jz!=0){
                        // Our labels are padded with five full-width spaces after the text, enemy
                        // labels with five before it, so the two sides pad on opposite edges.
                        anim_wei1_wo(bianii+"　　　　　",yanse);
                        bar_p1.xue(Main.idea.jd(sm,hp),sm,hp);
                    }
                    tv_name1.startAnimation(bianda1);
                    tv_zt_p1.setText(buffS);
                    break;
                case 2:anim_wei2_wo(jinengname,5);
                    if(jz!=0){
                        anim_wei2_wo(bianii+"　　　　　",yanse);
                        bar_p2.xue(Main.idea.jd(sm,hp),sm,hp);
                    }
                    tv_name2.startAnimation(bianda2);
                    tv_zt_p2.setText(buffS);
                    break;
                case 3:anim_wei3_wo(jinengname,5);
                    if(jz!=0){
                        anim_wei3_wo(bianii+"　　　　　",yanse);
                        bar_p3.xue(Main.idea.jd(sm,hp),sm,hp);
                    }
                    tv_name3.startAnimation(bianda3);
                    tv_zt_p3.setText(buffS);
                    break;
                case 4:anim_wei4_wo(jinengname,5);
                    if(jz!=0){
                        anim_wei4_wo(bianii+"　　　　　",yanse);
                        bar_p4.xue(Main.idea.jd(sm,hp),sm,hp);
                    }
                    tv_name4.startAnimation(bianda4);
                    tv_zt_p4.setText(buffS);
                    break;
                default:break;
            }
        }else {
            switch (gongjiwz){
                case 1:anim_wei1_di(jinengname,5);
                    if(jz!=0){
                        anim_wei1_di("　　　　　"+bianii,yanse);
                        bar_g1.xue(Main.idea.jd_di(sm,hp),sm,hp);
                    }
                    tv_name_g1.startAnimation(bianda5);
                    tv_zt_g1.setText(buffS);
                    break;
                case 2:anim_wei2_di(jinengname,5);
                    if(jz!=0){
                        anim_wei2_di("　　　　　"+bianii,yanse);
                        bar_g2.xue(Main.idea.jd_di(sm,hp),sm,hp);
                    }
                    tv_name_g2.startAnimation(bianda6);
                    tv_zt_g2.setText(buffS);
                    break;
                case 3:anim_wei3_di(jinengname,5);
                    if(jz!=0){
                        anim_wei3_di("　　　　　"+bianii,yanse);
                        bar_g3.xue(Main.idea.jd_di(sm,hp),sm,hp);
                    }
                    tv_name_g3.startAnimation(bianda7);
                    tv_zt_g3.setText(buffS);
                    break;
                case 4:anim_wei4_di(jinengname,5);
                    if(jz!=0){
                        anim_wei4_di("　　　　　"+bianii,yanse);
                        bar_g4.xue(Main.idea.jd_di(sm,hp),sm,hp);
                    }
                    tv_name_g4.startAnimation(bianda8);
                    tv_zt_g4.setText(buffS);
                    break;
                default:break;
            }
        }
    }
    //受击者的伤害、回复和buff
    private void shoushangdonghua(JSONObject info_now){
        // Shows one target's result. On a miss only "miss" is shown and the bar and buffs stay
        // unchanged. Otherwise damage, a crit mark, healing, the new bar value and a fresh buff
        // list are shown for that slot and side.
        int wz = info_now.getIntValue("pos");
        int leixing = info_now.getIntValue("type");
        boolean returncom = info_now.getBoolean("ismiss");
        String biao = "";
        String buffs = "";
        long zhansun = 0;
        long addsm = 0;
        long sm = 0;
        long hp =0;
        //暴击 数字（暴）
        if(!returncom){
            boolean bibao = info_now.getBoolean("isbj");
            String xi = info_now.getString("zzsh");
            JSONArray ss = info_now.getJSONArray("buff");
            if(ss.size()>0){
                for(int sli=0;sli<ss.size();sli++){
                    int bid = ss.getJSONObject(sli).getIntValue("id");
                    String bturn = ss.getJSONObject(sli).getString("turn");
                    String sql = "SELECT * FROM `main`.`items` WHERE `type` = '9' AND `iid` = " + bid;
                    JSONObject jj = Main.idea.QueryToJson(Main.sql_demo, sql).getJSONObject(0);
                    buffs = buffs + "["+jj.getString("name")+":"+bturn+"]";
                }
            }
            // zzsh is read twice: as text for the displayed number and as a long to decide whether
            // there was damage at all.
            zhansun =  info_now.getLong("zzsh") ;
            addsm = info_now.getLong("adsm");
            sm = info_now.getLong("sm");
            hp = info_now.getLong("HP");
            biao = "-"+Main.idea.xianshi(xi);
            // A crit appends (暴). Example: zzsh "1200" with isbj true gives "-" plus
            // xianshi("1200") plus "(暴)".
            if(bibao){
                biao = biao+"(暴)";
            }
        }

            if(returncom){
                // 未命中
                biao = "miss";

            }
        // Built on every call, but shown only when adsm is above 0; on a miss adsm stays 0.
        String hfz = "+"+Main.idea.xianshi(addsm+"");
        if(leixing==0){
            switch (wz){
                case 1:
                    if(returncom){
                        anim_wei1_wo(biao+"　　　　　",7);
                    }else {
                        // Damage and healing each show only when above 0, yet the bar and buff
                        // text are always replaced, so an empty buff list clears the old status.
                        if(zhansun>0){
                            anim_wei1_wo(biao+"　　　　　",7);
                        }
                        if(addsm>0){
                            anim_wei1_wo(hfz+"　　　　　",2);
                        }
                        bar_p1.xue(Main.idea.jd(sm,hp),sm,hp);
                        tv_zt_p1.setText(buffs);
                    }
                    break;
                case 2:
                    if(returncom){
                        anim_wei2_wo(biao+"　　　　　",7);
                    }else {
                        if(zhansun>0){
                            anim_wei2_wo(biao+"　　　　　",7);
                        }
                        if(addsm>0){
                            anim_wei2_wo(hfz+"　　　　　",2);
                        }
                        bar_p2.xue(Main.idea.jd(sm,hp),sm,hp);
                        tv_zt_p2.setText(buffs);
                    }
                    break;
                case 3:
                    if(returncom){
                        anim_wei3_wo(biao+"　　　　　",7);
                    }else {
                        if(zhansun>0){
                            anim_wei3_wo(biao+"　　　　　",7);
                        }
                        if(addsm>0){
                            anim_wei3_wo(hfz+"　　　　　",2);
                        }
                        bar_p3.xue(Main.idea.jd(sm,hp),sm,hp);
                        tv_zt_p3.setText(buffs);
                    }
                    break;
                case 4:
                    if(returncom){
                        anim_wei4_wo(biao+"　　　　　",7);
                    }else {
                        if(zhansun>0){
                            anim_wei4_wo(biao+"　　　　　",7);
                        }
                        if(addsm>0){
                            anim_wei4_wo(hfz+"　　　　　",2);
                        }
                        bar_p4.xue(Main.idea.jd(sm,hp),sm,hp);
                        tv_zt_p4.setText(buffs);
                    }
                    break;
                default:
                    break;
            }
        }else {
            switch (wz){
                case 1:
                    if(returncom){
                        anim_wei1_di("　　　　　"+biao,7);
                    }else {
                        if(zhansun>0){
                            anim_wei1_di("　　　　　"+biao,7);
                        }
                        if(addsm>0){
                            anim_wei1_di("　　　　　"+hfz,2);
                        }
                        bar_g1.xue(Main.idea.jd_di(sm,hp),sm,hp);
                        tv_zt_g1.setText(buffs);
                    }
                    break;
                case 2:
                    if(returncom){
                        anim_wei2_di("　　　　　"+biao,7);
                    }else {
                        if(zhansun>0){
                            anim_wei2_di("　　　　　"+biao,7);
                        }
                        if(addsm>0){
                            anim_wei2_di("　　　　　"+hfz,2);
                        }
                        bar_g2.xue(Main.idea.jd_di(sm,hp),sm,hp);
                        tv_zt_g2.setText(buffs);
                    }
                    break;
                case 3:
                    if(returncom){
                        anim_wei3_di("　　　　　"+biao,7);
                    }else {
                        if(zhansun>0){
                            anim_wei3_di("　　　　　"+biao,7);
                        }
                        if(addsm>0){
                            anim_wei3_di("　　　　　"+hfz,2);
                        }
                        bar_g3.xue(Main.idea.jd_di(sm,hp),sm,hp);
                        tv_zt_g3.setText(buffs);
                    }
                    break;
                case 4:
                    if(returncom){
                        anim_wei4_di("　　　　　"+biao,7);
                    }else {
                        if(zhansun>0){
                            anim_wei4_di("　　　　　"+biao,7);
                        }
                        if(addsm>0){
                            anim_wei4_di("　　　　　"+hfz,2);
                        }
                        bar_g4.xue(Main.idea.jd_di(sm,hp),sm,hp);
                        tv_zt_g4.setText(buffs);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Updates one of our slots at round end from its hfz, sm and HP values; a heal of 0 still
     * shows "+0" because the test is >= 0.
     */
    private void huexue(JSONObject info_now){
        int wz = info_now.getIntValue("pos");
        long addsm = info_now.getLong("hfz");
        long sm = info_now.getLong("sm");
        long hp = info_now.getLong("HP");
        String hfz = "+"+Main.idea.xianshi(addsm+"");
            switch (wz){
                case 1:
                    if(addsm>=0){
                        anim_wei1_wo(hfz+"　　　　　",2);
                    }
                    bar_p1.xue(Main.idea.jd(sm,hp),sm,hp);
                    break;
                case 2:
                    if(addsm>=0){
                        anim_wei2_wo(hfz+"　　　　　",2);
                    }
                    bar_p2.xue(Main.idea.jd(sm,hp),sm,hp);
                    break;
                case 3:
                    if(addsm>=0){
                        anim_wei3_wo(hfz+"　　　　　",2);
                    }
                    bar_p3.xue(Main.idea.jd(sm,hp),sm,hp);
                    break;
                case 4:
                    if(addsm>=0){
                        anim_wei4_wo(hfz+"　　　　　",2);
                    }
                    bar_p4.xue(Main.idea.jd(sm,hp),sm,hp);
                    break;
                default:
                    break;
            }
    }
    /**
     * Updates one enemy slot at round end; the value is shown without a sign and only when above
     * 0, while the bar is always updated.
     */
    private void kouxue(JSONObject info_now){
        int wz = info_now.getIntValue("pos");
        long addsm = info_now.getLong("hfz");
        long sm = info_now.getLong("sm");
        long hp = info_now.getLong("HP");
        String hfz = ""+Main.idea.xianshi(addsm+"");
        switch (wz){
            case 1:
                if(addsm>0){
                    anim_wei1_di("　　　　　"+hfz,2);
                }
                bar_g1.xue(Main.idea.jd_di(sm,hp),sm,hp);
                break;
            case 2:
                if(addsm>0){
                    anim_wei2_di("　　　　　"+hfz,2);
                }
                bar_g2.xue(Main.idea.jd_di(sm,hp),sm,hp);
                break;
            case 3:
                if(addsm>0){
                    anim_wei3_di("　　　　　"+hfz,2);
                }
                bar_g3.xue(Main.idea.jd_di(sm,hp),sm,hp);
                break;
            case 4:
                if(addsm>0){
                    anim_wei4_di("　　　　　"+hfz,2);
                }
                bar_g4.xue(Main.idea.jd_di(sm,hp),sm,hp);
                break;
            default:
                break;
        }
    }

    /**
     * Blanks all 24 floating labels; it needs the views bound by init_ditu.
     */
    private void qingkongdonghua(){

        tv_xue1.setText("");
        tv_xue2.setText("");
        tv_xue3.setText("");
        tv_xue4.setText("");
        tv_xue5.setText("");
        tv_xue6.setText("");
        tv_xue7.setText("");
        tv_xue8.setText("");
        tv_xue9.setText("");
        tv_xue10.setText("");
        tv_xue11.setText("");
        tv_xue12.setText("");

        tv_xue_g1.setText("");
        tv_xue_g2.setText("");
        tv_xue_g3.setText("");
        tv_xue_g4.setText("");
        tv_xue_g5.setText("");
        tv_xue_g6.setText("");
        tv_xue_g7.setText("");
        tv_xue_g8.setText("");
        tv_xue_g9.setText("");
        tv_xue_g10.setText("");
        tv_xue_g11.setText("");
        tv_xue_g12.setText("");
    }
    private void anim_wei1_wo(String text,int ys){
        // Rotates among three labels so a new number does not overwrite one still animating.
        // Example: counter values 1, 2, 3, 4 use tv_xue1, tv_xue2, tv_xue3, then tv_xue1 again.
        // This is the only slot method that also sets right gravity.
        lastSlot = (++cixu_wo1) % 3;
        if((cixu_wo1)%3==1){
            tv_xue1.setText(""+text);
            tv_xue1.setGravity(Gravity.RIGHT);
            tv_xue1.setTextColor(Login.yanse_int[ys]);
            tv_xue1.startAnimation(yi1);
        }else if((cixu_wo1)%3==2){
            tv_xue2.setText(""+text);
            tv_xue2.setGravity(Gravity.RIGHT);
            tv_xue2.setTextColor(Login.yanse_int[ys]);
            tv_xue2.startAnimation(yi2);
        }else if((cixu_wo1)%3==0){
            tv_xue3.setText(""+text);
            tv_xue3.setGravity(Gravity.RIGHT);
            tv_xue3.setTextColor(Login.yanse_int[ys]);
            tv_xue3.startAnimation(yi3);
        }
    }
    private void anim_wei2_wo(String text,int ys){
        // Same three-label rotation for our slot 2, using tv_xue4 to tv_xue6.
        lastSlot = (++cixu_wo2) % 3;
        if((cixu_wo2)%3==1){
            tv_xue4.setText(""+text);
            tv_xue4.setTextColor(Login.yanse_int[ys]);
            tv_xue4.startAnimation(yi4);
        }else if((cixu_wo2)%3==2){
            tv_xue5.setText(""+text);
            tv_xue5.setTextColor(Login.yanse_int[ys]);
            tv_xue5.startAnimation(yi5);
        }else if((cixu_wo2)%3==0){
            tv_xue6.setText(""+text);
            tv_xue6.setTextColor(Login.yanse_int[ys]);
            tv_xue6.startAnimation(yi6);
        }

    }
    private void anim_wei3_wo(String text,int ys){
        // Same rotation for our slot 3, using tv_xue7 to tv_xue9.
        lastSlot = (++cixu_wo3) % 3;
        if((cixu_wo3)%3==1){
            tv_xue7.setText(""+text);
            tv_xue7.setTextColor(Login.yanse_int[ys]);
            tv_xue7.startAnimation(yi7);
        }else if((cixu_wo3)%3==2){
            tv_xue8.setText(""+text);
            tv_xue8.setTextColor(Login.yanse_int[ys]);
            tv_xue8.startAnimation(yi8);
        }else if((cixu_wo3)%3==0){
            tv_xue9.setText(""+text);
            tv_xue9.setTextColor(Login.yanse_int[ys]);
            tv_xue9.startAnimation(yi9);
        }

    }

    private void anim_wei4_wo(String text,int ys){
        // Same rotation for our slot 4, using tv_xue10 to tv_xue12 with animations yi19 to yi21.
        lastSlot = (++cixu_wo4) % 3;
        if((cixu_wo4)%3==1){
            tv_xue10.setText(""+text);
            tv_xue10.setTextColor(Login.yanse_int[ys]);
            tv_xue10.startAnimation(yi19);
        }else if((cixu_wo4)%3==2){
            tv_xue11.setText(""+text);
            tv_xue11.setTextColor(Login.yanse_int[ys]);
            tv_xue11.startAnimation(yi20);
        }else if((cixu_wo4)%3==0){
            tv_xue12.setText(""+text);
            tv_xue12.setTextColor(Login.yanse_int[ys]);
            tv_xue12.startAnimation(yi21);
        }

    }
    private void anim_wei1_di(String text,int ys){
        // Enemy slot 1 rotates tv_xue_g1 to tv_xue_g3 with animations yi10 to yi12.
        lastSlot = (++cixu_di1) % 3;
        if((cixu_di1)%3==1){
            tv_xue_g1.setText(""+text);
            tv_xue_g1.setTextColor(Login.yanse_int[ys]);
            tv_xue_g1.startAnimation(yi10);
        }else if((cixu_di1)%3==2){
            tv_xue_g2.setText(""+text);
            tv_xue_g2.setTextColor(Login.yanse_int[ys]);
            tv_xue_g2.startAnimation(yi11);
        }else if((cixu_di1)%3==0){
            tv_xue_g3.setText(""+text);
            tv_xue_g3.setTextColor(Login.yanse_int[ys]);
            tv_xue_g3.startAnimation(yi12);
        }

    }
    private void anim_wei2_di(String text,int ys){
        // Enemy slot 2 rotates tv_xue_g4 to tv_xue_g6.
        lastSlot = (++cixu_di2) % 3;
        if((cixu_di2)%3==1){
            tv_xue_g4.setText(""+text);
            tv_xue_g4.setTextColor(Login.yanse_int[ys]);
            tv_xue_g4.startAnimation(yi13);
        }else if((cixu_di2)%3==2){
            tv_xue_g5.setText(""+text);
            tv_xue_g5.setTextColor(Login.yanse_int[ys]);
            tv_xue_g5.startAnimation(yi14);
        }else if((cixu_di2)%3==0){
            tv_xue_g6.setText(""+text);
            tv_xue_g6.setTextColor(Login.yanse_int[ys]);
            tv_xue_g6.startAnimation(yi15);
        }

    }
    private void anim_wei3_di(String text,int ys){
        // Enemy slot 3 rotates tv_xue_g7 to tv_xue_g9.
        lastSlot = (++cixu_di3) % 3;
        if((cixu_di3)%3==1){
            tv_xue_g7.setText(""+text);
            tv_xue_g7.setTextColor(Login.yanse_int[ys]);
            tv_xue_g7.startAnimation(yi16);
        }else if((cixu_di3)%3==2){
            tv_xue_g8.setText(""+text);
            tv_xue_g8.setTextColor(Login.yanse_int[ys]);
            tv_xue_g8.startAnimation(yi17);
        }else if((cixu_di3)%3==0){
            tv_xue_g9.setText(""+text);
            tv_xue_g9.setTextColor(Login.yanse_int[ys]);
            tv_xue_g9.startAnimation(yi18);
        }

    }
    private void anim_wei4_di(String text,int ys){
        // Enemy slot 4 rotates tv_xue_g10 to tv_xue_g12 with animations yi22 to yi24.
        lastSlot = (++cixu_di4)  % 3;
        if((cixu_di4)%3==1){
            tv_xue_g10.setText(""+text);
            tv_xue_g10.setTextColor(Login.yanse_int[ys]);
            tv_xue_g10.startAnimation(yi22);
        }else if((cixu_di4)%3==2){
            tv_xue_g11.setText(""+text);
            tv_xue_g11.setTextColor(Login.yanse_int[ys]);
            tv_xue_g11.startAnimation(yi23);
        }else if((cixu_di4)%3==0){
            tv_xue_g12.setText(""+text);
            tv_xue_g12.setTextColor(Login.yanse_int[ys]);
            tv_xue_g12.startAnimation(yi24);
        }

    }
    //战况最多显示五行,满了就整体上移
    private void zhank(String z){
        // Every stored line ends in <br>, so even an empty message fills a slot; once all five are
        // full they never empty again and each later call shifts. Example: the sixth call drops
        // line one and becomes line five.
        String b = z+"<br>";
        if(zhankuang1.length()==0){
            zhankuang1=b;
        }else if(zhankuang2.length()==0){
            zhankuang2=b;
        }else if(zhankuang3.length()==0){
            zhankuang3=b;
        }else if(zhankuang4.length()==0){
            zhankuang4=b;
        }else if(zhankuang5.length()==0){
            zhankuang5=b;
        }else {
            zhankuang1=zhankuang2;
            zhankuang2=zhankuang3;
            zhankuang3=zhankuang4;
            zhankuang4=zhankuang5;
            zhankuang5=b;
        }
        String zhan = zhankuang1+zhankuang2+zhankuang3+zhankuang4+zhankuang5;
        // The joined lines go through Main.idea.FormatStr and then Html.fromHtml into tv_diaoluo.
        tv_diaoluo.setText(Html.fromHtml(Main.idea.FormatStr(zhan)));
    }

    //回合结束的处理 canend: 0继续 1本场胜利 2地图结束 3战败
    public void jieshu_chuli(String msg) throws JSONException {
        // Handles a round result. canend 0 and 1 first refresh our units; 0 also refreshes the
        // enemies, then requests the next round. 1 logs the reward and fetches the next wave after
        // a delay; 2 and 3 log the result and end the map through jieshuditu.
        JSONObject jb;
        jb = JSON.parseObject(msg);
        int r = jb.getIntValue("ret");
        if(r==0){
            int shengyu = jb.getIntValue("canend");
            // A finished map (2) or a defeat (3) skips the health refresh.
            if(shengyu!=2&&shengyu!=3){
               JSONArray jiangli1 = jb.getJSONArray("info");
                int shuliang = jiangli1.size();
                if(shuliang>=1){
                    huexue(jiangli1.getJSONObject(0));
                }
                if(shuliang>=2){
                    huexue(jiangli1.getJSONObject(1));
                }
                if(shuliang>=3){
                    huexue(jiangli1.getJSONObject(2));
                }
                if(shuliang>=4){
                    huexue(jiangli1.getJSONObject(3));
                }
                // Enemy health (minfo) is refreshed only when the fight goes on (0); after a won
                // wave (1) the next team list will redraw them anyway.
                if(shengyu!=1){
                    jiangli1 = jb.getJSONArray("minfo");
                    shuliang = jiangli1.size();
                    if(shuliang>=1){
                        kouxue(jiangli1.getJSONObject(0));
                    }
                    if(shuliang>=2){
                        kouxue(jiangli1.getJSONObject(1));
                    }
                    if(shuliang>=3){
                        kouxue(jiangli1.getJSONObject(2));
                    }
                    if(shuliang>=4){
                        kouxue(jiangli1.getJSONObject(3));
                    }
                }
            }
            if(shengyu==0){
                kaishi_send();
            }else if(shengyu==1){
                // Code 4 makes the handler call huoquduiwu once the delay has passed, if the fight
                // is still active.
                dutiao_kaishi(4);
                JSONArray jiangli1 = jb.getJSONArray("reward");
                String jl = Main.idea.jl_str(jiangli1,"获得:");
                zhank("第#2"+bo+"#a场:<br>"+jl);
            }else if(shengyu==2){
                int bossjd = jb.getIntValue("bossjd");
                int bossjdmax = jb.getIntValue("maxjd");
                String bosss = "";
                if (bossjd != -1) {
                    bosss = "<small>,boss进度:" + bossjd + "/" + bossjdmax + "</small>";
                }
                String subsm = jb.getString("subsm");
                String subsms = "";
                // Without subsm no damage line is added. The map-end line starts with <br>, while
                // the defeat text has none.
                if (subsm != null) {
                    subsms = "<br>本次伤害总计:#2" + Main.idea.xianshi(subsm) + "#a";
                }
                tv_jindu.setText(Html.fromHtml(Main.idea.FormatStr(bosss)));
                JSONArray jiangli1 = jb.getJSONArray("reward");
                String jl = Main.idea.jl_str(jiangli1,"获得:");
                zhank("第#2"+bo+"#a场:<br>"+jl+subsms);
                jieshuditu();
            }else if(shengyu==3){
                String subsm = jb.getString("subsm");
                String subsms = "";
                if (subsm != null) {
                    subsms = "本次伤害总计:#2" + Main.idea.xianshi(subsm) + "#a";
                }
                zhank("第#2"+bo+"#a场:<br>全队战败,战斗失败"+subsms);
                jieshuditu();
            }
        }
    }

    /**
     * Sends the battle/eround request that starts a round.
     */
    public void kaishi_send(){
        zc = new JSONObject();
        try {
            zhandoufasong = 1;
            zc.put("m","battle");
            zc.put("head","eround");
            String send = zc.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same battle/eround request as kaishi_send; only the log written on a JSON failure
     * differs.
     */
    public void jieshu_send(){
        zc = new JSONObject();
        try {
            zhandoufasong = 1;
            zc.put("m","battle");
            zc.put("head","eround");
            String send = zc.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            Log.e("失败","123");
            e.printStackTrace();
        }

    }

    public void kaishihuihe(String msg) throws JSONException {
        // Handles a new round's action list. It stores binfo, resets playback and sets
        // zhandouzhong before scheduling, because dutiao_kaishi posts nothing while the flag is
        // false.
        JSONObject jb = JSON.parseObject(msg);
        int r = jb.getIntValue("ret");
        if (r == 0) {
        binfo = jb.getJSONArray("binfo");
            cishu_max = binfo.size();
            // An empty action list goes straight to the round result (code 2).
            if(cishu_max>=1){
                cishu_now = 0;
                zhandouzhong = true;
                dutiao_kaishi(1);
            }else {
                zhandouzhong = true;
                dutiao_kaishi(2);
            }
        }
    }

    //等待cd后发消息给handler,战斗中断则不发
        private void dutiao_kaishi(int a){
            // Waits Main.ice.cd milliseconds in 5 ms steps, at least 5, then posts code a only if
            // the fight is still active. Example: cd 100 sleeps 20 times (xx 0 to 19, since 100 <
            // 100 fails); cd 3 is raised to 5 and sleeps once. A cleared zhandouzhong ends the
            // wait early and suppresses the post.
            new Thread(){
                @Override
                public void run() {
                    long ddd = Main.ice.cd;
                    if(ddd<5){
                        ddd = 5;
                    }
                    int xx = 0;
                    while((xx++)*5L<ddd){
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(zhandouzhong==false){
                            break;
                        }
                    }
                    Message msg = new Message();
                    msg.what = a;
                    // Checked again after the loop, because the flag can be cleared during the
                    // last sleep.
                    if(zhandouzhong){
                        handler.sendMessage(msg);
                    }else {
                        Log.e("战斗中","1");
                    }
                }
            }.start();
        }
    private void dutiao_kaishi11(int a){
        // Posts code a after about 15 ms, no matter what zhandouzhong says; used only for the
        // give-up chain.
        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = a;
                handler.sendMessage(msg);
            }
        }.start();
    }

    //怪物属性窗口的赋值
    private void guai_xinxi(JSONObject info_g){
        // Fills the monster detail dialog from one enemy's JSON. guai_show must have run first so
        // the labels are bound. Arena opponents (6 and 10) are looked up as partners by partid,
        // other enemies as type 5 items by ID.
        String sql_guai = "SELECT * FROM `main`.`items` WHERE `type` = '5' AND `iid` = " + info_g.getIntValue("ID");
        if(shangcimap==6||shangcimap==10){
            //竞技场 用partid查
            sql_guai = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = " + info_g.getIntValue("partid");
        }
        JSONArray guai_jb = Main.idea.QueryToJson(Main.sql_demo, sql_guai);
        String jj_name = guai_jb.getJSONObject(0).getString("name");
        int quality = info_g.getIntValue("qua");
        int type = info_g.getIntValue("mt");
        int dj = info_g.getIntValue("lv");
        jj_name = Main.idea.guai_name(type, quality, jj_name, dj);

        tv_name.setText(Html.fromHtml(jj_name));
        tv_dj.setVisibility(View.GONE);
        int wugong = info_g.getIntValue("gj");
        int bing_up = info_g.getIntValue("bing_up");
        int shang_up = info_g.getIntValue("shang_up");
        int huo_up = info_g.getIntValue("huo_up");
        int lei_up = info_g.getIntValue("lei_up");
        int shensheng_up = info_g.getIntValue("ss_up");
        int jianmian = info_g.getIntValue("jianmian");
        int bing = info_g.getIntValue("bing_k");
        int huo = info_g.getIntValue("huo_k");
        int lei = info_g.getIntValue("lei_k");
        int shensheng = info_g.getIntValue("ss_k");
        tv_22.setText("冰抗:" + bing + "%");
        // Resistances above 80 are shown as capped, with the real value in brackets. Example:
        // bing_k 95 gives "冰抗:80(95)%", bing_k 40 gives "冰抗:40%".
        if (bing > 80) {
            tv_22.setText("冰抗:80(" + bing + ")%");
        }
        tv_23.setText("火抗:" + huo + "%");
        if (huo > 80) {
            tv_23.setText("火抗:80(" + huo + ")%");
        }
        tv_24.setText("雷抗:" + lei + "%");
        if (lei > 80) {
            tv_24.setText("雷抗:80(" + lei + ")%");
        }
        tv_210.setText("神圣抗:" + shensheng + "%");
        if (shensheng > 80) {
            tv_210.setText("神圣抗:80(" + shensheng + ")%");
        }
        int bj = info_g.getIntValue("bj");
        int kangbaoshang = info_g.getIntValue("baoshang");
        tv_15.setText("暴击:" + bj);
        tv_25.setText("暴伤:" + kangbaoshang + "%");
        int mingzhong = info_g.getIntValue("mingzhong");
        int shanbi = info_g.getIntValue("miss");
        tv_16.setText("命中:" + mingzhong + "%");
        tv_26.setText("闪避:" + shanbi + "%");
        int shengming = info_g.getIntValue("HP");
        tv_01.setText("生命:" + Main.idea.xianshi(""+shengming));
        int jichu_baoji = info_g.getIntValue("bj_jichu");
        int jichu_kangbao = info_g.getIntValue("kangbao_jc");
        tv_17.setText("基础暴击率:" + jichu_baoji + "%");
        tv_27.setText("基础抗暴率:" + jichu_kangbao + "%");
        int speed = info_g.getIntValue("SPD");
        int kangbao = info_g.getIntValue("kangbao");
        int fangyu = info_g.getIntValue("fy");
        int pojia = info_g.getIntValue("pojie");
        tv_28.setText("破甲:" + pojia);
        tv_19.setText("抗暴:" + kangbao);

        // Arena opponents show the *_up values as percentage boosts and put speed and defence into
        // tv_21, hiding tv_18 and tv_29; monsters show the same fields as flat attack values and
        // show tv_18 and tv_29 again.
        if(shangcimap==6||shangcimap==10){
            //竞技场对手显示强化百分比
            tv_18.setVisibility(View.GONE);
            tv_29.setVisibility(View.GONE);
            tv_11.setText("攻击:" + wugong);
            tv_12.setText("物攻强化:"+shang_up+"%\n" + "冰攻强化:" + bing_up + "%");
            tv_13.setText("火攻强化:" + huo_up + "%");
            tv_14.setText("雷攻强化:" + lei_up + "%");
            tv_110.setText("神圣强化:" + shensheng_up + "%");
            tv_21.setText("速度:"+speed+"\n防御:"+fangyu);
        }else {
            tv_29.setText("速度:" + speed);
            tv_29.setVisibility(View.VISIBLE);
            tv_18.setVisibility(View.VISIBLE);
            tv_11.setText("物攻:" + wugong);
            tv_12.setText("冰攻:" + bing_up);
            tv_13.setText("火攻:" + huo_up);
            tv_14.setText("雷攻:" + lei_up);
            tv_110.setText("神圣攻击:" + shensheng_up);
            tv_18.setText("防御:" + fangyu);
            tv_21.setText("物减免:" + jianmian + "%");
        }
    }

    public void guai_show() {
        // The dialog and its view bindings are created only once; later calls just show it again.
        if(huobanjiemian==0){
            huobanjiemian = 1;
            layout = LayoutInflater.from(Main.ice);
            view_guai = layout.inflate(R.layout.guai_shux, null);
            builder_zb = new Dialog(Main.ice, R.style.draw_dialog);
            builder_zb.setContentView(view_guai);
            Window window = builder_zb.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            //窗口占屏幕的比例
            WindowManager windowManager = Main.ice.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            // Width is set to 60% of the display width and height to 45% of its height, both
            // truncated to int.
            layoutParams.width = (int)(display.getWidth() * 0.6); // 设置宽度
            layoutParams.height = (int)(display.getHeight() * 0.45);
            init_guai();
        }
        builder_zb.show();
        // The close listener is assigned on every show; each assignment replaces the previous one.
        tv_close.setOnClickListener(v -> builder_zb.cancel()
        );

    }
    private void init_guai(){

        // The labels follow a row-column grid in the layout: tv_1N binds id tv_N1 and tv_2N binds
        // id tv_N2 (tv_12 binds tv_21, tv_21 binds tv_12, tv_110 binds tv_101), while tv_11 and
        // tv_22 keep their own ids.
        tv_close = view_guai.findViewById(R.id.tv_close);
        tv_name = view_guai.findViewById(R.id.tv_name);
        tv_dj = view_guai.findViewById(R.id.tv_dj);
        tv_01= view_guai.findViewById(R.id.tv_01);
        tv_11 = view_guai.findViewById(R.id.tv_11);
        tv_12 = view_guai.findViewById(R.id.tv_21);
        tv_13 = view_guai.findViewById(R.id.tv_31);
        tv_14 = view_guai.findViewById(R.id.tv_41);
        tv_15 = view_guai.findViewById(R.id.tv_51);
        tv_16 = view_guai.findViewById(R.id.tv_61);
        tv_17 = view_guai.findViewById(R.id.tv_71);
        tv_18 = view_guai.findViewById(R.id.tv_81);
        tv_19 = view_guai.findViewById(R.id.tv_91);
        tv_110 = view_guai.findViewById(R.id.tv_101);
        tv_21 = view_guai.findViewById(R.id.tv_12);
        tv_22 = view_guai.findViewById(R.id.tv_22);
        tv_23 = view_guai.findViewById(R.id.tv_32);
        tv_24 = view_guai.findViewById(R.id.tv_42);
        tv_25 = view_guai.findViewById(R.id.tv_52);
        tv_26 = view_guai.findViewById(R.id.tv_62);
        tv_27= view_guai.findViewById(R.id.tv_72);
        tv_28 = view_guai.findViewById(R.id.tv_82);
        tv_29 = view_guai.findViewById(R.id.tv_92);
        tv_210 = view_guai.findViewById(R.id.tv_102);
    }

}
