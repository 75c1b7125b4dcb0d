/*
 * Routes each JSON message string to the handler method that processes it. chuli parses the text;
 * a message carrying a "zuhebao" array is a batch, and its elements are reposted one by one to
 * Login.ins.handler from a background thread. Any other message is dispatched on its "m" field
 * and, for most values, on a nested "head" field, and a few branches further choose by an integer
 * "type" or by flags held in Login and Main.ice. Every handler receives the whole original string,
 * not the parsed object, so each does its own parsing. Handlers are reached only through the
 * static fields Login.ins, Main.ice and Main.jcshuxing, which must be set before a message for
 * their branch arrives.
 */
package com.albelix.online;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle keeps no state of its own; routing reads static fields of Login and Main, so the same
 * text can reach different handlers depending on those fields' values at the time of the call.
 */
public class Handle {
    /**
     * Dispatch runs synchronously on the caller's thread, except for batches. A JSONException from
     * parsing, or from a missing "m", "head" or "type" key, propagates to the caller, and no
     * handler is called for that message.
     */
    protected void chuli(String str) throws JSONException {
        JSONObject js = new JSONObject(str);
        // optJSONArray returns null both when "zuhebao" is absent and when it holds a non-array
        // value, so either case falls through to the single-message branch below.
        JSONArray zuhebao = js.optJSONArray("zuhebao");
        if(zuhebao!=null){
            // Elements are copied into a final array so the anonymous thread can capture them; for
            // a batch ["a","b"], items becomes {"a","b"}. An empty array yields an empty items,
            // and the thread then posts nothing.
            final String[] items = new String[zuhebao.length()];
            for (int in=0;in<zuhebao.length();in++){
                items[in] = zuhebao.getString(in);
            }
            // All elements are sent from one thread, so the handler receives the batched
            // elements in array order.
            new Thread(){
                // run executes on the new thread, so chuli returns before any batch element is
                // delivered. Each element is processed later on the thread that owns the looper of
                // Login.ins.handler, not inside this call.
                @Override
                public void run() {
                    for (String item : items){
                        // A fresh Message is built per element, because one Message instance
                        // cannot be queued twice. Only obj is set, so what keeps its default of 0;
                        // Login.ins.handler must be non-null by the time this thread runs.
                        Message message = new Message();
                        message.obj = item;
                        Login.ins.handler.sendMessage(message);
                    }
                }
            }.start();
        }else {
            // jo is parsed again from the same text. The cases below read it only for routing keys
            // and pass str on unchanged.
            JSONObject jo = new JSONObject(str);
            // getString throws JSONException when "m" is missing, so such a message reaches no
            // handler. An "m" value that matches no case is ignored without error.
            String m = jo.getString("m");
            switch (m){
                case "xiaxian":
                    Login.ins.jixiaxian(str);
                    break;
                case "xintiao":
                    // xintiaochuli takes no argument, so nothing in a xintiao message beyond its
                    // "m" value reaches the handler.
                    Login.ins.xintiaochuli();
                    break;
                // Only head "data" is handled for offline and any other head is dropped, but a
                // missing head still throws.
                case "offline":
                    switch (jo.getString("head")){
                        case "data":
                            // This and most later branches dereference Main.ice, so a message for
                            // them that arrives while Main.ice is null throws NullPointerException
                            // out of chuli.
                            Main.ice.lixianxinxi(str);
                            break;
                    }
                    break;
                case "sys":
                    // A Login.jiemian value of 1 sends sys messages to Login.ins and any other
                    // value sends them to Main.ice, so each sys message reaches exactly one of the
                    // two.
                    if (Login.jiemian==1){
                        Login.ins.sys_chuli(str);
                    }else {
                        Main.ice.sys_chuli(str);
                    }
                    break;
                case "login":
                    Login.ins.login(str);
                    break;
                case "reg":
                    Login.ins.zhucechuli(str);
                    break;
                case "recon":
                    // When Login.jiemian is 1 a recon message is discarded; only for any other
                    // value is it passed to Main.ice.chonglianhuilai.
                    if (Login.jiemian==1){
                    }else {
                        Main.ice.chonglianhuilai(str);
                    }
                    break;
                // role, init and the preceding login and reg messages go to Login.ins whatever the
                // value of Login.jiemian.
                case "role":
                    Login.ins.qumingfanhui(str);
                    break;
                case "init":
                    Login.ins.chushihuachuli(str);
                    break;
                case "item":
                    // Item heads are split across three objects: beibao takes list, data, use,
                    // rec, lock and recfmlist, zizhi takes makeeq and etmp, and cuiqu takes
                    // fmlist.
                    switch (jo.getString("head")){
                        case "list":
                            Main.ice.beibao.questall(str);
                            break;
                        case "data":
                    Main.ice.beibao.q_xiangqiang(str);
                            break;
                        case "use":
                    Main.ice.beibao.itemuse(str);
                            break;
                        case "rec":
                    Main.ice.beibao.itemchushou(str);
                            break;
                        case "lock":
                    Main.ice.beibao.itemsuo(str);
                            break;
                        case "recfmlist":
                    Main.ice.beibao.plchushou_sj(str);
                            break;
                        case "makeeq":
                    Main.ice.zizhi.zhizuofanhui(str);
                            break;
                        case "etmp":
                    Main.ice.zizhi.getmubaninfo(str);
                            break;
                        case "fmlist":
                    Main.ice.cuiqu.questall(str);
                            break;
                    }
                    break;
                case "quest":
                    switch (jo.getString("head")){
                        case "list":
                            // q_type picks the receiver for list, free and data: a value of 1
                            // means Main.ice.quest, and any other value means Main.ice.richang.
                            if (Main.ice.q_type==1){
                                Main.ice.quest.questall(str);
                            }else{
                                Main.ice.richang.questall(str);
                            }
                            break;
                        case "comp":
                            // ri_tijiao works as a one-shot flag. It is cleared before
                            // richang.tijiaorenwu runs, so the next comp reply is routed by q_type
                            // unless something sets the flag to 1 again.
                            if (Main.ice.ri_tijiao==1){
                                Main.ice.ri_tijiao = 0;
                                Main.ice.richang.tijiaorenwu(str);
                            }else {
                                // With ri_tijiao not 1 and q_type not 1, a comp reply reaches no
                                // handler, unlike list, free and data, which fall back to richang.
                                if (Main.ice.q_type==1){
                                    Main.ice.quest.tijiaorenwu(str);
                                }
                            }
                            break;
                        case "free":
                            if (Main.ice.q_type==1){
                                Main.ice.quest.fangqirenwu(str);
                            }else{
                                Main.ice.richang.fangqirenwu(str);
                            }
                            break;
                        case "data":
                            if (Main.ice.q_type==1){
                                Main.ice.quest.q_xiangqiang(str);
                            }else{
                                Main.ice.richang.q_xiangqiang(str);
                            }
                            break;
                    }
                    break;
                case "part":
                    // Most part heads go to huoban, but info goes to zbeibao. sklist, upsk and
                    // downsk all share skill.getskinfo, so that one method receives the replies of
                    // all three.
                    switch (jo.getString("head")){
                        case "list":
                            Main.ice.huoban.getall(str);
                            break;
                        case "data":
                            Main.ice.huoban.xq_xianshi(str);
                            break;
                        case "upinfo":
                            Main.ice.huoban.tupo_xianshi(str);
                            break;
                        case "up":
                            Main.ice.huoban.tupo_fanhui(str);
                            break;
                        case "info":
                     Main.ice.zbeibao.zb_xiangqiang_hb(str);
                            break;
                        case "sklist":
                       Main.ice.skill.getskinfo(str);
                            break;
                        case "upsk":
                       Main.ice.skill.getskinfo(str);
                            break;
                        case "downsk":
                       Main.ice.skill.getskinfo(str);
                            break;
                        case "exceq":
                    Main.ice.huoban.zhuanyi(str);
                            break;
                        case "exclist":
                    Main.ice.huoban.zhuanyihb(str);
                            break;
                        case "btlist":
                    Main.ice.huoban.getall_duiwu(str);
                            break;
                        case "setexc":
                    Main.ice.huoban.zhuanhuan(str);
                            break;
                        case "excsp":
                    Main.ice.huoban.duihuan(str);
                            break;

                    }
                    break;
                case "rank":
                    // Every rank head is handled by a different huoban method.
                    switch (jo.getString("head")){
                        case "data":
                       Main.ice.huoban.buzhen_xianshi(str);
                            break;
                        case "use":
                       Main.ice.huoban.usezhen(str);
                            break;
                        case "up":
                       Main.ice.huoban.buzhen_up(str);
                            break;
                        case "down":
                       Main.ice.huoban.buzhen_down(str);
                            break;
                        case "exc":
                       Main.ice.huoban.buzhen_jiaohuan(str);
                            break;
                        case "addpk":
                       Main.ice.huoban.kuochong(str);
                            break;
                    }
                    break;
                case "equip":
                    // All equip heads go to zbeibao; the data reply uses the same zb_xiangqiang
                    // that txn's eqinfo head reaches further down.
                    switch (jo.getString("head")){
                        case "list":
                       Main.ice.zbeibao.questall(str);
                            break;
                        case "data":
                       Main.ice.zbeibao.zb_xiangqiang(str);
                            break;
                        case "use":
                       Main.ice.zbeibao.zbuse(str);
                            break;
                        case "rec":
                       Main.ice.zbeibao.zbchushou(str);
                            break;
                        case "lock":
                      Main.ice.zbeibao.zbsuo(str);
                            break;
                        case "reduc":
                      Main.ice.zbeibao.zbhuanyuan(str);
                            break;
                        case "down":
                      Main.ice.zbeibao.zbxiezai(str);
                            break;
                        case "info":
                      Main.ice.zbeibao.xq_hb(str);
                            break;
                        case "reclist":
                      Main.ice.zbeibao.plchushou(str);
                            break;
                        case "unbind":
                      Main.ice.zbeibao.zbjiebang(str);
                            break;
                    }
                    break;
                case "other":
                    // other heads fan out to several objects, including Main.ice itself for canuse
                    // and getlog, and zhandou for btlist.
                    switch (jo.getString("head")){
                        case "rename":
                       Main.ice.beibao.gaimingfanhui(str);
                            break;
                        case "canuse":
                       Main.ice.getcanuse(str);
                            break;
                        case "setoff":
                       Main.ice.juqing.lixian(str);
                            break;
                        case "getlog":
                            Main.ice.tongzhi(str);
                            break;
                        case "btlist":
                            Main.ice.zhandou.huifu(str);
                            break;
                        case "tarew":
                            Main.ice.ta.getjlfanhui(str);
                            break;
                    }
                    break;
                case "ask":
                    switch (jo.getString("head")){
                        case "s":
                            Main.ice.queding.qued_jieshou(str);
                            break;
                    }
                    break;
                case "upattr":
                    // upattr goes through the static Main.jcshuxing rather than Main.ice, so this
                    // branch needs that field to be non-null instead.
                    Main.jcshuxing.gxshuxing(str);
                    break;
                case "map":      //地图
                    switch (jo.getString("head")){
                        case "get":
                            // getInt throws JSONException when "type" is missing or not numeric.
                            // Numbers with no case, such as 9 or 10, reach no handler, while type
                            // 4 and type 13 both reach meirifb.getfbinfo. This type is local to
                            // the map head switch, so the later declarations under chm and rklist
                            // do not clash with it.
                            int type = jo.getInt("type");
                            switch (type){
                                case 1:
                                case 2:
                                    Main.ice.juqing.getjuqing(str);
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 13:
                                    Main.ice.meirifb.getfbinfo(str);
                                    break;
                                case 6:
                                    Main.ice.jjc.getjjcinfo(str);
                                    break;
                                case 7:
                                    Main.ice.sjboss.getsjinfo(str);
                                    break;
                                case 8:
                                    Main.ice.yijie.getdituinfo(str);
                                    break;
                                case 11:
                                    Main.ice.mowang.getdituinfo(str);
                                    break;
                                case 12:
                                    Main.ice.ta.gettainfo(str);
                                    break;
                            }
                            break;
                        case "clist":
                            // clist is routed by zhandou.wanfa_shangci rather than by anything in
                            // the message. A value of 6 sends it to mowang.use_info1, and every
                            // other value sends it to yijie.use_info.
                            if (Main.ice.zhandou.wanfa_shangci == 6) {
                                Main.ice.mowang.use_info1(str);
                            } else {
                                Main.ice.yijie.use_info(str);
                            }
                            break;
                        case "reclist":
                            // reclist always goes to yijie.use_info1, whatever the value of
                            // wanfa_shangci.
                            Main.ice.yijie.use_info1(str);
                            break;
                        case "set":
                            Main.ice.zhandou.setmap(str);
                            break;
                        case "getpk":
                            Main.ice.jjc.getpkinfo(str);
                            break;
                    }
                    break;
                case "battle":
                    // zhandoufasong is reset to 0 for every battle message before head is read,
                    // including heads with no case. If head is missing, getString throws after the
                    // reset has already happened.
                    Main.ice.zhandou.zhandoufasong = 0;
                    switch (jo.getString("head")){
                        case "list":
                            Main.ice.zhandou.duiwuxinxi(str);
                            break;
                        case "round":
                            Main.ice.zhandou.kaishihuihe(str);
                            break;
                        case "eround":
                            Main.ice.zhandou.jieshu_chuli(str);
                            break;
                    }
                    break;
                case "gem":
                    switch (jo.getString("head")){
                        case "list":
                            Main.ice.xuanze_bs.getlistall(str);
                            break;
                        case "data":
                            Main.ice.baoshi.getbsinfo(str);
                            break;
                        case "up":
                            // For up, uplv and reset, shua_xu is set to true before the reply
                            // handler runs, so that handler already sees it set; list and data
                            // leave the flag unchanged.
                            Main.ice.baoshi.shua_xu = true;
                            Main.ice.xuanze_bs.jihuofanhui(str);
                            break;
                        case "uplv":
                            Main.ice.baoshi.shua_xu = true;
                            Main.ice.baoshi.sjifanhui(str);
                            break;
                        case "reset":
                            Main.ice.baoshi.shua_xu = true;
                     // reset reuses sjifanhui, the same handler as uplv; only the shua_xu step
                     // before it is shared by all three heads.
                     Main.ice.baoshi.sjifanhui(str);
                            break;
                    }
                    break;
                case "impro":
                    // data and uplv both go to qianghua.getqhinfo, exc goes to zbeibao, reval goes
                    // to xilian, and reaff and lock go to chongzhu.
                    switch (jo.getString("head")){
                        case "data":
                     Main.ice.qianghua.getqhinfo(str);
                            break;
                        case "exc":
                     Main.ice.zbeibao.zbqhjiaohuan(str);
                            break;
                        case "uplv":
                     Main.ice.qianghua.getqhinfo(str);
                            break;
                        case "reval":
                     Main.ice.xilian.zb_xilian(str);
                            break;
                        case "reaff":
                     Main.ice.chongzhu.zb_xilian(str);
                            break;
                        case "lock":
                            Main.ice.chongzhu.cz_suo_fanhui(str);
                            break;
                    }
                    break;
                case "txn":
                    // get and down share jy_cs.xiajia_fanhui. jy_buy takes buy, setsort, slist and
                    // getpage, with slist and getpage sharing getchaxunall and setsort using
                    // getchaxunall1. eqinfo goes to zbeibao.
                    switch (jo.getString("head")){
                        case "list":
                            Main.ice.jy_cs.getkcsinfo(str);
                            break;
                        case "up":
                            Main.ice.jy_cs.shangjia_fanhui(str);
                            break;
                        case "mylist":
                            Main.ice.jy_cs.getshangjiaall(str);
                            break;
                        case "get":
                            Main.ice.jy_cs.xiajia_fanhui(str);
                            break;
                        case "down":
                      Main.ice.jy_cs.xiajia_fanhui(str);
                            break;
                        case "retime":
                      Main.ice.jy_cs.shuaxin_fanhui(str);
                            break;
                        case "buy":
                            Main.ice.jy_buy.goumaifanhui(str);
                            break;
                        case "price":
                            Main.ice.jy_cs.chajia_fanhui(str);
                            break;
                        case "eqinfo":
                            Main.ice.zbeibao.zb_xiangqiang(str);
                            break;
                        case "setsort":
                            Main.ice.jy_buy.getchaxunall1(str);
                            break;
                        case "slist":
                            Main.ice.jy_buy.getchaxunall(str);
                            break;
                        case "getpage":
                            Main.ice.jy_buy.getchaxunall(str);
                            break;
                        case "addpos":
                            Main.ice.jy_cs.kuo_fanhui(str);
                            break;
                    }
                    break;
                case "chm":
                    switch (jo.getString("head")){
                        case "exc":
                            Main.ice.duihuan.duihuan(str);
                            break;
                        case "info":
                            // Only types 2 and 3 are handled for chm info: type 2 reaches a method
                            // of Main.ice directly and type 3 goes to beibao; any other type is
                            // dropped.
                            int type = jo.getInt("type");
                            switch (type){
                                case 2:
                                    Main.ice.gettiligoumai(str);
                                    break;
                                case 3:
                                    Main.ice.beibao.mubaninfo(str);
                                    break;
                            }
                            break;
                        case "excmb":
                            Main.ice.beibao.mubanduihuan(str);
                            break;
                        case "reinfo":
                       Main.ice.tiao.getswduihuaninfo(str);
                            break;
                        case "excrels":
                       Main.ice.tiao.swduihuanfanhui(str);
                            break;
                    }
                    break;
                case "dfs":
                    // dfs heads all go to dongfu, each to its own method.
                    switch (jo.getString("head")){
                        case "get":
                       Main.ice.dongfu.getdfinfo(str);
                            break;
                        case "up":
                       Main.ice.dongfu.UP(str);
                            break;
                        case "gain":
                       Main.ice.dongfu.shouqu(str);
                            break;
                    }
                    break;
                case "rklist":
                    switch (jo.getString("head")){
                        case "getlist":
                     // type is declared inside the getlist case, but a declaration in a switch
                     // block stays in scope for the later case labels of that block. lsinf and
                     // reward therefore assign it without redeclaring it, and each assigns before
                     // reading, so it is definitely assigned on every path.
                     int type = jo.getInt("type");
                            // For getlist, lsinf and reward, type 1 routes to sjboss_jl and type 2
                            // routes to jjc, and other types reach nothing; lsinf1 needs no type
                            // and goes to paihang.
                            switch (type){
                                case 1:
                      Main.ice.sjboss_jl.getsjinfo(str);
                                    break;
                                case 2:
                      Main.ice.jjc.getjjcjlinfo(str);
                                    break;
                            }
                     break;
                        case "lsinf":
                            type = jo.getInt("type");
                            switch (type){
                                case 1:
                           Main.ice.sjboss_jl.questall_xinxi(str);
                                    break;
                                case 2:
                           Main.ice.jjc.questall_xinxi(str);
                                    break;
                            }
                            break;
                        case "lsinf1":
                            Main.ice.paihang.questall_xinxi(str);
                            break;
                        case "reward":
                            type = jo.getInt("type");
                            switch (type){
                                case 1:
                            Main.ice.sjboss_jl.getjl(str);
                                    break;
                                case 2:
                            Main.ice.jjc.getjl(str);
                                    break;
                            }
                            break;
                    }
                    break;
                case "gput":
                    // put is the only head sent to shenci; the other gput heads go to cuiqu, where
                    // enc and tmpinfo share zhurufanhui.
                    switch (jo.getString("head")){
                        case "put":
                           Main.ice.shenci.shencifanhui(str);
                            break;
                        case "abs":
                      Main.ice.cuiqu.cuiqufanhui(str);
                            break;
                        case "enc":
                      Main.ice.cuiqu.zhurufanhui(str);
                            break;
                        case "encrec":
                          Main.ice.cuiqu.fangqi(str);
                            break;
                        case "encset":
                            Main.ice.cuiqu.baoliu1(str);
                            break;
                        case "tmpinfo":
                            Main.ice.cuiqu.zhurufanhui(str);
                            break;
                    }
                    break;
                case "shop":
                    // shop and shopml are separate m values whose heads get and buy overlap; they
                    // are routed to shenmi and shangdian respectively.
                    switch (jo.getString("head")){
                        case "get":
                            Main.ice.shenmi.getshopinfo(str);
                            break;
                        case "buy":
                          Main.ice.shenmi.buy(str);
                            break;
                        case "reshop":
                          Main.ice.shenmi.shuaxin(str);
                            break;
                    }
                    break;
                case "shopml":
                    switch (jo.getString("head")){
                        case "get":
                            Main.ice.shangdian.getshopinfo(str);
                            break;
                        case "buy":
                     Main.ice.shangdian.buy(str);
                            break;
                        case "info":
                            Main.ice.shangdian.dianji_xianshi(str);
                            break;
                    }
                    break;
                case "bind":
                    // bind has no head switch, so its message needs no "head" key and goes
                    // straight to Main.ice.bindfanhui.
                    Main.ice.bindfanhui(str);
                    break;
                case "cdk":
                    // Only head use is handled for cdk; any other head is dropped.
                    switch (jo.getString("head")){
                        case "use":
                     Main.ice.zanzhu.usecard(str);
                            break;
                    }
                    break;
                case "talnet":
                    // All of these heads go to tianfu; reset uses gettfinfo1, not the gettfinfo
                    // that list uses.
                    switch (jo.getString("head")){
                        case "list":
                     Main.ice.tianfu.gettfinfo(str);
                            break;
                        case "up":
                     Main.ice.tianfu.up_info(str);
                            break;
                        case "down":
                     Main.ice.tianfu.down_info(str);
                            break;
                        case "reset":
                     Main.ice.tianfu.gettfinfo1(str);
                            break;
                        case "setpage":
                     Main.ice.tianfu.usefanhui(str);
                            break;
                    }
                    break;
                case "ver":

                    // ver and the later update message go to Login.ins without any check of
                    // Login.jiemian.
                    Login.ins.verchuli(str);
                    break;
                case "relics":
                    // head is declared in the relics case, and by the same switch-block scope rule
                    // it is reassigned rather than redeclared under upmax, recruit and setting.
                    String head = jo.getString("head");
                    // info and part both go to shenwu.getswinfo, while each other relics head has
                    // its own shenwu method.
                    switch (head){
                        case "list":
                 Main.ice.shenwu.getshenwulistall(str);
                            break;
                        case "info":
                 Main.ice.shenwu.getswinfo(str);
                            break;
                        case "up":
                 Main.ice.shenwu.up(str);
                            break;
                        case "eqlv":
                 Main.ice.shenwu.eqlvup(str);
                            break;
                        case "lock":
                 Main.ice.shenwu.suoding(str);
                            break;
                        case "rec":
                 Main.ice.shenwu.fenjie(str);
                            break;
                        case "reset":
                 Main.ice.shenwu.cz(str);
                            break;
                        case "part":
                 Main.ice.shenwu.getswinfo(str);
                            break;
                        case "reclist":
                 Main.ice.shenwu.plfenj(str);
                            break;
                        case "use":
                 Main.ice.shenwu.use(str);
                            break;
                        case "down":
                 Main.ice.shenwu.xiezai(str);
                            break;
                    }
                    break;
                case "upmax":
                    // upmax routes only info and up, both to Main.ice.TP.
                    head = jo.getString("head");
                    switch (head){
                        case "info":
                 Main.ice.TP.gettfinfo(str);
                            break;
                        case "up":
                 Main.ice.TP.upinfo(str);
                            break;
                    }
                    break;
                case "recruit":
                    // get, run and exc go to zhaomu, while ear goes to beibao.hbxuanze.
                    head = jo.getString("head");
                    switch (head){
                        case "get":
                 Main.ice.zhaomu.gettfinfo(str);
                            break;
                        case "run":
                 Main.ice.zhaomu.zhaomufanhui(str);
                            break;
                        case "exc":
                 Main.ice.zhaomu.duihuanfanhui(str);
                            break;
                        case "ear":
                 Main.ice.beibao.hbxuanze(str);
                            break;
                    }
                    break;
                case "setting":
                    // setting get and set are both handled by zbeibao.
                    head = jo.getString("head");
                    switch (head){
                        case "get":
                 Main.ice.zbeibao.getsz(str);
                            break;
                        case "set":
                 Main.ice.zbeibao.sz(str);
                            break;
                    }
                    break;
                case "attr":
                    // attr uses the same static Main.jcshuxing as upattr above; the two differ
                    // only in which of its methods receives the text.
                    Main.jcshuxing.jieshoushuxing(str);
                    break;
                case "update":
                    Login.ins.xiazai(str);
                    break;
            }
        }
    }
}
