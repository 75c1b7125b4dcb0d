package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import server.Battle;
import server.Player;

public class BattleTest extends GameTest {
    /** Enters Main as user at level lv, with two partners of level 100 on duty and a short battle delay. */
    static Main enter(String user, int lv) throws InterruptedException {
        server.onNewRole.add(p -> {
            if (user.equals(p.user)) {
                p.lv = lv;
                p.spd = 20;
                for (int i = 1; i <= 2; i++) {
                    JSONObject rec = new JSONObject();
                    rec.put("ID", p.newId());
                    rec.put("partid", i);
                    rec.put("lv", 100);
                    rec.put("jie", 0);
                    rec.put("pos", i + 2);
                    p.partners.add(rec);
                }
            }
        });
        Main main = enterMain(user);
        click(main.findViewById(R.id.bt_cai1));
        return main;
    }

    static Battle.State st(String user) {
        return Battle.state(player(user));
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void fight_playsRoundsThenAgainNextAndRepeat() throws Exception {
        String user = "bt_fight";
        Main main = enter(user, 1);
        Player p = player(user);
        p.nowps = 8;
        Zhandou z = main.zhandou;
        click(z.tv_wanfa1);
        waitFor("the adventure maps", () -> text(main.juqing.tv_name1).equals("地图:1-1"));
        click(main.juqing.tv_jintu);
        waitFor("the first map to end", () -> st(user).wins == 1 && shown(z.tv_zaici));
        assertTrue(text(z.tv_guaqia), text(z.tv_guaqia).startsWith("冒险1-1(2/2)"));
        assertTrue(text(z.tv_diaoluo).contains("金币"));
        assertTrue(shown(z.tv_next));
        assertEquals(1, st(user).wins);
        click(z.tv_zaici);
        waitFor("the map again", () -> st(user).wins == 2 && shown(z.tv_zaici));
        click(z.tv_next);
        waitFor("the next map", () -> text(z.tv_guaqia).startsWith("冒险1-2"));
        z.tv_chongfu.performClick();
        waitFor("the repeat to run out of stamina", () -> toast().equals("灵气不足"));
        assertEquals(4, st(user).wins);
        assertEquals(0, p.nowps);
        assertEquals(3, st(user).advJ);
        assertTrue(shown(z.tv_zaici) && shown(z.tv_tuichuzhandou));
    }
}
