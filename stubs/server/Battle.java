// Part of the stand-in game server (see GameServer): fights (battle/*, map/set, map/endbt,
// other/btlist) and their rounds, offline idle runs with their summary and question, and the
// gates of this area's screens (other/canuse types 1 to 4). The modes that start fights are in
// Maps. A fight is plain: in a round every living unit, ours first, hits the first living enemy
// for its attack.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Battle {
    /** The skill of every attack: items type 8. */
    static final int SKILL = 500, CAP_ROUNDS = 30;
    /** The level at which the gates of other/canuse open: 1 otherworld, 2 dwelling, 3 arena, 4 world boss. */
    static final int[] OPEN_LV = {0, 40, 10, 20, 30};
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "battle-push");
        t.setDaemon(true);
        return t;
    });
    final GameServer server;
    final Maps maps;

    /** One account's state of this area, the day's counts reset when the day changes. */
    public static class State {
        public long day;
        public int advZ = 1, advJ = 1, yjOpen = 1, mwOpen = 1, taBest, taRound, wins, pki, renum;
        public int bossUsed, arenaLeft, taLos, mwWins, affixType, affixTier;
        public long maxsm, daysm;
        public boolean bossGot, arenaGot, taDay, upBoss;
        /** Progress toward the boss by adventure chapter and by otherworld tier; maps held by tier. */
        public final Map<Integer, Integer> jd = new HashMap<>(), yjJd = new HashMap<>(), yjMaps = new HashMap<>(Map.of(1, 3));
        /** Daily dungeons by map type: highest difficulty open, attempts left today. */
        public final Map<Integer, Integer> dunOpen = new HashMap<>(), dunLeft = new HashMap<>();
        /** Demon-king shards A-D by tier; runs since the last template: otherworld, normal, hard. */
        public final int[][] shards = new int[Maps.TIERS + 2][4];
        public final int[] bd = new int[3];
        public final Set<Integer> taGot = new HashSet<>();
        /** Affixes rolled by map/clist for the next run of affixType on affixTier. */
        public List<JSONObject> affixes;
        /** The arena opponent that getpk offered (jid), the map screen last asked (map/get type). */
        public String pk;
        public int screen;
        public Fight fight;
        /** The offline run set up, and the one the question after its summary may set up again. */
        public JSONObject off, again;
    }

    /** A fight under way: its map, its wave and both sides. */
    static class Fight {
        int type, mapz, mapj, test, mode, bo = 1, maxbo = 1, round;
        String name;
        Player foe;
        boolean roundNext = true;
        long dmg;
        List<Unit> ours, foes = new ArrayList<>();
        List<JSONObject> affixes = List.of();
    }

    /** A partner on duty (side 0), or a monster or an arena opponent's partner (side 1). */
    static class Unit {
        int pos, side, id, partid, lv, qua, mt;
        long hp, sm, atk;

        JSONObject json() {
            JSONObject o = new JSONObject(true);
            o.put("ID", id);
            o.put("partid", partid);
            o.put("lv", lv);
            o.put("HP", hp);
            o.put("sm", sm);
            o.put("qua", qua);
            o.put("mt", mt);
            o.put("gj", atk);
            return o;
        }
    }

    Battle(GameServer server) {
        this.server = server;
        maps = new Maps(this);
        new Quests(server);
        new Dwelling(server);
        server.on("battle/list", (s, req) -> {
            State t = state(s.player);
            Fight f = t.fight;
            if (f == null) {
                s.fail(req, "没有进行中的战斗");
                return;
            }
            if (first(f.foes) == null && f.bo < f.maxbo) {
                f.bo++;
                maps.spawn(f);
            }
            f.roundNext = true;
            JSONObject r = Session.ok(req);
            r.putAll(listBody(t, f));
            s.send(r);
        });
        server.on("battle/eround", (s, req) -> {
            State t = state(s.player);
            Fight f = t.fight;
            if (f == null) {
                s.fail(req, "没有进行中的战斗");
                return;
            }
            JSONObject r = Session.ok(req);
            if (f.roundNext) {
                r.put("head", "round");
                r.put("binfo", round(f));
            } else {
                int c = outcome(f);
                r.put("canend", c);
                if (c < 2) {
                    r.put("info", bars(f.ours));
                }
                if (c == 0) {
                    r.put("minfo", bars(f.foes));
                } else if (c == 1) {
                    r.put("reward", maps.waveReward(s, f));
                } else {
                    r.put("reward", end(s, t, f, c == 2));
                    r.putAll(Maps.progress(t, f.type, f.mapz));
                    if (f.type == 7) {
                        r.put("subsm", String.valueOf(f.dmg));
                    }
                }
            }
            f.roundNext = !f.roundNext;
            s.send(r);
            if (r.containsKey("reward")) {
                Rewards.pushHeader(s);
            }
        });
        server.on("map/set", (s, req) -> {
            State t = state(s.player);
            String err = maps.start(s.player, t, req);
            if (err != null) {
                s.fail(req, err);
                return;
            }
            s.player.losbdat = true;
            JSONObject r = Session.ok(req);
            r.putAll(head(t.fight));
            s.send(r);
            Rewards.pushHeader(s);
        });
        server.on("map/endbt", (s, req) -> {
            State t = state(s.player);
            if (t.fight != null) {
                end(s, t, t.fight, false);
            }
            s.send(Session.ok(req));
        });
        server.on("other/btlist", (s, req) -> {
            State t = state(s.player);
            Fight f = t.fight;
            if (f == null) {
                s.fail(req, "没有可恢复的战斗");
                return;
            }
            f.roundNext = true;
            JSONObject r = Session.ok(req);
            r.putAll(head(f));
            r.putAll(listBody(t, f));
            s.send(r);
        });
        for (int type = 1; type < OPEN_LV.length; type++) {
            int lv = OPEN_LV[type];
            server.canuse.put(type, s -> s.player.lv < lv ? "#2" + lv + "级#a开启" : null);
        }
        server.on("other/setoff", (s, req) -> {
            State t = state(s.player);
            int type = req.getIntValue("type"), z = req.getIntValue("mapz"), j = req.getIntValue("mapj");
            int num = req.getIntValue("num");
            boolean open = type == 1 && z >= 1 && j >= 1 && (z < t.advZ || z == t.advZ && j <= t.advJ)
                    || type == 5 && z >= 1 && z <= t.dunOpen.getOrDefault(5, 1)
                    || type == 8 && z >= 1 && z <= t.yjOpen;
            if (!open || num < 1 || num > 500) {
                s.fail(req, open ? "次数应为1到500" : "该地图无法离线");
                return;
            }
            t.off = Maps.put(new JSONObject(true), "type", type, "mapz", z, "mapj", j, "num", num,
                    "time", System.currentTimeMillis());
            s.player.offline = true;
            s.send(Session.ok(req));
        });
        // The summary of an offline run, and the question whether to set it up again, follow attr.
        server.afterAttr.add(s -> {
            State t = state(s.player);
            if (t.off == null) {
                return;
            }
            s.player.offline = false;
            t.again = t.off;
            t.off = null;
            later(s, 300, offline(s, t, t.again));
            later(s, 600, Maps.put(new JSONObject(true), "m", "ask", "head", "s", "ret", 0, "type", 1,
                    "title", "离线挂机", "des", "离线收益已结算,是否按上次的设定#2继续离线挂机#a?", "btn1", "继续", "btn2", "取消"));
        });
        server.on("ask/rep", (s, req) -> {
            State t = state(s.player);
            if (req.getIntValue("type") == 1 && req.getIntValue("answer") == 1 && t.again != null) {
                t.off = t.again;
                t.off.put("time", System.currentTimeMillis());
                s.player.offline = true;
            }
            t.again = null;
            s.send(Session.ok(req));
        });
    }

    /** This account's state, with the day's counts reset on a new day. */
    public static State state(Player p) {
        State t = p.part(State.class, State::new);
        long today = LocalDate.now().toEpochDay();
        if (t.day != today) {
            t.day = today;
            t.dunLeft.clear();
            t.bossUsed = 0;
            t.daysm = 0;
            t.arenaLeft = Maps.ARENA_NUM;
            t.taLos = 3;
            t.taDay = t.bossGot = t.arenaGot = false;
        }
        return t;
    }

    /** Sends a frame to the session after ms milliseconds: a push that follows the reply it belongs to. */
    static void later(Session s, long ms, JSONObject frame) {
        LATER.schedule(() -> {
            synchronized (s.server) {
                s.send(frame);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /** The partners of p on duty as units of side 0 (ours) or 1, by formation place (a partner kind is quality * 100 + role). */
    static List<Unit> team(Player p, int side) {
        List<Unit> out = new ArrayList<>();
        for (JSONObject rec : p.partners) {
            int pos = rec.getIntValue("pos");
            if (pos >= 1 && pos <= 4) {
                Unit u = new Unit();
                u.pos = pos;
                u.side = side;
                u.id = rec.getIntValue("ID");
                u.partid = rec.getIntValue("partid");
                u.lv = rec.getIntValue("lv");
                u.qua = u.partid / 100;
                int jie = rec.getIntValue("jie");
                u.hp = u.sm = 100L + 30L * u.lv * (1 + jie);
                u.atk = 10L + 5L * u.lv * (1 + jie);
                out.add(u);
            }
        }
        out.sort(Comparator.comparingInt(u -> u.pos));
        return out;
    }

    static Unit first(List<Unit> side) {
        for (Unit u : side) {
            if (u.sm > 0) {
                return u;
            }
        }
        return null;
    }

    /** Plays one round and returns its actions (binfo). */
    static JSONArray round(Fight f) {
        JSONArray out = new JSONArray();
        List<Unit> all = new ArrayList<>(f.ours);
        all.addAll(f.foes);
        for (Unit u : all) {
            Unit t = first(u.side == 0 ? f.foes : f.ours);
            if (u.sm <= 0 || t == null) {
                continue;
            }
            long d = Math.min(t.sm, u.atk);
            t.sm -= d;
            if (u.side == 0) {
                f.dmg += d;
            }
            JSONObject hit = new JSONObject(true);
            hit.put("pos", t.pos);
            hit.put("type", t.side);
            hit.put("ismiss", false);
            hit.put("isbj", false);
            hit.put("zzsh", d);
            hit.put("buff", new JSONArray());
            hit.put("adsm", 0);
            hit.put("sm", t.sm);
            hit.put("HP", t.hp);
            JSONObject a = new JSONObject(true);
            a.put("pos", u.pos);
            a.put("type", u.side);
            a.put("skill", SKILL);
            a.put("subsm", 0);
            a.put("sm", u.sm);
            a.put("HP", u.hp);
            a.put("buff", new JSONArray());
            a.put("info", new JSONArray(List.of(hit)));
            out.add(a);
        }
        f.round++;
        return out;
    }

    /** 0 go on, 1 wave won, 2 map finished (the world boss: its rounds are over), 3 lost. */
    static int outcome(Fight f) {
        if (first(f.foes) == null) {
            return f.bo < f.maxbo ? 1 : 2;
        }
        boolean over = first(f.ours) == null || f.round >= (f.type == 7 ? Maps.BOSS_ROUNDS : CAP_ROUNDS);
        return !over ? 0 : f.type == 7 ? 2 : 3;
    }

    static JSONArray bars(List<Unit> side) {
        JSONArray out = new JSONArray();
        for (Unit u : side) {
            out.add(Maps.put(new JSONObject(true), "pos", u.pos, "hfz", 0, "sm", u.sm, "HP", u.hp));
        }
        return out;
    }

    /** What map/set and other/btlist tell of the fight. */
    static JSONObject head(Fight f) {
        JSONObject r = new JSONObject(true);
        r.put("type", f.type);
        r.put("mapz", f.mapz);
        r.put("mapj", f.mapj);
        r.put("bo", f.bo);
        r.put("maxbo", f.maxbo);
        r.put("mode", f.mode);
        r.put("test", f.test);
        if (f.name != null) {
            r.put("name", f.name);
        }
        return r;
    }

    /** The battle/list body: boss progress, and info with both sides (four places of ours). */
    JSONObject listBody(State t, Fight f) {
        JSONObject info = new JSONObject(true);
        info.put("maptype", f.type);
        info.put("bo", f.bo);
        info.put("maxbo", f.maxbo);
        info.put("mapz", f.mapz);
        info.put("mapj", f.mapj);
        JSONArray monster = new JSONArray();
        for (Unit u : f.foes) {
            monster.add(u.json());
        }
        info.put("monster", monster);
        JSONArray parts = new JSONArray();
        for (int pos = 1; pos <= 4; pos++) {
            JSONObject o = Maps.put(new JSONObject(), "partid", 0);
            for (Unit u : f.ours) {
                if (u.pos == pos) {
                    o = u.json();
                }
            }
            parts.add(o);
        }
        info.put("parts", parts);
        JSONObject r = Maps.progress(t, f.type, f.mapz);
        r.put("info", info);
        return r;
    }

    /** Ends the fight, won or not, applies what it gives and returns the rewards. */
    JSONArray end(Session s, State t, Fight f, boolean won) {
        t.fight = null;
        s.player.losbdat = false;
        if (won && f.type != 7) {
            t.wins++;
        }
        return maps.finish(s, t, f, won);
    }

    /** Runs a fight to its end without a client, adding what it gives to rewards; true when won. */
    boolean simulate(Session s, State t, Fight f, JSONArray rewards) {
        int c;
        while ((c = outcome(f)) < 2) {
            if (c == 1) {
                rewards.addAll(maps.waveReward(s, f));
                f.bo++;
                maps.spawn(f);
            } else {
                round(f);
            }
        }
        rewards.addAll(end(s, t, f, c == 2));
        return c == 2;
    }

    /** Plays an offline run and returns its summary (offline/data). */
    JSONObject offline(Session s, State t, JSONObject off) {
        Player p = s.player;
        int type = off.getIntValue("type"), z = off.getIntValue("mapz"), j = off.getIntValue("mapj");
        int all = 0, won = 0, ps = 0;
        JSONArray rewards = new JSONArray();
        for (int i = 0; i < off.getIntValue("num"); i++) {
            int cost = type == 1 ? Maps.MAP_PS : 0;
            Fight f = maps.fight(p, type, z, j);
            if (f.ours.isEmpty() || type == 8 && !Maps.spendMap(t, z) || !p.pay(Player.PS, cost)) {
                break;
            }
            maps.spawn(f);
            ps += cost;
            all++;
            won += simulate(s, t, f, rewards) ? 1 : 0;
        }
        Map<String, JSONObject> sum = new LinkedHashMap<>();
        int pieces = 0;
        for (Object o : rewards) {
            JSONObject e = (JSONObject) o;
            pieces += e.getIntValue("type") == Maps.EQUIP ? 1 : 0;
            JSONObject had = sum.putIfAbsent(e.getString("type") + "/" + e.getString("id"), e);
            if (had != null) {
                had.put("num", had.getLongValue("num") + e.getLongValue("num"));
            }
        }
        JSONObject gold = sum.get(Rewards.CURRENCY + "/" + Player.GOLD), exp = sum.get(Rewards.CURRENCY + "/" + Player.EXP);
        JSONObject r = new JSONObject(true);
        r.put("m", "offline");
        r.put("head", "data");
        r.put("ret", 0);
        r.put("offtime", (System.currentTimeMillis() - off.getLongValue("time")) / 1000);
        r.put("allnum", all);
        r.put("wnum", won);
        r.put("fnum", all - won);
        r.put("gold", gold == null ? 0 : gold.getLongValue("num"));
        r.put("exp", exp == null ? 0 : exp.getLongValue("num"));
        r.put("znum", pieces);
        r.put("repps", ps);
        r.put("type", type);
        r.put("mapz", z);
        r.put("mapj", j);
        r.putAll(Maps.progress(t, type, z));
        r.put("reward", new JSONArray(new ArrayList<>(sum.values())));
        Rewards.pushHeader(s);
        return r;
    }
}
