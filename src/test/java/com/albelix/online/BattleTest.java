/*
 * Drives the battle screen and its modes end to end through the real activities against the local
 * GameServer. Each test enters Main as its own user and starts a mode from the battle screen's
 * buttons. It waits for labels, toasts or the server-side Battle.State of that user to reach an
 * expected value, then checks rewards and counters on the server's Player. A role's starting level
 * and partners are set through a server.onNewRole hook registered before the role is created.
 * Server fields are also written directly mid-test to open gates or seed stock. relogin drops and
 * rebuilds the connection to cover state that must survive a new login.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;

import server.Accounts;
import server.Battle;
import server.Player;

public class BattleTest extends GameTest {
    /** Enters Main as user at level lv, with its first partners raised to level 100 and a short battle delay, and opens the battle screen. */
    static Main enter(String user, int lv) throws InterruptedException {
        // The hook must be in place before enterMain creates the role. Hooks pile up across tests,
        // so each one filters on its own user name, and each test uses a distinct name to keep
        // them apart.
        server.onNewRole.add(p -> {
            if (user.equals(p.user)) {
                p.lv = lv;
                p.spd = 5;
                // Every partner the new role starts with is raised, not only the first; the fights
                // below rely on them winning.
                p.partners.forEach(r -> r.put("lv", 100));
            }
        });
        Main main = enterMain(user);
        // Opens the battle screen, whose tv_wanfa buttons start each mode in the tests below.
        click(main.findViewById(R.id.bt_cai1));
        return main;
    }

    /**
     * Builds a partner record in the shape the tests add to Player.partners, with a fresh ID from
     * the player and jie fixed at 0.
     */
    static JSONObject partner(Player p, int partid, int lv, int pos) {
        JSONObject rec = new JSONObject();
        rec.put("ID", p.newId());
        rec.put("partid", partid);
        rec.put("lv", lv);
        rec.put("jie", 0);
        rec.put("pos", pos);
        return rec;
    }

    /** Drops the connection as a closed app would, then logs in again as user and opens Main. */
    Main relogin(String user) throws Exception {
        // Closes the current connection the way the @After hook does, so the next Login gets a
        // fresh client.
        disconnect();
        // The same static reset pointAtServer does before each test, needed again because Login
        // keeps these between instances.
        Login.jid = 0;
        Login.jiemian = 1;
        Login login = startLogin();
        // Unlike enterMain, this only logs in: the account and role already exist on the server.
        click(login.findViewById(R.id.tv_zhmm));
        ((TextView) login.findViewById(R.id.tv_zh)).setText(user);
        ((TextView) login.findViewById(R.id.tv_mima)).setText("pw");
        click(login.findViewById(R.id.tv_denglu));
        return openMain(login);
    }

    /**
     * Server-side battle state of user; tests poll it because the screen may lag behind the
     * server.
     */
    static Battle.State st(String user) {
        return Battle.state(player(user));
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static String label(View v) {
        // A missing view reads as an empty label, so a waitFor on it keeps polling instead of
        // throwing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    @Test
    public void fight_playsRoundsThenAgainNextAndRepeat() throws Exception {
        String user = "bt_fight";
        Main main = enter(user, 1);
        Player p = player(user);
        // Leaves enough nowps for exactly the runs below: the first map, its second run, the next
        // map and one repeat, after which the repeat stops on the toast and nowps reads 0.
        p.nowps = 8;
        Zhandou z = main.zhandou;
        click(z.tv_wanfa1);
        waitFor("the adventure maps", () -> label(main.juqing.tv_name1).equals("地图:1-1"));
        click(main.juqing.tv_jintu);
        // wins counts finished maps on the server; tv_zaici showing means the screen has caught up
        // with the result.
        waitFor("the first map to end", () -> st(user).wins == 1 && shown(z.tv_zaici));
        assertTrue(label(z.tv_guaqia).startsWith("冒险1-1(2/2)"));
        assertTrue(label(z.tv_diaoluo).contains("金币") && label(z.tv_diaoluo).contains("粗铁长剑x1"));
        assertTrue(shown(z.tv_next));
        click(z.tv_zaici);
        waitFor("the map again", () -> st(user).wins == 2 && shown(z.tv_zaici));
        click(z.tv_next);
        waitFor("the next map", () -> label(z.tv_guaqia).startsWith("冒险1-2"));
        // performClick skips click's 1.1 s looper advance, so the repeat starts right away on the
        // map in progress.
        z.tv_chongfu.performClick();
        // The repeat keeps running maps by itself: wins 3 and then 4 arrive without further
        // clicks, until the server refuses the next run.
        waitFor("the map to end", () -> st(user).wins == 3);
        waitFor("the repeated map to end", () -> st(user).wins == 4);
        waitFor("the repeat to run out of stamina", () -> toast().equals("灵气不足"));
        assertEquals(0, p.nowps);
        // Two maps of 1-1 and two of 1-2 were won, so advJ is expected at 3.
        assertEquals(3, st(user).advJ);
        assertTrue(shown(z.tv_zaici) && shown(z.tv_tuichuzhandou));
    }

    @Test
    public void unfinishedFight_isResumedAfterLoginThenFoughtAgainAndGivenUp() throws Exception {
        String user = "bt_resume";
        Main main = enter(user, 1);
        click(main.zhandou.tv_wanfa1);
        waitFor("the adventure maps", () -> label(main.juqing.tv_name1).equals("地图:1-1"));
        click(main.juqing.tv_jintu);
        // Waits only for the fight to start, not to end, so the relogin below catches it
        // unfinished.
        waitFor("the fight", () -> label(main.zhandou.tv_guaqia).startsWith("冒险1-1"));
        Main again = relogin(user);
        // The server marks the account as having an unfinished battle, which is what makes the new
        // Main ask to resume it.
        assertTrue(player(user).losbdat);
        waitFor("the resume prompt", () -> dialog().isShowing() && label(dialog().findViewById(R.id.tv_title)).equals("战斗恢复"));
        click(dialog().findViewById(R.id.tv_queding));
        Zhandou z = again.zhandou;
        waitFor("the resumed map to end", () -> st(user).wins == 1 && shown(z.tv_zaici));
        // The result of the resumed map is labelled as a resume, not as a fresh fight.
        assertTrue(label(z.tv_diaoluo).contains("恢复战斗"));
        click(z.tv_zaici);
        // Starts the map again and waits while it is still running, so giving it up has a fight to
        // cancel.
        waitFor("the map again", () -> st(user).fight != null && shown(z.tv_fangqi));
        z.tv_fangqi.performClick();
        waitFor("giving up", () -> st(user).fight == null && shown(z.tv_tuichuzhandou));
        // Giving up adds no win: wins stays at the one from the resumed map, and losbdat is
        // cleared.
        assertEquals(1, st(user).wins);
        assertTrue(!player(user).losbdat && label(z.tv_diaoluo).contains("主动放弃了战斗"));
    }

    @Test
    public void adventure_showsProgressAndFightsTheChapterBossOnceItIsEarned() throws Exception {
        String user = "bt_adv";
        Main main = enter(user, 1);
        Juqing j = main.juqing;
        // Lets the previous click guard lapse so the performClick calls below, which skip click's
        // looper advance, are accepted.
        idle(1100);
        main.zhandou.tv_wanfa1.performClick();
        // These taps run before the server's maps have arrived, so the asserts at this point check
        // the labels' empty defaults.
        j.tv_ly2.performClick();
        assertEquals("掉落:[]", label(j.tv_jieshao));
        j.tv_you2.performClick();
        assertEquals("需求进度:0\n持有:0/0", label(j.tv_jindu));
        waitFor("the adventure maps", () -> label(j.tv_name1).equals("地图:1-1"));
        assertEquals("地图:1-2(未解锁)", label(j.tv_name2));
        // Once the maps arrive, map 1-2 is locked and progress shows 0 of the 10 needed.
        assertEquals("需求进度:1\n持有:0/10", label(j.tv_jindu));
        assertEquals("掉落:[武器]", label(j.tv_jieshao));
        click(j.tv_boss);
        // The boss is refused while progress is below the requirement.
        waitFor("the refusal", () -> toast().equals("进度不足,无法挑战boss"));
        click(j.tv_jintu);
        waitFor("the map to end", () -> st(user).wins == 1 && shown(main.zhandou.tv_tuichuzhandou));
        click(main.zhandou.tv_tuichuzhandou);
        waitFor("the progress", () -> label(j.tv_jindu).equals("需求进度:1\n持有:1/10"));
        // One won map unlocks 1-2 and raises progress to 1/10, enough to challenge the boss.
        assertEquals("地图:1-2", label(j.tv_name2));
        click(j.tv_boss);
        waitFor("the boss to fall", () -> st(user).wins == 2 && shown(main.zhandou.tv_zaici));
        assertTrue(label(main.zhandou.tv_guaqia).startsWith("1章特殊boss(1/1)"));
        assertTrue(label(main.zhandou.tv_diaoluo).contains("钻石x5"));
        // Beating the boss sets chapter 1's jd entry back to 0.
        assertEquals(0, (int) st(user).jd.get(1));
    }

    @Test
    public void dailyDungeons_showEachTypeAndSpendAnAttempt() throws Exception {
        String user = "bt_dungeon";
        Main main = enter(user, 1);
        Meirifb m = main.meirifb;
        click(main.zhandou.tv_wanfa2);
        // The gold dungeon is the tab shown first, with 3 of 3 attempts left.
        waitFor("the gold dungeon", () -> label(m.tv_cishu).equals("今日剩余:3/3,消耗灵气:0"));
        click(m.tv_fb2);
        waitFor("the stone dungeon", () -> label(m.tv_name1).equals("强化石副本-难度:1"));
        assertEquals("强化石副本-难度:2(未解锁)", label(m.tv_name2));
        click(m.tv_fb3);
        waitFor("the idle dungeon", () -> label(m.tv_cishu).startsWith("无限制副本") && shown(m.tv_lixian));
        click(m.tv_fb4);
        waitFor("the gem dungeon", () -> label(m.tv_name1).equals("宝石副本-难度:1"));
        click(m.tv_ly1);
        // Tapping the first row fills the description with its recommended level.
        assertEquals("推荐等级:10", label(m.tv_jieshao));
        click(m.tv_jintu);
        waitFor("the dungeon to end", () -> st(user).wins == 1 && shown(main.zhandou.tv_zaici));
        assertTrue(label(main.zhandou.tv_diaoluo).contains("宝石原石x1"));
        // Winning the gem dungeon (key 13) spends one of its 3 attempts; dunOpen for 13 also reads
        // 2 afterwards.
        assertEquals(2, (int) st(user).dunLeft.get(13));
        assertEquals(2, (int) st(user).dunOpen.get(13));
    }

    @Test
    public void worldBoss_opensAtItsLevelThenRanksDamageAndPaysTheBand() throws Exception {
        String user = "bt_boss";
        Main main = enter(user, 1);
        click(main.zhandou.tv_wanfa3);
        waitFor("the gate", () -> toast().equals("30级开启"));
        // Raises the level straight on the server Player so the same button now passes the level
        // 30 gate.
        player(user).lv = 30;
        click(main.zhandou.tv_wanfa3);
        Shijieboss b = main.sjboss;
        // Waits for 5 boss rows and for the list view to have laid out at least two children, so
        // row 1's tv_lq can be clicked.
        waitFor("the boss rows", () -> label(b.tv_cishu).equals("本日次数:3/3") && b.listarray_quest.size() == 5 && b.listview_quest.getChildCount() > 1);
        click(b.listview_quest.getChildAt(1).findViewById(R.id.tv_lq));
        // maxsm becomes positive once the server has recorded this fight's damage.
        waitFor("the boss fight to end", () -> st(user).maxsm > 0 && shown(main.zhandou.tv_tuichuzhandou));
        assertTrue(label(main.zhandou.tv_guaqia).startsWith("世界boss-2"));
        assertTrue(label(main.zhandou.tv_diaoluo).contains("本次伤害总计"));
        click(main.zhandou.tv_tuichuzhandou);
        // The screen shows the server's best damage, and one of the 3 daily attempts is spent.
        waitFor("the record", () -> label(b.tv_max).equals("历史最高:" + st(user).maxsm) && label(b.tv_cishu).equals("本日次数:2/3"));
        click(b.tv_jl);
        Shijieboss_jl r = main.sjboss_jl;
        waitFor("the reward bands", () -> r.listarray_quest.size() == 3 && label(r.tv_lingqu).equals("领取奖励"));
        click(r.tv_2);
        // Ranking rows end their djie text with "." and the user name, which is how this user's
        // row is found.
        waitFor("the damage ranking", () -> r.listarray_quest.stream().anyMatch(row -> row.get("djie").toString().endsWith("." + user)));
        // Snapshot taken before claiming, so the check below proves the band reward added diad.
        long diad = player(user).diad;
        click(r.tv_lingqu);
        waitFor("the band reward", () -> toast().startsWith("领取成功") && label(r.tv_lingqu).equals("暂无奖励"));
        assertTrue(player(user).diad > diad && st(user).bossGot);
    }

    @Test
    public void arena_matchesFightsForfeitsRanksPaysAndFreeFights() throws Exception {
        String user = "bt_arena";
        Main main = enter(user, 20);
        // The opponent exists only on the server, with one partner of the first id that
        // server.data.ids(2) returns, so matching has someone to pick.
        Player foe = server.newPlayer();
        foe.name = "bt_foe";
        foe.partners.add(partner(foe, server.data.ids(2).get(0), 1, 1));
        click(main.zhandou.tv_wanfa4);
        Jjc j = main.jjc;
        waitFor("the arena", () -> label(j.tv_cishu).equals("本日次数:5/5") && label(j.tv_lingqu).equals("暂无奖励"));
        click(j.tv_pipei);
        waitFor("the match", () -> label(dialog().findViewById(R.id.tv_neirong)).contains("即将挑战对象:bt_foe"));
        click(dialog().findViewById(R.id.tv_queding));
        // pki reads 5 once the arena fight is over on the server.
        waitFor("the arena fight to end", () -> st(user).pki == 5 && shown(main.zhandou.tv_tuichuzhandou));
        assertTrue(label(main.zhandou.tv_guaqia).startsWith("普通竞技场,对手:bt_foe"));
        click(main.zhandou.tv_tuichuzhandou);
        waitFor("the points", () -> label(j.tv_jf).equals("我的积分:5") && label(j.tv_lingqu).equals("领取奖励"));
        click(j.tv_pipei);
        waitFor("the second match", () -> dialog().isShowing() && label(dialog().findViewById(R.id.tv_neirong)).contains("bt_foe"));
        click(dialog().findViewById(R.id.tv_quxiao));
        // Declining the second match counts as a forfeit: points fall from 5 to 3 and attempts
        // from 5/5 to 3/5.
        waitFor("the forfeit", () -> label(j.tv_jf).equals("我的积分:3") && label(j.tv_cishu).equals("本日次数:3/5"));
        idle(1600);
        click(j.tv_2);
        waitFor("the points ranking", () -> j.listarray_quest.stream().anyMatch(r -> r.get("djie").toString().endsWith("." + user)));
        click(j.tv_lingqu);
        waitFor("the band reward", () -> toast().startsWith("领取成功") && st(user).arenaGot);
        click(j.tv_ziyou);
        // Keypad buttons indexed by digit, so keys[c - '0'] is the button for character c.
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        // Types the opponent's jid digit by digit; for a jid of 205 the clicks go to tv_2, tv_0,
        // tv_5.
        for (char c : String.valueOf(foe.jid).toCharArray()) {
            dialog().findViewById(keys[c - '0']).performClick();
        }
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the free fight", () -> label(main.zhandou.tv_guaqia).startsWith("自由竞技,对手:bt_foe") && st(user).fight == null);
        // pki is still 3 after the free fight, so a free fight spends none of it.
        assertEquals(3, st(user).pki);
    }

    @Test
    public void otherworld_rollsAffixesFightsItsBossAndRepeatsUntilTheMapsRunOut() throws Exception {
        String user = "bt_yijie";
        Main main = enter(user, 40);
        Yijie y = main.yijie;
        Zhandou z = main.zhandou;
        click(z.tv_wanfa5);
        // At level 40 the first tier starts with 3 maps and 1 re-roll.
        waitFor("the tier", () -> label(y.tv_ditunum).equals("1阶地图数量:3") && label(y.tv_czs).equals("(1/1)"));
        click(y.tv_use);
        // Using a map takes the count from 3 to 2 and rolls two affix lines.
        waitFor("the affixes", () -> label(y.tv_ditunum).equals("1阶地图数量:2") && label(y.tv_cizhui).split("\n").length == 2);
        click(y.tv_cz);
        waitFor("the re-roll", () -> label(y.tv_czs).equals("(0/1)"));
        click(y.tv_queding);
        waitFor("the fight to end", () -> st(user).wins == 1 && shown(z.tv_zaici));
        assertTrue(label(z.tv_guaqia).startsWith("[词缀]异界-T1"));
        click(z.tv_tuichuzhandou);
        waitFor("the progress", () -> label(y.tv_jindu).startsWith("需求进度:1\n持有:1/10"));
        click(y.tv_tzboss);
        // Beating the boss moves yjOpen to 2 and adds one shard to shards[1][0].
        waitFor("the boss to fall", () -> st(user).yjOpen == 2 && shown(z.tv_zaici));
        assertEquals(1, st(user).shards[1][0]);
        click(z.tv_tuichuzhandou);
        // The boss cost no map: the count is still 2 after it.
        waitFor("the tier again", () -> label(y.tv_ditunum).equals("1阶地图数量:2"));
        click(y.tv_use);
        waitFor("the affixes", () -> shown(y.tv_queding));
        click(y.tv_queding);
        waitFor("the fight", () -> st(user).fight != null && shown(z.tv_chongfu));
        z.tv_chongfu.performClick();
        // The repeat runs the map in progress and then the last map, and stops on the toast once
        // the tier has none left.
        waitFor("the map to end", () -> st(user).wins == 3);
        waitFor("the repeated map to end", () -> st(user).wins == 4);
        waitFor("the repeat to use up the maps", () -> toast().equals("地图数量不足"));
        assertEquals(4, st(user).wins);
        // No maps remain for tier 1, and wins stops at 4.
        assertEquals(0, (int) st(user).yjMaps.get(1));
    }

    @Test
    public void demonKing_trialAndRealRunsAndTheRepeatRunThroughItsAffixes() throws Exception {
        String user = "bt_mowang";
        Main main = enter(user, 75);
        Mowang m = main.mowang;
        Zhandou z = main.zhandou;
        click(z.tv_wanfa6);
        waitFor("the shards", () -> label(m.tv_ditunum).contains("1阶魔王碎片A:0"));
        click(m.tv_queding);
        // With no shards the real run is refused, while the trial below needs none.
        waitFor("the refusal", () -> toast().equals("魔王碎片不足"));
        click(m.tv_tiyan);
        waitFor("the trial to end", () -> st(user).wins == 1 && shown(z.tv_zaici));
        assertTrue(label(z.tv_guaqia).startsWith("体验:魔王BOSS-1阶(普通)"));
        // Seeds every tier-1 shard type with 2 on the server so the real run can be paid for.
        Arrays.fill(st(user).shards[1], 2);
        click(z.tv_tuichuzhandou);
        waitFor("the shards", () -> label(m.tv_ditunum).contains("1阶魔王碎片A:2"));
        click(m.tv_queding);
        waitFor("the real run to end", () -> st(user).mwWins == 1 && shown(z.tv_zaici));
        assertTrue(label(z.tv_diaoluo).contains("钻石x10"));
        // No visible button opens the screen while a repeat run is on: the test sets repeat on as
        // such a run leaves it, and opens the screen from the battle screen's modes.
        click(z.tv_tuichuzhandou);
        z.chongfu = true;
        click(z.tv_wanfa6);
        waitFor("the repeat run", () -> st(user).mwWins == 2 && shown(z.tv_zaici));
        // The repeat run starts by itself when the screen opens, with the two affix lines that go
        // with it.
        assertEquals(2, m.cizhui.split("\n").length);
        assertEquals(2, st(user).mwOpen);
    }

    @Test
    public void tower_clearsAFloorThenPaysTheFloorAndDailyRewards() throws Exception {
        String user = "bt_tower";
        Main main = enter(user, 70);
        Ta t = main.ta;
        click(main.zhandou.tv_wanfa7);
        // The first floor always shows one affix line, and no record yet.
        waitFor("the first floor", () -> label(t.tv_ceng).equals("第 1 层") && label(t.tv_cizhui).equals("·怪物生命+10%"));
        assertEquals("最佳纪录:无", label(t.tv_jilu));
        // Both reward buttons stay hidden until a floor has been cleared.
        assertTrue(!shown(t.tv_lingqu) && !shown(t.tv_lq_meiri));
        click(t.tv_tiaozhan);
        waitFor("the floor to be cleared", () -> st(user).taBest == 1 && shown(main.zhandou.tv_tuichuzhandou));
        click(main.zhandou.tv_tuichuzhandou);
        // The record shows the server's taRound for the cleared floor.
        waitFor("the record", () -> label(t.tv_jilu).equals("最佳纪录:第1章,消耗" + st(user).taRound + "回合"));
        assertTrue(shown(t.tv_lingqu) && shown(t.tv_lq_meiri));
        // Snapshots taken before both claims; the asserts below expect diad up by 5 and gold up by
        // 100 across the floor and daily rewards together.
        long diad = player(user).diad, gold = player(user).gold;
        click(t.tv_lingqu);
        waitFor("the floor reward", () -> !shown(t.tv_lingqu) && label(dialog().findViewById(R.id.tv_title)).equals("领取成功"));
        click(t.tv_lq_meiri);
        waitFor("the daily reward", () -> !shown(t.tv_lq_meiri) && st(user).taDay);
        assertEquals(diad + 5, player(user).diad);
        assertEquals(gold + 100, player(user).gold);
    }

    @Test
    public void levelCap_bossThenBreakthroughRaisesTheCap() throws Exception {
        String user = "bt_cap";
        // Registered before enter's own hook, so the role starts capped at 70, the same level
        // enter gives it, which makes the breakthrough button show.
        server.onNewRole.add(p -> {
            if (user.equals(p.user)) {
                p.canuplv = 70;
            }
        });
        Main main = enter(user, 70);
        Tupodj tp = main.TP;
        assertTrue(shown(main.tv_topo));
        click(main.tv_topo);
        waitFor("the breakthrough info", () -> label(tp.tv_boss).equals("2.战胜突破BOSS(0/1)."));
        // The demon king requirement reads 0 of 0, so only the boss stands between this role and
        // the breakthrough.
        assertEquals("1.成功挑战魔王(0/0)次", label(tp.tv_jindu));
        click(tp.tv_tzboss);
        waitFor("the boss to fall", () -> st(user).upBoss && shown(main.zhandou.tv_tuichuzhandou));
        assertTrue(label(main.zhandou.tv_guaqia).startsWith("突破boss"));
        click(main.zhandou.tv_tuichuzhandou);
        waitFor("the boss beaten", () -> label(tp.tv_tzboss).equals("确定突破"));
        click(tp.tv_tzboss);
        click(dialog().findViewById(R.id.tv_queding));
        waitFor("the breakthrough", () -> toast().equals("突破成功") && !shown(main.tv_topo));
        // Breaking through raises canuplv from 70 to 80.
        assertEquals(80, player(user).canuplv);
    }

    @Test
    public void offlineIdle_summaryAfterLoginThenTheQuestionSetsItUpAgain() throws Exception {
        String user = "bt_offline";
        Main main = enter(user, 1);
        Juqing j = main.juqing;
        click(main.zhandou.tv_wanfa1);
        waitFor("the adventure maps", () -> label(j.tv_name1).equals("地图:1-1"));
        // Picks map 1-1 for the offline run, which the label then shows as the current choice.
        click(j.tv_lixian);
        assertEquals("当前选择-地图:1-1", label(j.tv_didian));
        click(j.tv_queding);
        click(dialog().findViewById(R.id.tv_queding));
        // The server's offline flag is set and the notice dialog is shown.
        waitFor("the offline run", () -> player(user).offline && label(dialog().findViewById(R.id.tv_title)).equals("离线通知"));
        // Set on the server so the next login also fills tv_banben with Accounts.uplog, as the
        // wait below checks.
        player(user).needlog = true;
        Main again = relogin(user);
        waitFor("the summary", () -> label(again.tv_cishu).contains("一共打了:10场"));
        assertTrue(label(again.tv_cishu).contains("胜利:10场") && label(again.tv_diaoluo).contains("获得装备:10件"));
        // The ten offline fights are counted in the server state as well as in the summary.
        assertEquals(10, st(user).wins);
        waitFor("the update log", () -> label(again.tv_banben).equals(Accounts.uplog));
        waitFor("the question", () -> label(dialog().findViewById(R.id.tv_title)).equals("离线挂机"));
        click(dialog().findViewById(R.id.tv_queding));
        // Confirming the question sets the offline flag again on the server.
        waitFor("the run set up again", () -> player(user).offline);
    }
}
