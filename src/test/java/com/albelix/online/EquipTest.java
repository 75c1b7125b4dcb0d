/*
 * Exercises the equipment bag and its tools (enhancing, rerolling, recasting, extracting and
 * enchanting, god gift, batch sale, partner gear and settings) through the Main activity against
 * the server. open() logs in, lets each test seed the server Player directly, then opens the bag,
 * storing main, z and p for the helpers. row() and slot() wait until the bag list or detail dialog
 * reflects the server's reply before the test acts on it. eq() reads the server's copy of a piece,
 * so asserts check what the server holds, not only the labels. Two tests rebuild Main from the
 * same intent to check that state survives a restart.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

import server.Bag;
import server.Equip;
import server.Player;

/** Equipment jobs; a new role holds 玄铁长剑 (103), 精钢战甲 (402) and 宝光戒指 (905). The tall screen gives the bag list room. */
@Config(qualifiers = "h1200dp")
public class EquipTest extends GameTest {
    /**
     * main, z and p are set by open() or by the test itself, and the helpers below read them, so
     * they must be set first.
     */
    Main main;
    Zbeibao z;
    Player p;

    /** Enters Main as user, lets the test seed the account, and opens the equipment bag on the weapons. */
    void open(String user, Consumer<Player> seed) throws Exception {
        main = enterMain(user);
        z = main.zbeibao;
        p = player(user);
        // The seed runs after login but before the bag opens, so the first list the bag loads
        // already shows the seeded pieces.
        seed.accept(p);
        click(main.findViewById(R.id.bt_cai4));
        // The adapter check guards against reading rows before the list view is bound.
        waitFor("the weapons", () -> z.listview_quest.getAdapter() != null && !z.listarray_quest.isEmpty());
    }

    /**
     * Switches the bag to a slot and waits until every row's eid starts with that slot digit; slot
     * 9 accepts 905 and 908, for example.
     */
    void slot(TextView button, int slot) throws Exception {
        click(button);
        waitFor("slot " + slot, () -> !z.listarray_quest.isEmpty()
                && z.listarray_quest.stream().allMatch(m -> m.get("eid").toString().startsWith(String.valueOf(slot))));
    }

    /** Taps row i of the bag and waits for its detail. */
    void row(int i) throws Exception {
        // The row's ID is read before the click, since the list can be reloaded afterwards.
        String id = z.listarray_quest.get(i).get("ID").toString();
        // Lets the previous tap's guard pass; performItemClick does not go through click's looper
        // advance.
        idle(600);
        z.listview_quest.performItemClick(null, i, 0);
        // zb_info_last holds the last detail JSON the bag received, so matching the ID proves this
        // row's detail, not an older one, is shown.
        waitFor("the detail of " + id, () -> z.builder_zb.isShowing() && z.zb_info_last.contains("\"ID\":\"" + id + "\""));
    }

    void confirm(String title) throws Exception {
        // Matches the title inside the latest dialog's decor view, so an older dialog with another
        // title is not confirmed.
        waitFor(title, () -> dialog().isShowing() && title.equals(text(dialog().getWindow().getDecorView(), R.id.tv_title)));
        click(dialog().findViewById(R.id.tv_queding));
    }

    JSONObject eq(int eid) {
        // First equipment on the server with that eid, or null once it has been sold, dismantled
        // or extracted.
        return p.equips.stream().filter(e -> e.getIntValue("eid") == eid).findFirst().orElse(null);
    }

    @Test
    public void bag_lockSellAndDismantle() throws Exception {
        open("eq_sell", p -> {
            eq(103).put("eqlv", 2);
            // A second weapon makes the sale leave exactly one row, which the next step then
            // dismantles.
            Equip.make(p, 104).put("qua", 9);
        });
        row(0);
        click(z.tv_suo);
        waitFor("the lock", () -> z.tv_name.getText().toString().equals("[锁]玄铁长剑+2"));
        assertEquals(1, eq(103).getIntValue("islock"));
        click(z.tv_suo);
        waitFor("the unlock", () -> z.tv_name.getText().toString().equals("玄铁长剑+2"));
        long gold = p.gold;
        click(z.tv_chushou);
        confirm("装备出售");
        waitFor("the sale", () -> z.listarray_quest.size() == 1);
        // Expected gold is the balance before the sale plus the amount the server pays for this +2
        // piece.
        assertEquals(gold + 10 * 3 * 21 + 50 * 2, p.gold);
        assertTrue(toast(), toast().contains("金币"));
        row(0);
        // With a qua 9 piece in the detail, the same button offers dismantling instead of selling,
        // and it yields one CZ stone.
        assertEquals("分解", z.tv_chushou.getText().toString());
        click(z.tv_chushou);
        confirm("装备分解");
        waitFor("the dismantling", () -> z.listarray_quest.isEmpty());
        assertEquals(1, Equip.count(p, Equip.CZ));
        assertTrue(toast(), toast().contains("重铸石"));
    }

