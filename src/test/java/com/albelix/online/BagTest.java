package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.Player;

/** A phone-sized screen, so that the bag page shows all its rows. */
@Config(qualifiers = "w400dp-h900dp")
public class BagTest extends GameTest {
    /** Opens the item bag from Main's bt_cai3 and waits for its rows. */
    static Bei openBag(Main main, int rows) throws InterruptedException {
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
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        b.listview_quest.performItemClick(null, i, 0);
        waitFor("the detail", () -> b.builder_zb.isShowing() && b.xq != last);
    }

    static void confirm(Main main) throws InterruptedException {
        click(main.queding.tv_queding);
    }

    static JSONObject crystal(Player p, int qua) {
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
        Bei b = openBag(main, 3);
        assertEquals("数量:3", text(b.view_bb, R.id.tv_num));
        assertEquals("金币袋x2", row(b, 0));
        assertEquals("灵木(绑定)x5", row(b, 1));
        assertTrue(row(b, 2), row(b, 2).startsWith("附魔水晶(等级:3,"));

        detail(b, 0);
        assertEquals("数量:2", b.tv_shuliang.getText().toString());
        assertEquals(View.VISIBLE, b.tv_use.getVisibility());
        long gold = p.gold;
        click(b.tv_use);
        waitFor("the reward", () -> p.gold == gold + 100 && b.tv_shuliang.getText().toString().equals("数量:1"));
        assertEquals("使用成功", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        waitFor("the row", () -> row(b, 0).equals("金币袋x1"));

        detail(b, 1);
        assertEquals(View.GONE, b.tv_use.getVisibility());
        click(b.tv_suo);
        waitFor("the lock", () -> row(b, 1).startsWith("[锁]灵木"));
        assertEquals(1, p.items.get(1).getIntValue("islock"));
        click(b.tv_chushou);
        confirm(main);
        waitFor("the refusal", () -> toast().equals("道具已锁定"));
        click(b.tv_suo);
        waitFor("the unlock", () -> row(b, 1).startsWith("灵木"));
        click(b.tv_chushou);
        confirm(main);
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
        click(b.view_cs.findViewById(R.id.bt_3));
        click(sell);
        waitFor("the sale", () -> toast().equals("共出售了1件,获得金币:10") && b.listarray_quest.size() == 2);
        assertEquals(5, p.items.get(0).getIntValue("qua"));
    }

    @Test
    public void renameCard_renamesRole() throws Exception {
        Main main = enterMain("bagC");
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
        click(b.tv_use);
        assertTrue(main.tiao.builder_zixuan.isShowing());
        assertFalse(b.builder_zb.isShowing());
    }
}
