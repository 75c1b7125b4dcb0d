/*
 * Robolectric tests that drive the bag page through real taps against an in-process server. Each
 * test checks both the visible text and the server-side Player state (gold, items, equips,
 * partners). Every test uses its own account, so items never carry over between tests. The helpers
 * wait on conditions rather than fixed delays, because each step needs a server reply.
 */
package com.albelix.online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.Player;

/** A phone-sized screen, so that the bag page shows all its rows. */
@Config(qualifiers = "w400dp-h900dp")
public class BagTest extends GameTest {
    /** Opens the item bag from Main's bt_cai3 and waits for its rows. */
    static Bei openBag(Main main, int rows) throws InterruptedException {
        // Waits for both the data and the drawn rows, since row() reads child views and
        // getChildCount counts only the rows drawn.
        Bei b = main.beibao;
        click(main.findViewById(R.id.bt_cai3));
        waitFor("the bag", () -> b.listarray_quest.size() == rows && b.listview_quest.getChildCount() == rows);
        return b;
    }

    static String row(Bei b, int i) {
        return text(b.listview_quest.getChildAt(i), R.id.tv_name);
    }

    /** Taps row i and waits for its detail. */
    static void detail(Bei b, int i) throws InterruptedException {
        JSONObject last = b.xq;
        // Idles 1.1 s so that any caozuojiange hold-off, up to 1000 ms, has ended; otherwise the
        // tap would be dropped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        b.listview_quest.performItemClick(null, i, 0);
        // The test relies on q_xiangqiang replacing xq, so a new object means the reply for this
        // row has been applied.
        waitFor("the detail", () -> b.builder_zb.isShowing() && b.xq != last);
    }

    static void confirm(Main main) throws InterruptedException {
        click(main.queding.tv_queding);
    }

    static JSONObject crystal(Player p, int qua) {
        // With bdat1 "1", mingcheng takes the crystal branch and shows bdat7 "3" as the level
        // instead of the count.
        JSONObject c = p.addItem(106, 1);
        c.put("qua", qua);
        c.put("bdat1", "1");
        c.put("bdat7", "3");
        c.put("list", JSON.parseArray("[{\"name\":\"力量\",\"idx\":3,\"value\":\"5\",\"isbfb\":0,\"jie\":2,\"lv\":3}]"));
        return c;
    }

