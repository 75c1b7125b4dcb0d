// Part of the stand-in game server (see GameServer): the modes that start fights and what their
// fights give: adventure, daily dungeons, arena, world boss, otherworld, demon king, tower and the
// level-cap boss (map/get, map/clist, map/reclist, map/getpk, other/tarew, upmax/*), and the
// rankings (rklist/*). Map types are those of map/get and map/set.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import server.Battle.Fight;
import server.Battle.State;
import server.Battle.Unit;

public class Maps {
    static final int CHAPTERS = 5, MAPS = 10, NEED_JD = 1, ALL_JD = 10, MAP_PS = 2, DIFFS = 10, DUN_NUM = 3;
    static final int ARENA_NUM = 5, WB_ROWS = 5, WB_NUM = 3, BOSS_ROUNDS = 3, TIERS = 5, FLOORS = 10;
    /** Affix re-rolls that opening an otherworld map gives. */
    static final int YJ_RENUM = 1;
    static final long WB_HP = 1_000_000;
    /** Equipment rewards (items type 4, eid = slot * 100 + quality): an adventure map drops one of its slot. */
    static final int EQUIP = 4;
    /** Stamina of a daily dungeon by the attempts left today (the client shows the same costs). */
    static final int[] DUN_PS = {0, 60, 40, 0};
    /** Stamina of a real demon-king run by difficulty. */
    static final int[] MW_PS = {0, 10, 20};
    static final Set<Integer> BOSSES = Set.of(2, 7, 9, 11, 14);
    /** Ranking reward bands (places min..max) and their diamonds, for the world boss (1) and the arena (2). */
    static final int[][] BANDS = {{1, 1}, {2, 3}, {4, 10}};
    static final long[][] BAND_DIAD = {{50, 30, 10}, {40, 20, 10}};
    final GameServer server;
    /** The HP each world-boss row has left, shared by every account. */
    final long[] wbLeft = new long[WB_ROWS + 1];

