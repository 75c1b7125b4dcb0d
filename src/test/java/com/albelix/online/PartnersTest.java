/*
 * Tests the partner screens reached from Main: list and detail, worn equipment, breakthrough,
 * transfer, formation, skills, gems, relics and talents. Each test edits the server Player's JSON
 * records (partners, equips, items) directly, drives the screens by tapping and waiting for labels
 * to read exact strings, then checks the records. The screens are shared instances held in
 * Main.ice, so a helper that opens one returns the same object the test keeps reading. Most waits
 * use waitText, whose failure message includes the label as it read when the wait began.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import server.Partners;
import server.Player;

public class PartnersTest extends GameTest {
    static String label(TextView v) {
        return v.getText().toString();
    }

    static void waitText(TextView v, String expected) throws InterruptedException {
        // The description is built once, so it shows the label's text at the start of the wait,
        // not at the time of failure.
        waitFor(expected + " (shows " + label(v) + ")", () -> label(v).equals(expected));
    }

    /** Taps row i of a list once it is drawn. */
    static void tapRow(ListView list, int i) throws InterruptedException {
        waitFor("row " + i, () -> list.getChildCount() > i);
        // Rows must be drawn before they can be clicked, and the 400 ms idle lets the list's tap
        // guard expire.
        idle(400);
        list.performItemClick(list.getChildAt(i), i, 0);
    }

    /** Confirms the latest confirm dialog. */
    static void confirm() throws InterruptedException {
        click(dialog().findViewById(R.id.tv_queding));
    }

    /** Opens the partner list from Main and the detail of row i. */
    static huoban detail(Main main, int i) throws InterruptedException {
        click(main.findViewById(R.id.bt_cai2));
        return open(i);
    }

    /** Opens the detail of row i of the partner list. */
    static huoban open(int i) throws InterruptedException {
        huoban h = Main.ice.huoban;
        tapRow(h.listview_quest, i);
        // Waits until the detail has bound tv_name, is showing, and has a non-empty name, so the
        // caller reads fields of the newly opened partner.
        waitFor("the partner detail", () -> h.tv_name != null && h.builder_zb.isShowing() && label(h.tv_name).length() > 0);
        return h;
    }

    static JSONObject partner(Player p, int partid) {
        // get() throws when the player has no partner with that partid, which fails the test at
        // that point.
        return p.partners.stream().filter(r -> r.getIntValue("partid") == partid).findFirst().get();
    }

    /** A piece of equipment in the EquipPart shape, worn in slot 1 by partner record part. */
    static JSONObject equip(Player p, String part) {
        // The new piece has eid 1 and pos 1, a fresh ID from newId, and a part equal to the
        // partner record's ID, so that partner wears it.
        JSONObject e = JSONObject.parseObject("{eid:1,qua:1,uselv:1,lv:1,sw:0,type2:0,isqs:0,eqlv:0,islock:0,isbind:0,list:[],pos:1}");
        e.put("ID", p.newId());
        e.put("part", part);
        p.equips.add(e);
        return e;
    }

    @Test
    public void listAndDetail_tabsAndStepping() throws Exception {
        Main main = enterMain("pt_list");
        huoban h = Main.ice.huoban;
        click(main.findViewById(R.id.bt_cai2));
        waitFor("three partners", () -> h.listview_quest.getCount() == 3 && h.listview_quest.getChildCount() > 0);
        // The new account starts with three partners; row 0 shows its deployed state, class, name
        // and level.
        assertEquals("[已上阵][盾卫]石垣 lv1", text(h.listview_quest.getChildAt(0), R.id.tv_name));
        click(h.tv_list2);
        waitFor("the empty second tab", () -> h.listarray_quest.isEmpty());
        click(h.tv_list1);
        open(1);
        waitText(h.tv_name, "赤焰");
        assertEquals("上阵:已上阵", label(h.tv_chuzhan));
        assertEquals("技能2:烈焰风暴.lv1", label(h.tv_sk2));
        assertEquals("职业:[火法师][火]", label(h.tv_zhiye));
        click(h.tv_xia);
        waitText(h.tv_name, "白露");
        click(h.tv_shang);
        waitText(h.tv_name, "赤焰");
        click(h.tv_shang);
        waitText(h.tv_name, "石垣");
        // Life must end with 20 × 13 + 10 × 13 = 390.
        assertTrue(label(h.tv_sm).endsWith(String.valueOf(20 * 13 + 10 * 13)));
    }

    @Test
    public void wornItems_showInDetailAndOpen() throws Exception {
        Main main = enterMain("pt_worn");
        Player p = player("pt_worn");
        JSONObject e = p.equips.get(0);
        // Putting the first piece in slot 3 of partner 201 makes tv_zb3 show "[uselv]name" and
        // leaves tv_zb1 empty.
        e.put("part", partner(p, 201).getString("ID"));
        e.put("pos", 3);
        huoban h = detail(main, 0);
        assertEquals("[" + e.getIntValue("uselv") + "]" + server.data.name(4, e.getIntValue("eid")), label(h.tv_zb3));
        assertEquals("空", label(h.tv_zb1));
        click(h.tv_zb3);
        // The first tap asks for slot 1 as well (Zbeibao's bianle starts true), and either reply can
        // be handled last. Once slot 1's has been (ID_hb "0"), one more tap asks for the tapped slot alone.
        Zbeibao z = Main.ice.zbeibao;
        // A one-element array lets the lambda record that the extra tap was made, so it happens at
        // most once.
        boolean[] tappedAgain = {false};
        waitFor("the worn item's detail", () -> {
            if ("0".equals(z.ID_hb) && !tappedAgain[0]) {
                tappedAgain[0] = true;
                click(h.tv_zb3);
            }
            return e.getString("ID").equals(z.ID_hb);
        });
    }

    @Test
    public void breakthrough_upgradesConvertsAndExtracts() throws Exception {
        Main main = enterMain("pt_tupo");
        JSONObject r = partner(player("pt_tupo"), 201);
        // With 25 shards, breakthrough 0 → 1 costs 10, leaving 15, and adds +1 to the name.
        // Extracting the one spare returns 10, giving 25, and spare drops to 0.
        r.put("shard", 25);
        r.put("spare", 1);
        huoban h = detail(main, 0);
        click(h.tv_tupo);
        waitText(h.tv_tpdj, "当前突破等级:0/10");
        assertEquals("持有碎片:25", label(h.tv_sp));
        click(h.tv_tup);
        waitText(h.tv_tpdj, "当前突破等级:1/10");
        assertEquals("持有碎片:15", label(h.tv_sp));
        waitText(h.tv_name, "石垣+1");
        click(h.tv_kai);
        waitText(h.tv_kai, "自动转换:开");
        click(h.tv_tiqu);
        waitText(h.tv_sp, "持有碎片:25");
        assertEquals(0, r.getIntValue("spare"));
    }

    @Test
    public void transfer_movesEquipmentAndList() throws Exception {
        Main main = enterMain("pt_move");
        Player p = player("pt_move");
        String to = Partners.add(p, 501, 1).getString("ID");
        huoban h = detail(main, 0);
        // Each of the two partners wears one piece. The transfer moves partner 201's piece to
        // `to`, and `to`'s old piece ends with part "0".
        JSONObject mine = equip(p, partner(p, 201).getString("ID")), theirs = equip(p, to);
        click(h.tv_zb_zhuanyi);
        confirm();
        waitFor("the transfer toast", () -> toast().equals("装备已转移"));
        assertEquals(to, mine.getString("part"));
        assertEquals("0", theirs.getString("part"));
        click(h.tv_zhuanyi);
        confirm();
        // Three starting partners plus the one added make 4. Moving partner 201 to list 1 leaves 3
        // on the first tab, closes the detail and puts one on the second tab.
        waitFor("the list without it", () -> h.listarray_quest.size() == 3 && !h.builder_zb.isShowing());
        assertEquals(1, partner(p, 201).getIntValue("list"));
        click(h.tv_list2);
        waitFor("it in the second tab", () -> h.listarray_quest.size() == 1);
    }

    @Test
    public void formation_swapsMovesUsesAndExpands() throws Exception {
        Main main = enterMain("pt_rank");
        Player p = player("pt_rank");
        huoban h = detail(main, 0);
        click(h.tv_buzhen);
        // In the starting formation, partner 201 is in front and the back-1 slot is filled.
        // tv_jiaohuan12 swaps the first two slots, tv_xia1 clears the front and sets partner 106's
        // pos to 0, and tv_shang4 places partner 201 at pos 4.
        waitText(h.tv_qian_name, "[盾卫]石垣 lv1");
        assertEquals("[牧师]白露 lv1", label(h.tv_hou1_name));
        assertEquals("空", label(h.tv_hou2_name));
        click(h.tv_jiaohuan12);
        waitText(h.tv_qian_name, "[火法]赤焰 lv1");
        click(h.tv_xia1);
        waitText(h.tv_qian_name, "空");
        assertEquals(0, partner(p, 106).getIntValue("pos"));
        click(h.tv_shang4);
        waitText(h.tv_hou2_name, "[盾卫]石垣 lv1");
        assertEquals("空", label(h.tv_zhong_name));
        assertEquals(4, partner(p, 201).getIntValue("pos"));
        click(h.tv_zhen2);
        // Formation 2 starts empty and offers tv_use, which hides once it is in use. Partner 201
        // then has pos 0.
        waitFor("formation 2", () -> h.tv_use.getVisibility() == View.VISIBLE && label(h.tv_hou2_name).equals("空"));
        click(h.tv_use);
        waitFor("formation 2 in use", () -> h.tv_use.getVisibility() == View.GONE);
        assertEquals(0, partner(p, 201).getIntValue("pos"));
        // Exactly 5000 diamonds are given, and the third formation's cost is checked by the
        // balance ending at 0.
        p.diad = 5000;
        click(h.tv_kuochong);
        confirm();
        waitFor("a third formation", () -> h.tv_zhen3.getVisibility() == View.VISIBLE);
        assertEquals(0, p.diad);
    }

    @Test
    public void skills_upDownAndNoPointsLeft() throws Exception {
        Main main = enterMain("pt_skill");
        huoban h = detail(main, 0);
        click(h.tv_skill_gli);
        Skill k = Main.ice.skill;
        // One skill point is spent raising skill 1 to lv2. A second raise is refused, and lowering
        // the skill refunds the point.
        waitText(k.tv_sp, "剩余技能点:1");
        click(k.tv_sj1);
        waitText(k.tv_sp, "剩余技能点:0");
        assertEquals("技能1:盾击.lv2", label(h.tv_sk1));
        click(k.tv_sj1);
        waitFor("the refusal", () -> toast().equals("技能点不足"));
        click(k.tv_jj1);
        waitText(k.tv_sp, "剩余技能点:1");
        assertEquals("技能1:盾击.lv1", label(h.tv_sk1));
    }

    @Test
    public void gems_activateUpgradeAndReset() throws Exception {
        Main main = enterMain("pt_gem");
        // 100 red essence is given. Activating slot 1 costs 10, leaving 90. After the upgrade to
        // lv2, a reset refunds everything and the count is back to 100.
        player("pt_gem").addItem(Partners.ESSENCE, 100);
        huoban h = detail(main, 0);
        String gj = label(h.tv_gj);
        click(h.tv_baoshi);
        Baoshi b = Main.ice.baoshi;
        waitText(b.tv_bs, "红宝石精华:100   绿宝石精华:0   蓝宝石精华:0");
        click(b.tv_cao1_sj);
        Xuanze_bs x = Main.ice.xuanze_bs;
        tapRow(x.listview_quest, 0);
        waitText(x.tv_xuanzhong, "攻击+10");
        click(x.tv_queding);
        waitText(b.tv_cao1, "槽1:lv1");
        assertEquals("红宝石精华:90   绿宝石精华:0   蓝宝石精华:0", label(b.tv_bs));
        // Gem bonuses must change the attack shown on the partner detail, not only on the gem
        // screen.
        waitFor("the partner's attack", () -> !label(h.tv_gj).equals(gj));
        click(b.tv_cao1_sj);
        waitText(b.tv_cao1, "槽1:lv2");
        assertEquals("攻击+20", label(b.tv_cao1_ms));
        click(b.tv_cao1_cz);
        waitText(b.tv_cao1, "槽1:空缺");
        assertEquals("红宝石精华:100   绿宝石精华:0   蓝宝石精华:0", label(b.tv_bs));
    }

    @Test
    public void relics_selectorThenEveryAction() throws Exception {
        Main main = enterMain("pt_relic");
        Player p = player("pt_relic");
        p.addItem(105, 1);
        p.addItem(Partners.FRAGMENTS, 500);
        p.addItem(Partners.RELIC_EXP, 1000);
        Bei b = main.beibao;
        click(main.findViewById(R.id.bt_cai3));
        waitFor("the bag", () -> b.listview_quest.getChildCount() > 0);
        // Item 105 is expected as bag row 0. The 1100 ms idle passes the bag's tap guard, and the
        // click passes a null view, with only the position used.
        idle(1100);
        b.listview_quest.performItemClick(null, 0, 0);
        waitFor("the relic selector token", () -> b.xq != null && b.builder_zb.isShowing());
        click(b.tv_use);
        Tiaozhuan t = main.tiao;
        waitText(t.tv_suip, "圣物碎片:500");
        // 500 fragments with an exchange cost of 200 leaves 300. tv_add2 moves the selection to
        // type 2 before the exchange.
        assertEquals("兑换需碎片:200", label(t.tv_xuqiu));
        click(t.tv_add2);
        waitText(t.tv_lei, "2:战神之刃(S)");
        click(t.tv_duihuan);
        confirm();
        waitText(t.tv_suip, "圣物碎片:300");
        click(t.tv_quxiao);

        huoban h = detail(main, 0);
        click(h.tv_shengwu);
        Shenwu w = Main.ice.shenwu;
        waitText(w.tv_name, "暂未穿戴圣物");
        tapRow(w.listview_quest, 0);
        // Level 1 of 20 needs 10 relic exp, so upgrading takes exp from 1000 to 990.
        waitText(w.tv_lv, "等级:1/20(需:10)");
        click(w.tv_sj);
        waitText(w.tv_lv, "等级:2/20(需:20)");
        assertEquals("圣物经验:990", label(w.tv_exp));
        click(w.tv_tp);
        confirm();
        waitText(w.tv_name, "战神之刃(S)+1");
        click(w.tv_suo);
        waitText(w.tv_name, "[锁]战神之刃(S)+1");
        click(w.tv_use);
        waitText(h.tv_sw1, "lv.2 战神之刃(S)+1");
        waitText(w.tv_name, "[E][锁]战神之刃(S)+1");
        click(w.tv_use);
        waitText(h.tv_sw1, "空");
        tapRow(w.listview_quest, 0);
        waitText(w.tv_name, "[锁]战神之刃(S)+1");
        // Resetting the relic refunds its exp back to 1000 and leaves the fragments at 300.
        // Unlocking it first allows it to be decomposed, which gives 20 fragments (300 → 320).
        click(w.tv_cz);
        waitText(w.tv_suip, "圣物碎片:300");
        assertEquals("圣物经验:1000", label(w.tv_exp));
        click(w.tv_suo);
        waitText(w.tv_name, "战神之刃(S)");
        click(w.tv_fenjie);
        confirm();
        waitText(w.tv_suip, "圣物碎片:320");
        // One more relic is added so the batch decompose on the first option has something to
        // break down, adding 5 fragments (320 → 325).
        Partners.addRelic(p, 1, 1);
        click(w.tv_plfj);
        click(w.tv_p1);
        click(w.tv_qued);
        waitText(w.tv_suip, "圣物碎片:325");
    }

    @Test
    public void talents_learnRefundPagesAndReset() throws Exception {
        Main main = enterMain("pt_tal");
        huoban h = detail(main, 0);
        String hp = label(h.tv_sm);
        click(h.tv_tianfu);
        Tianfu f = Main.ice.tianfu;
        waitText(f.tv_tfd, "天赋点:1/1");
        // One talent point is learned and then refunded. Page 2 is made active before a talent is
        // learned on it, and a reset returns that talent to lv0 with the point back.
        click(f.tv_tf1_1);
        click(f.tv_xuexi);
        waitText(f.tv_tfd, "天赋点:0/1");
        assertEquals("强健\n(lv1)", label(f.tv_tf1_1));
        // The learned talent must change the life shown on the partner detail.
        waitFor("the partner's life", () -> !label(h.tv_sm).equals(hp));
        click(f.tv_huitui);
        waitText(f.tv_tfd, "天赋点:1/1");
        click(f.tv_tf2);
        waitFor("page 2", () -> f.tv_use.getVisibility() == View.VISIBLE);
        click(f.tv_use);
        waitFor("page 2 in use", () -> f.tv_use.getVisibility() != View.VISIBLE);
        click(f.tv_tf1_2);
        click(f.tv_xuexi);
        waitText(f.tv_tf1_2, "锋锐\n(lv1)");
        click(f.tv_chongzhi);
        confirm();
        waitText(f.tv_tf1_2, "锋锐\n(lv0)");
        assertEquals("天赋点:1/1", label(f.tv_tfd));
    }
}
