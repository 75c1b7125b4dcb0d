package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.Market;
import server.Player;
import server.Shops;

/** A tall screen, so that the market's lists have room for their rows. */
@Config(qualifiers = "h1600dp")
public class MarketTest extends GameTest {
    /** Picks row `row` of the category picker at level `lei`. */
    static void pick(Main main, View opener, int row) throws InterruptedException {
        click(opener);
        waitFor("the category rows", () -> main.xuanze.listview_quest.getChildCount() > row);
        main.xuanze.listview_quest.performItemClick(main.xuanze.listview_quest.getChildAt(row), row, 0);
        idle(100);
        click(main.xuanze.tv_queding);
    }

    @Test
    public void buySide_searchesSortsAndBuysAnotherAccountsListing() throws Exception {
        Player seller = server.newPlayer();
        seller.name = "mk_seller";
        String tickets = seller.addItem(Shops.TICKET, 5).getString("ID");
        assertNull(Market.up(seller, 0, tickets, 1, 10));
        Thread.sleep(5);
        assertNull(Market.up(seller, 0, tickets, 3, 60));
        Main main = enterMain("mk_buyer");
        Player p = player("mk_buyer");
        click(main.findViewById(R.id.bt_ji6));
        Jy_buy jy = main.jy_buy;
        waitFor("the market", () -> jy.view_df != null && jy.view_df.getParent() != null);
        pick(main, jy.tv_lei1_xz, 0);
        assertEquals("分类1:道具", jy.tv_lei1.getText().toString());
        click(jy.tv_chaxun);
        waitFor("the listings", () -> jy.listview_quest.getChildCount() == 2);
        assertEquals("普通招募券X1", text(jy.listview_quest.getChildAt(0), R.id.tv_name));
        idle(500);
        click(jy.tv_paixu2);
        waitFor("the newest first", () -> jy.sort == 1 && text(jy.listview_quest.getChildAt(0), R.id.tv_name).equals("普通招募券X3"));
        click(jy.listview_quest.getChildAt(0).findViewById(R.id.tv_lq));
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the purchase", () -> text(jy.listview_quest.getChildAt(0), R.id.tv_lq).equals("已购买"));
        assertEquals(3, Shops.count(p, Shops.TICKET));
        assertEquals(40, p.diad);
        assertEquals(1, Shops.count(seller, Shops.TICKET));
    }
}
