// Part of the stand-in game server (see GameServer): equipment. New pieces (the giver of items
// type 4), the equipment bag (equip/*, part/info, impro/exc, setting/*), enhance, reroll and
// recast (impro/*), extract, enchant and god-gift (gput/*, item/fmlist).
// A piece is eid = slot * 100 + quality. Its list has 9 stat rows: 0-2 base, 3-5 prefixes, 6-8
// suffixes; an affix of tier jie (1 best .. 5) has the range b*(6-jie) .. 1.5 times that.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Equip {
    /** Bag items (items type 1) of the equipment screens; the enchant crystal is the bag area's. */
    public static final int STONE = 200, LUCK = 201, XL = 202, XL_Q = 203, XL_H = 204, XL_J = 205, CZ = 206,
            CQ = 207, CQ_Q = 208, CQ_H = 209, SC = 210, TICKET = 211, UNBIND = 212, REDUC = 213, CRYSTAL = 106;
    public static final int MAX_LV = 20, FAILEXP = 5;
    /** Attribute keys as the partners area counts them: base rows by slot, prefixes, suffixes. */
    static final String[] MAIN = {"", "gj", "fy", "HP", "fy", "HP", "SPD", "gj", "HP", "gj"};
    static final String[] PRE = {"STR", "INT", "CON", "STA", "gj", "HP"};
    static final String[] SUF = {"bj", "baoshang", "miss", "mingzhong", "SPD", "pojie"};
    static final Set<String> PERCENT = Set.of("baoshang", "miss", "mingzhong");
    static final String[] PART = {"ID", "eid", "qua", "uselv", "lv", "sw", "type2", "isqs", "eqlv", "islock", "isbind", "list"};
    static final String[] COUNTERS = {"xln", "xln_q", "xln_h", "xln_j", "czn", "cq_a", "cq_q", "cq_h", "scn"};
    static final int[] COUNTED = {XL, XL_Q, XL_H, XL_J, CZ, CQ, CQ_Q, CQ_H, SC};
    static final int[][] GIFTS = {{1, 2, 3, 4, 5}, {1, 2, 5, 6, 7}, {1, 2, 5, 6}};
    static final Random RND = new Random();

    /** One account's auto-sell settings, enchant results awaiting keep or discard, and the ring slot last viewed. */
    static class State {
        int outqua = 1, outuselv, outlv, gltjie, ring = 9;
        final Map<String, JSONObject> pending = new HashMap<>();
    }

    Equip(GameServer server) {
        server.givers.put(4, (s, id, num, entry) -> {
            for (int i = 0; i < num; i++) {
                entry.put("qua", make(s.player, id).getIntValue("qua"));
            }
        });
        server.onNewRole.add(p -> {
            make(p, 103);
            make(p, 402);
            make(p, 905);
        });
        bag(server);
        improve(server);
        gifts(server);
    }

    static State state(Player p) {
        return p.part(State.class, State::new);
    }

    /** A new piece of equipment eid in the account's bag, at the level of its quality. */
    public static JSONObject make(Player p, int eid) {
        return make(p, eid, 10 * Math.max(1, Math.min(8, eid % 100)) - 9);
    }

    /** A new piece of equipment eid at level lv in the account's bag. */
    static JSONObject make(Player p, int eid, int lv) {
        JSONObject e = piece(p, eid, lv);
        p.equips.add(e);
        return e;
    }

    /** A piece of equipment eid at level lv, not yet in a bag. */
    static JSONObject piece(Player p, int eid, int lv) {
        int q = Math.max(1, Math.min(8, eid % 100)), slot = eid / 100, b = 10 + 2 * lv + 5 * q;
        JSONObject e = new JSONObject(true);
        e.put("ID", p.newId());
        e.put("eid", eid);
        e.put("qua", q);
        e.put("uselv", lv);
        e.put("lv", lv);
        e.put("type2", slot);
        e.put("isqs", 0);
        e.put("eqlv", 0);
        e.put("eqexp", 0);
        e.put("islock", 0);
        e.put("isbind", 0);
        e.put("pos", 0);
        e.put("part", "0");
        JSONArray list = new JSONArray();
        list.add(row(MAIN[slot], b * 4 / 5, b * 6 / 5, 0));
        list.add(row(slot == 3 || slot == 5 ? "fy" : "HP", b * 2 / 5, b * 3 / 5, 0));
        int n = Math.min(6, q - 1);
        for (int i = 2; i < 9; i++) {
            int k = i < 6 ? i - 3 : i - 6;
            list.add(i > 2 && k < (i < 6 ? (n + 1) / 2 : n / 2) ? affix(i < 6, 1 + RND.nextInt(5)) : empty());
        }
        e.put("list", list);
        refresh(e);
        return e;
    }

    static JSONObject empty() {
        JSONObject r = new JSONObject();
        r.put("name", "0");
        return r;
    }

    static JSONObject row(String name, int min, int max, int jie) {
        JSONObject r = new JSONObject(true);
        r.put("name", name);
        r.put("value", min + RND.nextInt(max - min + 1));
        r.put("isbfb", PERCENT.contains(name) ? 1 : 0);
        r.put("jie", jie);
        r.put("min", min);
        r.put("max", max);
        r.put("isgaizao", 0);
        r.put("isfumo", 0);
        r.put("islock", 1);
        r.put("eqval", 0);
        r.put("eqval2", 0);
        return r;
    }

    static JSONObject affix(boolean prefix, int jie) {
        String[] pool = prefix ? PRE : SUF;
        return tier(pool[RND.nextInt(pool.length)], jie);
    }

    static JSONObject tier(String name, int jie) {
        int b = (PERCENT.contains(name) ? 1 : 10) * (6 - jie);
        return row(name, b, b * 3 / 2, jie);
    }

    /** Recomputes what follows from the enhancement level (sw, the base rows' eqval and eqval2), and
     *  gives rows made elsewhere (the bag area's made equipment) the fields the screens require. */
    static void refresh(JSONObject e) {
        int lv = e.getIntValue("eqlv");
        e.put("sw", 2 * lv);
        JSONArray list = e.getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            if (!"0".equals(r.getString("name"))) {
                r.put("eqval", i < 3 ? r.getIntValue("value") * lv / 10 : 0);
                r.put("eqval2", i < 3 ? r.getIntValue("value") * Math.min(lv + 1, MAX_LV) / 10 : 0);
                r.putIfAbsent("islock", 1);
            }
        }
    }

    /** The indices from..to (inclusive) of the list rows that hold a working attribute. */
    static List<Integer> rows(JSONObject e, int from, int to) {
        List<Integer> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            JSONObject r = row(e, i);
            if (!"0".equals(r.getString("name")) && r.getIntValue("isgaizao") != 2) {
                out.add(i);
            }
        }
        return out;
    }

    static JSONObject row(JSONObject e, int i) {
        return e.getJSONArray("list").getJSONObject(i);
    }

    static void reroll(JSONObject r) {
        r.put("value", r.getIntValue("min") + RND.nextInt(r.getIntValue("max") - r.getIntValue("min") + 1));
    }

    /** Puts an affix of another tier or kind into the place of r, keeping its lock. */
    static void replace(JSONObject r, JSONObject by, int isgaizao) {
        int lock = r.getIntValue("islock");
        r.clear();
        r.putAll(by);
        r.put("islock", lock);
        r.put("isgaizao", isgaizao);
    }

    static <T> T pick(List<T> l) {
        return l.get(RND.nextInt(l.size()));
    }

    public static long count(Player p, int itemid) {
        long n = 0;
        for (JSONObject o : p.items) {
            if (o.getIntValue("itemid") == itemid) {
                n += o.getLongValue("num");
            }
        }
        return n;
    }

    /** Takes n of a bag item when the account holds that many. */
    public static boolean take(Player p, int itemid, long n) {
        if (count(p, itemid) < n) {
            return false;
        }
        for (Iterator<JSONObject> it = p.items.iterator(); it.hasNext() && n > 0; ) {
            JSONObject o = it.next();
            if (o.getIntValue("itemid") == itemid) {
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

    /** A new bag row of one item, apart from the rows it could stack on. */
    static JSONObject item(Player p, int itemid, int qua, int isbind, String bdat1) {
        JSONObject o = new JSONObject(true);
        o.put("ID", p.newId());
        o.put("itemid", itemid);
        o.put("num", 1);
        o.put("qua", qua);
        o.put("islock", 0);
        o.put("isbind", isbind);
        o.put("bdat1", bdat1);
        p.items.add(o);
        return o;
    }

    /** An equipment detail reply: Part and the material counts that the upgrade screens read from it. */
    public static JSONObject detail(Session s, JSONObject req, JSONObject e) {
        JSONObject r = Session.ok(req);
        r.put("Part", part(e));
        for (int i = 0; i < COUNTERS.length; i++) {
            r.put(COUNTERS[i], count(s.player, COUNTED[i]));
        }
        return r;
    }

    static JSONObject part(JSONObject e) {
        refresh(e);
        JSONObject part = new JSONObject(true);
        for (String k : PART) {
            part.put(k, e.get(k));
        }
        return part;
    }

    /** The account's piece named by the request's key, or null after a refusal. */
    static JSONObject piece(Session s, JSONObject req, String key) {
        JSONObject e = Player.byId(s.player.equips, String.valueOf(req.getString(key)));
        if (e == null) {
            s.fail(req, "装备不存在");
        }
        return e;
    }

    static JSONObject partner(Player p, String partid) {
        for (JSONObject o : p.partners) {
            if (o.getString("partid").equals(partid)) {
                return o;
            }
        }
        return null;
    }

    static long price(JSONObject e) {
        return 10L * e.getIntValue("qua") * e.getIntValue("lv") + 50L * e.getIntValue("eqlv");
    }

    static boolean inBag(JSONObject e) {
        return "0".equals(e.getString("part"));
    }

    void bag(GameServer server) {
        server.on("equip/list", (s, req) -> {
            int slot = Math.min(9, req.getIntValue("type"));
            JSONArray list = new JSONArray();
            for (JSONObject e : s.player.equips) {
                if (inBag(e) && e.getIntValue("eid") / 100 == slot) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"ID", "eid", "eqlv", "lv", "uselv", "qua", "islock", "isbind"}) {
                        o.put(k, e.get(k));
                    }
                    list.add(o);
                }
            }
            JSONObject r = Session.ok(req);
            r.put("list", list);
            s.send(r);
        });
        server.on("equip/data", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e != null) {
                s.send(detail(s, req, e));
            }
        });
        server.on("part/info", (s, req) -> {
            int slot = req.getIntValue("type");
            if (slot >= 9) {
                state(s.player).ring = slot;
            }
            JSONObject pt = partner(s.player, req.getString("partid"));
            for (JSONObject e : s.player.equips) {
                if (pt != null && pt.getString("ID").equals(e.getString("part")) && e.getIntValue("pos") == slot) {
                    s.send(detail(s, req, e));
                    return;
                }
            }
            s.fail(req, "暂无装备");
        });
        server.on("equip/use", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            JSONObject pt = partner(s.player, req.getString("partid"));
            if (e == null) {
                return;
            } else if (pt == null || !inBag(e)) {
                s.fail(req, pt == null ? "伙伴不存在" : "装备已穿戴");
                return;
            }
            int slot = e.getIntValue("eid") / 100 == 9 ? state(s.player).ring : e.getIntValue("eid") / 100;
            for (JSONObject o : s.player.equips) {
                if (pt.getString("ID").equals(o.getString("part")) && o.getIntValue("pos") == slot) {
                    o.put("part", "0");
                    o.put("pos", 0);
                }
            }
            e.put("part", pt.getString("ID"));
            e.put("pos", slot);
            s.send(Session.ok(req));
        });
        server.on("equip/down", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e != null && inBag(e)) {
                s.fail(req, "装备未穿戴");
            } else if (e != null) {
                e.put("part", "0");
                e.put("pos", 0);
                s.send(Session.ok(req));
            }
        });
        server.on("equip/rec", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e == null) {
                return;
            } else if (e.getIntValue("islock") == 1 || !inBag(e)) {
                s.fail(req, "装备已锁定或已穿戴");
                return;
            }
            s.player.equips.remove(e);
            JSONObject r = Session.ok(req);
            if (e.getIntValue("qua") == 9) {
                s.player.addItem(CZ, 1);
                r.put("gold", 0);
                r.put("state", "分解获得#2重铸石x1#a");
                s.send(r);
            } else {
                s.player.gold += price(e);
                r.put("gold", price(e));
                s.send(r);
                Rewards.pushHeader(s);
            }
        });
        server.on("equip/lock", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e != null) {
                e.put("islock", 1 - e.getIntValue("islock"));
                JSONObject r = Session.ok(req);
                r.put("olock", e.getIntValue("islock"));
                s.send(r);
            }
        });
        server.on("equip/reduc", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e == null) {
                return;
            } else if (e.getIntValue("qua") != 9 || !inBag(e)) {
                s.fail(req, "只有背包中的自制装备可以还原");
            } else if (!take(s.player, REDUC, 1)) {
                s.fail(req, "#9模板还原书#a不足");
            } else {
                s.player.equips.remove(e);
                JSONObject t = item(s.player, Bag.TEMPLATE, 9, 1, "0");
                t.put("eid", e.getIntValue("eid"));
                t.put("lv", e.getIntValue("lv"));
                JSONObject r = Session.ok(req);
                r.put("state", "还原成功,获得#9制作模板#a");
                s.send(r);
            }
        });
        server.on("equip/unbind", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e == null) {
                return;
            } else if (e.getIntValue("isbind") == 0) {
                s.fail(req, "装备未绑定");
            } else if (!take(s.player, UNBIND, 1)) {
                s.fail(req, "#8解绑材料#a不足");
            } else {
                e.put("isbind", 0);
                JSONObject r = Session.ok(req);
                r.put("state", "解绑成功");
                s.send(r);
            }
        });
        server.on("equip/reclist", (s, req) -> {
            int qua = req.getIntValue("qua"), uselv = req.getIntValue("uselv"), lv = req.getIntValue("lv");
            int slot = Math.min(9, req.getIntValue("type"));
            int num = 0;
            long gold = 0;
            for (Iterator<JSONObject> it = s.player.equips.iterator(); it.hasNext(); ) {
                JSONObject e = it.next();
                if (inBag(e) && e.getIntValue("islock") == 0 && e.getIntValue("qua") <= qua && e.getIntValue("uselv") <= uselv
                        && e.getIntValue("lv") <= lv && (slot == 0 || e.getIntValue("eid") / 100 == slot)) {
                    it.remove();
                    num++;
                    gold += price(e);
                }
            }
            s.player.gold += gold;
            JSONObject r = Session.ok(req);
            r.put("num", num);
            r.put("gold", gold);
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("impro/exc", (s, req) -> {
            JSONObject a = piece(s, req, "ID"), b = a == null ? null : piece(s, req, "ID2");
            if (b == null) {
                return;
            }
            for (String k : new String[]{"eqlv", "eqexp"}) {
                Object t = a.get(k);
                a.put(k, b.get(k));
                b.put(k, t);
            }
            refresh(a);
            refresh(b);
            JSONObject r = Session.ok(req);
            r.put("newlv1", a.getIntValue("eqlv"));
            s.send(r);
        });
        server.on("setting/get", (s, req) -> {
            State st = state(s.player);
            JSONObject r = Session.ok(req);
            r.put("jid", s.player.jid);
            r.put("outlv", st.outlv);
            r.put("outuselv", st.outuselv);
            r.put("outqua", st.outqua);
            r.put("gltjie", st.gltjie);
            s.send(r);
        });
        server.on("setting/set", (s, req) -> {
            int qua = req.getIntValue("outqua"), jie = req.getIntValue("gltjie");
            if (qua < 1 || qua > 8 || jie < 0 || jie > 4) {
                s.fail(req, "设置无效");
                return;
            }
            State st = state(s.player);
            st.outqua = qua;
            st.gltjie = jie;
            st.outuselv = req.getIntValue("outuselv");
            st.outlv = req.getIntValue("outlv");
            s.send(Session.ok(req));
        });
    }

    static int succ(int lv) {
        return Math.max(10, 100 - 10 * lv);
    }

    static int nextexp(int lv) {
        return 10 * (lv + 1);
    }

    /** The enhance screen's reply: costs, holdings and the piece with its success rate and progress. */
    static JSONObject improInfo(Session s, JSONObject req, JSONObject e) {
        Player p = s.player;
        int lv = e.getIntValue("eqlv");
        JSONObject r = Session.ok(req);
        r.put("qhs", lv + 1);
        r.put("qhsnum", count(p, STONE));
        r.put("luck", 1);
        r.put("lucknum", count(p, LUCK));
        r.put("gold", 100L * (lv + 1));
        r.put("nowgold", p.gold);
        JSONObject part = part(e);
        part.put("eqsucc", succ(lv));
        part.put("sw2", 2 * Math.min(lv + 1, MAX_LV));
        part.put("eqexp", e.getIntValue("eqexp"));
        part.put("nextexp", lv >= MAX_LV ? 1 : nextexp(lv));
        r.put("Part", part);
        return r;
    }

    void improve(GameServer server) {
        server.on("impro/data", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e != null) {
                s.send(improInfo(s, req, e));
            }
        });
        server.on("impro/uplv", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e == null) {
                return;
            }
            Player p = s.player;
            int lv = e.getIntValue("eqlv"), type = req.getIntValue("type"), luck = req.getIntValue("luck");
            boolean free = e.getIntValue("eqexp") >= nextexp(lv);
            long gold = type == 1 || free ? 0 : 100L * (lv + 1);
            int stones = free ? 0 : (lv + 1) * (type == 1 ? 2 : 1);
            if (lv >= MAX_LV) {
                s.fail(req, "强化已满");
                return;
            } else if (count(p, STONE) < stones || p.gold < gold || luck == 1 && !free && count(p, LUCK) < 1) {
                s.fail(req, "材料或金币不足");
                return;
            }
            take(p, STONE, stones);
            p.gold -= gold;
            if (luck == 1 && !free) {
                take(p, LUCK, 1);
            }
            boolean up = free || type == 1 || RND.nextInt(100) < succ(lv) * (luck == 1 ? 2 : 1);
            e.put("eqlv", up ? lv + 1 : lv);
            e.put("eqexp", up ? 0 : e.getIntValue("eqexp") + FAILEXP);
            JSONObject r = improInfo(s, req, e);
            r.put("isup", up ? 1 : 0);
            if (!up) {
                r.put("failexp", String.valueOf(FAILEXP));
            }
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("impro/reval", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            int type = Math.max(0, Math.min(3, req.getIntValue("type")));
            if (e == null) {
                return;
            } else if (!take(s.player, new int[]{XL, XL_Q, XL_H, XL_J}[type], e.getIntValue("isqs") == 1 ? 2 : 1)) {
                s.fail(req, "洗练石不足");
                return;
            }
            int[][] range = {{3, 8}, {3, 5}, {6, 8}, {0, 2}};
            for (int i : rows(e, range[type][0], range[type][1])) {
                reroll(row(e, i));
            }
            s.send(detail(s, req, e));
        });
        server.on("impro/reaff", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            if (e == null) {
                return;
            }
            List<Integer> open = new ArrayList<>();
            JSONArray list = e.getJSONArray("list");
            for (int i = 3; i < 9; i++) {
                if (!"0".equals(list.getJSONObject(i).getString("name")) && list.getJSONObject(i).getIntValue("islock") == 0) {
                    open.add(i);
                }
            }
            int cost = e.getIntValue("uselv") / 15 + 1;
            if (open.isEmpty()) {
                s.fail(req, "请先解锁一个词条");
            } else if (!take(s.player, CZ, cost > 4 ? cost - 3 : 1)) {
                s.fail(req, "重铸石不足");
            } else {
                for (int i : open) {
                    replace(list.getJSONObject(i), affix(i < 6, 1 + RND.nextInt(5)), 0);
                }
                s.send(detail(s, req, e));
            }
        });
        server.on("impro/lock", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            int idx = req.getIntValue("idx");
            if (e == null) {
                return;
            } else if (idx < 4 || idx > 9 || "0".equals(e.getJSONArray("list").getJSONObject(idx - 1).getString("name"))) {
                s.fail(req, "词条不存在");
                return;
            }
            for (int i = 3; i < 9; i++) {
                JSONObject r = e.getJSONArray("list").getJSONObject(i);
                if (!"0".equals(r.getString("name")) && r.getIntValue("islock") == 0) {
                    s.fail(req, "已解锁过词条,不能再解锁别的词条");
                    return;
                }
            }
            e.getJSONArray("list").getJSONObject(idx - 1).put("islock", 0);
            JSONObject r = Session.ok(req);
            r.put("idx", idx);
            r.put("lock", 0);
            s.send(r);
        });
    }

    void gifts(GameServer server) {
        server.on("item/fmlist", (s, req) -> {
            int post = req.getIntValue("post");
            JSONArray list = new JSONArray();
            for (JSONObject o : s.player.items) {
                if ("1".equals(o.getString("bdat1"))) {
                    int idx = JSON.parseArray(o.getString("list")).getJSONObject(0).getIntValue("idx");
                    if (idx > 6 == (post == 1)) {
                        list.add(o);
                    }
                }
            }
            JSONObject r = Session.ok(req);
            r.put("zdqcn", count(s.player, TICKET));
            r.put("list", list);
            s.send(r);
        });
        server.on("gput/abs", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            int type = Math.max(0, Math.min(2, req.getIntValue("type")));
            if (e == null) {
                return;
            }
            List<Integer> can = rows(e, type == 2 ? 6 : 3, type == 1 ? 5 : 8);
            if (e.getIntValue("islock") == 1) {
                s.fail(req, "装备已锁定");
            } else if (can.isEmpty()) {
                s.fail(req, "没有可萃取的词条");
            } else if (!take(s.player, new int[]{CQ, CQ_Q, CQ_H}[type], 1)) {
                s.fail(req, "萃取水晶不足");
            } else {
                int i = pick(can);
                JSONObject a = row(e, i), dat = new JSONObject(true);
                for (String k : new String[]{"name", "value", "isbfb", "jie"}) {
                    dat.put(k, a.get(k));
                }
                dat.put("idx", i + 1);
                JSONObject c = item(s.player, CRYSTAL, e.getIntValue("qua"), e.getIntValue("isbind"), "1");
                c.put("list", new JSONArray(List.of(dat.clone())));
                c.put("bdat7", e.getString("lv"));
                s.player.equips.remove(e);
                dat.put("lv", e.getIntValue("lv"));
                JSONObject r = Session.ok(req);
                r.put("dat", dat);
                s.send(r);
            }
        });
        server.on("gput/enc", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            JSONObject c = Player.byId(s.player.items, String.valueOf(req.getString("item")));
            int set = req.getIntValue("setidx");
            if (e == null) {
                return;
            } else if (c == null || !"1".equals(c.getString("bdat1"))) {
                s.fail(req, "请选择附魔水晶");
                return;
            }
            JSONObject a = JSON.parseArray(c.getString("list")).getJSONObject(0);
            int idx = a.getIntValue("idx");
            JSONObject pend = JSON.parseObject(e.toJSONString());
            JSONArray list = pend.getJSONArray("list");
            int to = idx - 1;
            for (int i = idx > 6 ? 8 : 5; i >= (idx > 6 ? 6 : 3); i--) {
                if ("0".equals(list.getJSONObject(i).getString("name"))) {
                    to = i;
                }
            }
            if (set > 0 && (set > 6) != (idx > 6)) {
                s.fail(req, "附魔位置与词条类型不符");
                return;
            } else if (set > 0 && !take(s.player, TICKET, 1)) {
                s.fail(req, "指定附魔券不足");
                return;
            }
            JSONObject r = row(a.getString("name"), a.getIntValue("value"), a.getIntValue("value"), a.getIntValue("jie"));
            r.put("isfumo", 1);
            list.set(set > 0 ? set - 1 : to, r);
            pend.put("isqs", 2);
            s.player.items.remove(c);
            state(s.player).pending.put(e.getString("ID"), pend);
            s.player.qid = e.getString("ID");
            s.send(detail(s, req, pend));
        });
        server.on("gput/tmpinfo", (s, req) -> {
            JSONObject pend = state(s.player).pending.get(req.getString("ID"));
            if (pend == null) {
                s.fail(req, "没有待确认的附魔");
            } else {
                s.send(detail(s, req, pend));
            }
        });
        server.on("gput/encrec", (s, req) -> {
            if (state(s.player).pending.remove(req.getString("ID")) == null) {
                s.fail(req, "没有待确认的附魔");
                return;
            }
            s.player.qid = "0";
            s.send(Session.ok(req));
        });
        server.on("gput/encset", (s, req) -> {
            JSONObject pend = state(s.player).pending.remove(req.getString("ID"));
            JSONObject e = Player.byId(s.player.equips, String.valueOf(req.getString("ID")));
            if (pend == null || e == null) {
                s.fail(req, "没有待确认的附魔");
                return;
            }
            e.put("list", pend.getJSONArray("list"));
            e.put("isqs", 2);
            s.player.qid = "0";
            JSONObject r = Session.ok(req);
            r.put("state", "附魔成功");
            s.send(r);
        });
        server.on("gput/put", (s, req) -> {
            JSONObject e = piece(s, req, "ID");
            int plv = Math.max(1, Math.min(3, req.getIntValue("plv")));
            if (e == null) {
                return;
            } else if (e.getIntValue("qua") <= 2 || e.getIntValue("isqs") == 1) {
                s.fail(req, "该装备不能神赐");
                return;
            } else if (!take(s.player, SC, new int[]{1, 50, 200}[plv - 1])) {
                s.fail(req, "神赐石不足");
                return;
            }
            int idx = GIFTS[plv - 1][RND.nextInt(GIFTS[plv - 1].length)];
            List<Integer> all = rows(e, 3, 8);
            if (idx == 2 || idx == 3) {
                for (int i : all) {
                    if (idx == 2) {
                        reroll(row(e, i));
                    } else {
                        replace(row(e, i), affix(i < 6, 1 + RND.nextInt(5)), 0);
                    }
                }
            } else if (idx == 4 && !all.isEmpty()) {
                row(e, pick(all)).put("isgaizao", 2);
            } else if (idx == 5 || idx == 6) {
                for (List<Integer> l : idx == 5 ? List.of(all) : List.of(rows(e, 3, 5), rows(e, 6, 8))) {
                    if (!l.isEmpty()) {
                        JSONObject a = row(e, pick(l));
                        replace(a, tier(a.getString("name"), Math.max(1, a.getIntValue("jie") - 1)), 1);
                    }
                }
            } else if (idx == 7 && all.size() > 1) {
                int a = all.remove(RND.nextInt(all.size()));
                replace(row(e, pick(all)), row(e, a), 3);
            }
            e.put("isqs", 1);
            JSONObject r = detail(s, req, e);
            r.put("idx", idx);
            r.put("scs", r.get("scn"));
            s.send(r);
        });
    }
}
