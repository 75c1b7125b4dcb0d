// Part of the stand-in game server (see GameServer): one request's handler.
package server;

import com.alibaba.fastjson.JSONObject;

public interface Handler {
    void handle(Session s, JSONObject req);
}
