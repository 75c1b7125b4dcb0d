/*
 * Tests the market from both sides through Main's market screens. Helpers tap category pickers,
 * type prices on a keypad dialog and wait for rows to show a name. The sell test lists an item and
 * an equipment piece, has a second player buy one through Market.buy, then collects, renews, takes
 * down and expands the shelf. The buy test seeds listings on the server with Market.up, then
 * checks search, paging, sorting, buying and the category filters. Both tests change Player fields
 * directly and expect the screens to follow.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.Market;
import server.Player;
import server.Shops;

/** A tall screen, so that the market's lists have room for their rows. */
@Config(qualifiers = "h1600dp")
public class MarketTest extends GameTest {
    /** Picks row `row` of the category picker that `opener` opens. */
    static void pick(Main main, View opener, int row) throws InterruptedException {
        // All pickers share main.xuanze. Row `row` must be drawn before it can be clicked, and the
        // short idle lets the selection settle before tv_queding confirms it.
        click(opener);
        waitFor("the category rows", () -> main.xuanze.listview_quest.getChildCount() > row);
        main.xuanze.listview_quest.performItemClick(main.xuanze.listview_quest.getChildAt(row), row, 0);
        idle(100);
        click(main.xuanze.tv_queding);
    }

    /** Types a price on the keypad that a detail's price button opened. */
    static void price(View shuru, String digits) throws InterruptedException {
        click(shuru);
        for (char c : digits.toCharArray()) {
            // Each character is mapped to a keypad id named "tv_" plus the character; for example
            // "40" taps tv_4, then tv_0. Only characters that have such an id in the open dialog
            // can be typed.
            dialog().findViewById(shuru.getResources().getIdentifier("tv_" + c, "id", shuru.getContext().getPackageName())).performClick();
        }
        click(dialog().findViewById(R.id.tv_queding));
    }

    /** Row `row` of a market list, once it is shown with `name`. */
    static View row(ListView list, int row, String name) throws InterruptedException {
        waitFor(name, () -> list.getChildCount() > row && text(list.getChildAt(row), R.id.tv_name).contains(name));
        return list.getChildAt(row);
    }

    /** Taps row 0 of the tradable goods once it shows `name` and the screen's last guard has passed. */
    static void choose(ListView list, String name) throws InterruptedException {
        View v = row(list, 0, name);
        // The 400 ms idle lets the list's tap guard expire before the item click.
        idle(400);
        list.performItemClick(v, 0, 0);
    }

