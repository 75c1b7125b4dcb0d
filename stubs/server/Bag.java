// Part of the stand-in game server (see GameServer): the item bag (the client's Bei) over
// Player.items: list, detail, use, sale, lock, batch sale of crystals, rename, the template
// exchange (chm/info type 3, chm/excmb), making equipment from a template (item/etmp,
// item/makeeq) and the partner choice (recruit/ear).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class Bag {
    /** The template item: its row carries eid and lv, the equipment it makes. */
    public static final int TEMPLATE = 20;
    /** What an item's use opens (the client's Bei.use): 1 use, 2 rename, 3 make equipment,
     *  4 template exchange, 5 partner choice, 6 relic selector. */
    static final Map<Integer, Integer> USE = Map.of(101, 1, 102, 2, TEMPLATE, 3, 103, 4, 104, 5, 105, 6);
    static final long BAG_GOLD = 100, PRICE = 10;

    Bag(GameServer server) {
        server.on("item/list", (s, req) -> {
            JSONObject r = Session.ok(req);
            r.put("list", s.player.items);
            s.send(r);
        });
        server.on("item/data", (s, req) -> {
            JSONObject row = row(s, req, 0);
            if (row != null) {
                JSONObject r = Session.ok(req);
                r.putAll(row);
                r.put("use", USE.getOrDefault(row.getIntValue("itemid"), 0));
                s.send(r);
            }
        });
        server.on("item/use", (s, req) -> {
            JSONObject row = row(s, req, 0);
            if (row == null) {
                return;
            }
            int use = USE.getOrDefault(row.getIntValue("itemid"), 0);
            JSONObject reward;
            if (use == 1) {
                reward = Rewards.give(s, Rewards.CURRENCY, Player.GOLD, BAG_GOLD);
            } else if (use == 5 && s.server.data.ids(2).contains(req.getIntValue("partid"))) {
                reward = Rewards.give(s, 2, req.getIntValue("partid"), 1);
            } else {
                s.fail(req, use == 5 ? "请先选择伙伴" : "该道具无法直接使用");
                return;
            }
            take(s.player, row, 1);
            JSONObject r = Session.ok(req);
            r.put("reward", List.of(reward));
            r.put("num", row.getLongValue("num"));
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("item/rec", (s, req) -> {
            JSONObject row = row(s, req, 0);
            if (row == null) {
                return;
            }
            if (row.getIntValue("islock") == 1) {
                s.fail(req, "道具已锁定");
                return;
            }
            s.player.items.remove(row);
            sell(s, req, 1, PRICE * row.getLongValue("num"));
        });
        server.on("item/lock", (s, req) -> {
            JSONObject row = row(s, req, 0);
            if (row != null) {
                row.put("islock", 1 - row.getIntValue("islock"));
                JSONObject r = Session.ok(req);
                r.put("olock", row.getIntValue("islock"));
                s.send(r);
            }
        });
        server.on("item/recfmlist", (s, req) -> {
            List<JSONObject> sold = new java.util.ArrayList<>();
            for (JSONObject o : s.player.items) {
                if (!"0".equals(o.getString("bdat1")) && o.getIntValue("islock") == 0
                        && o.getIntValue("qua") <= req.getIntValue("qua")) {
                    sold.add(o);
                }
            }
            s.player.items.removeAll(sold);
            long n = sold.stream().mapToLong(o -> o.getLongValue("num")).sum();
            sell(s, req, n, PRICE * n);
        });
        server.on("other/rename", (s, req) -> {
            JSONObject row = row(s, req, 2);
            String name = req.getString("name");
            if (row == null) {
                return;
            }
            if (name == null || !name.matches(Accounts.NAME)) {
                s.fail(req, "不支持特殊字符");
            } else if (s.server.find(p -> name.equals(p.name)) != null) {
                s.fail(req, "名称已被使用");
            } else {
                take(s.player, row, 1);
                s.player.name = name;
                JSONObject r = Session.ok(req);
                r.put("name", name);
                s.send(r);
            }
        });
        server.on("chm/info", (s, req) -> {
            JSONObject row = row(s, req, 4);
            if (row != null) {
                JSONObject r = Session.ok(req);
                r.put("type", 3);
                r.put("jie", row.getIntValue("qua"));
                r.put("list", s.server.data.ids(4));
                r.put("need", 1);
                r.put("num", row.getLongValue("num"));
                s.send(r);
            }
        });
        server.on("chm/excmb", (s, req) -> {
            JSONObject row = row(s, req, 4);
            int eid = req.getIntValue("eid");
            if (row == null) {
                return;
            }
            if (!s.server.data.ids(4).contains(eid)) {
                s.fail(req, "请先选择模板");
                return;
            }
            take(s.player, row, 1);
            JSONObject t = new JSONObject(true);
            t.put("ID", s.player.newId());
            t.put("itemid", TEMPLATE);
            t.put("num", 1);
            t.put("qua", 9);
            t.put("islock", 0);
            t.put("isbind", 1);
            t.put("bdat1", "0");
            t.put("eid", eid);
            t.put("lv", 10 * row.getIntValue("qua"));
            s.player.items.add(t);
            JSONObject e = new JSONObject(true);
            e.put("id", TEMPLATE);
            e.put("type", 1);
            for (String k : new String[]{"qua", "isbind", "num", "eid", "lv"}) {
                e.put(k, t.get(k));
            }
            JSONObject r = Session.ok(req);
            r.put("reward", List.of(e));
            s.send(r);
        });
        server.on("item/etmp", (s, req) -> {
            JSONObject row = row(s, req, 3);
            if (row != null) {
                JSONObject info = new JSONObject();
                JSONObject eq = Equip.piece(s.player, row.getIntValue("eid"), row.getIntValue("lv"));
                info.put("uselv", eq.getString("uselv"));
                info.put("type2", eq.get("type2"));
                info.put("list", eq.getJSONArray("list").subList(0, 3));
                info.put("cana", affixes(s, row));
                info.put("canb", affixes(s, row));
                JSONObject r = Session.ok(req);
                r.put("info", info);
                s.send(r);
            }
        });
        server.on("item/makeeq", (s, req) -> {
            JSONObject row = row(s, req, 3);
            if (row == null) {
                return;
            }
            List<JSONObject> can = affixes(s, row);
            JSONObject[] picks = new JSONObject[4];
            for (int i = 0; i < 4; i++) {
                String id = req.getString("t" + (i + 1));
                picks[i] = can.stream().filter(a -> a.getString("ID").equals(id)).findFirst().orElse(null);
                if (picks[i] == null) {
                    s.fail(req, "请选择前缀和后缀");
                    return;
                }
            }
            JSONObject eq = Equip.make(s.player, row.getIntValue("eid"), row.getIntValue("lv"));
            eq.put("qua", 9);
            JSONArray list = eq.getJSONArray("list");
            int[] slot = {3, 4, 6, 7};
            for (int i = 0; i < 4; i++) {
                JSONObject a = new JSONObject(true);
                a.put("name", picks[i].getString("name"));
                a.put("value", picks[i].getString("max"));
                for (String k : new String[]{"isbfb", "jie", "min", "max", "isgaizao", "isfumo"}) {
                    a.put(k, picks[i].getIntValue(k));
                }
                list.set(slot[i], a);
            }
            take(s.player, row, 1);
            s.send(Session.ok(req));
        });
        server.on("recruit/ear", (s, req) -> {
            if (row(s, req, 5) != null) {
                JSONObject r = Session.ok(req);
                r.put("list", s.server.data.ids(2));
                s.send(r);
            }
        });
    }

    /** The bag row of the request's ID, of that use when use > 0; when there is none the request is refused. */
    static JSONObject row(Session s, JSONObject req, int use) {
        JSONObject row = Player.byId(s.player.items, String.valueOf(req.getString("ID")));
        if (row == null || use > 0 && USE.getOrDefault(row.getIntValue("itemid"), 0) != use) {
            s.fail(req, "道具不存在");
            return null;
        }
        return row;
    }

    /** The prefixes and suffixes a template can take: each attribute of eqsttrstr, at the template's tier. */
    static List<JSONObject> affixes(Session s, JSONObject row) {
        int jie = Math.max(1, row.getIntValue("lv") / 10);
        List<JSONObject> out = s.server.data.query("SELECT ID, name FROM eqsttrstr WHERE talname IS NULL AND str IS NOT NULL ORDER BY ID");
        for (JSONObject a : out) {
            a.put("ID", a.getString("ID"));
            a.put("jie", jie);
            a.put("rand", 0);
            a.put("min", jie);
            a.put("max", 10 * jie);
            a.put("isbfb", 0);
        }
        return out;
    }

    static void take(Player p, JSONObject row, long n) {
        row.put("num", row.getLongValue("num") - n);
        if (row.getLongValue("num") <= 0) {
            p.items.remove(row);
        }
    }

    static void sell(Session s, JSONObject req, long num, long gold) {
        s.player.add(Player.GOLD, gold);
        JSONObject r = Session.ok(req);
        r.put("num", num);
        r.put("gold", gold);
        s.send(r);
        Rewards.pushHeader(s);
    }
}
