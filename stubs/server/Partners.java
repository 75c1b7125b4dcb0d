// Part of the stand-in game server (see GameServer): partners (list, detail, worn items,
// breakthrough, equipment transfer, skills), formations, gems, relics with the relic selector
// exchange, and talents.
// A partner kind (items type 2 iid, the client's partid) is qua * 100 + role: an account holds one
// partner of a kind; another copy is kept as a spare, or turned into shards while auto-convert is on.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Partners {
    /** Bag items (items type 1): essence of red gems (+1 green, +2 blue), relic fragments, relic experience. */
    public static final int ESSENCE = 301, FRAGMENTS = 304, RELIC_EXP = 305;
    /** The first partners of a new role, on duty in this order. */
    static final int[] FIRST = {101, 103, 108};
    static final int MAX_GRADE = 10, MAX_GEM = 10, MAX_SKILL = 5, MAX_TALENT = 5, MAX_EQLV = 5, SHARDS = 10;
    static final String[] STATS = {"STR", "INT", "CON", "STA", "HP", "gj", "fy", "SPD", "bj", "baoshang", "pojie",
            "mingzhong", "miss", "kangbao", "zhiliao_up", "huifu_up", "shang_up", "jianmian", "bj_jichu", "kangbao_jc",
            "zhanhou_hui", "huihe_hui", "bing_up", "huo_up", "lei_up", "ss_up", "bing_k", "huo_k", "lei_k", "ss_k",
            "bing_k_a", "huo_k_a", "lei_k_a", "ss_k_a", "double_atk", "double_shang", "wsbk", "wshk", "wslk", "wssk",
            "skuse1", "skuse2", "skuse3", "wsfy"};
    static final Set<String> FLAT = Set.of("STR", "INT", "CON", "STA", "HP", "gj", "fy", "SPD", "bj", "pojie", "kangbao");
    /** Gem choices by type: 1 red, 2 green, 3 blue. */
    static final String[][] GEMS = {{}, {"gj", "bj", "pojie"}, {"HP", "fy", "kangbao"}, {"SPD", "mingzhong", "miss"}};
    /** Relic attributes by relic type 1..7. */
    static final String[][] RELICS = {{}, {"HP"}, {"gj"}, {"fy"}, {"STR", "INT", "CON", "STA"}, {"SPD"}, {"bj"},
            {"wsbk", "wshk", "wslk", "wssk"}};
    /** Relic selector cost by quality 1..4. */
    static final int[] RELIC_COST = {0, 20, 50, 100, 200};
    /** Talents by tier; the talent of tier t, place k is eqsttrstr ID 3000 + 10t + k. */
    static final String[][] TALENTS = {{"HP", "gj", "fy", "SPD"}, {"bj", "kangbao", "mingzhong", "miss"},
            {"zhiliao_up", "huifu_up", "shang_up", "jianmian"}, {"bing_up", "huo_up", "lei_up", "ss_up"}};
    /** Final four-attribute bonus in % by partner quality 0..7. */
    static final int[] QUA_UP = {0, 0, 10, 0, 0, 20, 0, 30};
    static final int[] FORMATION_COST = {5000, 5000, 5000, 10000, 20000};

    /** Formations (partner record IDs by formation 1..5 and place 1..4) and relics of one account. */
    static class Acct {
        int max = 2, use = 1;
        final String[][] ranks = new String[6][5];
        final List<JSONObject> relics = new ArrayList<>();
    }

    Partners(GameServer server) {
        server.givers.put(2, (s, id, num, e) -> add(s.player, id, num));
        server.onNewRole.add(p -> {
            for (int i = 0; i < FIRST.length; i++) {
                acct(p).ranks[1][i + 1] = add(p, FIRST[i], 1).getString("ID");
            }
            duty(null, p);
        });
        server.on("part/list", (s, req) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : s.player.partners) {
                if (r.getIntValue("list") == req.getIntValue("list")) {
                    list.add(row(s.player, r));
                }
            }
            JSONObject o = Session.ok(req);
            o.put("list", list);
            s.send(o);
        });
        server.on("part/data", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r != null) {
                JSONObject o = Session.ok(req);
                o.put("Part", data(s.player, r));
                s.send(o);
            }
        });
        server.on("part/info", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r == null) {
                return;
            }
            for (JSONObject e : worn(s.player, r)) {
                if (e.getIntValue("pos") == req.getIntValue("type")) {
                    JSONObject o = Session.ok(req);
                    o.put("Part", e);
                    s.send(o);
                    return;
                }
            }
            s.fail(req, "暂无装备");
        });
        server.on("part/upinfo", (s, req) -> grade(s, req, false));
        server.on("part/up", (s, req) -> grade(s, req, true));
        server.on("part/setexc", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r != null) {
                r.put("lock", 1 - r.getIntValue("lock"));
                JSONObject o = Session.ok(req);
                o.put("lock", r.getIntValue("lock"));
                s.send(o);
            }
        });
        server.on("part/excsp", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r == null) {
                return;
            }
            int spare = r.getIntValue("spare");
            if (spare == 0) {
                s.fail(req, "没有可提取的重复伙伴");
                return;
            }
            r.put("spare", 0);
            r.put("shard", r.getIntValue("shard") + spare * SHARDS);
            JSONObject o = Session.ok(req);
            o.put("shard", r.getIntValue("shard"));
            o.put("state", "提取了" + spare * SHARDS + "碎片");
            s.send(o);
        });
        server.on("part/exceq", (s, req) -> {
            JSONObject r = partner(s, req, "partid"), to = null;
            if (r == null) {
                return;
            }
            for (JSONObject x : s.player.partners) {
                if (kind(x) % 100 == kind(r) % 100 && qua(x) > qua(r) && (to == null || qua(x) > qua(to))) {
                    to = x;
                }
            }
            if (to == null) {
                s.fail(req, "没有更高品质的同名伙伴");
                return;
            }
            for (JSONObject e : worn(s.player, to)) {
                e.put("part", "0");
            }
            for (JSONObject e : worn(s.player, r)) {
                e.put("part", to.getString("ID"));
            }
            JSONObject o = Session.ok(req);
            o.put("state", "装备已转移");
            s.send(o);
        });
        server.on("part/exclist", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r != null) {
                r.put("list", req.getIntValue("list"));
                JSONObject o = Session.ok(req);
                o.put("state", "已转移");
                s.send(o);
            }
        });
        server.on("part/sklist", (s, req) -> skills(s, req, 0));
        server.on("part/upsk", (s, req) -> skills(s, req, 1));
        server.on("part/downsk", (s, req) -> skills(s, req, -1));

        server.on("rank/data", (s, req) -> {
            Acct a = acct(s.player);
            int see = req.getIntValue("rankid") == 0 ? a.use : req.getIntValue("rankid");
            JSONObject data = new JSONObject(true), o = Session.ok(req);
            JSONArray list = new JSONArray();
            data.put("max", a.max);
            data.put("use", a.use);
            for (int i = 1; i <= 4; i++) {
                JSONObject r = a.ranks[see][i] == null ? null : Player.byId(s.player.partners, a.ranks[see][i]);
                data.put("part" + i, r == null ? 0 : kind(r));
                list.add(r == null ? new JSONObject() : row(s.player, r));
            }
            data.put("list", list);
            o.put("data", data);
            o.put("see", see);
            s.send(o);
        });
        server.on("rank/use", (s, req) -> {
            Acct a = acct(s.player);
            int id = req.getIntValue("rankid");
            if (id < 1 || id > a.max) {
                s.fail(req, "该阵容未开启");
                return;
            }
            a.use = id;
            s.send(Session.ok(req));
            duty(s, s.player);
        });
        server.on("rank/up", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            String[] rank = rank(s, req);
            if (r == null || rank == null) {
                return;
            }
            for (int i = 1; i <= 4; i++) {
                if (r.getString("ID").equals(rank[i])) {
                    rank[i] = null;
                }
            }
            rank[req.getIntValue("pos")] = r.getString("ID");
            s.send(Session.ok(req));
            duty(s, s.player);
        });
        server.on("rank/down", (s, req) -> {
            String[] rank = rank(s, req);
            if (rank != null && rank[req.getIntValue("pos")] == null) {
                s.fail(req, "该位置没有伙伴");
            } else if (rank != null) {
                rank[req.getIntValue("pos")] = null;
                s.send(Session.ok(req));
                duty(s, s.player);
            }
        });
        server.on("rank/exc", (s, req) -> {
            String[] rank = rank(s, req);
            int a = req.getIntValue("pos1"), b = req.getIntValue("pos2");
            if (rank != null && a >= 1 && a <= 4 && b >= 1 && b <= 4) {
                String t = rank[a];
                rank[a] = rank[b];
                rank[b] = t;
                s.send(Session.ok(req));
                duty(s, s.player);
            } else if (rank != null) {
                s.fail(req, "位置有误");
            }
        });
        server.on("rank/addpk", (s, req) -> {
            Acct a = acct(s.player);
            if (a.max >= 5) {
                s.fail(req, "阵容已满");
            } else if (!s.player.pay(Player.DIAD, FORMATION_COST[a.max])) {
                s.fail(req, "钻石不足");
            } else {
                a.max++;
                JSONObject o = Session.ok(req);
                o.put("max", a.max);
                s.send(o);
                Rewards.pushHeader(s);
            }
        });

        server.on("gem/list", (s, req) -> {
            int type = req.getIntValue("type");
            JSONArray list = new JSONArray();
            for (String k : type >= 1 && type <= 3 ? GEMS[type] : new String[0]) {
                list.add(attr(k, 1));
            }
            JSONObject o = Session.ok(req);
            o.put("list", list);
            s.send(o);
        });
        server.on("gem/data", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            if (r == null) {
                return;
            }
            JSONObject o = Session.ok(req);
            JSONArray list = new JSONArray(), need = new JSONArray();
            for (Object x : list(r, "gems")) {
                JSONObject g = (JSONObject) x, e = attr(g.getString("name"), g.getIntValue("lv"));
                e.put("idx", g.getIntValue("idx"));
                e.put("lv", g.getIntValue("lv"));
                e.put("ID", g.getString("ID"));
                list.add(e);
            }
            for (int lv = 0; lv <= MAX_GEM; lv++) {
                need.add(gemCost(lv));
            }
            o.put("rnum", count(s.player, ESSENCE));
            o.put("gnum", count(s.player, ESSENCE + 1));
            o.put("bnum", count(s.player, ESSENCE + 2));
            o.put("list", list);
            o.put("needexp", need);
            s.send(o);
        });
        server.on("gem/up", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            int type = req.getIntValue("type"), idx = req.getIntValue("idx");
            if (r == null) {
                return;
            }
            if (type < 1 || type > 3 || !List.of(GEMS[type]).contains(req.getString("name"))
                    || idx < 1 || idx > 10 || idx <= 9 && (idx + 2) / 3 != type || gem(r, "idx", idx) != null) {
                s.fail(req, "宝石或槽位有误");
            } else if (!take(s.player, ESSENCE + type - 1, gemCost(0))) {
                s.fail(req, "宝石精华不足");
            } else {
                JSONObject g = new JSONObject(true);
                g.put("ID", s.player.newId());
                g.put("idx", idx);
                g.put("type", type);
                g.put("name", req.getString("name"));
                g.put("lv", 1);
                list(r, "gems").add(g);
                s.send(Session.ok(req));
            }
        });
        server.on("gem/uplv", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            JSONObject g = r == null ? null : gem(r, "ID", req.getString("ID"));
            if (r == null) {
                return;
            }
            if (g == null) {
                s.fail(req, "没有这颗宝石");
            } else if (g.getIntValue("lv") >= MAX_GEM) {
                s.fail(req, "宝石已满级");
            } else if (!take(s.player, ESSENCE + g.getIntValue("type") - 1, gemCost(g.getIntValue("lv")))) {
                s.fail(req, "宝石精华不足");
            } else {
                g.put("lv", g.getIntValue("lv") + 1);
                s.send(Session.ok(req));
            }
        });
        server.on("gem/reset", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            JSONObject g = r == null ? null : gem(r, "idx", req.getIntValue("idx"));
            if (r == null) {
                return;
            }
            if (g == null) {
                s.fail(req, "该槽位没有宝石");
                return;
            }
            long back = 0;
            for (int lv = 0; lv < g.getIntValue("lv"); lv++) {
                back += gemCost(lv);
            }
            s.player.addItem(ESSENCE + g.getIntValue("type") - 1, back);
            list(r, "gems").remove(g);
            s.send(Session.ok(req));
        });

        server.on("relics/list", (s, req) -> {
            JSONArray list = new JSONArray();
            for (JSONObject x : acct(s.player).relics) {
                if ("0".equals(x.getString("part"))) {
                    JSONObject e = new JSONObject(true);
                    for (String k : new String[]{"ID", "type", "eqlv", "lv", "qua", "islock"}) {
                        e.put(k, x.get(k));
                    }
                    list.add(e);
                }
            }
            JSONObject o = Session.ok(req);
            o.put("snum", count(s.player, FRAGMENTS));
            o.put("exp", count(s.player, RELIC_EXP));
            o.put("list", list);
            s.send(o);
        });
        server.on("relics/info", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x != null) {
                JSONObject o = Session.ok(req);
                o.put("list", relicInfo(s.player, x));
                s.send(o);
            }
        });
        server.on("relics/part", (s, req) -> {
            JSONObject r = partner(s, req, "ID");
            if (r == null) {
                return;
            }
            JSONObject x = wornRelic(s.player, r, req.getIntValue("pos")), o = Session.ok(req);
            o.put("maxpos", 4);
            o.put("list", x == null ? JSONObject.parseObject("{\"ID\":0}") : relicInfo(s.player, x));
            s.send(o);
        });
        server.on("relics/up", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x == null) {
                return;
            }
            int lv = x.getIntValue("lv"), to = Math.min(lv + Math.max(1, req.getIntValue("type")), maxlv(x));
            if (lv >= maxlv(x)) {
                s.fail(req, "已达等级上限,请先突破");
            } else if (!take(s.player, RELIC_EXP, relicExp(to) - relicExp(lv))) {
                s.fail(req, "圣物经验不足");
            } else {
                x.put("lv", to);
                JSONObject o = Session.ok(req);
                o.put("exp", count(s.player, RELIC_EXP));
                o.put("lv", to);
                s.send(o);
            }
        });
        server.on("relics/eqlv", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x == null) {
                return;
            }
            int eqlv = x.getIntValue("eqlv");
            if (eqlv >= MAX_EQLV) {
                s.fail(req, "已突破到最高等级");
            } else if (!take(s.player, FRAGMENTS, fragments(eqlv + 1) - fragments(eqlv))) {
                s.fail(req, "圣物碎片不足");
            } else {
                x.put("eqlv", eqlv + 1);
                JSONObject o = Session.ok(req);
                o.put("snum", count(s.player, FRAGMENTS));
                o.put("eqlv", eqlv + 1);
                s.send(o);
            }
        });
        server.on("relics/lock", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x != null) {
                x.put("islock", 1 - x.getIntValue("islock"));
                JSONObject o = Session.ok(req);
                o.put("lock", x.getIntValue("islock"));
                s.send(o);
            }
        });
        server.on("relics/reset", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x != null) {
                refund(s.player, x);
                x.put("lv", 1);
                x.put("eqlv", 0);
                JSONObject o = Session.ok(req);
                o.put("snum", count(s.player, FRAGMENTS));
                o.put("exp", count(s.player, RELIC_EXP));
                o.put("state", "圣物已重置");
                s.send(o);
            }
        });
        server.on("relics/rec", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x == null) {
                return;
            }
            if (x.getIntValue("islock") == 1 || !"0".equals(x.getString("part"))) {
                s.fail(req, "圣物已锁定或穿戴中");
                return;
            }
            long n = decompose(s.player, x);
            JSONObject o = Session.ok(req);
            o.put("snum", count(s.player, FRAGMENTS));
            o.put("state", "分解获得" + n + "圣物碎片");
            s.send(o);
        });
        server.on("relics/reclist", (s, req) -> {
            long n = 0;
            for (JSONObject x : new ArrayList<>(acct(s.player).relics)) {
                if (x.getIntValue("qua") == req.getIntValue("qua") && x.getIntValue("islock") == 0
                        && "0".equals(x.getString("part"))) {
                    n += decompose(s.player, x);
                }
            }
            JSONObject o = Session.ok(req);
            o.put("snum", count(s.player, FRAGMENTS));
            o.put("state", n == 0 ? "没有可分解的圣物" : "分解获得" + n + "圣物碎片");
            s.send(o);
        });
        server.on("relics/use", (s, req) -> {
            JSONObject x = relic(s, req), r = x == null ? null : partner(s, req, "partid");
            int pos = req.getIntValue("pos");
            if (r == null) {
                return;
            }
            if (pos < 1 || pos > 4) {
                s.fail(req, "槽位有误");
                return;
            }
            JSONObject old = wornRelic(s.player, r, pos);
            if (old != null) {
                old.put("part", "0");
            }
            x.put("part", r.getString("ID"));
            x.put("pos", pos);
            s.send(Session.ok(req));
        });
        server.on("relics/down", (s, req) -> {
            JSONObject x = relic(s, req);
            if (x != null) {
                x.put("part", "0");
                s.send(Session.ok(req));
            }
        });
        server.on("chm/reinfo", (s, req) -> {
            int type = req.getIntValue("type"), qua = req.getIntValue("qua");
            if (type < 1 || type > 7 || qua < 1 || qua > 4) {
                s.fail(req, "没有这种圣物");
                return;
            }
            JSONObject list = new JSONObject(true), o = Session.ok(req);
            list.put("type", type);
            list.put("qua", qua);
            list.put("list", relicAttrs(type, qua, 1));
            o.put("renum", count(s.player, FRAGMENTS));
            o.put("needsp", RELIC_COST[qua]);
            o.put("list", list);
            s.send(o);
        });
        server.on("chm/excrels", (s, req) -> {
            int type = req.getIntValue("type"), qua = req.getIntValue("qua");
            if (type < 1 || type > 7 || qua < 1 || qua > 4) {
                s.fail(req, "没有这种圣物");
            } else if (!take(s.player, FRAGMENTS, RELIC_COST[qua])) {
                s.fail(req, "圣物碎片不足");
            } else {
                addRelic(s.player, type, qua);
                JSONObject o = Session.ok(req);
                o.put("renum", count(s.player, FRAGMENTS));
                o.put("state", "兑换成功");
                s.send(o);
            }
        });

        server.on("talnet/list", (s, req) -> talents(s, req, 0));
        server.on("talnet/up", (s, req) -> talents(s, req, 1));
        server.on("talnet/down", (s, req) -> talents(s, req, -1));
        server.on("talnet/reset", (s, req) -> talents(s, req, 0));
        server.on("talnet/setpage", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            int page = req.getIntValue("page");
            if (r != null && (page < 1 || page > 3)) {
                s.fail(req, "天赋页有误");
            } else if (r != null) {
                r.put("tpage", page);
                s.send(Session.ok(req));
            }
        });
    }

    static Acct acct(Player p) {
        return p.part(Acct.class, Acct::new);
    }

    /** Gives num of partner kind partid: a new partner, else spares or (auto-convert on) shards. */
    public static JSONObject add(Player p, int partid, long num) {
        for (JSONObject r : p.partners) {
            if (kind(r) == partid) {
                boolean convert = r.getIntValue("lock") == 1;
                String k = convert ? "shard" : "spare";
                r.put(k, r.getLongValue(k) + num * (convert ? SHARDS : 1));
                return r;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("ID", p.newId());
        r.put("partid", partid);
        r.put("lv", p.lv);
        r.put("jie", 0);
        r.put("pos", 0);
        r.put("spare", num - 1);
        p.partners.add(r);
        return r;
    }

    /** A new relic of type 1..7 and quality 1..4 at level 1, in the account's relics. */
    public static JSONObject addRelic(Player p, int type, int qua) {
        JSONObject x = new JSONObject(true);
        x.put("ID", p.newId());
        x.put("type", type);
        x.put("qua", qua);
        x.put("lv", 1);
        x.put("eqlv", 0);
        x.put("islock", 0);
        x.put("part", "0");
        acct(p).relics.add(x);
        return x;
    }

    static int kind(JSONObject r) {
        return r.getIntValue("partid");
    }

    static int qua(JSONObject r) {
        return kind(r) / 100;
    }

    static int role(JSONObject r) {
        return kind(r) % 100;
    }

    /** The partner named by req's field, or null after a refusal. */
    static JSONObject partner(Session s, JSONObject req, String field) {
        for (JSONObject r : s.player.partners) {
            if (String.valueOf(kind(r)).equals(req.getString(field))) {
                r.put("lv", s.player.lv);
                return r;
            }
        }
        s.fail(req, "没有这个伙伴");
        return null;
    }

    static JSONObject row(Player p, JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.put("partid", kind(r));
        o.put("iswar", r.getIntValue("pos") > 0 ? 1 : 0);
        o.put("grade", r.getIntValue("jie"));
        o.put("qua", qua(r));
        o.put("lv", p.lv);
        o.put("role", role(r));
        return o;
    }

    static List<JSONObject> worn(Player p, JSONObject r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : p.equips) {
            if (r.getString("ID").equals(e.getString("part"))) {
                out.add(e);
            }
        }
        return out;
    }

    static JSONArray list(JSONObject r, String key) {
        if (r.getJSONArray(key) == null) {
            r.put(key, new JSONArray());
        }
        return r.getJSONArray(key);
    }

    static JSONObject map(JSONObject r, String key) {
        if (r.getJSONObject(key) == null) {
            r.put(key, new JSONObject());
        }
        return r.getJSONObject(key);
    }

    /** An attribute entry {name, val, isbfb} at n times its step. */
    static JSONObject attr(String name, long n) {
        JSONObject a = new JSONObject(true);
        a.put("name", name);
        a.put("val", String.valueOf(n * ("HP".equals(name) ? 100 : "SPD".equals(name) ? 5 : FLAT.contains(name) ? 10 : 1)));
        a.put("isbfb", FLAT.contains(name) ? 0 : 1);
        return a;
    }

    /** The partner's attributes: base values from level, grade and quality, plus gems, worn relics, talents of the page in use and worn equipment. */
    static Map<String, Long> stats(Player p, JSONObject r) {
        Map<String, Long> st = new LinkedHashMap<>();
        for (String k : STATS) {
            st.put(k, 0L);
        }
        long four = (10 + 2L * p.lv) * (100 + 10L * r.getIntValue("jie") + QUA_UP[qua(r)]) / 100;
        for (int i = 0; i < 4; i++) {
            st.put(STATS[i], four);
        }
        st.put("SPD", 100L);
        st.put("mingzhong", 95L);
        st.put("baoshang", 150L);
        st.put("bj_jichu", 5L);
        JSONArray bonus = new JSONArray();
        for (Object g : list(r, "gems")) {
            bonus.add(attr(((JSONObject) g).getString("name"), ((JSONObject) g).getIntValue("lv")));
        }
        for (int pos = 1; pos <= 4; pos++) {
            JSONObject x = wornRelic(p, r, pos);
            if (x != null) {
                bonus.addAll(relicAttrs(x.getIntValue("type"), x.getIntValue("qua"), x.getIntValue("lv")));
            }
        }
        JSONObject page = map(map(r, "tal"), String.valueOf(Math.max(1, r.getIntValue("tpage"))));
        for (String id : page.keySet()) {
            bonus.add(attr(TALENTS[Integer.parseInt(id) / 10 % 10 - 1][Integer.parseInt(id) % 10 - 1], page.getIntValue(id)));
        }
        for (JSONObject e : worn(p, r)) {
            bonus.addAll(e.getJSONArray("list") == null ? new JSONArray() : e.getJSONArray("list"));
        }
        for (Object o : bonus) {
            JSONObject a = (JSONObject) o;
            String v = a.getString(a.containsKey("val") ? "val" : "value");
            if (st.containsKey(a.getString("name")) && v != null && v.matches("-?\\d+")) {
                st.merge(a.getString("name"), Long.parseLong(v), Long::sum);
            }
        }
        st.merge("HP", 20 * st.get("CON") + 10 * st.get("STA"), Long::sum);
        st.merge("gj", 2 * (st.get("STR") + st.get("INT")), Long::sum);
        st.merge("fy", 2 * st.get("STA"), Long::sum);
        return st;
    }

    static JSONObject data(Player p, JSONObject r) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Long> e : stats(p, r).entrySet()) {
            o.put(e.getKey(), String.valueOf(e.getValue()));
        }
        JSONArray eqs = new JSONArray(), relics = new JSONArray();
        for (JSONObject e : worn(p, r)) {
            JSONObject x = new JSONObject(true);
            for (String k : new String[]{"ID", "eid", "qua", "eqlv", "pos", "uselv", "isbind"}) {
                x.put(k, e.get(k));
            }
            eqs.add(x);
        }
        for (int pos = 1; pos <= 4; pos++) {
            JSONObject x = wornRelic(p, r, pos);
            if (x != null) {
                JSONObject y = new JSONObject(true);
                for (String k : new String[]{"type", "qua", "eqlv", "pos", "lv"}) {
                    y.put(k, x.get(k));
                }
                relics.add(y);
            }
        }
        int role = role(r);
        o.put("eqs", eqs);
        o.put("relice", relics);
        o.put("maxrelice", 4);
        o.put("lv", String.valueOf(p.lv));
        o.put("grade", String.valueOf(r.getIntValue("jie")));
        o.put("qua", qua(r));
        o.put("role", role);
        o.put("hutype", String.valueOf(role == 5 ? 2 : role == 6 ? 3 : role == 7 ? 4 : role == 9 ? 5 : 1));
        o.put("pos", List.of(role <= 2 ? "1" : role <= 4 ? "2" : "3"));
        o.put("iswar", String.valueOf(r.getIntValue("pos") > 0 ? 1 : 0));
        String[] names = {"skill", "skill1", "skill2", "skill3", "pskill1"};
        for (int idx = 1; idx <= 5; idx++) {
            JSONObject sk = new JSONObject(true);
            sk.put("id", String.valueOf(skillId(r, idx)));
            sk.put("lv", String.valueOf(skillLv(r, idx)));
            o.put(names[idx - 1], sk);
        }
        o.put("shard", String.valueOf(r.getIntValue("shard")));
        o.put("nshard", String.valueOf(nshard(r)));
        o.put("partid", String.valueOf(kind(r)));
        return o;
    }

    static int nshard(JSONObject r) {
        return r.getIntValue("jie") < MAX_GRADE ? SHARDS * (r.getIntValue("jie") + 1) : 0;
    }

    /** part/upinfo, or with up part/up: a breakthrough paid with the partner's shards. */
    static void grade(Session s, JSONObject req, boolean up) {
        JSONObject r = partner(s, req, "partid");
        if (r == null) {
            return;
        }
        if (up && nshard(r) == 0) {
            s.fail(req, "已突破到最高等级");
            return;
        } else if (up && r.getIntValue("shard") < nshard(r)) {
            s.fail(req, "碎片不足");
            return;
        } else if (up) {
            r.put("shard", r.getIntValue("shard") - nshard(r));
            r.put("jie", r.getIntValue("jie") + 1);
        }
        int jie = r.getIntValue("jie");
        Map<String, Long> st = stats(s.player, r);
        JSONObject o = Session.ok(req);
        o.put("grade", jie);
        o.put("maxgrade", MAX_GRADE);
        o.put("up", 10 * jie);
        o.put("nextup", 10 * Math.min(jie + 1, MAX_GRADE));
        o.put("nshard", nshard(r));
        o.put("shard", r.getIntValue("shard"));
        o.put("lock", r.getIntValue("lock"));
        for (int i = 0; i < 4; i++) {
            o.put(STATS[i], st.get(STATS[i]));
        }
        s.send(o);
    }

    static int skillId(JSONObject r, int idx) {
        return idx == 1 ? 1 : role(r) * 10 + idx;
    }

    static int skillLv(JSONObject r, int idx) {
        return Math.max(1, map(r, "sk").getIntValue(String.valueOf(idx)));
    }

    /** part/sklist, upsk (step 1) and downsk (step -1); skill points are the level less the levels learned. */
    static void skills(Session s, JSONObject req, int step) {
        JSONObject r = partner(s, req, "partid");
        if (r == null) {
            return;
        }
        int sp = s.player.lv;
        for (int idx = 1; idx <= 5; idx++) {
            sp -= skillLv(r, idx) - 1;
        }
        if (step != 0) {
            int idx = 0;
            for (int i = 1; i <= 5; i++) {
                if (String.valueOf(skillId(r, i)).equals(req.getString("ID"))) {
                    idx = i;
                }
            }
            int lv = idx == 0 ? 0 : skillLv(r, idx) + step;
            if (idx == 0) {
                s.fail(req, "没有这个技能");
                return;
            } else if (lv < 1 || lv > MAX_SKILL) {
                s.fail(req, lv < 1 ? "技能已是最低等级" : "技能已满级");
                return;
            } else if (step > 0 && sp <= 0) {
                s.fail(req, "技能点不足");
                return;
            }
            map(r, "sk").put(String.valueOf(idx), lv);
            sp -= step;
        }
        JSONArray list = new JSONArray(), add = new JSONArray();
        for (int idx = 1; idx <= 5; idx++) {
            int lv = skillLv(r, idx);
            JSONObject k = new JSONObject(true);
            k.put("id", String.valueOf(skillId(r, idx)));
            k.put("lv", lv);
            k.put("val", String.valueOf(100 + 10 * lv));
            k.put("nextval", String.valueOf(100 + 10 * Math.min(lv + 1, MAX_SKILL)));
            k.put("val2", String.valueOf(5 * lv));
            k.put("nextval2", String.valueOf(5 * Math.min(lv + 1, MAX_SKILL)));
            k.put("idx", idx);
            list.add(k);
            add.add(0);
        }
        JSONObject o = Session.ok(req);
        o.put("sp", sp);
        o.put("addlvs", add);
        o.put("list", list);
        s.send(o);
    }

    /** The formation named by req's rankid, or null after a refusal. */
    static String[] rank(Session s, JSONObject req) {
        Acct a = acct(s.player);
        int id = req.getIntValue("rankid"), pos = req.getIntValue("pos");
        if (id < 1 || id > a.max || req.containsKey("pos") && (pos < 1 || pos > 4)) {
            s.fail(req, "阵容或位置有误");
            return null;
        }
        return a.ranks[id];
    }

    /** Sets each partner's pos from the formation in use; tells the client which partners left duty. */
    static void duty(Session s, Player p) {
        Acct a = acct(p);
        for (JSONObject r : p.partners) {
            int pos = 0;
            for (int i = 1; i <= 4; i++) {
                if (r.getString("ID").equals(a.ranks[a.use][i])) {
                    pos = i;
                }
            }
            if (s != null && pos == 0 && r.getIntValue("pos") > 0) {
                JSONObject f = new JSONObject(), at = new JSONObject();
                at.put("name", "downpart");
                at.put("val", String.valueOf(kind(r)));
                f.put("m", "upattr");
                f.put("ret", 0);
                f.put("attr", List.of(at));
                s.send(f);
            }
            r.put("pos", pos);
        }
    }

    static long gemCost(int lv) {
        return lv < MAX_GEM ? 10L * (lv + 1) : 0;
    }

    static JSONObject gem(JSONObject r, String key, Object val) {
        for (Object g : list(r, "gems")) {
            if (String.valueOf(val).equals(((JSONObject) g).getString(key))) {
                return (JSONObject) g;
            }
        }
        return null;
    }

    static long count(Player p, int itemid) {
        long n = 0;
        for (JSONObject o : p.items) {
            n += o.getIntValue("itemid") == itemid ? o.getLongValue("num") : 0;
        }
        return n;
    }

    /** Takes n of a bag item when the bag holds that much; emptied rows leave the bag. */
    static boolean take(Player p, int itemid, long n) {
        if (count(p, itemid) < n) {
            return false;
        }
        for (JSONObject o : new ArrayList<>(p.items)) {
            if (o.getIntValue("itemid") == itemid && n > 0) {
                long t = Math.min(n, o.getLongValue("num"));
                n -= t;
                o.put("num", o.getLongValue("num") - t);
                if (o.getLongValue("num") == 0) {
                    p.items.remove(o);
                }
            }
        }
        return true;
    }

    /** The relic named by req's ID, or null after a refusal. */
    static JSONObject relic(Session s, JSONObject req) {
        JSONObject x = Player.byId(acct(s.player).relics, req.getString("ID"));
        if (x == null) {
            s.fail(req, "没有这个圣物");
        }
        return x;
    }

    static JSONObject wornRelic(Player p, JSONObject r, int pos) {
        for (JSONObject x : acct(p).relics) {
            if (r.getString("ID").equals(x.getString("part")) && x.getIntValue("pos") == pos) {
                return x;
            }
        }
        return null;
    }

    static JSONArray relicAttrs(int type, int qua, int lv) {
        JSONArray list = new JSONArray();
        for (String k : RELICS[type]) {
            list.add(attr(k, (long) qua * lv));
        }
        return list;
    }

    static int maxlv(JSONObject x) {
        return 20 + 15 * x.getIntValue("eqlv");
    }

    /** Relic experience that levels 1..lv-1 took. */
    static long relicExp(int lv) {
        return 5L * lv * (lv - 1);
    }

    /** Fragments that breakthroughs 1..eqlv took. */
    static long fragments(int eqlv) {
        return 5L * eqlv * (eqlv + 1);
    }

    static JSONObject relicInfo(Player p, JSONObject x) {
        JSONObject o = new JSONObject(true);
        JSONObject r = Player.byId(p.partners, x.getString("part"));
        for (String k : new String[]{"ID", "type", "islock", "eqlv", "qua", "lv"}) {
            o.put(k, x.getIntValue(k));
        }
        o.put("nfment", x.getIntValue("eqlv") < MAX_EQLV ? fragments(x.getIntValue("eqlv") + 1) - fragments(x.getIntValue("eqlv")) : 0);
        o.put("useid", r == null ? 0 : kind(r));
        o.put("maxlv", maxlv(x));
        o.put("exp", relicExp(x.getIntValue("lv") + 1) - relicExp(x.getIntValue("lv")));
        o.put("list", relicAttrs(x.getIntValue("type"), x.getIntValue("qua"), x.getIntValue("lv")));
        return o;
    }

    /** Gives back the experience and fragments that the relic's levels and breakthroughs took. */
    static void refund(Player p, JSONObject x) {
        p.addItem(RELIC_EXP, relicExp(x.getIntValue("lv")));
        p.addItem(FRAGMENTS, fragments(x.getIntValue("eqlv")));
    }

    /** Removes the relic for its refund and 5 fragments per quality; returns the fragments given. */
    static long decompose(Player p, JSONObject x) {
        long n = fragments(x.getIntValue("eqlv")) + 5L * x.getIntValue("qua");
        p.addItem(RELIC_EXP, relicExp(x.getIntValue("lv")));
        p.addItem(FRAGMENTS, n);
        acct(p).relics.remove(x);
        return n;
    }

    /** talnet/list and reset (step 0), up (1), down (-1); each page holds as many points as the level. */
    static void talents(Session s, JSONObject req, int step) {
        JSONObject r = partner(s, req, "partid");
        if (r == null) {
            return;
        }
        int use = Math.max(1, r.getIntValue("tpage"));
        if ("list".equals(req.getString("head"))) {
            int page = req.getIntValue("page");
            r.put("tview", page >= 1 && page <= 3 ? page : use);
        }
        int view = Math.max(1, r.getIntValue("tview"));
        JSONObject page = map(map(r, "tal"), String.valueOf(view));
        if ("reset".equals(req.getString("head"))) {
            page.clear();
        }
        int spent = 0;
        for (String id : page.keySet()) {
            spent += page.getIntValue(id);
        }
        int id = req.getIntValue("ID"), lv = page.getIntValue(String.valueOf(id)) + step;
        if (step != 0) {
            if (id / 10 - 300 != req.getIntValue("jie") || id % 10 < 1 || id % 10 > 4) {
                s.fail(req, "没有这个天赋");
                return;
            } else if (lv < 0 || lv > MAX_TALENT) {
                s.fail(req, lv < 0 ? "天赋未学习" : "天赋已满级");
                return;
            } else if (step > 0 && spent >= s.player.lv) {
                s.fail(req, "天赋点不足");
                return;
            }
            page.put(String.valueOf(id), lv);
            spent += step;
        }
        JSONObject o = Session.ok(req);
        o.put("atfd", s.player.lv);
        o.put("nowtfd", s.player.lv - spent);
        if (step != 0) {
            o.put("jie", id / 10 - 300);
            o.put("nlv", lv);
            s.send(o);
            return;
        }
        JSONArray tiers = new JSONArray();
        for (int t = 1; t <= 4; t++) {
            JSONArray tier = new JSONArray();
            for (int k = 1; k <= 4; k++) {
                JSONObject a = attr(TALENTS[t - 1][k - 1], 1);
                a.put("ID", String.valueOf(3000 + 10 * t + k));
                a.put("lv", page.getIntValue(String.valueOf(3000 + 10 * t + k)));
                a.put("max", String.valueOf(MAX_TALENT));
                tier.add(a);
            }
            tiers.add(tier);
        }
        o.put("page", use);
        o.put("page2", view);
        o.put("list", tiers);
        s.send(o);
    }
}