    @Test
    public void sellSide_listsItemAndEquipmentThenCollectsRenewsTakesDownAndExpands() throws Exception {
        Main main = enterMain("mk_vendor");
        Player p = player("mk_vendor");
        // Diamonds start at 10 000. Collecting the 70-diamond sale gives 10 070, and 70 left after
        // the shelf expansion shows that the expansion cost 10 000.
        p.diad = 10_000;
        // The bag is cleared so that it holds exactly 4 tickets, which the item detail must show
        // as num == 4.
        p.items.clear();
        p.addItem(Shops.TICKET, 4);
        click(main.findViewById(R.id.bt_ji6));
        Jiaoyisuo_shangjia cs = main.jy_cs;
        waitFor("the market", () -> main.jy_buy.view_df != null && main.jy_buy.view_df.getParent() != null);
        click(main.jy_buy.tv_chushou);
        choose(cs.listview_daoju, "普通招募券");
        Bei bei = main.beibao;
        waitFor("the item's detail", () -> bei.builder_zb != null && bei.builder_zb.isShowing() && bei.num == 4);
        price(bei.view_zb.findViewById(R.id.tv_shuru), "40");
        click(bei.tv_shangjia);
        click(dialog().findViewById(R.id.tv_queding));
        // The shelf counter reads used/capacity: one slot of five is now taken, and the last check
        // expects 0/6 after expansion.
        waitFor("the item on the shelf", () -> cs.tv_num.getText().toString().equals("货架:1/5"));
        assertEquals(0, Shops.count(p, Shops.TICKET));
        click(cs.tv_zb);
        // Takes the first equipment piece whose part is "0" and looks up its display name by eid
        // in local table 4.
        JSONObject piece = p.equips.stream().filter(e -> "0".equals(e.getString("part"))).findFirst().get();
        choose(cs.listview_daoju, Main.idea.bendichaxun(4, piece.getIntValue("eid")).getString("name"));
        Zbeibao zb = main.zbeibao;
        waitFor("the equipment's detail", () -> zb.builder_zb.isShowing() && zb.tv_shangjia.getVisibility() == View.VISIBLE && zb.zb_info_last != null);
        price(zb.tv_shuru, "70");
        // tv_chajia runs a price check, which shows a result dialog before the piece is listed.
        click(zb.tv_chajia);
        waitFor("the price check", () -> ShopsTest.titled("查询结果"));
        click(zb.tv_shangjia);
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the equipment on the shelf", () -> cs.tv_num.getText().toString().equals("货架:2/5"));
        // A listed piece must leave the seller's equips.
        assertNull(Player.byId(p.equips, piece.getString("ID")));
        Player buyer = server.newPlayer();
        // Market.buy returns null on success. Entry 1 of the shelf array is the equipment listed
        // second.
        assertNull(Market.buy(server, buyer, cs.listarray_yishangjia.get(1).get("ID").toString()));
        assertEquals(piece.getIntValue("eid"), buyer.equips.get(0).getIntValue("eid"));
        // Sleeps a little over a second so that the refresh and the renewal that follow happen at
        // a later clock second than the listing.
        Thread.sleep(1100);
        click(cs.tv_shua);
        waitFor("the sale", () -> cs.listview_yishangjia.getChildCount() == 2
                && text(cs.listview_yishangjia.getChildAt(1), R.id.tv_lq).equals("收取钻石"));
        String time = text(cs.listview_yishangjia.getChildAt(0), R.id.tv_time);
        click(cs.tv_shuaxin);
        // The renewed time string must sort after the old one, which assumes that later times
        // compare greater in this format.
        waitFor("the renewal", () -> text(cs.listview_yishangjia.getChildAt(0), R.id.tv_time).compareTo(time) > 0);
        click(cs.listview_yishangjia.getChildAt(1).findViewById(R.id.tv_lq));
        waitFor("the diamonds", () -> toast().equals("收取成功,获得钻石70"));
        assertEquals(10_070, p.diad);
        // Row 0 is still the ticket listing. Its tv_lq takes it down and returns all 4 tickets.
        click(row(cs.listview_yishangjia, 0, "普通招募券").findViewById(R.id.tv_lq));
        waitFor("the take-down", () -> toast().equals("下架成功"));
        assertEquals(4, Shops.count(p, Shops.TICKET));
        click(cs.tv_kuoc);
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the larger shelf", () -> cs.tv_num.getText().toString().equals("货架:0/6"));
        assertEquals(70, p.diad);
    }