    @Test
    public void bag_unbindAndRestore() throws Exception {
        open("eq_unbind", p -> {
            Equip.make(p, 908).put("isbind", 1);
            Equip.make(p, 105).put("qua", 9);
            p.addItem(Equip.UNBIND, 1);
            p.addItem(Equip.REDUC, 1);
        });
        slot(z.tv_cai9, 9);
        // Row 1 is the seeded bound 908, after the starting 905 in row 0.
        row(1);
        assertEquals("传世戒指(绑)", z.tv_name.getText().toString());
        click(z.tv_jiebang);
        confirm("解绑确定");
        waitFor("the unbinding", () -> "传世戒指".equals(z.tv_name.getText().toString()));
        assertEquals(0, eq(908).getIntValue("isbind"));
        slot(z.tv_cai1, 1);
        row(1);
        assertEquals(View.VISIBLE, z.tv_huanyuan.getVisibility());
        click(z.tv_huanyuan);
        confirm("模板还原确定");
        waitFor("the restore", () -> z.listarray_quest.size() == 1);
        // Restoring turns the 105 piece into a Bag.TEMPLATE item carrying its eid and spends the
        // REDUC item, so one weapon row remains.
        assertEquals(105, p.items.stream().filter(o -> o.getIntValue("itemid") == Bag.TEMPLATE).findFirst().get().getIntValue("eid"));
        assertEquals(0, Equip.count(p, Equip.REDUC));
    }

    @Test
    public void enhance_afterAFullyEnhancedPiece() throws Exception {
        open("eq_enh", p -> {
            p.addItem(Equip.STONE, 1);
            Equip.make(p, 104).put("eqlv", Equip.MAX_LV);
        });
        // Row 1 is the seeded 104 at MAX_LV, whose enhance screen says the piece is full.
        row(1);
        click(z.tv_qh);
        Qianghua q = main.qianghua;
        waitFor("the full piece", () -> q.tv_qh.getText().toString().equals("强化已满"));
        click(q.tv_close);
        row(0);
        click(z.tv_qh);
        waitFor("the enhance data", () -> q.tv_qhs.getText().toString().contains("1/1"));
        click(q.tv_qh);
        waitFor("the enhanced detail", () -> z.tv_name.getText().toString().endsWith("+1"));
        assertEquals(1, eq(103).getIntValue("eqlv"));
        assertEquals(0, Equip.count(p, Equip.STONE));
        // A new role holds 1000 gold (see batchSale), so one enhancement costs 100 here.
        assertEquals(900, p.gold);
    }

    @Test
    public void reroll() throws Exception {
        open("eq_reval", p -> p.addItem(Equip.XL_Q, 1));
        row(0);
        click(z.tv_xilian);
        Xilian x = main.xilian;
        click(x.tv_qian);
        // Picking the front option shows the one stone seeded for it.
        assertEquals("洗练石[前]:1/1", x.tv_shencishi.getText().toString());
        click(x.tv_chongzhu);
        waitFor("the reroll", () -> x.tv_shencishi.getText().toString().equals("洗练石[前]:0/1"));
        assertEquals(0, Equip.count(p, Equip.XL_Q));
    }

    @Test
    public void recast() throws Exception {
        open("eq_reaff", p -> p.addItem(Equip.CZ, 1));
        row(0);
        click(z.tv_chongzhu);
        Chongzhu c = main.chongzhu;
        // Affix 3 of the starting weapon begins locked; unlocking it is confirmed through a dialog
        // and then stored as islock 0 on the server.
        assertEquals("已锁", c.tv_suo1.getText().toString());
        click(c.tv_suo1);
        confirm("解锁确定");
        waitFor("the unlock", () -> c.tv_suo1.getVisibility() == View.INVISIBLE);
        assertEquals(0, eq(103).getJSONArray("list").getJSONObject(3).getIntValue("islock"));
        click(c.tv_chongzhu);
        waitFor("the recast", () -> c.tv_shencishi.getText().toString().equals("重铸石:0/1"));
        assertEquals(0, Equip.count(p, Equip.CZ));
    }

