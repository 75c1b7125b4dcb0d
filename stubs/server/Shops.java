// Part of the stand-in game server (see GameServer): recruiting (recruit), the mystery shop
// (shop), the shop (shopml), exchanges and stamina (chm) and CDK codes (cdk); it also starts the
// market (Market). Tickets, 源晶 and 荣誉 are bag items (shops.sql); what is bought is paid from
// what the account holds.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Shops {
    public static final int SHARD = 700, TICKET = 701, ELITE = 702, CRYSTAL = 703, HONOR = 704;
    static final int NEWBIE_DRAWS = 30, RESHOPS = 5, STAMINA_BUYS = 5, STAMINA_PRICE = 50, STAMINA = 50;
    static final long RESHOP_EVERY = 3600_000L;
    /** Mystery shop goods: items type, iid, share, cu (1 gold, 2 diamonds), price of one share, qua. */
    static final int[][] MYSTERY = {
            {3, 1, 2000, 2, 8, 1}, {3, 4, 100, 1, 5000, 2}, {3, 5, 20, 2, 10, 2}, {3, 6, 500, 1, 1000, 1},
            {1, SHARD, 4, 1, 2000, 2}, {1, TICKET, 1, 1, 5000, 3}, {1, ELITE, 1, 2, 100, 5}};
    /** Shop goods: id, tab, cu (3 diamonds, 4 荣誉), price, qua, reday (0 none, 3 lifetime), limit, items type, iid, num. */
    static final int[][] GOODS = {
            {1, 4, 3, 100, 5, 0, 0, 1, ELITE, 1}, {2, 4, 3, 50, 3, 0, 0, 1, TICKET, 5},
            {3, 4, 3, 40, 1, 0, 0, 3, 1, 10000}, {4, 4, 3, 800, 5, 3, 1, 1, ELITE, 10},
            {5, 5, 4, 50, 2, 0, 0, 1, SHARD, 4}, {6, 5, 4, 200, 5, 0, 0, 1, ELITE, 1}};
    /** CDK codes that a test registered: code → rewards {type, id, num}. The stand-in makes none. */
    public static final Map<String, long[][]> CODES = new HashMap<>();
    static final Random RND = new Random();

    /** What an account keeps of these screens. */
    static class State {
        int nnum, tnum, bnum, renum, reshops = RESHOPS;
        long regain;
        JSONArray stock;
        final Map<Integer, Integer> bought = new HashMap<>();
        final Set<String> codes = new HashSet<>();
        LocalDate day = LocalDate.now();
        int stamina;
    }

    private final GameData data;

    Shops(GameServer server) {
        data = server.data;
        new Market(server);
        server.on("recruit/get", (s, req) -> s.send(recruit(s, Session.ok(req))));
        server.on("recruit/run", this::draw);
        server.on("recruit/exc", Shops::exchangeTickets);
        server.on("shop/get", (s, req) -> s.send(mystery(s, Session.ok(req), false)));
        server.on("shop/reshop", (s, req) -> {
            State st = state(s.player);
            regain(st);
            if (st.reshops == 0) {
                s.fail(req, "刷新次数不足");
                return;
            }
            if (st.reshops-- == RESHOPS) {
                st.regain = System.currentTimeMillis() + RESHOP_EVERY;
            }
            s.send(mystery(s, Session.ok(req), true));
        });
        server.on("shop/buy", Shops::buyMystery);
        server.on("shopml/get", (s, req) -> {
            int tab = req.getIntValue("type");
            JSONObject r = Session.ok(req);
            JSONArray list = new JSONArray();
            r.put("cu", 0);
            for (int[] g : GOODS) {
                if (g[1] == tab) {
                    r.put("cu", g[2]);
                    JSONObject o = new JSONObject(true);
                    boolean end = soldOut(s.player, g);
                    o.put("id", g[0]);
                    o.put("cu", g[2]);
                    o.put("cunum", g[3]);
                    o.put("an", end ? "售罄" : "购买");
                    o.put("name", goodName(g));
                    o.put("isend", end ? 1 : 0);
                    o.put("qua", g[4]);
                    list.add(o);
                }
            }
            r.put("cunum", balance(s.player, r.getIntValue("cu")));
            r.put("list", list);
            s.send(r);
        });
        server.on("shopml/info", (s, req) -> {
            int[] g = good(req);
            if (g == null) {
                s.fail(req, "商品不存在");
                return;
            }
            JSONObject info = new JSONObject(true);
            info.put("name", goodName(g));
            info.put("qua", g[4]);
            info.put("cannum", g[6]);
            info.put("bnum", state(s.player).bought.getOrDefault(g[0], 0));
            info.put("des", data.query("SELECT des FROM items WHERE type = ? AND iid = ?", g[7], g[8]).get(0).getString("des"));
            info.put("reday", g[5]);
            JSONArray list = new JSONArray();
            list.add(entry(g[7], g[8], g[9]));
            info.put("list", list);
            info.put("cu", g[2]);
            info.put("cunum", g[3]);
            JSONObject r = Session.ok(req);
            r.put("info", info);
            s.send(r);
        });
        server.on("shopml/buy", (s, req) -> {
            int[] g = good(req);
            if (g == null || soldOut(s.player, g)) {
                s.fail(req, "商品已售罄");
            } else if (!pay(s.player, g[2], g[3])) {
                s.fail(req, CU_NAMES[g[2]] + "不足");
            } else {
                state(s.player).bought.merge(g[0], 1, Integer::sum);
                JSONObject r = Session.ok(req);
                JSONArray reward = new JSONArray();
                reward.add(Rewards.give(s, g[7], g[8], g[9]));
                r.put("reward", reward);
                s.send(r);
                Rewards.pushHeader(s);
            }
        });
        server.on("chm/info/2", (s, req) -> {
            JSONObject r = Session.ok(req);
            r.put("type", 2);
            r.put("num", today(s.player).stamina);
            r.put("maxnum", STAMINA_BUYS);
            r.put("next", STAMINA_PRICE);
            r.put("exnum", STAMINA);
            s.send(r);
        });
        server.on("chm/exc", Shops::exchange);
        server.on("cdk/use", (s, req) -> {
            String code = req.getString("cdk");
            long[][] rewards = code == null ? null : CODES.get(code);
            State st = state(s.player);
            if (rewards == null) {
                s.fail(req, "兑换码无效");
            } else if (!st.codes.add(code)) {
                s.fail(req, "该兑换码已使用");
            } else {
                JSONObject r = Session.ok(req);
                r.put("type", 1);
                r.put("reward", Rewards.give(s, rewards));
                r.put("vip", s.player.vip);
                r.put("spd", s.player.spd);
                s.send(r);
                Rewards.pushHeader(s);
            }
        });
    }

    static State state(Player p) {
        return p.part(State.class, State::new);
    }

    /** The state with today's counts (reset on a new day). */
    static State today(Player p) {
        State st = state(p);
        if (!st.day.equals(LocalDate.now())) {
            st.day = LocalDate.now();
            st.stamina = 0;
        }
        return st;
    }

    /** How many of a bag item the account holds (plain rows, bound or not). */
    public static long count(Player p, int itemid) {
        long n = 0;
        for (JSONObject o : p.items) {
            if (o.getIntValue("itemid") == itemid && "0".equals(o.getString("bdat1"))) {
                n += o.getLongValue("num");
            }
        }
        return n;
    }

    /** Takes n of a bag item when the account holds that much. */
    static boolean take(Player p, int itemid, long n) {
        if (n < 0 || count(p, itemid) < n) {
            return false;
        }
        for (java.util.Iterator<JSONObject> it = p.items.iterator(); it.hasNext() && n > 0; ) {
            JSONObject o = it.next();
            if (o.getIntValue("itemid") == itemid && "0".equals(o.getString("bdat1"))) {
                long k = Math.min(n, o.getLongValue("num"));
                n -= k;
                o.put("num", o.getLongValue("num") - k);
                if (o.getLongValue("num") == 0) {
                    it.remove();
                }
            }
        }
        return true;
    }

    static JSONObject entry(int type, int id, long num) {
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("type", type);
        e.put("qua", 1);
        e.put("num", num);
        return e;
    }

    // ---- recruit ----

    private JSONObject recruit(Session s, JSONObject r) {
        State st = state(s.player);
        r.put("role", LocalDate.now().getDayOfYear() % 10);
        r.put("nnum", st.nnum);
        r.put("tnum", st.tnum);
        r.put("bnum", st.bnum);
        r.put("renum", st.renum);
        r.put("close", st.nnum >= NEWBIE_DRAWS ? 1 : 0);
        return tickets(s.player, r);
    }

    private static JSONObject tickets(Player p, JSONObject r) {
        r.put("snum", count(p, SHARD));
        r.put("lnum", count(p, TICKET));
        r.put("hnum", count(p, ELITE));
        return r;
    }

    private void draw(Session s, JSONObject req) {
        int type = req.getIntValue("type"), n = req.getIntValue("isten") == 1 ? 10 : 1;
        State st = state(s.player);
        List<Integer> pool = data.ids(type == 5 ? 13 : 2);
        if (type < 1 || type > 5 || pool.isEmpty() || !s.server.givers.containsKey(type == 5 ? 13 : 2)) {
            s.fail(req, "暂未开放");
        } else if (type == 1 && st.nnum + n > NEWBIE_DRAWS) {
            s.fail(req, "新人招募次数不足");
        } else if (!take(s.player, type == 4 ? TICKET : ELITE, n)) {
            s.fail(req, (type == 4 ? "普通" : "精英") + "招募券不足");
        } else {
            JSONArray reward = new JSONArray();
            for (int i = 0; i < n; i++) {
                reward.add(Rewards.give(s, type == 5 ? 13 : 2, pool.get(RND.nextInt(pool.size())), 1));
            }
            switch (type) {
                case 1: st.nnum += n; break;
                case 2: st.tnum += n; break;
                case 3: st.bnum += n; break;
                case 5: st.renum += n; break;
                default: break;
            }
            JSONObject r = recruit(s, Session.ok(req));
            r.put("type", type);
            r.put("reward", reward);
            s.send(r);
        }
    }

    /** Type 0: 10 normal tickets → 1 elite; 1: all normal tickets 10:1; 2: all fragments 4:1 → normal. */
    private static void exchangeTickets(Session s, JSONObject req) {
        int type = req.getIntValue("type");
        Player p = s.player;
        int from = type == 2 ? SHARD : TICKET, rate = type == 2 ? 4 : 10;
        long n = type == 0 ? 1 : count(p, from) / rate;
        if (type < 0 || type > 2 || n == 0 || !take(p, from, n * rate)) {
            s.fail(req, (type == 2 ? "招募碎片" : "普通招募券") + "不足");
            return;
        }
        p.addItem(type == 2 ? TICKET : ELITE, n);
        s.send(tickets(p, Session.ok(req)));
    }

    // ---- mystery shop ----

    private static void regain(State st) {
        long now = System.currentTimeMillis();
        while (st.reshops < RESHOPS && now >= st.regain) {
            st.reshops++;
            st.regain += RESHOP_EVERY;
        }
    }

    private JSONObject mystery(Session s, JSONObject r, boolean restock) {
        State st = state(s.player);
        regain(st);
        if (st.stock == null || restock) {
            st.stock = new JSONArray();
            for (int i = 0; i < 10; i++) {
                int[] g = MYSTERY[RND.nextInt(MYSTERY.length)];
                int num = 1 + RND.nextInt(3), dc = new int[]{0, 0, 5, 6, 7, 8, 9}[RND.nextInt(7)];
                JSONObject o = new JSONObject(true);
                o.put("type", g[0]);
                o.put("id", g[1]);
                o.put("cu", g[3]);
                o.put("cunum", (long) g[4] * num * (dc == 0 ? 10 : dc) / 10);
                o.put("num", num);
                o.put("share", g[2]);
                o.put("qua", g[5]);
                o.put("isbuy", 0);
                o.put("dc", dc);
                st.stock.add(o);
            }
        }
        r.put("time", st.reshops < RESHOPS ? (st.regain - System.currentTimeMillis()) / 1000 : 0);
        r.put("num", st.reshops);
        r.put("maxnum", RESHOPS);
        r.put("shop", st.stock);
        return r;
    }

    private static void buyMystery(Session s, JSONObject req) {
        int idx = req.getIntValue("idx");
        JSONArray stock = state(s.player).stock;
        JSONObject o = stock == null || idx < 1 || idx > stock.size() ? null : stock.getJSONObject(idx - 1);
        if (o == null || o.getIntValue("isbuy") == 1) {
            s.fail(req, "已售罄");
        } else if (!s.player.pay(o.getIntValue("cu") == 1 ? Player.GOLD : Player.DIAD, o.getLongValue("cunum"))) {
            s.fail(req, (o.getIntValue("cu") == 1 ? "金币" : "钻石") + "不足");
        } else {
            o.put("isbuy", 1);
            Rewards.give(s, o.getIntValue("type"), o.getIntValue("id"), o.getLongValue("num") * o.getLongValue("share"));
            JSONObject r = Session.ok(req);
            r.put("idx", idx);
            s.send(r);
            Rewards.pushHeader(s);
        }
    }

    // ---- shop ----

    static final String[] CU_NAMES = {"无", "源晶", "灵石", "钻石", "荣誉", "累计赞助", "vip等级"};

    private static int[] good(JSONObject req) {
        for (int[] g : GOODS) {
            if (g[0] == req.getIntValue("id") && g[1] == req.getIntValue("type")) {
                return g;
            }
        }
        return null;
    }

    private String goodName(int[] g) {
        return data.name(g[7], g[8]) + "x" + g[9];
    }

    private static boolean soldOut(Player p, int[] g) {
        return g[5] != 0 && state(p).bought.getOrDefault(g[0], 0) >= g[6];
    }

    private static long balance(Player p, int cu) {
        switch (cu) {
            case 1: return count(p, CRYSTAL);
            case 2: return p.ls;
            case 3: return p.diad;
            case 4: return count(p, HONOR);
            default: return 0;
        }
    }

    private static boolean pay(Player p, int cu, long n) {
        switch (cu) {
            case 1: return take(p, CRYSTAL, n);
            case 2: return p.pay(Player.LS, n);
            case 3: return p.pay(Player.DIAD, n);
            case 4: return take(p, HONOR, n);
            default: return false;
        }
    }

    // ---- exchange and stamina ----

    /** Type 0: diamonds → gold 1:250; 1: 源晶 → diamonds 1:1500; 2: stamina for diamonds. */
    private static void exchange(Session s, JSONObject req) {
        int type = req.getIntValue("type");
        long num = req.getLongValue("num");
        Player p = s.player;
        JSONObject r = Session.ok(req);
        r.put("type", type);
        if (type == 2) {
            State st = today(p);
            if (st.stamina >= STAMINA_BUYS) {
                s.fail(req, "今日购买次数已用完");
                return;
            }
            if (!p.pay(Player.DIAD, STAMINA_PRICE)) {
                s.fail(req, "钻石不足");
                return;
            }
            st.stamina++;
            p.add(Player.PS, STAMINA);
        } else if (num < 1 || type < 0 || type > 1) {
            s.fail(req, "数量错误");
            return;
        } else if (type == 0 ? !p.pay(Player.DIAD, num) : !take(p, CRYSTAL, num)) {
            s.fail(req, (type == 0 ? "钻石" : "源晶") + "不足");
            return;
        } else {
            p.add(type == 0 ? Player.GOLD : Player.DIAD, num * (type == 0 ? 250 : 1500));
            r.put("state", "兑换成功,获得" + (type == 0 ? "金币" : "钻石") + num * (type == 0 ? 250 : 1500));
        }
        s.send(r);
        Rewards.pushHeader(s);
    }
}
