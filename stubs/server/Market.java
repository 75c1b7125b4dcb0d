// Part of the stand-in game server (see GameServer): the market (txn). Each account's shelf holds
// its listings; a listing takes the goods out of the seller's bag (a bag item row or an equipment
// record) until it is bought (the buyer pays diamonds and gets the goods, the seller collects the
// diamonds) or taken down. Searches look at the shelves of all accounts, filtered by the ids of
// the category tree (flags in shops.sql: field=value or field=min-max).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Market {
    static final long DURATION = 24 * 3600_000L;
    static final int PAGE = 10, FIRST_SLOTS = 5, LAST_SLOTS = 10, SLOT_PRICE = 10000;

    /** One account's listings (sold ones stay until collected), shelf size and last search. */
    static class Shelf {
        int max = FIRST_SLOTS, next = 1, sort, page = 1;
        final List<JSONObject> list = new ArrayList<>();
        String[] filters = {};
    }

    Market(GameServer server) {
        server.canuse.put(0, s -> null);
        server.on("txn/slist", (s, req) -> {
            Shelf sh = shelf(s.player);
            sh.filters = new String[]{req.getString("type1"), req.getString("type2"), req.getString("type3"), req.getString("type4")};
            sh.page = 1;
            s.send(search(s, req));
        });
        server.on("txn/getpage", (s, req) -> {
            shelf(s.player).page = req.getIntValue("page");
            s.send(search(s, req));
        });
        server.on("txn/setsort", (s, req) -> {
            shelf(s.player).sort = req.getIntValue("type");
            shelf(s.player).page = 1;
            s.send(search(s, req));
        });
        server.on("txn/buy", (s, req) -> {
            String error = buy(s.server, s.player, req.getString("ID"));
            if (error != null) {
                s.fail(req, error);
                return;
            }
            s.send(Session.ok(req));
            Rewards.pushHeader(s);
        });
        server.on("txn/eqinfo", (s, req) -> {
            JSONObject l = find(s.server, req.getString("ID"));
            if (l == null || l.getIntValue("type") != 2) {
                s.fail(req, "该装备已不在交易行");
                return;
            }
            JSONObject r = Session.ok(req);
            r.put("Part", l.getJSONObject("goods"));
            s.send(r);
        });
        server.on("txn/mylist", (s, req) -> {
            Shelf sh = shelf(s.player);
            JSONObject r = Session.ok(req);
            JSONArray list = new JSONArray();
            for (JSONObject l : sh.list) {
                list.add(row(l, s.player));
            }
            r.put("nownum", sh.list.size());
            r.put("maxnum", sh.max);
            r.put("list", list);
            s.send(r);
        });
        server.on("txn/list", (s, req) -> {
            int type = req.getIntValue("type");
            JSONObject r = Session.ok(req);
            JSONArray list = new JSONArray();
            if (type == 2) {
                for (JSONObject e : s.player.equips) {
                    if ("0".equals(e.getString("part"))) {
                        JSONObject o = new JSONObject(true);
                        for (String k : new String[]{"ID", "eid", "eqlv", "lv", "uselv", "qua", "islock", "isbind"}) {
                            o.put(k, e.get(k));
                        }
                        list.add(o);
                    }
                }
            } else {
                for (JSONObject o : s.player.items) {
                    if ("0".equals(o.getString("bdat1")) == (type == 0)) {
                        JSONObject c = new JSONObject(true);
                        for (String k : new String[]{"ID", "itemid", "num", "qua", "bdat1"}) {
                            c.put(k, o.get(k));
                        }
                        if (type == 1) {
                            c.put("list", shard(o));
                        }
                        list.add(c);
                    }
                }
            }
            r.put("type", type);
            r.put("list", list);
            s.send(r);
        });
        server.on("txn/up", (s, req) -> {
            String error = up(s.player, req.getIntValue("type"), req.getString("ID"), req.getLongValue("num"), req.getLongValue("money"));
            if (error != null) {
                s.fail(req, error);
                return;
            }
            JSONObject r = Session.ok(req);
            r.put("type", req.getIntValue("type"));
            s.send(r);
        });
        server.on("txn/down", (s, req) -> {
            JSONObject l = mine(s, req.getString("ID"));
            if (l == null || !"0".equals(l.getString("state"))) {
                s.fail(req, "该物品不在货架上");
                return;
            }
            JSONObject g = l.getJSONObject("goods");
            if (l.getIntValue("type") == 2) {
                s.player.equips.add(g);
            } else if (l.getIntValue("type") == 0) {
                s.player.addItem(g.getIntValue("itemid"), g.getLongValue("num"));
            } else {
                s.player.items.add(g);
            }
            shelf(s.player).list.remove(l);
            JSONObject r = Session.ok(req);
            r.put("state", "下架成功");
            s.send(r);
        });
        server.on("txn/get", (s, req) -> {
            JSONObject l = mine(s, req.getString("ID"));
            if (l == null || !"1".equals(l.getString("state"))) {
                s.fail(req, "该物品尚未售出");
                return;
            }
            s.player.add(Player.DIAD, l.getLongValue("money"));
            shelf(s.player).list.remove(l);
            JSONObject r = Session.ok(req);
            r.put("state", "收取成功,获得钻石" + l.getLongValue("money"));
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("txn/retime", (s, req) -> {
            for (JSONObject l : shelf(s.player).list) {
                if ("0".equals(l.getString("state"))) {
                    l.put("end", System.currentTimeMillis() + DURATION);
                }
            }
            JSONObject r = Session.ok(req);
            r.put("state", "续期成功");
            s.send(r);
        });
        server.on("txn/addpos", (s, req) -> {
            Shelf sh = shelf(s.player);
            if (sh.max >= LAST_SLOTS) {
                s.fail(req, "货架已达上限");
            } else if (!s.player.pay(Player.DIAD, (long) (sh.max - FIRST_SLOTS + 1) * SLOT_PRICE)) {
                s.fail(req, "钻石不足");
            } else {
                sh.max++;
                JSONObject r = Session.ok(req);
                r.put("maxnum", sh.max);
                s.send(r);
                Rewards.pushHeader(s);
            }
        });
        server.on("txn/price", (s, req) -> {
            int type = req.getIntValue("type");
            JSONObject g = Player.byId(type == 2 ? s.player.equips : s.player.items, req.getString("ID"));
            if (g == null) {
                s.fail(req, "物品不存在");
                return;
            }
            String key = type == 2 ? "eid" : "itemid";
            Map<Long, Long> units = new TreeMap<>();
            for (JSONObject l : onSale(s.server)) {
                if (l.getIntValue("type") == type && l.getJSONObject("goods").getIntValue(key) == g.getIntValue(key)) {
                    units.merge(l.getLongValue("money") / l.getLongValue("num"), l.getLongValue("num"), Long::sum);
                }
            }
            JSONArray list = new JSONArray();
            units.forEach((my, num) -> {
                JSONObject o = new JSONObject(true);
                o.put("my", my);
                o.put("num", num);
                list.add(o);
            });
            JSONObject r = Session.ok(req);
            r.put("list", list);
            s.send(r);
        });
    }

    static Shelf shelf(Player p) {
        return p.part(Shelf.class, Shelf::new);
    }

    /**
     * Lists num of the account's bag item (type 0, or 1 for a crystal) or its equipment (type 2)
     * with this ID for money diamonds; returns why not, or null once listed.
     */
    public static String up(Player p, int type, String id, long num, long money) {
        Shelf sh = shelf(p);
        JSONObject g = Player.byId(type == 2 ? p.equips : p.items, id == null ? "" : id);
        if (sh.list.size() >= sh.max) {
            return "货架已满";
        } else if (money < 1) {
            return "需要设置价格";
        } else if (g == null || type < 0 || type > 2 || type != 2 && "0".equals(g.getString("bdat1")) != (type == 0)) {
            return "物品不存在";
        } else if (type == 2 && !"0".equals(g.getString("part"))) {
            return "已穿戴的装备无法上架";
        } else if (g.getIntValue("islock") == 1) {
            return "物品已锁定";
        } else if (g.getIntValue("isbind") == 1) {
            return "绑定物品无法交易";
        }
        long have = type == 2 ? 1 : g.getLongValue("num");
        if (type == 2) {
            num = 1;
        } else if (num < 1 || num > have) {
            return "数量错误";
        }
        JSONObject goods = g;
        if (num < have) {
            goods = (JSONObject) g.clone();
            goods.put("ID", p.newId());
            goods.put("num", num);
            g.put("num", have - num);
        } else {
            (type == 2 ? p.equips : p.items).remove(g);
        }
        JSONObject l = new JSONObject(true);
        l.put("ID", p.jid + "_" + sh.next++);
        l.put("type", type);
        l.put("num", num);
        l.put("money", money);
        l.put("state", "0");
        l.put("at", System.currentTimeMillis());
        l.put("end", System.currentTimeMillis() + DURATION);
        l.put("goods", goods);
        l.put("qua", goods.getIntValue("qua"));
        l.put("uselv", goods.getIntValue("uselv"));
        l.put("eqlv", goods.getIntValue("eqlv"));
        if (type == 1) {
            l.put("jie", shard(goods).getJSONObject(0).getIntValue("jie"));
        }
        sh.list.add(l);
        return null;
    }

    /** A crystal's attribute list as the market rows carry it: the first entry with lv (the crystal level, bdat7). */
    static JSONArray shard(JSONObject item) {
        JSONArray list = JSON.parseArray(item.getString("list"));
        list.getJSONObject(0).put("lv", item.getIntValue("bdat7"));
        return list;
    }

    static long left(JSONObject l) {
        return Math.max(0, (l.getLongValue("end") - System.currentTimeMillis()) / 1000);
    }

    static List<JSONObject> onSale(GameServer server) {
        List<JSONObject> out = new ArrayList<>();
        for (Player p : server.players.values()) {
            for (JSONObject l : shelf(p).list) {
                if ("0".equals(l.getString("state")) && left(l) > 0) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    static JSONObject find(GameServer server, String id) {
        Player p = id == null || !id.contains("_") ? null : server.players.get(Integer.parseInt(id.substring(0, id.indexOf('_'))));
        return p == null ? null : Player.byId(shelf(p).list, id);
    }

    static JSONObject mine(Session s, String id) {
        return Player.byId(shelf(s.player).list, id == null ? "" : id);
    }

    /** Whether a listing passes one filter of the category tree: field=value or field=min-max. */
    static boolean passes(JSONObject l, String filter) {
        if (filter == null || filter.equals("0")) {
            return true;
        }
        String[] kv = filter.split("=");
        String[] range = kv[1].split("-");
        int v = l.getIntValue(kv[0]);
        return l.containsKey(kv[0]) && v >= Integer.parseInt(range[0]) && v <= Integer.parseInt(range[range.length - 1]);
    }

    private static JSONObject search(Session s, JSONObject req) {
        Shelf sh = shelf(s.player);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject l : onSale(s.server)) {
            boolean all = true;
            for (String f : sh.filters) {
                all &= passes(l, f);
            }
            if (all) {
                found.add(l);
            }
        }
        found.sort(sh.sort == 0 ? Comparator.comparingLong(l -> l.getLongValue("money") / l.getLongValue("num"))
                : Comparator.comparingLong(l -> -l.getLongValue("at")));
        int maxpage = Math.max(1, (found.size() + PAGE - 1) / PAGE);
        sh.page = Math.max(1, Math.min(sh.page, maxpage));
        JSONArray list = new JSONArray();
        for (JSONObject l : found.subList((sh.page - 1) * PAGE, Math.min(found.size(), sh.page * PAGE))) {
            list.add(row(l, s.player));
        }
        JSONObject r = Session.ok(req);
        r.put("page", sh.page);
        r.put("sort", sh.sort);
        r.put("maxpage", maxpage);
        r.put("list", list);
        return r;
    }

    /** A listing as the market and shelf rows read it. */
    static JSONObject row(JSONObject l, Player viewer) {
        JSONObject g = l.getJSONObject("goods");
        JSONObject r = new JSONObject(true);
        int type = l.getIntValue("type");
        r.put("type", type);
        r.put("ID", l.getString("ID"));
        r.put("num", l.getString("num"));
        r.put("time", String.valueOf(left(l)));
        r.put("self", l.getString("ID").startsWith(viewer.jid + "_") ? "1" : "0");
        r.put("money", l.getString("money"));
        r.put("my", String.valueOf(l.getLongValue("money") / l.getLongValue("num")));
        r.put("state", l.getString("state"));
        r.put("qua", l.getString("qua"));
        if (type == 2) {
            r.put("old", l.getString("ID"));
            r.put("eid", g.getString("eid"));
            r.put("lv", g.getString("lv"));
            r.put("uselv", g.getString("uselv"));
        } else {
            r.put("itemid", g.getString("itemid"));
            if (type == 1) {
                r.put("list", shard(g));
            }
        }
        return r;
    }

    /** The account buys the listing with this ID: pays its diamonds and gets its goods; returns why not, or null. */
    public static String buy(GameServer server, Player p, String id) {
        JSONObject l = find(server, id);
        if (l == null || !"0".equals(l.getString("state")) || left(l) == 0) {
            return "该物品已售出或下架";
        } else if (id.startsWith(p.jid + "_")) {
            return "不能购买自己的物品";
        } else if (!p.pay(Player.DIAD, l.getLongValue("money"))) {
            return "钻石不足";
        }
        l.put("state", "1");
        JSONObject g = (JSONObject) l.getJSONObject("goods").clone();
        if (l.getIntValue("type") == 0) {
            p.addItem(g.getIntValue("itemid"), g.getLongValue("num"));
        } else {
            g.put("ID", p.newId());
            (l.getIntValue("type") == 2 ? p.equips : p.items).add(g);
        }
        return null;
    }
}