    @Test
    public void extractAndEnchant() throws Exception {
        open("eq_enc", p -> p.addItem(Equip.CQ_Q, 1));
        row(0);
        click(z.tv_cuiqu);
        Cuiqu c = main.cuiqu;
        click(c.tv_qian);
        click(c.tv_cuiqu);
        // Extracting consumes the whole weapon: the bag empties and a CRYSTAL item is added.
        waitFor("the extraction", () -> z.listarray_quest.isEmpty() && !c.builder_shenci.isShowing());
        assertEquals(null, eq(103));
        assertEquals(1, Equip.count(p, Equip.CRYSTAL));
        slot(z.tv_cai4, 4);
        row(0);
        enchant();
        click(c.tv_baoliu2);
        waitFor("the kept enchant", () -> toast().equals("附魔成功"));
        // Keeping the enchant marks the armour with isqs 2 and marks affix 4 as enchanted, and the
        // crystal is used up.
        assertEquals(2, eq(402).getIntValue("isqs"));
        assertEquals(1, eq(402).getJSONArray("list").getJSONObject(4).getIntValue("isfumo"));
        assertEquals(0, Equip.count(p, Equip.CRYSTAL));
    }

    /**
     * Opens the extract screen on the selected piece, picks the only crystal and enchants, leaving
     * the result waiting for keep or discard; the caller must have a detail open.
     */
    void enchant() throws Exception {
        Cuiqu c = main.cuiqu;
        click(z.tv_cuiqu);
        click(c.tv_2);
        waitFor("the crystals", () -> c.listarray_quest.size() == 1);
        idle(400);
        // Waits first so the list tap is not swallowed by the tap guard.
        c.listview_quest.performItemClick(null, 0, 0);
        waitFor("the choice", () -> !c.ID.isEmpty());
        click(c.tv_fumo);
        waitFor("the enchant result", () -> c.tv_baoliu2.getVisibility() == View.VISIBLE);
    }

    @Test
    public void enchantPendingAfterRestart() throws Exception {
        open("eq_tmp", p -> {
            JSONObject a = new JSONObject();
            a.put("name", "STR");
            a.put("idx", 4);
            a.put("value", 30);
            a.put("isbfb", 0);
            a.put("jie", 3);
            // A crystal carrying one affix at idx 4, so the enchant below has a value to apply.
            JSONObject c = p.addItem(Equip.CRYSTAL, 1);
            c.put("bdat1", "1");
            c.put("list", new JSONArray(java.util.List.of(a)));
            c.put("bdat7", "21");
        });
        row(0);
        enchant();
        // A new Main from the same intent restarts the screen while the enchant is still pending
        // on the server.
        Main again = Robolectric.buildActivity(Main.class, main.getIntent()).setup().get();
        // The new screen receives the pending result and reads it into zhurufanhuimmsg.
        waitFor("the pending enchant", () -> again.cuiqu.zhurufanhuimmsg.contains("\"isqs\":2"));
        click(again.cuiqu.tv_baoliu1);
        waitFor("the discard", () -> "0".equals(again.QID) && !again.cuiqu.builder_shenci.isShowing());
        // Discarding the pending result leaves the weapon's isqs at 0.
        assertEquals(0, eq(103).getIntValue("isqs"));
    }

    @Test
    public void godGift() throws Exception {
        open("eq_gift", p -> p.addItem(Equip.SC, 1));
        row(0);
        click(z.tv_shenci);
        Shenci s = main.shenci;
        click(s.tv_shenci);
        // The close button's text changes once the result has arrived.
        waitFor("the god-gift result", () -> "关闭界面".equals(s.tv_close.getText().toString()));
        assertEquals(1, eq(103).getIntValue("isqs"));
        assertEquals(0, Equip.count(p, Equip.SC));
    }