    @Test
    public void buySide_searchesPagesSortsAndBuysOtherAccountsListings() throws Exception {
        Player[] sellers = {server.newPlayer(), server.newPlayer(), server.newPlayer()};
        // Seeds 11 ticket listings in category 0. k / 5 gives sellers 0 (k 0–4), 1 (k 5–9) and 2
        // (k 10), with prices 10 + k, that is 10 to 20. The 2 ms sleep separates their listing
        // times so newest-first order is fixed.
        for (int k = 0; k <= 10; k++) {
            Player seller = sellers[k / 5];
            assertNull(Market.up(seller, 0, seller.addItem(Shops.TICKET, 1).getString("ID"), 1, 10 + k));
            Thread.sleep(2);
        }
        Main main = enterMain("mk_buyer");
        Player p = player("mk_buyer");
        click(main.findViewById(R.id.bt_ji6));
        Jy_buy jy = main.jy_buy;
        waitFor("the market", () -> jy.view_df != null && jy.view_df.getParent() != null);
        pick(main, jy.tv_lei1_xz, 0);
        assertEquals("分类1:道具", jy.tv_lei1.getText().toString());
        click(jy.tv_chaxun);
        // Eleven listings fill page 1 with 10 rows and page 2 with 1, cheapest first, so row 0
        // costs 10.
        waitFor("the first page", () -> jy.listarray_quest.size() == 10 && jy.tv_yeshu.getText().toString().equals("第1/2页"));
        assertEquals("价格:10钻石", text(jy.listview_quest.getChildAt(0), R.id.tv_jiage));
        // The idle gives the page-turn control time before the next tap.
        idle(500);
        click(jy.tv_xia);
        waitFor("the second page", () -> jy.listarray_quest.size() == 1 && jy.tv_yeshu.getText().toString().equals("第2/2页"));
        click(jy.tv_paixu2);
        // Sort 1 puts the newest listing first. That is k = 10 at 20 diamonds, and sorting again
        // starts from page 1.
        waitFor("the newest first", () -> jy.sort == 1 && jy.tv_yeshu.getText().toString().equals("第1/2页"));
        assertEquals("价格:20钻石", text(jy.listview_quest.getChildAt(0), R.id.tv_jiage));
        click(jy.listview_quest.getChildAt(0).findViewById(R.id.tv_lq));
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the purchase", () -> text(jy.listview_quest.getChildAt(0), R.id.tv_lq).equals("已购买"));
        assertEquals(1, Shops.count(p, Shops.TICKET));
        // The buyer ends with 80 diamonds after paying 20.
        assertEquals(80, p.diad);
        // A second purchase of a listing that is no longer available returns this message instead
        // of null.
        assertEquals("该物品已售出或下架", Market.buy(server, sellers[0], sellers[2].jid + "_1"));
        // Builds an unworn equipment record by hand from the first id in data table 4, gives it a
        // fresh ID and lists it in category 2 for 99.
        JSONObject piece = JSON.parseObject("{\"eid\":" + server.data.ids(4).get(0) + ",\"qua\":3,\"uselv\":21,\"lv\":21,"
                + "\"eqlv\":0,\"islock\":0,\"isbind\":0,\"part\":\"0\",\"list\":[]}");
        JSONObject crystal = sellers[2].addItem(server.data.query("SELECT iid FROM items WHERE type = 1 AND name = '附魔水晶'").get(0).getIntValue("iid"), 1);
        piece.put("ID", sellers[2].newId());
        sellers[2].equips.add(piece);
        assertNull(Market.up(sellers[2], 2, piece.getString("ID"), 1, 99));
        // These crystal fields are set before Market.up, so the listing carries level 21 and one
        // attribute, which the result row shows as "(等级:21,".
        crystal.put("bdat1", "1");
        crystal.put("bdat7", "21");
        String attr = server.data.query("SELECT name FROM eqsttrstr WHERE pos IS NOT NULL").get(0).getString("name");
        crystal.put("list", JSON.parseArray("[{\"name\":\"" + attr + "\",\"idx\":4,\"value\":\"12\",\"isbfb\":0,\"jie\":2}]"));
        assertNull(Market.up(sellers[2], 1, crystal.getString("ID"), 1, 30));
        // Picker rows are chosen by index, so these filters depend on the order of each picker's
        // rows.
        pick(main, jy.tv_lei1_xz, 1);
        pick(main, jy.tv_lei2_xz, 1);
        click(jy.tv_chaxun);
        waitFor("the crystal", () -> jy.listarray_quest.size() == 1 && text(jy.listview_quest.getChildAt(0), R.id.tv_shux).startsWith("(等级:21,"));
        // Tapping a crystal row's ly_dianji opens a dialog titled with the item's name.
        click(jy.listview_quest.getChildAt(0).findViewById(R.id.ly_dianji));
        waitFor("where it goes", () -> ShopsTest.titled("附魔水晶"));
        pick(main, jy.tv_lei1_xz, 2);
        pick(main, jy.tv_lei2_xz, 2);
        pick(main, jy.tv_lei3_xz, 1);
        pick(main, jy.tv_lei4_xz, 0);
        // The fourth filter's row 0 is the no-upgrade choice, which matches the piece's eqlv of 0.
        assertEquals("分类4:未强化", jy.tv_lei4.getText().toString());
        click(jy.tv_chaxun);
        String name = Main.idea.bendichaxun(4, piece.getIntValue("eid")).getString("name");
        waitFor("the equipment", () -> jy.listarray_quest.size() == 1 && text(jy.listview_quest.getChildAt(0), R.id.tv_name).endsWith(name));
        click(jy.listview_quest.getChildAt(0).findViewById(R.id.ly_dianji));
        // Tapping the equipment row opens Zbeibao's detail for that piece.
        waitFor("its detail", () -> main.zbeibao.builder_zb.isShowing() && name.equals(main.zbeibao.zb_name));
    }
}
