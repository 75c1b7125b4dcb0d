// Part of the stand-in game server (see GameServer): partners (list, detail, breakthrough,
// equipment transfer, skills), formations, gems, relics with the relic selector exchange, and
// talents. A worn item's detail (part/info) is the equip area's.
// A partner kind (items type 2 iid, the client's partid) is quality * 100 + role. An account holds
// one partner of a kind; another copy is kept as a spare, or turned into shards while auto-convert
// is on. Gem essences, relic fragments and relic experience are bag items.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Partners {
    /** Bag items (items type 1): red gem essence (green +1, blue +2), relic fragments, relic experience. */
    public static final int ESSENCE = 301, FRAGMENTS = 304, RELIC_EXP = 305;
    /** The first partners of a new role, on duty in this order. */
    static final int[] FIRST = {201, 106, 108};
    static final int MAX_GRADE = 10, MAX_GEM = 10, MAX_SKILL = 5, MAX_TALENT = 5, MAX_EQLV = 5, SHARDS = 10;
    static final String[] STATS = {"STR", "INT", "CON", "STA", "HP", "gj", "fy", "SPD", "bj", "baoshang", "pojie",
            "mingzhong", "miss", "kangbao", "zhiliao_up", "huifu_up", "shang_up", "jianmian", "bj_jichu", "kangbao_jc",
            "zhanhou_hui", "huihe_hui", "bing_up", "huo_up", "lei_up", "ss_up", "bing_k", "huo_k", "lei_k", "ss_k",
            "bing_k_a", "huo_k_a", "lei_k_a", "ss_k_a", "double_atk", "double_shang", "wsbk", "wshk", "wslk", "wssk",
            "skuse1", "skuse2", "skuse3", "wsfy"};
    /** Attributes counted in points; the others are percentages. */
    static final Set<String> FLAT = Set.of("STR", "INT", "CON", "STA", "HP", "gj", "fy", "SPD", "bj", "pojie", "kangbao");
    /** Gem choices by type: 1 red, 2 green, 3 blue. */
    static final String[][] GEMS = {{}, {"gj", "bj", "pojie"}, {"HP", "fy", "kangbao"}, {"SPD", "mingzhong", "miss"}};
    /** Relic attributes by relic type 1..7. */
    static final String[][] RELICS = {{}, {"HP"}, {"gj"}, {"fy"}, {"STR", "INT", "CON", "STA"}, {"SPD"}, {"bj"},
            {"wsbk", "wshk", "wslk", "wssk"}};
    /** Relic selector cost in fragments by quality 1..4. */
    static final int[] RELIC_COST = {0, 20, 50, 100, 200};
    /** Talents by tier; the talent of tier t, place k is eqsttrstr ID 3000 + 10t + k. */
    static final String[][] TALENTS = {{"HP", "gj", "fy", "SPD"}, {"bj", "kangbao", "mingzhong", "miss"},
            {"zhiliao_up", "huifu_up", "shang_up", "jianmian"}, {"bing_up", "huo_up", "lei_up", "ss_up"}};
    /** Final four-attribute bonus in % by partner quality 0..7. */
    static final int[] QUA_UP = {0, 0, 10, 0, 0, 20, 0, 30};
    /** Diamonds for one more formation, by the number open. */
    static final int[] FORMATION_COST = {5000, 5000, 5000, 10000, 20000};

    /** Formations (partner record IDs by formation 1..5 and place 1..4) and relics of one account. */
    static class Acct {
        int max = 2, use = 1;
        final String[][] ranks = new String[6][5];
        final List<JSONObject> relics = new ArrayList<>();
    }

    /** A refused request; its message is the reply's state. */
    static class No extends RuntimeException {
        No(String state) {
            super(state, null, false, false);
        }
    }

    static void need(boolean ok, String state) {
        if (!ok) {
            throw new No(state);
        }
    }

    Partners(GameServer server) {
        server.givers.put(2, (s, id, num, e) -> {
            add(s.player, id, num);
            e.put("qua", id / 100);
        });
        server.givers.put(13, (s, id, num, e) -> {
            for (long i = 0; i < num; i++) {
                addRelic(s.player, id, Math.max(1, Math.min(4, e.getIntValue("qua"))));
            }
        });
        server.onNewRole.add(p -> {
            for (int i = 0; i < FIRST.length; i++) {
                acct(p).ranks[1][i + 1] = add(p, FIRST[i], 1).getString("ID");
            }
            duty(null, p);
        });
        on(server, "part/list", (s, req) -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : s.player.partners) {
                if (r.getIntValue("list") == req.getIntValue("list")) {
                    list.add(row(s.player, r));
                }
            }
            reply(s, req, "list", list);
        });
        on(server, "part/data", (s, req) -> reply(s, req, "Part", data(s.player, partner(s, req, "partid"))));
        on(server, "part/upinfo", (s, req) -> grade(s, req, partner(s, req, "partid")));
        on(server, "part/up", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            need(nshard(r) > 0, "已突破到最高等级");
            need(r.getIntValue("shard") >= nshard(r), "碎片不足");
            r.put("shard", r.getIntValue("shard") - nshard(r));
            r.put("jie", r.getIntValue("jie") + 1);
            grade(s, req, r);
        });
        on(server, "part/setexc", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            r.put("lock", 1 - r.getIntValue("lock"));
            reply(s, req, "lock", r.getIntValue("lock"));
        });
        on(server, "part/excsp", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            int n = r.getIntValue("spare") * SHARDS;
            need(n > 0, "没有可提取的重复伙伴");
            r.put("spare", 0);
            r.put("shard", r.getIntValue("shard") + n);
            reply(s, req, "shard", r.getIntValue("shard"), "state", "提取了" + n + "碎片");
        });
        on(server, "part/exceq", (s, req) -> {
            JSONObject r = partner(s, req, "partid"), to = null;
            for (JSONObject x : s.player.partners) {
                if (role(x) == role(r) && qua(x) > qua(r) && (to == null || qua(x) > qua(to))) {
                    to = x;
                }
            }
            need(to != null, "没有更高品质的同名伙伴");
            for (JSONObject e : worn(s.player, to)) {
                e.put("part", "0");
            }
            for (JSONObject e : worn(s.player, r)) {
                e.put("part", to.getString("ID"));
            }
            reply(s, req, "state", "装备已转移");
        });
        on(server, "part/exclist", (s, req) -> {
            partner(s, req, "partid").put("list", req.getIntValue("list"));
            reply(s, req, "state", "已转移");
        });
        on(server, "part/sklist", (s, req) -> skills(s, req, 0));
        on(server, "part/upsk", (s, req) -> skills(s, req, 1));
        on(server, "part/downsk", (s, req) -> skills(s, req, -1));

        on(server, "rank/data", (s, req) -> {
            Acct a = acct(s.player);
            int see = req.getIntValue("rankid") == 0 ? a.use : req.getIntValue("rankid");
            need(see >= 1 && see <= a.max, "该阵容未开启");
            JSONObject data = obj("max", a.max, "use", a.use);
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 4; i++) {
                JSONObject r = a.ranks[see][i] == null ? null : Player.byId(s.player.partners, a.ranks[see][i]);
                data.put("part" + i, r == null ? 0 : kind(r));
                list.add(r == null ? new JSONObject() : row(s.player, r));
            }
            data.put("list", list);
            reply(s, req, "data", data, "see", see);
        });
        on(server, "rank/use", (s, req) -> {
            Acct a = acct(s.player);
            need(req.getIntValue("rankid") >= 1 && req.getIntValue("rankid") <= a.max, "该阵容未开启");
            a.use = req.getIntValue("rankid");
            reply(s, req);
            duty(s, s.player);
        });
        on(server, "rank/up", (s, req) -> {
            String id = partner(s, req, "partid").getString("ID");
            String[] rank = rank(s, req);
            for (int i = 1; i <= 4; i++) {
                rank[i] = id.equals(rank[i]) ? null : rank[i];
            }
            rank[req.getIntValue("pos")] = id;
            reply(s, req);
            duty(s, s.player);
        });
        on(server, "rank/down", (s, req) -> {
            String[] rank = rank(s, req);
            need(rank[req.getIntValue("pos")] != null, "该位置没有伙伴");
            rank[req.getIntValue("pos")] = null;
            reply(s, req);
            duty(s, s.player);
        });
        on(server, "rank/exc", (s, req) -> {
            String[] rank = rank(s, req);
            int a = req.getIntValue("pos1"), b = req.getIntValue("pos2");
            need(a >= 1 && a <= 4 && b >= 1 && b <= 4, "位置有误");
            String t = rank[a];
            rank[a] = rank[b];
            rank[b] = t;
            reply(s, req);
            duty(s, s.player);
        });
        on(server, "rank/addpk", (s, req) -> {
            Acct a = acct(s.player);
            need(a.max < 5, "阵容已满");
            need(s.player.pay(Player.DIAD, FORMATION_COST[a.max]), "钻石不足");
            a.max++;
            reply(s, req, "max", a.max);
            Rewards.pushHeader(s);
        });

        on(server, "gem/list", (s, req) -> {
            int type = req.getIntValue("type");
            JSONArray list = new JSONArray();
            for (String k : type >= 1 && type <= 3 ? GEMS[type] : new String[0]) {
                list.add(attr(k, 1));
            }
            reply(s, req, "list", list);
        });
        on(server, "gem/data", (s, req) -> {
            JSONArray list = new JSONArray(), cost = new JSONArray();
            for (Object x : list(partner(s, req, "partid"), "gems")) {
                JSONObject g = (JSONObject) x, e = attr(g.getString("name"), g.getIntValue("lv"));
                e.putAll(obj("idx", g.get("idx"), "lv", g.get("lv"), "ID", g.get("ID")));
                list.add(e);
            }
            for (int lv = 0; lv <= MAX_GEM; lv++) {
                cost.add(gemCost(lv));
            }
            Player p = s.player;
            reply(s, req, "rnum", count(p, ESSENCE), "gnum", count(p, ESSENCE + 1), "bnum", count(p, ESSENCE + 2),
                    "list", list, "needexp", cost);
        });
        on(server, "gem/up", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            int type = req.getIntValue("type"), idx = req.getIntValue("idx");
            need(type >= 1 && type <= 3 && List.of(GEMS[type]).contains(req.getString("name")) && idx >= 1
                    && idx <= 10 && (idx == 10 || (idx + 2) / 3 == type) && gem(r, "idx", idx) == null, "宝石或槽位有误");
            need(take(s.player, ESSENCE + type - 1, gemCost(0)), "宝石精华不足");
            list(r, "gems").add(obj("ID", s.player.newId(), "idx", idx, "type", type, "name", req.getString("name"), "lv", 1));
            reply(s, req);
        });
        on(server, "gem/uplv", (s, req) -> {
            JSONObject g = gem(partner(s, req, "partid"), "ID", req.getString("ID"));
            need(g != null, "没有这颗宝石");
            need(g.getIntValue("lv") < MAX_GEM, "宝石已满级");
            need(take(s.player, ESSENCE + g.getIntValue("type") - 1, gemCost(g.getIntValue("lv"))), "宝石精华不足");
            g.put("lv", g.getIntValue("lv") + 1);
            reply(s, req);
        });
        on(server, "gem/reset", (s, req) -> {
            JSONObject r = partner(s, req, "partid"), g = gem(r, "idx", req.getIntValue("idx"));
            need(g != null, "该槽位没有宝石");
            long back = 0;
            for (int lv = 0; lv < g.getIntValue("lv"); lv++) {
                back += gemCost(lv);
            }
            s.player.addItem(ESSENCE + g.getIntValue("type") - 1, back);
            list(r, "gems").remove(g);
            reply(s, req);
        });

        on(server, "relics/list", (s, req) -> {
            JSONArray list = new JSONArray();
            for (JSONObject x : acct(s.player).relics) {
                if ("0".equals(x.getString("part"))) {
                    list.add(obj("ID", x.get("ID"), "type", x.get("type"), "eqlv", x.get("eqlv"), "lv", x.get("lv"),
                            "qua", x.get("qua"), "islock", x.get("islock")));
                }
            }
            reply(s, req, "snum", count(s.player, FRAGMENTS), "exp", count(s.player, RELIC_EXP), "list", list);
        });
        on(server, "relics/info", (s, req) -> reply(s, req, "list", relicInfo(s.player, relic(s, req))));
        on(server, "relics/part", (s, req) -> {
            JSONObject x = wornRelic(s.player, partner(s, req, "ID"), req.getIntValue("pos"));
            reply(s, req, "maxpos", 4, "list", x == null ? obj("ID", 0) : relicInfo(s.player, x));
        });
        on(server, "relics/up", (s, req) -> {
            JSONObject x = relic(s, req);
            int lv = x.getIntValue("lv"), to = Math.min(lv + Math.max(1, req.getIntValue("type")), maxlv(x));
            need(lv < maxlv(x), "已达等级上限,请先突破");
            need(take(s.player, RELIC_EXP, relicExp(to) - relicExp(lv)), "圣物经验不足");
            x.put("lv", to);
            reply(s, req, "exp", count(s.player, RELIC_EXP), "lv", to);
        });
        on(server, "relics/eqlv", (s, req) -> {
            JSONObject x = relic(s, req);
            int eqlv = x.getIntValue("eqlv");
            need(eqlv < MAX_EQLV, "已突破到最高等级");
            need(take(s.player, FRAGMENTS, fragments(eqlv + 1) - fragments(eqlv)), "圣物碎片不足");
            x.put("eqlv", eqlv + 1);
            reply(s, req, "snum", count(s.player, FRAGMENTS), "eqlv", eqlv + 1);
        });
        on(server, "relics/lock", (s, req) -> {
            JSONObject x = relic(s, req);
            x.put("islock", 1 - x.getIntValue("islock"));
            reply(s, req, "lock", x.getIntValue("islock"));
        });
        on(server, "relics/reset", (s, req) -> {
            JSONObject x = relic(s, req);
            s.player.addItem(RELIC_EXP, relicExp(x.getIntValue("lv")));
            s.player.addItem(FRAGMENTS, fragments(x.getIntValue("eqlv")));
            x.put("lv", 1);
            x.put("eqlv", 0);
            reply(s, req, "snum", count(s.player, FRAGMENTS), "exp", count(s.player, RELIC_EXP), "state", "圣物已重置");
        });
        on(server, "relics/rec", (s, req) -> {
            JSONObject x = relic(s, req);
            need(x.getIntValue("islock") == 0 && "0".equals(x.getString("part")), "圣物已锁定或穿戴中");
            reply(s, req, "state", "分解获得" + decompose(s.player, x) + "圣物碎片", "snum", count(s.player, FRAGMENTS));
        });
        on(server, "relics/reclist", (s, req) -> {
            long n = 0;
            for (JSONObject x : new ArrayList<>(acct(s.player).relics)) {
                if (x.getIntValue("qua") == req.getIntValue("qua") && x.getIntValue("islock") == 0
                        && "0".equals(x.getString("part"))) {
                    n += decompose(s.player, x);
                }
            }
            reply(s, req, "state", n == 0 ? "没有可分解的圣物" : "分解获得" + n + "圣物碎片", "snum", count(s.player, FRAGMENTS));
        });
        on(server, "relics/use", (s, req) -> {
            JSONObject x = relic(s, req), r = partner(s, req, "partid");
            int pos = req.getIntValue("pos");
            need(pos >= 1 && pos <= 4, "槽位有误");
            JSONObject old = wornRelic(s.player, r, pos);
            if (old != null) {
                old.put("part", "0");
            }
            x.put("part", r.getString("ID"));
            x.put("pos", pos);
            reply(s, req);
        });
        on(server, "relics/down", (s, req) -> {
            relic(s, req).put("part", "0");
            reply(s, req);
        });
        on(server, "chm/reinfo", (s, req) -> {
            int type = req.getIntValue("type"), qua = req.getIntValue("qua");
            need(type >= 1 && type <= 7 && qua >= 1 && qua <= 4, "没有这种圣物");
            reply(s, req, "renum", count(s.player, FRAGMENTS), "needsp", RELIC_COST[qua],
                    "list", obj("type", type, "qua", qua, "list", relicAttrs(type, qua, 1)));
        });
        on(server, "chm/excrels", (s, req) -> {
            int type = req.getIntValue("type"), qua = req.getIntValue("qua");
            need(type >= 1 && type <= 7 && qua >= 1 && qua <= 4, "没有这种圣物");
            need(take(s.player, FRAGMENTS, RELIC_COST[qua]), "圣物碎片不足");
            addRelic(s.player, type, qua);
            reply(s, req, "renum", count(s.player, FRAGMENTS), "state", "兑换成功");
        });

        on(server, "talnet/list", (s, req) -> talents(s, req, 0));
        on(server, "talnet/up", (s, req) -> talents(s, req, 1));
        on(server, "talnet/down", (s, req) -> talents(s, req, -1));
        on(server, "talnet/reset", (s, req) -> talents(s, req, 0));
        on(server, "talnet/setpage", (s, req) -> {
            JSONObject r = partner(s, req, "partid");
            need(req.getIntValue("page") >= 1 && req.getIntValue("page") <= 3, "天赋页有误");
            r.put("tpage", req.getIntValue("page"));
            reply(s, req);
        });
    }

    /** Registers a handler whose refusals (No) become {ret:1, state}. */
    static void on(GameServer server, String key, Handler h) {
        server.on(key, (s, req) -> {
            try {
                h.handle(s, req);
            } catch (No e) {
                s.fail(req, e.getMessage());
            }
        });
    }

    /** An object of the key/value pairs, in order. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Sends the reply {m, head, ret:0} with the key/value pairs. */
    static void reply(Session s, JSONObject req, Object... kv) {
        JSONObject o = Session.ok(req);
        o.putAll(obj(kv));
        s.send(o);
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
        JSONObject r = obj("ID", p.newId(), "partid", partid, "qua", partid / 100, "lv", p.lv, "jie", 0, "pos", 0,
                "spare", num - 1);
        p.partners.add(r);
        return r;
    }

    /** Adds a new relic of type 1..7 and quality 1..4 at level 1 to the account. */
    public static void addRelic(Player p, int type, int qua) {
        acct(p).relics.add(obj("ID", p.newId(), "type", type, "qua", qua, "lv", 1, "eqlv", 0, "islock", 0, "part", "0"));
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

    /** The partner named by req's field (its partid); its level follows the role's. */
    static JSONObject partner(Session s, JSONObject req, String field) {
        for (JSONObject r : s.player.partners) {
            if (String.valueOf(kind(r)).equals(req.getString(field))) {
                r.put("lv", s.player.lv);
                return r;
            }
        }
        throw new No("没有这个伙伴");
    }

    static JSONObject row(Player p, JSONObject r) {
        return obj("partid", kind(r), "iswar", r.getIntValue("pos") > 0 ? 1 : 0, "grade", r.getIntValue("jie"),
                "qua", qua(r), "lv", p.lv, "role", role(r));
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

    /** An attribute entry {name, val, isbfb} at n steps. */
    static JSONObject attr(String name, long n) {
        int step = "HP".equals(name) ? 100 : "SPD".equals(name) ? 5 : FLAT.contains(name) ? 10 : 1;
        return obj("name", name, "val", String.valueOf(n * step), "isbfb", FLAT.contains(name) ? 0 : 1);
    }

    /** The partner's attributes: from level, grade and quality, plus gems, worn relics, the talent page in use and worn equipment. */
    static Map<String, Long> stats(Player p, JSONObject r) {
        Map<String, Long> st = new LinkedHashMap<>();
        long four = (10 + 2L * p.lv) * (100 + 10L * r.getIntValue("jie") + QUA_UP[qua(r)]) / 100;
        for (int i = 0; i < STATS.length; i++) {
            st.put(STATS[i], i < 4 ? four : 0L);
        }
        st.putAll(Map.of("SPD", 100L, "mingzhong", 95L, "baoshang", 150L, "bj_jichu", 5L));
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

    /** The partner detail (part/data's Part). */
    static JSONObject data(Player p, JSONObject r) {
        JSONObject o = new JSONObject(true);
        stats(p, r).forEach((k, v) -> o.put(k, String.valueOf(v)));
        JSONArray eqs = new JSONArray(), relics = new JSONArray();
        for (JSONObject e : worn(p, r)) {
            eqs.add(obj("ID", e.get("ID"), "eid", e.get("eid"), "qua", e.get("qua"), "eqlv", e.get("eqlv"),
                    "pos", e.get("pos"), "uselv", e.get("uselv"), "isbind", e.get("isbind")));
        }
        for (int pos = 1; pos <= 4; pos++) {
            JSONObject x = wornRelic(p, r, pos);
            if (x != null) {
                relics.add(obj("type", x.get("type"), "qua", x.get("qua"), "eqlv", x.get("eqlv"), "pos", pos, "lv", x.get("lv")));
            }
        }
        int role = role(r);
        o.putAll(obj("eqs", eqs, "relice", relics, "maxrelice", 4, "lv", String.valueOf(p.lv),
                "grade", String.valueOf(r.getIntValue("jie")), "qua", qua(r), "role", role,
                "hutype", String.valueOf(role == 5 ? 2 : role == 6 ? 3 : role == 7 ? 4 : role == 9 ? 5 : 1),
                "pos", List.of(role <= 2 ? "1" : role <= 4 ? "2" : "3"), "iswar", r.getIntValue("pos") > 0 ? "1" : "0",
                "shard", String.valueOf(r.getIntValue("shard")), "nshard", String.valueOf(nshard(r)),
                "partid", String.valueOf(kind(r))));
        String[] names = {"skill", "skill1", "skill2", "skill3", "pskill1"};
        for (int idx = 1; idx <= 5; idx++) {
            o.put(names[idx - 1], obj("id", String.valueOf(skillId(r, idx)), "lv", String.valueOf(skillLv(r, idx))));
        }
        return o;
    }

    /** Shards the next breakthrough takes, 0 at the top grade. */
    static int nshard(JSONObject r) {
        return r.getIntValue("jie") < MAX_GRADE ? SHARDS * (r.getIntValue("jie") + 1) : 0;
    }

    /** The breakthrough panel (part/upinfo and part/up). */
    static void grade(Session s, JSONObject req, JSONObject r) {
        int jie = r.getIntValue("jie");
        Map<String, Long> st = stats(s.player, r);
        reply(s, req, "grade", jie, "maxgrade", MAX_GRADE, "up", 10 * jie, "nextup", 10 * Math.min(jie + 1, MAX_GRADE),
                "nshard", nshard(r), "shard", r.getIntValue("shard"), "lock", r.getIntValue("lock"),
                "STR", st.get("STR"), "INT", st.get("INT"), "CON", st.get("CON"), "STA", st.get("STA"));
    }

    /** Skill idx 1 is the common attack, 2..4 the active skills, 5 the passive. */
    static int skillId(JSONObject r, int idx) {
        return idx == 1 ? 1 : role(r) * 10 + idx;
    }

    static int skillLv(JSONObject r, int idx) {
        return Math.max(1, map(r, "sk").getIntValue(String.valueOf(idx)));
    }

    /** part/sklist, upsk (step 1) and downsk (step -1); skill points are the level less the levels learned. */
    static void skills(Session s, JSONObject req, int step) {
        JSONObject r = partner(s, req, "partid");
        int sp = s.player.lv;
        for (int idx = 1; idx <= 5; idx++) {
            sp -= skillLv(r, idx) - 1;
        }
        if (step != 0) {
            int idx = 0;
            for (int i = 1; i <= 5; i++) {
                idx = String.valueOf(skillId(r, i)).equals(req.getString("ID")) ? i : idx;
            }
            need(idx > 0, "没有这个技能");
            int lv = skillLv(r, idx) + step;
            need(lv >= 1, "技能已是最低等级");
            need(lv <= MAX_SKILL, "技能已满级");
            need(step < 0 || sp > 0, "技能点不足");
            map(r, "sk").put(String.valueOf(idx), lv);
            sp -= step;
        }
        JSONArray list = new JSONArray(), add = new JSONArray();
        for (int idx = 1; idx <= 5; idx++) {
            int lv = skillLv(r, idx), next = Math.min(lv + 1, MAX_SKILL);
            list.add(obj("id", String.valueOf(skillId(r, idx)), "lv", lv, "val", String.valueOf(100 + 10 * lv),
                    "nextval", String.valueOf(100 + 10 * next), "val2", String.valueOf(5 * lv),
                    "nextval2", String.valueOf(5 * next), "idx", idx));
            add.add(0);
        }
        reply(s, req, "sp", sp, "addlvs", add, "list", list);
    }

    /** The formation named by req's rankid, with req's pos (when sent) checked. */
    static String[] rank(Session s, JSONObject req) {
        Acct a = acct(s.player);
        int id = req.getIntValue("rankid"), pos = req.getIntValue("pos");
        need(id >= 1 && id <= a.max && (!req.containsKey("pos") || pos >= 1 && pos <= 4), "阵容或位置有误");
        return a.ranks[id];
    }

    /** Sets each partner's pos from the formation in use and tells the client (downpart) who left duty. */
    static void duty(Session s, Player p) {
        Acct a = acct(p);
        for (JSONObject r : p.partners) {
            int pos = 0;
            for (int i = 1; i <= 4; i++) {
                pos = r.getString("ID").equals(a.ranks[a.use][i]) ? i : pos;
            }
            if (s != null && pos == 0 && r.getIntValue("pos") > 0) {
                s.send(obj("m", "upattr", "ret", 0, "attr", List.of(obj("name", "downpart", "val", String.valueOf(kind(r))))));
            }
            r.put("pos", pos);
        }
    }

    /** Essence a gem of level lv takes to rise (lv 0: to activate), 0 at the top. */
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

    static JSONObject relic(Session s, JSONObject req) {
        JSONObject x = Player.byId(acct(s.player).relics, req.getString("ID"));
        need(x != null, "没有这个圣物");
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

    /** A relic's detail (relics/info and relics/part). */
    static JSONObject relicInfo(Player p, JSONObject x) {
        JSONObject r = Player.byId(p.partners, x.getString("part"));
        int lv = x.getIntValue("lv"), eqlv = x.getIntValue("eqlv");
        return obj("ID", x.getIntValue("ID"), "type", x.get("type"), "islock", x.get("islock"), "eqlv", eqlv,
                "qua", x.get("qua"), "lv", lv, "useid", r == null ? 0 : kind(r), "maxlv", maxlv(x),
                "nfment", eqlv < MAX_EQLV ? fragments(eqlv + 1) - fragments(eqlv) : 0,
                "exp", relicExp(lv + 1) - relicExp(lv), "list", relicAttrs(x.getIntValue("type"), x.getIntValue("qua"), lv));
    }

    /** Removes the relic for what it took and 5 fragments per quality; returns the fragments given. */
    static long decompose(Player p, JSONObject x) {
        long n = fragments(x.getIntValue("eqlv")) + 5L * x.getIntValue("qua");
        p.addItem(RELIC_EXP, relicExp(x.getIntValue("lv")));
        p.addItem(FRAGMENTS, n);
        acct(p).relics.remove(x);
        return n;
    }

    /** talnet/list and reset (step 0), up (1), down (-1) on the page last listed; a page holds as many points as the level. */
    static void talents(Session s, JSONObject req, int step) {
        JSONObject r = partner(s, req, "partid");
        int use = Math.max(1, r.getIntValue("tpage")), page = req.getIntValue("page");
        if ("list".equals(req.getString("head"))) {
            r.put("tview", page >= 1 && page <= 3 ? page : use);
        }
        int view = r.getIntValue("tview") > 0 ? r.getIntValue("tview") : use;
        JSONObject tal = map(map(r, "tal"), String.valueOf(view));
        if ("reset".equals(req.getString("head"))) {
            tal.clear();
        }
        int spent = 0, id = req.getIntValue("ID"), lv = tal.getIntValue(String.valueOf(id)) + step;
        for (String k : tal.keySet()) {
            spent += tal.getIntValue(k);
        }
        if (step != 0) {
            need(id / 10 - 300 == req.getIntValue("jie") && id % 10 >= 1 && id % 10 <= 4, "没有这个天赋");
            need(lv >= 0, "天赋未学习");
            need(lv <= MAX_TALENT, "天赋已满级");
            need(step < 0 || spent < s.player.lv, "天赋点不足");
            tal.put(String.valueOf(id), lv);
            reply(s, req, "atfd", s.player.lv, "nowtfd", s.player.lv - spent - step, "jie", id / 10 - 300, "nlv", lv);
            return;
        }
        JSONArray tiers = new JSONArray();
        for (int t = 1; t <= 4; t++) {
            JSONArray tier = new JSONArray();
            for (int k = 1; k <= 4; k++) {
                String key = String.valueOf(3000 + 10 * t + k);
                JSONObject a = attr(TALENTS[t - 1][k - 1], 1);
                a.putAll(obj("ID", key, "lv", tal.getIntValue(key), "max", String.valueOf(MAX_TALENT)));
                tier.add(a);
            }
            tiers.add(tier);
        }
        reply(s, req, "atfd", s.player.lv, "nowtfd", s.player.lv - spent, "page", use, "page2", view, "list", tiers);
    }
}
