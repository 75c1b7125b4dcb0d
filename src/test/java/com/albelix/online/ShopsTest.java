/*
 * Drives the recruit, mystery-shop, shop, currency-exchange, stamina and redeem-code screens by
 * tapping views and compares what they show with the server-side Player. Each test first sets the
 * player's items, currencies or Shops.CODES straight on the server, then reads the state back
 * after each action, so the expected numbers follow from that setup. titled checks the title of
 * the latest dialog.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import server.Player;
import server.Shops;

public class ShopsTest extends GameTest {
    /** Whether the latest dialog is shown with this title. */
    static boolean titled(String title) {
        // Gives false, not an exception, when there is no dialog, it has no tv_title, or it is
        // hidden.
        View t = dialog() == null ? null : dialog().findViewById(R.id.tv_title);
        return t != null && dialog().isShowing() && ((TextView) t).getText().toString().equals(title);
    }

    @Test
    public void recruit_drawsPartnerAndExchangesFragments() throws Exception {
        Main main = enterMain("zm_user");
        Player p = player("zm_user");
        p.addItem(Shops.ELITE, 1);
        p.addItem(Shops.SHARD, 8);
        // Partners are cleared so that one partner after the draw proves the draw added exactly
        // one.
        p.partners.clear();
        click(main.findViewById(R.id.bt_ji4));
        Zhaomu z = main.zhaomu;
        waitFor("the ticket counts", () -> z.tv_jyquan.getText().toString().equals("精英招募券:1"));
        click(z.tv_chou1);
        waitFor("the draw", () -> z.tv_xinxi.getText().toString().startsWith("获得:"));
        assertEquals(1, p.partners.size());
        // The expected name is read through Main.idea.bendichaxun with 2 and the drawn partid, so
        // it follows the data rather than a fixed string.
        assertEquals("获得:" + Main.idea.bendichaxun(2, p.partners.get(0).getIntValue("partid")).getString("name") + "x1",
                z.tv_xinxi.getText().toString());
        assertEquals("精英招募券:0", z.tv_jyquan.getText().toString());
        assertTrue(z.tv_miaoshu.getText().toString().contains("1/30次"));
        click(z.tv_hecheng);
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the exchange", () -> z.tv_ptquan.getText().toString().equals("普通招募券:2"));
        assertEquals("招募碎片:0", z.tv_quan_sp.getText().toString());
        click(z.tv_chou10);
        waitFor("the refusal", () -> toast().equals("精英招募券不足"));
    }

    @Test
    public void mysteryShop_buysRefreshesAndAutoBuys() throws Exception {
        Main main = enterMain("sm_user");
        Player p = player("sm_user");
        // Balances large enough that every slot and the auto-buy of all ten can be paid.
        p.gold = 1_000_000;
        p.diad = 100_000;
        click(main.findViewById(R.id.bt_ji5));
        Shenmi sm = main.shenmi;
        waitFor("the mystery shop", () -> sm.shop != null && sm.tv_cishu.getText().toString().equals("可刷新次数:5/5"));
        JSONObject first = sm.shop.getJSONObject(0);
        long gold = p.gold, diad = p.diad;
        click(sm.ly_sp1);
        click(sm.tv_goumai);
        waitFor("slot 1 sold", () -> sm.tv_sp1.getText().toString().endsWith("[售罄]"));
        // The price cunum comes out of gold when cu is 1 and out of diamonds otherwise, e.g. cunum
        // 500 with cu 1 means gold fell by 500.
        assertEquals(first.getLongValue("cunum"), first.getIntValue("cu") == 1 ? gold - p.gold : diad - p.diad);
        click(sm.tv_shuaxin);
        waitFor("the refresh", () -> sm.tv_cishu.getText().toString().equals("可刷新次数:4/5"));
        assertTrue(!sm.tv_sp1.getText().toString().endsWith("[售罄]"));
        click(sm.tv_goumai1);
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("auto-buy", () -> sm.tv_sp10.getText().toString().endsWith("[售罄]")
                && sm.tv_goumai1.getText().toString().equals(" 自动购买全部 "));
        for (int i = 1; i <= 10; i++) {
            // Each slot's view is looked up by the resource name tv_sp1 to tv_sp10, so all ten
            // must be sold after auto-buy.
            assertTrue(text(sm.view_df, main.getResources().getIdentifier("tv_sp" + i, "id", main.getPackageName())).endsWith("[售罄]"));
        }
    }

    @Test
    public void shop_showsInfoBuysAndKeepsTheLimit() throws Exception {
        Main main = enterMain("sd_user");
        Player p = player("sd_user");
        p.diad = 1000;
        click(main.findViewById(R.id.bt_ji7));
        Shangdian sd = main.shangdian;
        waitFor("the goods", () -> sd.tv_huobi.getText().toString().equals("拥有钻石:1000"));
        assertTrue(sd.tv_sp4.getText().toString().startsWith("精英招募券x10"));
        click(sd.ly_sp4);
        waitFor("the good's info", () -> sd.tv_shuoming.getText().toString().contains("限购:1/1次(终身限购)"));
        click(sd.tv_goumai);
        waitFor("the purchase", () -> titled("购买成功"));
        assertEquals(10, Shops.count(p, Shops.ELITE));
        // 1000 diamonds less the price leaves 200, so the 10 elite tickets cost 800.
        assertEquals(200, p.diad);
        waitFor("the limit", () -> sd.tv_shuoming.getText().toString().contains("限购:0/1次")
                && sd.tv_jb4.getText().toString().equals("售罄"));
        click(sd.tv_goumai);
        waitFor("the refusal", () -> toast().equals("商品已售罄"));
    }

    @Test
    public void exchangeAndStamina_payFromWhatTheAccountHolds() throws Exception {
        Main main = enterMain("dh_user");
        Player p = player("dh_user");
        p.addItem(Shops.CRYSTAL, 1);
        click(main.findViewById(R.id.tv_jinbi_add));
        click(main.duihuan.tv_duihuan);
        waitFor("diamonds to gold", () -> toast().equals("兑换成功,获得金币250"));
        // With 250 gained the balance ends at 1250, so the account held 1000 gold before.
        assertEquals(1250, p.gold);
        click(main.findViewById(R.id.tv_zuanshi_add));
        click(main.duihuan.tv_duihuan);
        waitFor("源晶 to diamonds", () -> toast().equals("兑换成功,获得钻石1500"));
        // The header's 1599 less the 1500 gained means 99 diamonds were left after the gold
        // exchange.
        waitFor("the header", () -> main.tv_zuanshi.getText().toString().contains("1599"));
        click(main.findViewById(R.id.tv_tili_add));
        waitFor("the stamina offer", () -> titled("补充灵气"));
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("stamina", () -> p.nowps == 150);
        // The refill to 150 stamina cost 50 diamonds: 1599 less 50 is 1549.
        assertEquals(1549, p.diad);
        click(main.findViewById(R.id.tv_zuanshi_add));
        click(main.duihuan.tv_duihuan);
        // The one crystal added at the start went in the first exchange, so a second is refused.
        waitFor("the refusal", () -> toast().equals("源晶不足"));
    }

    @Test
    public void cdk_refusesUnknownCodesAndRedeemsARegisteredOne() throws Exception {
        Main main = enterMain("cdk_user");
        Player p = player("cdk_user");
        click(main.findViewById(R.id.bt_ji8));
        Zanzhu z = main.zanzhu;
        click(z.tv_queding_zan);
        idle(1000);
        assertEquals("", z.tv_xiaoxi.getText().toString());
        z.et_cdk.setText("NO-SUCH-CODE");
        click(z.tv_queding_zan);
        waitFor("the refusal", () -> z.tv_xiaoxi.getText().toString().equals("兑换码无效"));
        // CODES is static, so this code stays registered for any later test in the same run; its
        // one row is worth the 88 diamonds checked below.
        Shops.CODES.put("TEST-CODE", new long[][]{{3, Player.DIAD, 88}});
        z.et_cdk.setText("TEST-CODE");
        idle(1000);
        click(z.tv_queding_zan);
        waitFor("the reward", () -> titled("使用成功"));
        // 88 gained ends at 188, so the account held 100 diamonds before.
        assertEquals(188, p.diad);
        idle(1000);
        click(z.tv_queding_zan);
        waitFor("the second use", () -> z.tv_xiaoxi.getText().toString().equals("该兑换码已使用"));
    }
}