    Maps(Battle battle) {
        server = battle.server;
        for (int z = 1; z <= WB_ROWS; z++) {
            wbLeft[z] = WB_HP * z;
        }
        server.on("map/get", (s, req) -> {
            Player p = s.player;
            State t = Battle.state(p);
            int type = req.getIntValue("type"), z = req.getIntValue("mapz");
            JSONObject r = Session.ok(req);
            r.put("type", type);
            t.screen = type;
            switch (type) {
                case 1: case 2:
                    r.put("mapz", t.advZ);
                    r.put("mapj", t.advJ);
                    r.put("maxmap", CHAPTERS);
                    r.put("maxjd", NEED_JD);
                    r.put("alljd", ALL_JD);
                    JSONObject jd = new JSONObject(), dl = new JSONObject();
                    for (int c = 1; c <= t.advZ; c++) {
                        jd.put(String.valueOf(c), t.jd.getOrDefault(c, 0));
                    }
                    for (int j = 1; j <= MAPS; j++) {
                        dl.put(String.valueOf(j), List.of(j < MAPS ? j : 999));
                    }
                    r.put("jdlist", jd);
                    r.put("dllist", dl);
                    break;
                case 3: case 4: case 5: case 13:
                    JSONArray lv = new JSONArray();
                    for (int d = 1; d <= DIFFS; d++) {
                        lv.add(10 * d);
                    }
                    put(r, "maxmap", DIFFS, "nowmap", t.dunOpen.getOrDefault(type, 1),
                            "nownum", t.dunLeft.getOrDefault(type, DUN_NUM), "maxnum", DUN_NUM, "lvlist", lv);
                    break;
                case 6:
                    if (t.pk != null) {
                        t.pk = null;
                        t.arenaLeft--;
                        t.pki = Math.max(0, t.pki - 2);
                    }
                    put(r, "maxnum", ARENA_NUM, "nownum", t.arenaLeft, "pki", t.pki);
                    break;
                case 7:
                    JSONArray rows = new JSONArray();
                    for (int i = 1; i <= WB_ROWS; i++) {
                        rows.add(put(new JSONObject(true), "lv", 20 * i, "isend", wbLeft[i] > 0 ? "0" : "1", "idx", i));
                    }
                    put(r, "maxsm", t.maxsm, "daysm", t.daysm, "nownum", t.bossUsed, "nowmap", bossRows(p),
                            "maxnum", WB_NUM, "lvlist", rows);
                    break;
                case 8:
                    put(r, "mapnum", t.yjMaps.getOrDefault(z, 0), "renum", t.affixes != null && t.affixType == 8 ? t.renum : YJ_RENUM,
                            "nowjd", t.yjJd.getOrDefault(z, 0), "alljd", ALL_JD, "maxjd", NEED_JD, "bdnum", t.bd[0],
                            "nowmap", t.yjOpen, "maxmap", TIERS);
                    break;
                case 11:
                    if (z < 1 || z > TIERS) {
                        s.fail(req, "尚未开放");
                        return;
                    }
                    put(r, "nums", t.shards[z], "bdnum", t.bd[1], "bdnum2", t.bd[2], "needpspt", MW_PS[1],
                            "needpskn", MW_PS[2], "nowmap", t.mwOpen, "maxmap", TIERS);
                    break;
                case 12:
                    int open = Math.min(t.taBest + 1, FLOORS);
                    z = z < 1 || z > open ? open : z;
                    put(r, "nowmap", open, "maxmap", FLOORS, "mapz", z,
                            "isget", z > t.taBest ? 0 : t.taGot.contains(z) ? 2 : 1, "losnum", t.taLos,
                            "maxmapz", t.taBest, "round", t.taRound, "isdayget", t.taDay ? 1 : 0,
                            "clist", towerAffixes(z), "reward", List.of(floorReward(z)),
                            "dayreward", t.taBest > 0 ? List.of(dayReward(t)) : List.of());
                    break;
                default:
                    s.fail(req, "地图不存在");
                    return;
            }
            s.send(r);
        });
        server.on("map/clist", (s, req) -> {
            State t = Battle.state(s.player);
            int z = req.getIntValue("mapz"), type = t.screen == 11 ? 11 : 8;
            if (z < 1 || z > (type == 11 ? t.mwOpen : t.yjOpen)) {
                s.fail(req, "尚未解锁");
            } else if (type == 8 && !spendMap(t, z)) {
                s.fail(req, "地图数量不足");
            } else {
                roll(t, type, z);
                t.renum = type == 8 ? YJ_RENUM : 0;
                JSONObject r = Session.ok(req);
                put(r, "mapnum", t.yjMaps.getOrDefault(z, 0), "renum", t.renum, "list", t.affixes);
                s.send(r);
            }
        });
        server.on("map/reclist", (s, req) -> {
            State t = Battle.state(s.player);
            if (t.affixes == null || t.affixType != 8) {
                s.fail(req, "请先使用地图");
            } else if (t.renum == 0) {
                s.fail(req, "重置次数已用完");
            } else {
                roll(t, 8, t.affixTier);
                t.renum--;
                JSONObject r = Session.ok(req);
                put(r, "renum", t.renum, "list", t.affixes);
                s.send(r);
            }
        });
        // Offers the account with a team whose points are nearest (the newest on a tie).
        server.on("map/getpk", (s, req) -> {
            Player p = s.player;
            State t = Battle.state(p);
            Player foe = null;
            for (Player o : server.players.values()) {
                if (o != p && o.name != null && !Battle.team(o, 1).isEmpty() && (foe == null
                        || Math.abs(Battle.state(o).pki - t.pki) <= Math.abs(Battle.state(foe).pki - t.pki))) {
                    foe = o;
                }
            }
            if (t.arenaLeft <= 0 || foe == null) {
                s.fail(req, t.arenaLeft <= 0 ? "今日次数已用完" : "暂无可匹配的对手");
                return;
            }
            t.pk = String.valueOf(foe.jid);
            JSONObject r = Session.ok(req);
            put(r, "jid", t.pk, "name", foe.name);
            s.send(r);
        });
        server.on("other/tarew", (s, req) -> {
            State t = Battle.state(s.player);
            int day = req.getIntValue("isday"), z = req.getIntValue("mapz");
            if (day == 1 ? t.taDay || t.taBest == 0 : z < 1 || z > t.taBest || t.taGot.contains(z)) {
                s.fail(req, "暂无可领取的奖励");
                return;
            }
            JSONObject e = day == 1 ? dayReward(t) : floorReward(z);
            if (day == 1) {
                t.taDay = true;
            } else {
                t.taGot.add(z);
            }
            JSONObject r = Session.ok(req);
            put(r, "isday", day, "reward", List.of(Rewards.give(s, e.getIntValue("type"), e.getIntValue("id"), e.getLongValue("num"))));
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("upmax/info", (s, req) -> {
            Player p = s.player;
            State t = Battle.state(p);
            JSONObject r = Session.ok(req);
            put(r, "type", p.canuplv / 10, "nownum", t.mwWins, "neednum", upNeed(p), "isboss", t.upBoss ? 1 : 0,
                    "str", "当前等级上限:<font color='#00ff00'>" + p.canuplv + "</font>,突破后:" + (p.canuplv + 10));
            s.send(r);
        });
        server.on("upmax/up", (s, req) -> {
            Player p = s.player;
            State t = Battle.state(p);
            if (p.lv < p.canuplv || t.mwWins < upNeed(p) || !t.upBoss) {
                s.fail(req, p.lv < p.canuplv ? "尚未达到等级上限" : t.upBoss ? "挑战魔王次数不足" : "尚未战胜突破BOSS");
                return;
            }
            p.canuplv += 10;
            t.upBoss = false;
            t.mwWins = 0;
            JSONObject r = Session.ok(req);
            r.put("needexp", String.valueOf(Player.upexp(p.lv)));
            s.send(r);
        });
        server.on("rklist/getlist", (s, req) -> {
            int type = req.getIntValue("type");
            if (type != 1 && type != 2) {
                s.fail(req, "排行不存在");
                return;
            }
            int idx = ranked(type).indexOf(s.player) + 1;
            JSONArray list = new JSONArray();
            for (int b = 0; b < BANDS.length; b++) {
                list.add(put(new JSONObject(true), "rand", BANDS[b][0] == BANDS[b][1] ? 0 : 1, "min", BANDS[b][0],
                        "max", BANDS[b][1], "isb", 0,
                        "rw", List.of(Rewards.entry(Rewards.CURRENCY, Player.DIAD, BAND_DIAD[type - 1][b]))));
            }
            JSONObject rank = put(new JSONObject(true), "list", list, "inf", put(new JSONObject(), "pre", "第", "suf", "名"),
                    "rinf", put(new JSONObject(), "pre", "前", "suf", ""));
            JSONObject r = Session.ok(req);
            put(r, "type", type, "idx", idx, "canget", band(idx) >= 0 && !got(Battle.state(s.player), type) ? 1 : 0,
                    "rank", rank);
            s.send(r);
        });
        server.on("rklist/lsinf", (s, req) -> s.send(rankList(req)));
        server.on("rklist/lsinf1", (s, req) -> s.send(rankList(req)));
        server.on("rklist/reward", (s, req) -> {
            State t = Battle.state(s.player);
            int type = req.getIntValue("type"), b = band(ranked(type).indexOf(s.player) + 1);
            JSONObject r = Session.ok(req);
            r.put("type", type);
            if ((type != 1 && type != 2) || b < 0 || got(t, type)) {
                put(r, "ret", 1, "state", "暂无可领取的奖励");
            } else {
                if (type == 1) {
                    t.bossGot = true;
                } else {
                    t.arenaGot = true;
                }
                Rewards.give(s, Rewards.CURRENCY, Player.DIAD, BAND_DIAD[type - 1][b]);
                r.put("state", "领取成功:钻石x" + BAND_DIAD[type - 1][b]);
            }
            s.send(r);
            Rewards.pushHeader(s);
        });
    }

    /** Puts key, value pairs into o and returns it. */
    static JSONObject put(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Checks what map/set asks for, takes what it costs and sets up the fight; returns why not, or null. */
    String start(Player p, State t, JSONObject req) {
        int type = req.getIntValue("type"), z = req.getIntValue("mapz"), j = req.getIntValue("mapj");
        int mode = req.getIntValue("mode"), test = req.getIntValue("test");
        Player foe = null;
        if (Battle.team(p, 0).isEmpty()) {
            return "没有上阵的伙伴";
        }
        switch (type) {
            case 1:
                if (z < 1 || j < 1 || j > MAPS || z > t.advZ || z == t.advZ && j > t.advJ) {
                    return "地图尚未解锁";
                }
                if (!p.pay(Player.PS, MAP_PS)) {
                    return "灵气不足";
                }
                break;
            case 2:
                if (z < 1 || z > t.advZ) {
                    return "章节尚未解锁";
                }
                if (t.jd.getOrDefault(z, 0) < NEED_JD) {
                    return "进度不足,无法挑战boss";
                }
                break;
            case 3: case 4: case 5: case 13:
                int left = t.dunLeft.getOrDefault(type, DUN_NUM);
                if (z < 1 || z > t.dunOpen.getOrDefault(type, 1)) {
                    return "难度尚未解锁";
                }
                if (type != 5 && left == 0) {
                    return "今日次数已用完";
                }
                if (type != 5 && !p.pay(Player.PS, DUN_PS[left])) {
                    return "灵气不足";
                }
                if (type != 5) {
                    t.dunLeft.put(type, left - 1);
                }
                break;
            case 6: case 10:
                String jid = req.getString("jid");
                foe = jid != null && jid.matches("\\d{1,9}") ? server.players.get(Integer.parseInt(jid)) : null;
                if (type == 6 && (jid == null || !jid.equals(t.pk))) {
                    return "请先匹配对手";
                }
                if (foe == null || foe.name == null || foe == p) {
                    return foe == p ? "不能挑战自己" : "玩家不存在";
                }
                if (type == 6) {
                    t.pk = null;
                    t.arenaLeft--;
                }
                break;
            case 7:
                if (z < 1 || z > bossRows(p) || wbLeft[z] <= 0 || t.bossUsed >= WB_NUM) {
                    return z < 1 || z > bossRows(p) ? "尚未解锁" : wbLeft[z] <= 0 ? "boss已被击杀" : "今日次数已用完";
                }
                t.bossUsed++;
                break;
            case 8:
                if (t.affixes == null || t.affixType != 8 || t.affixTier != z) {
                    return "请先使用地图";
                }
                break;
            case 9:
                if (z < 1 || z > t.yjOpen || t.yjJd.getOrDefault(z, 0) < NEED_JD) {
                    return z < 1 || z > t.yjOpen ? "尚未解锁" : "进度不足,无法挑战boss";
                }
                break;
            case 11:
                if (z < 1 || z > t.mwOpen || mode < 1 || mode > 2) {
                    return "尚未解锁";
                }
                if (test == 1) {
                    for (int k = 0; k < 2 + mode; k++) {
                        if (t.shards[z][k] < 1) {
                            return "魔王碎片不足";
                        }
                    }
                    if (!p.pay(Player.PS, MW_PS[mode])) {
                        return "灵气不足";
                    }
                    for (int k = 0; k < 2 + mode; k++) {
                        t.shards[z][k]--;
                    }
                }
                break;
            case 12:
                if (z < 1 || z > Math.min(t.taBest + 1, FLOORS) || t.taLos <= 0) {
                    return t.taLos <= 0 ? "今日失败次数已用完" : "尚未解锁";
                }
                break;
            case 14:
                if (z != p.canuplv / 10) {
                    return "突破boss不存在";
                }
                break;
            default:
                return "地图不存在";
        }
        Fight f = fight(p, type, z, j);
        f.mode = mode;
        f.test = test;
        f.foe = foe;
        f.name = foe == null ? null : foe.name;
        if (t.affixes != null && t.affixType == type && t.affixTier == z) {
            f.affixes = t.affixes;
            t.affixes = null;
        } else if (type == 12) {
            f.affixes = towerAffixes(z);
        }
        spawn(f);
        t.fight = f;
        return null;
    }

    /** A fight of map type on (z, j) with p's team, before its first wave is spawned. */
    Fight fight(Player p, int type, int z, int j) {
        Fight f = new Fight();
        f.type = type;
        f.mapz = z;
        f.mapj = type == 1 ? j : 0;
        f.maxbo = Set.of(1, 3, 4, 5, 8, 13).contains(type) ? 2 : 1;
        f.ours = Battle.team(p, 0);
        return f;
    }

    /** Puts the current wave's enemies into the fight. */
    void spawn(Fight f) {
        if (f.foe != null) {
            f.foes = Battle.team(f.foe, 1);
            return;
        }
        boolean boss = BOSSES.contains(f.type);
        int z = f.mapz, lv;
        switch (f.type) {
            case 1: lv = (z - 1) * MAPS + f.mapj; break;
            case 2: lv = z * MAPS; break;
            case 7: lv = 20 * z; break;
            case 8: case 9: lv = 30 + 10 * z; break;
            case 11: lv = 70 + 10 * z; break;
            case 12: lv = 60 + 5 * z; break;
            default: lv = 10 * z;
        }
        f.foes = new ArrayList<>();
        for (int i = 1; i <= (boss ? 1 : 3); i++) {
            Unit u = new Unit();
            u.pos = i;
            u.side = 1;
            u.lv = lv;
            u.qua = 1;
            u.mt = boss ? 1 : 0;
            u.id = f.type == 7 ? 5 : f.type == 11 ? 6 : boss ? 4 : 1 + (lv + i) % 3;
            u.hp = (50L + 20L * lv) * (boss ? 2 : 1) * (f.mode == 2 ? 2 : 1) * (100 + affix(f, 1)) / 100;
            u.atk = (5L + 3L * lv) * (boss ? 2 : 1) * (100 + affix(f, 2)) / 100;
            u.sm = u.hp;
            if (f.type == 7) {
                u.hp = WB_HP * z;
                u.sm = wbLeft[z];
            }
            f.foes.add(u);
        }
    }

    static long affix(Fight f, int id) {
        long sum = 0;
        for (JSONObject a : f.affixes) {
            sum += a.getIntValue("id") == id ? a.getLongValue("val") : 0;
        }
        return sum;
    }

    /** Rolls the affixes of the next run: tier + 1 of the items type 11 rows, each of 10 x tier. */
    void roll(State t, int type, int z) {
        List<Integer> ids = server.data.ids(11);
        Collections.shuffle(ids);
        t.affixes = new ArrayList<>();
        for (int id : ids.subList(0, Math.min(ids.size(), z + 1))) {
            t.affixes.add(put(new JSONObject(true), "id", id, "val", 10 * z));
        }
        t.affixType = type;
        t.affixTier = z;
    }

    static List<JSONObject> towerAffixes(int z) {
        return List.of(put(new JSONObject(true), "id", 1, "val", 10 * z));
    }

    static JSONObject floorReward(int z) {
        return Rewards.entry(Rewards.CURRENCY, Player.DIAD, 5L * z);
    }

    static JSONObject dayReward(State t) {
        return Rewards.entry(Rewards.CURRENCY, Player.GOLD, 100L * t.taBest);
    }

    /** Spends one otherworld map of tier z; false when the tier has none. */
    static boolean spendMap(State t, int z) {
        if (t.yjMaps.getOrDefault(z, 0) == 0) {
            return false;
        }
        t.yjMaps.merge(z, -1, Integer::sum);
        return true;
    }

    static int bossRows(Player p) {
        return Math.min(WB_ROWS, 1 + p.lv / 20);
    }

    /** Demon-king wins that a breakthrough asks for: none until the cap lets a player reach level 75, where the demon king opens. */
    static int upNeed(Player p) {
        return p.canuplv < 75 ? 0 : (p.canuplv - 70) / 10;
    }

    /** Gold and experience for a won wave, from its enemies' levels and the run's affixes. */
    JSONArray waveReward(Session s, Fight f) {
        JSONArray out = new JSONArray();
        if (f.type == 6 || f.type == 7 || f.type == 10 || f.type == 11 && f.test == 0) {
            return out;
        }
        long lv = 0;
        for (Unit u : f.foes) {
            lv += u.lv;
        }
        out.add(Rewards.give(s, Rewards.CURRENCY, Player.GOLD, 10 * lv * (100 + affix(f, 3)) / 100));
        out.add(Rewards.give(s, Rewards.CURRENCY, Player.EXP, 5 * lv * (100 + affix(f, 4)) / 100));
        return out;
    }

    /** Applies the end of a fight to the account: its last wave's rewards, progress, unlocks, records. */
    JSONArray finish(Session s, State t, Fight f, boolean won) {
        int z = f.mapz;
        if (f.type == 7) {
            wbLeft[z] = f.foes.get(0).sm;
            t.maxsm = Math.max(t.maxsm, f.dmg);
            t.daysm = Math.max(t.daysm, f.dmg);
            return new JSONArray(List.of(Rewards.give(s, Rewards.CURRENCY, Player.GOLD, f.dmg / 10)));
        }
        if (!won) {
            if (f.type == 6) {
                t.pki = Math.max(0, t.pki - 2);
            } else if (f.type == 12) {
                t.taLos--;
            }
            return new JSONArray();
        }
        JSONArray out = waveReward(s, f);
        switch (f.type) {
            case 1:
                t.jd.merge(z, 1, (a, b) -> Math.min(ALL_JD, a + b));
                if (z == t.advZ && f.mapj == t.advJ && t.advJ < MAPS) {
                    t.advJ++;
                }
                int slot = f.mapj < MAPS ? f.mapj : 1 + t.wins % 9;
                out.add(Rewards.give(s, EQUIP, slot * 100 + Math.min(8, z), 1));
                break;
            case 2:
                t.jd.merge(z, -NEED_JD, Integer::sum);
                if (z == t.advZ && t.advJ == MAPS && t.advZ < CHAPTERS) {
                    t.advZ++;
                    t.advJ = 1;
                }
                out.add(Rewards.give(s, Rewards.CURRENCY, Player.DIAD, 5L * z));
                break;
            case 3: case 4: case 5: case 13:
                t.dunOpen.put(f.type, Math.max(t.dunOpen.getOrDefault(f.type, 1), Math.min(DIFFS, z + 1)));
                out.add(f.type == 3 ? Rewards.give(s, Rewards.CURRENCY, Player.GOLD, 100L * z)
                        : Rewards.give(s, 1, f.type == 4 ? 500 : f.type == 13 ? 501 : 502, f.type == 5 ? 1 : z));
                break;
            case 6:
                t.pki += 5;
                break;
            case 8:
                t.yjJd.merge(z, 1, (a, b) -> Math.min(ALL_JD, a + b));
                t.bd[0]++;
                break;
            case 9:
                t.yjJd.merge(z, -NEED_JD, Integer::sum);
                for (int k = 0; k < 4; k++) {
                    t.shards[z][k]++;
                }
                if (z == t.yjOpen && z < TIERS) {
                    t.yjOpen++;
                    t.yjMaps.merge(z + 1, 3, Integer::sum);
                }
                break;
            case 11:
                if (f.test == 1) {
                    t.mwWins++;
                    t.bd[f.mode]++;
                    t.mwOpen = z == t.mwOpen && z < TIERS ? z + 1 : t.mwOpen;
                    out.add(Rewards.give(s, Rewards.CURRENCY, Player.DIAD, 10L * f.mode));
                }
                break;
            case 12:
                if (z > t.taBest || z == t.taBest && f.round < t.taRound) {
                    t.taBest = z;
                    t.taRound = f.round;
                }
                break;
            case 14:
                t.upBoss = true;
                break;
            default:
                break;
        }
        return out;
    }

    /** Boss progress as battle/list, canend 2 and the offline summary carry it; -1 when the mode has none. */
    static JSONObject progress(State t, int type, int z) {
        Integer jd = type == 1 || type == 2 ? t.jd.getOrDefault(z, 0) : type == 8 || type == 9 ? t.yjJd.getOrDefault(z, 0) : null;
        return put(new JSONObject(true), "bossjd", jd == null ? -1 : jd, "maxjd", jd == null ? 0 : NEED_JD);
    }

    /** The accounts ranked by a ranking type: 1 boss damage, 2 arena points, 3 level (from 20), 4 tower. */
    List<Player> ranked(int type) {
        List<Player> out = new ArrayList<>();
        for (Player o : server.players.values()) {
            if (o.name != null && score(o, type) > 0) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((Player o) -> -score(o, type)).thenComparingInt(o -> o.jid));
        return out;
    }

    static long score(Player o, int type) {
        State t = Battle.state(o);
        switch (type) {
            case 1: return t.maxsm;
            case 2: return t.pki;
            case 3: return o.lv >= 20 ? o.lv : 0;
            default: return t.taBest;
        }
    }

    /** The first ten of a ranking (rklist lsinf, lsinf1). */
    JSONObject rankList(JSONObject req) {
        int type = req.getIntValue("type");
        JSONObject r = Session.ok(req);
        r.put("type", type);
        if (type < 1 || type > 4) {
            return put(r, "ret", 1, "state", "排行不存在");
        }
        JSONArray list = new JSONArray();
        List<Player> ranked = ranked(type);
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            Player o = ranked.get(i);
            State t = Battle.state(o);
            list.add(put(new JSONObject(true), "val", String.valueOf(score(o, type)), "name", o.name, "idx", i + 1));
            if (type == 4) {
                list.getJSONObject(i).put("str", "第" + t.taBest + "层," + t.taRound + "回合");
            }
        }
        return put(r, "list", list);
    }

    static int band(int idx) {
        for (int b = 0; b < BANDS.length; b++) {
            if (idx >= BANDS[b][0] && idx <= BANDS[b][1]) {
                return b;
            }
        }
        return -1;
    }

    static boolean got(State t, int type) {
        return type == 1 ? t.bossGot : t.arenaGot;
    }
}
