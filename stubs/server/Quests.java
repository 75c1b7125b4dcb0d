// Part of the stand-in game server (see GameServer): quests (quest/list, data, comp, free) and the
// new-quest push. An account holds the main quest of its chain (1, 2, 3...), today's daily quests
// and this week's weekly quests (quest rows of db_demo); each goal is counted from its state. The last
// quest of the daily and of the weekly list is done once the list's other quests are claimed.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Quests {
    static final int LEVEL = 0, WINS = 1, ONLINE = 2, CLAIMED = 3;
    /** By quest ID: list type (1 main, 2 daily, 3 weekly), what is counted, how much, reward currency and amount. */
    static final Map<Integer, int[]> GOALS = Map.of(
            1, new int[]{1, LEVEL, 1, Player.GOLD, 100},
            2, new int[]{1, LEVEL, 10, Player.DIAD, 20},
            3, new int[]{1, WINS, 10, Player.DIAD, 50},
            101, new int[]{2, ONLINE, 1, Player.GOLD, 200},
            102, new int[]{2, WINS, 3, Player.EXP, 100},
            103, new int[]{2, CLAIMED, 2, Player.DIAD, 20},
            201, new int[]{3, ONLINE, 1, Player.DIAD, 10},
            202, new int[]{3, WINS, 20, Player.GOLD, 2000},
            203, new int[]{3, CLAIMED, 2, Player.DIAD, 50});

    /** Held quests: quest ID to the wins counted when it was taken. */
    static class State {
        final Map<Integer, Integer> held = new TreeMap<>();
        long day, week;
    }

    Quests(GameServer server) {
        server.on("quest/list", (s, req) -> {
            int type = req.getIntValue("type");
            JSONArray list = new JSONArray();
            for (int id : held(s.player).keySet()) {
                if (GOALS.get(id)[0] == type) {
                    list.add(Maps.put(new JSONObject(true), "ID", id, "questid", id, "isend", done(s.player, id)));
                }
            }
            JSONObject r = Session.ok(req);
            r.put("list", list);
            s.send(r);
        });
        server.on("quest/data", (s, req) -> {
            int id = req.getIntValue("questid");
            if (!held(s.player).containsKey(id)) {
                s.fail(req, "任务不存在");
                return;
            }
            int[] g = GOALS.get(id);
            boolean done = done(s.player, id);
            JSONObject q = Maps.put(new JSONObject(true),
                    "target", List.of(Maps.put(new JSONObject(true), "tag", g[2], "data", count(s.player, id))),
                    "itemreward", List.of(Rewards.entry(Rewards.CURRENCY, g[3], g[4])),
                    "questid", id, "isend", done, "canfree", !done);
            JSONObject r = Session.ok(req);
            r.put("Quest", q);
            s.send(r);
        });
        server.on("quest/comp", (s, req) -> {
            int id = req.getIntValue("questid");
            if (!held(s.player).containsKey(id) || !done(s.player, id)) {
                s.fail(req, "任务尚未完成");
                return;
            }
            Map<Integer, Integer> held = held(s.player);
            held.remove(id);
            int[] g = GOALS.get(id);
            JSONObject r = Session.ok(req);
            r.put("state", "领取成功");
            r.put("itemreward", List.of(Rewards.give(s, Rewards.CURRENCY, g[3], g[4])));
            s.send(r);
            Rewards.pushHeader(s);
            if (g[0] == 1 && GOALS.containsKey(id + 1)) {
                take(s.player, held, id + 1);
                JSONObject push = Maps.put(new JSONObject(true), "m", "upattr", "ret", 0,
                        "attr", List.of(Maps.put(new JSONObject(true), "name", "NewQus", "val", String.valueOf(id + 1))));
                Battle.later(s, 300, push);
            }
        });
        server.on("quest/free", (s, req) -> {
            int id = req.getIntValue("questid");
            if (!held(s.player).containsKey(id) || done(s.player, id)) {
                s.fail(req, "不能放弃");
                return;
            }
            held(s.player).remove(id);
            s.send(Session.ok(req));
        });
    }

    /** The quests p holds, with the first main quest on first use and the daily and weekly ones renewed. */
    static Map<Integer, Integer> held(Player p) {
        State t = p.part(State.class, State::new);
        long day = LocalDate.now().toEpochDay(), week = (day + 3) / 7;
        if (t.day == 0) {
            take(p, t.held, 1);
        }
        if (t.day != day) {
            t.day = day;
            t.held.keySet().removeIf(id -> GOALS.get(id)[0] == 2);
            take(p, t.held, 101);
            take(p, t.held, 102);
            take(p, t.held, 103);
        }
        if (t.week != week) {
            t.week = week;
            t.held.keySet().removeIf(id -> GOALS.get(id)[0] == 3);
            take(p, t.held, 201);
            take(p, t.held, 202);
            take(p, t.held, 203);
        }
        return t.held;
    }

    static void take(Player p, Map<Integer, Integer> held, int id) {
        held.put(id, Battle.state(p).wins);
    }

    static int count(Player p, int id) {
        switch (GOALS.get(id)[1]) {
            case LEVEL: return p.lv;
            case WINS: return Battle.state(p).wins - held(p).get(id);
            case CLAIMED: return GOALS.get(id)[2] - (int) held(p).keySet().stream()
                    .filter(q -> q != id && GOALS.get(q)[0] == GOALS.get(id)[0]).count();
            default: return 1;
        }
    }

    static boolean done(Player p, int id) {
        return count(p, id) >= GOALS.get(id)[2];
    }
}