    @Test
    public void bag_listsUsesSellsAndLocks() throws Exception {
        Main main = enterMain("bagA");
        Player p = player("bagA");
        p.addItem(101, 2);
        p.addItem(107, 5).put("isbind", 1);
        crystal(p, 4);
        // The rows appear in the order the items were added: the bind mark follows the name, and
        // the crystal shows its level in place of its count.
        Bei b = openBag(main, 3);
        assertEquals("数量:3", text(b.view_bb, R.id.tv_num));
        assertEquals("金币袋x2", row(b, 0));
        assertEquals("灵木(绑定)x5", row(b, 1));
        assertTrue(row(b, 2), row(b, 2).startsWith("附魔水晶(等级:3,"));

        detail(b, 0);
        assertEquals("数量:2", b.tv_shuliang.getText().toString());
        assertEquals(View.VISIBLE, b.tv_use.getVisibility());
        long gold = p.gold;
        // Item 101 has a plain use: one use adds 100 gold and leaves 1 of 2.
        click(b.tv_use);
        waitFor("the reward", () -> p.gold == gold + 100 && b.tv_shuliang.getText().toString().equals("数量:1"));
        assertEquals("使用成功", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        waitFor("the row", () -> row(b, 0).equals("金币袋x1"));

        detail(b, 1);
        // Item 107 has no use, so only the sell and lock buttons remain.
        assertEquals(View.GONE, b.tv_use.getVisibility());
        click(b.tv_suo);
        waitFor("the lock", () -> row(b, 1).startsWith("[锁]灵木"));
        assertEquals(1, p.items.get(1).getIntValue("islock"));
        click(b.tv_chushou);
        confirm(main);
        // While the item is locked, the sale is refused with a toast and the row stays.
        waitFor("the refusal", () -> toast().equals("道具已锁定"));
        click(b.tv_suo);
        waitFor("the unlock", () -> row(b, 1).startsWith("灵木"));
        click(b.tv_chushou);
        confirm(main);
        // The sale gives 50 gold, on top of the 100 from the use (hence +150 below), removes the
        // row and closes the detail.
        waitFor("the sale", () -> b.listarray_quest.size() == 2 && toast().equals("获得金币:50"));
        assertEquals(gold + 150, p.gold);
        assertEquals("数量:2", text(b.view_bb, R.id.tv_num));
        assertFalse(b.builder_zb.isShowing());
    }

    @Test
    public void crystals_soldUpToQuality() throws Exception {
        Main main = enterMain("bagB");
        Player p = player("bagB");
        crystal(p, 2);
        crystal(p, 5);
        crystal(p, 1).put("islock", 1);
        Bei b = openBag(main, 3);
        click(b.view_bb.findViewById(R.id.tv_plchushou));
        TextView sell = b.view_cs.findViewById(R.id.tv_chushou);
        click(sell);
        assertEquals("请选择品质", toast());
        // bt_3 means quality up to 3, so only the quality-2 crystal is sold. The locked quality-1
        // crystal is kept, and quality 5 is above the limit.
        click(b.view_cs.findViewById(R.id.bt_3));
        click(sell);
        waitFor("the sale", () -> toast().equals("共出售了1件,获得金币:10") && b.listarray_quest.size() == 2);
        // After the sale, the quality-5 crystal is first among the player's items.
        assertEquals(5, p.items.get(0).getIntValue("qua"));
    }

    @Test
    public void renameCard_renamesRole() throws Exception {
        Main main = enterMain("bagC");
        // Item 102 is a rename card. The new name must reach the main screen, the server and local
        // column a5, and the card must be used up.
        player("bagC").addItem(102, 1);
        Bei b = openBag(main, 1);
        detail(b, 0);
        click(b.tv_use);
        TextView name = b.builder_gm.findViewById(R.id.et_name);
        name.setText("新名字");
        click(b.builder_gm.findViewById(R.id.bt_start));
        waitFor("the new name", () -> main.tv_name.getText().toString().equals("新名字"));
        assertEquals("新名字", player("bagC").name);
        assertEquals("新名字", Main.idea.query(Main.sql, "a5", 1));
        waitFor("the card used", () -> b.listarray_quest.isEmpty());
    }

    @Test
    public void relicToken_opensRelicSelector() throws Exception {
        Main main = enterMain("bagD");
        player("bagD").addItem(105, 1);
        Bei b = openBag(main, 1);
        detail(b, 0);
        // Item 105 opens the relic selector with no server round trip, so the checks run right
        // after the click.
        click(b.tv_use);
        assertTrue(main.tiao.builder_zixuan.isShowing());
        assertFalse(b.builder_zb.isShowing());
    }

    /** Taps row i of a picker list and confirms it. */
    static void pick(ListView list, View ok, int i) throws InterruptedException {
        // Waits until row i is drawn, taps it, and idles 100 ms so the choice is stored before
        // confirming.
        waitFor("the choices", () -> list.getChildCount() > i);
        list.performItemClick(null, i, 0);
        idle(100);
        click(ok);
    }

    @Test
    public void templateToken_exchangesForTemplate() throws Exception {
        Main main = enterMain("bagE");
        Player p = player("bagE");
        p.addItem(103, 2);
        // The first equipment id is expected as the first choice in the template picker.
        int eid = server.data.ids(4).get(0);
        Bei b = openBag(main, 1);
        detail(b, 0);
        click(b.tv_use);
        waitFor("the exchange", () -> b.builder_mb != null && b.builder_mb.isShowing());
        click(b.view_mb.findViewById(R.id.tv_queding));
        assertEquals("请先选择模板", toast());
        click(b.view_mb.findViewById(R.id.tv_xuanze));
        pick(main.xuanze_muban.listview_quest, main.xuanze_muban.tv_queding, 0);
        String name = server.data.name(4, eid);
        assertEquals("[1阶]" + name, b.tv_lei.getText().toString());
        assertEquals("需求:模板兑换券x1(拥有:2)", b.tv_xuqiu.getText().toString());
        click(b.view_mb.findViewById(R.id.tv_queding));
        confirm(main);
        // One of the two tokens is spent and a template is added, so the reloaded list has two
        // rows.
        waitFor("the template", () -> b.listarray_quest.size() == 2);
        assertEquals("兑换成功", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        waitFor("the rows", () -> b.listview_quest.getChildCount() == 2);
        assertEquals("模板兑换券x1", row(b, 0));
        // A template row reads: item name, [lv], equipment name, then the bind mark.
        assertEquals("制作模板:[10]" + name + "(绑定)x1", row(b, 1));
    }

    @Test
    public void template_makesEquipment() throws Exception {
        Main main = enterMain("bagF");
        Player p = player("bagF");
        int eid = server.data.ids(4).get(0);
        // Item 20 with an eid and lv is a template; using it opens Zizhi for equipment made from
        // that eid.
        JSONObject t = p.addItem(20, 1);
        t.put("eid", eid);
        t.put("lv", 20);
        Bei b = openBag(main, 1);
        detail(b, 0);
        click(b.tv_use);
        Zizhi z = main.zizhi;
        waitFor("the template", () -> z.qianzhui != null);
        assertEquals("自制" + server.data.name(4, eid), z.tv_name.getText().toString());
        assertEquals("使用等级:20", z.tv_dj.getText().toString());
        assertEquals("类型:" + server.data.name(6, eid / 100), z.tv_lei.getText().toString());
        assertEquals(View.VISIBLE, z.tv_jbshux1_xq.getVisibility());
        // Four attribute slots are each filled with a different choice, indexes 0 to 3.
        TextView[] slots = {z.tv_suo1, z.tv_suo2, z.tv_suo4, z.tv_suo5};
        for (int i = 0; i < 4; i++) {
            click(slots[i]);
            pick(main.xuanze_zbsx.listview_quest, main.xuanze_zbsx.tv_queding, i);
        }
        int before = p.equips.size();
        click(z.tv_queding);
        confirm(main);
        waitFor("the equipment", () -> b.listarray_quest.isEmpty() && toast().equals("制作完成,前往背包查看"));
        assertEquals(before + 1, p.equips.size());
        JSONObject eq = p.equips.get(before);
        assertEquals(eid, eq.getIntValue("eid"));
        // The made equipment is expected at quality 9 with use level 20, taken from the template's
        // lv.
        assertEquals(9, eq.getIntValue("qua"));
        assertEquals(20, eq.getIntValue("uselv"));
        // The second prefix choice must end up as the fifth attribute of the new equipment.
        assertEquals(z.qianzhui.getJSONObject(1).getString("name"), eq.getJSONArray("list").getJSONObject(4).getString("name"));
        assertTrue(p.items.isEmpty());
    }

    @Test
    public void partnerToken_recruitsChosenPartner() throws Exception {
        Main main = enterMain("bagG");
        Player p = player("bagG");
        p.addItem(104, 1);
        // The partner at index 1 of the picker must be the one recruited.
        int partid = server.data.ids(2).get(1);
        int before = p.partners.size();
        Bei b = openBag(main, 1);
        detail(b, 0);
        click(b.tv_use);
        waitFor("the partners", () -> b.builder_hb != null && b.builder_hb.isShowing());
        pick(b.view_hb.findViewById(R.id.list_renwu), b.view_hb.findViewById(R.id.tv_queding), 1);
        confirm(main);
        // The partner is added and the token row goes, since the use reply leaves num 0.
        waitFor("the partner", () -> p.partners.size() == before + 1 && b.listarray_quest.isEmpty());
        assertEquals(partid, p.partners.get(before).getIntValue("partid"));
        assertEquals("使用成功", text(dialog().getWindow().getDecorView(), R.id.tv_title));
    }
}
