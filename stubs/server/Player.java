// Part of the stand-in game server (see GameServer): one account and what it holds, in memory.
// Each area of the server keeps its own state for the account through part().
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Player {
    /** Currencies as rewards: items type 3, iid = one of these. */
    public static final int GOLD = 1, DIAD = 2, BDIAD = 3, LS = 4, PS = 5, EXP = 6;
    public static final int FIRST_CAP = 60;

    public final int jid;
    public String user, pwd, uuid, name, session;
    /** Paid with real money: only a test's own call sets it. */
    public int vip;
    public long gold = 1000, diad = 100, bdiad = 0, ls = 0, exp = 0, dfexp = 0;
    public int lv = 1, canuplv = FIRST_CAP, dflv = 0, nowps = 100, allps = 100;
    public long spd = 300;
    /** Flags of the next attr reply. */
    public boolean offline, needlog, losbdat;
    public String qid = "0";
    /** Bag items: ID, itemid, num, qua, islock, isbind, bdat1 (0, or 1 for an enchant crystal with list and bdat7). */
    public final List<JSONObject> items = new ArrayList<>();
    /** Equipment, in the shape of the client's equipment detail (ID, eid, qua, lv, list...), plus part: the ID of the partner wearing it, "0" in the bag. */
    public final List<JSONObject> equips = new ArrayList<>();
    /** Partners: ID, partid and what the partner area keeps. */
    public final List<JSONObject> partners = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int nextId = 1;

    Player(int jid) {
        this.jid = jid;
    }

    /** A new ID for an item, equipment or partner of this account. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The record with this ID in one of the lists, or null. */
    public static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject o : list) {
            if (o.getString("ID").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Adds num of a bag item: to the unbound, unlocked row of that item when there is one. */
    public JSONObject addItem(int itemid, long num) {
        for (JSONObject o : items) {
            if (o.getIntValue("itemid") == itemid && o.getIntValue("isbind") == 0 && o.getIntValue("bdat1") == 0) {
                o.put("num", o.getLongValue("num") + num);
                return o;
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ID", newId());
        o.put("itemid", itemid);
        o.put("num", num);
        o.put("qua", 1);
        o.put("islock", 0);
        o.put("isbind", 0);
        o.put("bdat1", "0");
        items.add(o);
        return o;
    }

    /** This account's state of one area, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T part(Class<T> type, Supplier<T> make) {
        return (T) parts.computeIfAbsent(type, k -> make.get());
    }

    public static long upexp(int lv) {
        return 100L * lv;
    }

    public static long updfexp(int dflv) {
        return 1000L * (dflv + 1);
    }

    /** Adds experience; levels rise up to the cap, then peak experience counts from level 80. */
    public void addExp(long n) {
        if (lv < canuplv) {
            exp += n;
            while (lv < canuplv && exp >= upexp(lv)) {
                exp -= upexp(lv);
                lv++;
            }
            if (lv == canuplv) {
                exp = 0;
            }
        } else if (lv >= 80) {
            dfexp += n;
            while (dfexp >= updfexp(dflv)) {
                dfexp -= updfexp(dflv);
                dflv++;
            }
        }
    }

    /** The value of a currency, or -1 for another id. */
    public long amount(int currency) {
        switch (currency) {
            case GOLD: return gold;
            case DIAD: return diad;
            case BDIAD: return bdiad;
            case LS: return ls;
            case PS: return nowps;
            case EXP: return exp;
            default: return -1;
        }
    }

    /** Adds (or with a negative n takes) a currency. */
    public void add(int currency, long n) {
        switch (currency) {
            case GOLD: gold += n; break;
            case DIAD: diad += n; break;
            case BDIAD: bdiad += n; break;
            case LS: ls += n; break;
            case PS: nowps += (int) n; break;
            case EXP: addExp(n); break;
            default: throw new IllegalArgumentException("currency " + currency);
        }
    }

    /** Takes n of a currency when the account holds that much. */
    public boolean pay(int currency, long n) {
        if (n < 0 || amount(currency) < n) {
            return false;
        }
        add(currency, -n);
        return true;
    }

    /** The name an attribute has in attr and upattr, for this account. */
    public static String attrName(int currency) {
        switch (currency) {
            case GOLD: return "gold";
            case DIAD: return "diad";
            case BDIAD: return "bdiad";
            case LS: return "ls";
            case PS: return "nowps";
            default: return "exp";
        }
    }

    /** The value of an attribute as attr and upattr carry it. */
    public Object attr(String name) {
        switch (name) {
            case "name": return this.name == null ? "" : this.name;
            case "vip": return vip;
            case "gold": return gold;
            case "diad": return diad;
            case "bdiad": return bdiad;
            case "ls": return ls;
            case "lv": return lv;
            case "exp": return exp;
            case "upexp": return lv < canuplv ? upexp(lv) : 0;
            case "canuplv": return canuplv;
            case "dflv": return dflv;
            case "dfexp": return dfexp;
            case "updfexp": return lv >= 80 ? updfexp(dflv) : 0;
            case "nowps": return nowps;
            case "allps": return allps;
            case "spd": return spd;
            default: throw new IllegalArgumentException("attr " + name);
        }
    }
}
