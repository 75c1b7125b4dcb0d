// Part of the stand-in game server (see GameServer): one client connection, the account signed
// in on it, and the frames sent back while a request is handled.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albelix.online.zlib;

import org.java_websocket.WebSocket;

public class Session {
    final WebSocket conn;
    public final GameServer server;
    public Player player;
    int sent;

    Session(GameServer server, WebSocket conn) {
        this.server = server;
        this.conn = conn;
    }

    /** Sends one frame; it must carry m. */
    public void send(JSONObject frame) {
        sent++;
        if (conn.isOpen()) {
            conn.send(zlib.compress(frame.toJSONString()));
        }
    }

    /** A reply {m, head, ret:0} for the caller to fill; sent by send. */
    public static JSONObject ok(JSONObject req) {
        JSONObject r = new JSONObject();
        r.put("m", req.getString("m"));
        if (req.containsKey("head")) {
            r.put("head", req.getString("head"));
        }
        r.put("ret", 0);
        return r;
    }

    /** Sends {m, head, ret:1, state}: a refused request. */
    public void fail(JSONObject req, String state) {
        JSONObject r = ok(req);
        r.put("ret", 1);
        r.put("state", state);
        send(r);
    }

    /** Pushes upattr with the current values of the named attributes, in that order. */
    public void upattr(String... names) {
        JSONArray list = new JSONArray();
        for (String name : names) {
            JSONObject a = new JSONObject();
            a.put("name", name);
            a.put("val", String.valueOf(player.attr(name)));
            list.add(a);
        }
        JSONObject r = new JSONObject();
        r.put("m", "upattr");
        r.put("ret", 0);
        r.put("attr", list);
        send(r);
    }
}