    @Test
    public void batchSale_notWithoutQuality_thenUpToTheChosenLevels() throws Exception {
        open("eq_batch", p -> { });
        click(z.tv_plchushou);
        click(z.tv_cs);
        idle(500);
        // With no quality picked the batch sale sells nothing: still three pieces and the starting
        // 1000 gold.
        assertEquals(3, p.equips.size());
        assertEquals(1000, p.gold);
        click(z.tv_quanbu);
        click(z.tv_p3);
        // Both price fields are filled through MarketTest's helper, which sets them to 11.
        MarketTest.price(z.tv_jia1, "11");
        MarketTest.price(z.tv_jia2, "11");
        click(z.tv_cs);
        waitFor("the batch sale", () -> toast().startsWith("共出售了1件"));
        assertEquals(null, eq(402));
        assertEquals(2, p.equips.size());
        // Only the starting armour 402 is sold, adding to the 1000 gold the amount checked here.
        assertEquals(1000 + 10 * 2 * 11, p.gold);
    }

    @Test
    public void partner_wearSwapAndRemove() throws Exception {
        main = enterMain("eq_part");
        z = main.zbeibao;
        p = player("eq_part");
        // The starting weapon is set to +2 so the swap below can be seen moving the enhancement
        // from 103 to 104.
        eq(103).put("eqlv", 2);
        Equip.make(p, 104);
        click(main.findViewById(R.id.bt_cai2));
        huoban h = main.huoban;
        waitFor("the partners", () -> h.listview_quest.getChildCount() > 0);
        idle(400);
        h.listview_quest.performItemClick(null, 0, 0);
        waitFor("the partner detail", () -> h.builder_zb.isShowing() && !"0".equals(h.partid_chakan));
        // Looks up the ID of the partner whose detail is open, to compare it with the part field
        // on the worn piece.
        String partner = p.partners.stream().filter(r -> r.getString("partid").equals(h.partid_chakan)).findFirst().get().getString("ID");
        click(h.tv_hbzb);
        // The partner's bag lists the two unworn weapons.
        waitFor("the partner's bag", () -> z.builder_hbzb.isShowing() && z.listarray_quest.size() == 2);
        row(0);
        assertEquals("暂无装备", z.tv_name_hb.getText().toString());
        click(z.tv_use);
        waitFor("the piece worn", () -> z.listarray_quest.size() == 1 && h.tv_zb1.getText().toString().contains("玄铁长剑+2"));
        // Wearing stores the partner's ID in the piece's part field on the server.
        assertEquals(partner, eq(103).getString("part"));
        // In the partner's bag a row's tap asks for the slot's worn piece as well, and either reply
        // can be handled last: wait for both sides.
        idle(600);
        z.listview_quest.performItemClick(null, 0, 0);
        waitFor("the worn piece beside it", () -> z.tv_name.getText().toString().startsWith(server.data.name(4, 104))
                && eq(103).getString("ID").equals(z.ID_hb) && z.tv_jiaohuan.getVisibility() == View.VISIBLE);
        click(z.tv_jiaohuan);
        // Swapping moves the enhancement level, so 104 becomes +2 and 103 falls back to 0.
        waitFor("the swapped enhancement", () -> eq(104).getIntValue("eqlv") == 2);
        assertEquals(0, eq(103).getIntValue("eqlv"));
        click(z.tv_close_bb);
        click(h.tv_zb1);
        waitFor("the worn detail", () -> z.zb_info_last.contains("\"eid\":103") && z.tv_use.getText().toString().equals("卸\n载"));
        click(z.tv_use);
        // Removing sets part back to "0" and closes the detail.
        waitFor("the piece removed", () -> "0".equals(eq(103).getString("part")) && !z.builder_zb.isShowing());
    }

    @Test
    public void settings() throws Exception {
        Main main = enterMain("eq_set");
        Zbeibao z = main.zbeibao;
        click(main.findViewById(R.id.bt_cai6));
        waitFor("the settings", () -> z.tv_id.getText().toString().equals("玩家ID:" + player("eq_set").jid));
        // A fresh account starts at the first quality setting.
        assertEquals("1品装备", z.tv_pin.getText().toString());
        click(z.tv_add);
        click(z.tv_add_t);
        click(z.tv_queding);
        waitFor("the save", () -> toast().equals("已保存"));
        // Rebuilding Main and reopening the settings proves the values were stored, not only held
        // by the old screen.
        Main again = Robolectric.buildActivity(Main.class, main.getIntent()).setup().get();
        click(again.findViewById(R.id.bt_cai4));
        click(again.zbeibao.tv_shezhi);
        waitFor("the saved settings", () -> again.zbeibao.tv_pin.getText().toString().equals("2品装备"));
        assertEquals("有t1默认锁定", again.zbeibao.tv_t.getText().toString());
    }
}
