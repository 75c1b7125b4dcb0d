// Part of the stand-in game server (see GameServer): the dwelling (dfs/get, up, gain). Building 1
// is the dwelling, whose level caps the others; buildings 2..6 (items type 12) each store one
// unit a second up to 100 x level: crystals (spent on upgrades), gold, 灵石, experience, 灵草.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Dwelling {
    static final int MAX_LV = 10;
    /** What buildings 2..6 store, as {items type, iid}; type 0 is crystals. */
    static final int[][] MAKES = {{0, 0}, {Rewards.CURRENCY, Player.GOLD}, {Rewards.CURRENCY, Player.LS},
            {Rewards.CURRENCY, Player.EXP}, {1, 503}};

    static class State {
        final int[] lv = {0, 1, 1, 0, 0, 0, 0};
        /** When each building last started storing (ms). */
        final long[] since = new long[7];
        long crystals;

        State() {
            since[2] = System.currentTimeMillis();
        }

        long stock(int did) {
            return did < 2 ? 0 : Math.min(100L * lv[did], (System.currentTimeMillis() - since[did]) / 1000 * Math.min(lv[did], 1));
        }

        long cost(int did) {
            return (did == 1 ? 10L : 5L) * lv[did];
        }

        boolean canUp(int did) {
            return (did == 1 ? lv[1] < MAX_LV : lv[did] < lv[1]) && crystals >= cost(did);
        }
    }

    Dwelling(GameServer server) {
        server.on("dfs/get", (s, req) -> {
            State t = s.player.part(State.class, State::new);
            JSONArray list = new JSONArray();
            int canup = 0;
            for (int did = 1; did <= 6; did++) {
                int[] make = did < 2 ? new int[]{0, 0} : MAKES[did - 2];
                canup += t.canUp(did) ? 1 : 0;
                list.add(Maps.put(new JSONObject(true), "ID", did, "did", did, "lv", t.lv[did], "max", 100 * t.lv[did],
                        "val", t.stock(did), "spd", 1, "lvneed", t.cost(did) + "晶石",
                        "info", Maps.put(new JSONObject(true), "tn", "个", "num", 1, "type", make[0], "id", make[1])));
            }
            JSONObject r = Session.ok(req);
            Maps.put(r, "jsnum", t.crystals, "maxlv", MAX_LV, "canupnum", canup, "list", list);
            s.send(r);
        });
        server.on("dfs/up", (s, req) -> {
            State t = s.player.part(State.class, State::new);
            int did = req.getIntValue("did");
            if (did < 1 || did > 6 || !t.canUp(did)) {
                s.fail(req, did < 1 || did > 6 ? "建筑不存在" : t.crystals < t.cost(did) ? "晶石不足"
                        : did == 1 ? "洞府已满级" : "请先提升洞府等级");
                return;
            }
            t.crystals -= t.cost(did);
            if (t.lv[did]++ == 0) {
                t.since[did] = System.currentTimeMillis();
            }
            s.send(Session.ok(req));
        });
        server.on("dfs/gain", (s, req) -> {
            State t = s.player.part(State.class, State::new);
            int did = req.getIntValue("did");
            long n = did >= 2 && did <= 6 ? t.stock(did) : 0;
            if (n == 0) {
                s.fail(req, "暂无可收取的产出");
                return;
            }
            t.since[did] = System.currentTimeMillis();
            int[] make = MAKES[did - 2];
            if (make[0] == 0) {
                t.crystals += n;
            } else {
                Rewards.give(s, make[0], make[1], n);
            }
            JSONObject r = Session.ok(req);
            r.put("state", "收取成功:" + (make[0] == 0 ? "晶石" : server.data.name(make[0], make[1])) + "x" + n);
            s.send(r);
            Rewards.pushHeader(s);
        });
    }
}
