// Part of the stand-in game server (see GameServer): rewards as the client reads them (RewardItem:
// id, type, qua, isout, isman, isbind, num) and what they give. Currencies are items type 3 and bag
// items type 1; each other area registers what a reward of its items type gives.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Rewards {
    public static final int CURRENCY = 3;

    public interface Giver {
        /** Gives num of id to the session's account; may add fields to the reward entry. */
        void give(Session s, int id, long num, JSONObject entry);
    }

    Rewards(GameServer server) {
        server.givers.put(CURRENCY, (s, id, num, entry) -> s.player.add(id, num));
        server.givers.put(1, (s, id, num, entry) -> s.player.addItem(id, num));
    }

    /** Gives num of (type, id) and returns its reward entry. */
    public static JSONObject give(Session s, int type, int id, long num) {
        JSONObject e = entry(type, id, num);
        Giver g = s.server.givers.get(type);
        if (g == null) {
            throw new IllegalArgumentException("no reward of type " + type);
        }
        g.give(s, id, num, e);
        return e;
    }

    /** The reward entry of num of (type, id), as shown before it is given. */
    public static JSONObject entry(int type, int id, long num) {
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("type", type);
        e.put("qua", 1);
        e.put("isout", 0);
        e.put("isman", 0);
        e.put("isbind", 0);
        e.put("num", num);
        return e;
    }

    /** Gives each {type, id, num} and returns the reward list. */
    public static JSONArray give(Session s, long[]... list) {
        JSONArray out = new JSONArray();
        for (long[] r : list) {
            out.add(give(s, (int) r[0], (int) r[1], r[2]));
        }
        return out;
    }

    /** Pushes the header's attributes after rewards or payments changed them. */
    public static void pushHeader(Session s) {
        s.upattr("gold", "diad", "bdiad", "ls", "allps", "nowps", "lv", "upexp", "exp");
    }
}
