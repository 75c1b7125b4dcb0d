/*
 * Drives the quest, ranking and dwelling screens by tapping their views, then checks both the
 * widgets and the player on the server side. The main-quest test claims quest 1, sees the
 * follow-up quest pushed and abandons it. The daily/weekly test claims once from the detail dialog
 * and then every weekly row from the list. The ranking test raises the level on the server and
 * pushes it to the client to pass the level-20 gate, and each test signs in under its own account.
 */
package com.albelix.online;

import static com.albelix.online.BattleTest.enter;
import static com.albelix.online.BattleTest.shown;
import static com.albelix.online.BattleTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.Battle;
import server.Session;

public class QuestTest extends GameTest {
    /** Taps the list row whose questid is id, as a player taps a row. */
    static void tapRow(ListView list, List<? extends Map<String, Object>> rows, String id) throws InterruptedException {
        // Row i of the data is matched to getChildAt(i), which counts from the first visible
        // child, so the right view is tapped only while the list sits at its top.
        for (int i = 0; i < rows.size(); i++) {
            // equals is called on the row's questid, so a row without one throws
            // NullPointerException instead of being skipped.
            if (rows.get(i).get("questid").equals(id)) {
                idle(400);
                list.performItemClick(list.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void mainQuests_claimWithRewardThenTheNewQuestIsPushedAndCanBeAbandoned() throws Exception {
        String user = "qt_main";
        Main main = enter(user, 1);
        quest q = main.quest;
        click(main.findViewById(R.id.bt_ji1));
        // Both the data and the ListView's children are awaited, since tapRow needs the row's view
        // as well as its data.
        waitFor("the main quests", () -> q.listarray_quest.size() == 1 && q.listview_quest.getChildCount() == 1);
        tapRow(q.listview_quest, q.listarray_quest, "1");
        waitFor("the detail", () -> label(q.tv_name).equals("(主线任务)初入江湖(已完成)"));
        // Read before the claim so the check below sees exactly the 100 gold the popup names, e.g.
        // 500 before gives 600 after.
        long gold = player(user).gold;
        click(q.tv_lingqu);
        waitFor("the reward popup", () -> label(dialog().findViewById(R.id.tv_title)).equals("任务完成")
                && label(dialog().findViewById(R.id.tv_neirong)).equals("获得:金币x100"));
        waitFor("the new quest", () -> q.builder_zb.isShowing() && label(q.tv_biaoti).equals("获得新任务")
                && label(q.tv_name).equals("(主线任务)小有所成"));
        assertEquals(gold + 100, player(user).gold);
        click(q.tv_guanbi);
        // Once closed, the list holds only quest 2: the claimed quest 1 is gone, not kept as done.
        waitFor("the new list", () -> q.listarray_quest.size() == 1 && q.listarray_quest.get(0).get("questid").equals("2"));
        tapRow(q.listview_quest, q.listarray_quest, "2");
        waitFor("the detail", () -> q.builder_zb.isShowing() && label(q.tv_tiaoguo).equals("放弃任务"));
        click(q.tv_tiaoguo);
        waitFor("the quest abandoned", () -> q.listarray_quest.isEmpty() && !q.builder_zb.isShowing());
    }

    @Test
    public void dailyAndWeeklyQuests_claimFromTheDetailAndFromTheRowThenTheLastOne() throws Exception {
        String user = "qt_daily";
        Main main = enter(user, 1);
        Richang r = main.richang;
        click(main.findViewById(R.id.bt_ji2));
        waitFor("the daily quests", () -> r.listarray_quest.size() == 3 && r.listview_quest.getChildCount() > 0);
        tapRow(r.listview_quest, r.listarray_quest, "101");
        waitFor("the detail", () -> label(r.tv_name).equals("(每日任务)每日签到(已完成)"));
        long gold = player(user).gold, diad = player(user).diad;
        click(r.tv_lingqu);
        waitFor("the reward popup", () -> r.listarray_quest.size() == 2 && !r.builder_zb.isShowing()
                && label(dialog().findViewById(R.id.tv_neirong)).equals("获得:金币x200"));
        assertEquals("任务完成", label(dialog().findViewById(R.id.tv_title)));
        assertEquals(gold + 200, player(user).gold);
        // The win count is raised straight on the server's battle state, so the weekly quests can
        // count 20 more wins without a battle being fought.
        Battle.state(player(user)).wins += 20;
        click(r.tv_ric);
        waitFor("the weekly quests", () -> r.listarray_quest.size() == 3 && r.listview_quest.getChildCount() > 0
                && r.listarray_quest.get(0).get("questid").equals("201"));
        assertEquals("false", r.listarray_quest.get(2).get("cancomp"));
        // left is how many rows should remain after each claim: 2, 1, then 0; each pass taps the
        // claim button of whatever row is first, so rows go in list order.
        for (int left = 2; left >= 0; left--) {
            int rows = left;
            idle(1600);
            click(r.listview_quest.getChildAt(0).findViewById(R.id.tv_lq));
            // The child count is held to min(rows, 2): two views while two rows remain, then one,
            // then none, so the list must redraw before the next tap.
            waitFor("the claim", () -> r.listarray_quest.size() == rows && r.listview_quest.getChildCount() == Math.min(rows, 2));
        }
        // The three weekly claims together add 60 diamonds, e.g. 40 before gives 100; the daily
        // claim paid only gold.
        assertEquals(diad + 10 + 50, player(user).diad);
    }

    @Test
    public void rankings_openFromLevel20AndListEachType() throws Exception {
        String user = "qt_rank";
        Main main = enter(user, 1);
        click(main.findViewById(R.id.bt_cai5));
        assertEquals("20级开启", toast());
        player(user).lv = 25;
        // Each open WebSocket connection carries its Session as the attachment; every one bound to
        // this player pushes its lv, which is what moves main.p_dj to 25.
        for (org.java_websocket.WebSocket c : server.getConnections()) {
            Session s = c.getAttachment();
            if (s != null && s.player == player(user)) {
                s.upattr("lv");
            }
        }
        waitFor("the level", () -> main.p_dj == 25);
        Paihang ph = main.paihang;
        click(main.findViewById(R.id.bt_cai5));
        waitFor("the level ranking", () -> ph.listarray_quest.stream().anyMatch(row -> row.get("djie").toString().endsWith("." + user)
                && row.get("jl").equals("等级:25")));
        for (int tab : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_4}) {
            click(ph.view_bz.findViewById(tab));
        }
        waitFor("the other rankings", () -> ph.mmsg_ago1 != null && ph.mmsg_ago2 != null && ph.mmsg_ago4 != null);
        assertFalse(ph.mmsg_ago4.contains(user));
    }

    @Test
    public void dwelling_collectsWhatABuildingStoredAndUpgradesAnother() throws Exception {
        String user = "qt_dwelling";
        Main main = enter(user, 10);
        Dongfu d = main.dongfu;
        click(main.findViewById(R.id.bt_ji3));
        waitFor("the dwelling", () -> label(d.tv_k1).startsWith("晶石矿:lv1(现存:") && label(d.tv_k2).equals("金库:lv0(现存:0/0个)"));
        assertEquals("洞府等级:lv1", label(d.tv_df));
        idle(1000);
        click(d.tv_k1_lq);
        waitFor("the crystals", () -> toast().startsWith("收取成功:晶石x") && !label(d.tv_cailiao).equals("当前持有晶石:0"));
        click(d.tv_df_ms);
        assertTrue(shown(d.tv_k2_sj));
        click(d.tv_k2_sj);
        waitFor("the upgrade", () -> label(d.tv_k2).startsWith("金库:lv1(现存:"));
        assertEquals("作用:产出金币\n产出速度:每1秒1个", label(d.tv_k2_sudu));
    }
}
