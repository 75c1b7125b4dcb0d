// Part of the stand-in game server (see GameServer): the connection's start (initdata, ver,
// update), accounts (reg, login by account or QQ, role, bind, recon) and the player's attributes
// (attr, other/getlog).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.UUID;

public class Accounts {
    /** Requests answered before login. */
    static final Set<String> OPEN = Set.of("initdata", "ver", "update", "reg", "login", "recon");
    /** The oldest client version (its beanbenhao) that may play. */
    public static int minClient = 21;
    public static final String SVER = "1.0";
    public static int upver = 1;
    public static String uplog = "1.0: 开服";
    static final String NAME = "[\u4E00-\u9FA5\\w]+";

    Accounts(GameServer server) {
        server.on("initdata", (s, req) -> {
            JSONObject r = Session.ok(req);
            r.put("m", "init");
            s.send(r);
        });
        server.on("ver", (s, req) -> {
            if (req.getIntValue("ver") < minClient) {
                s.fail(req, "客户端版本过旧,请更新");
                return;
            }
            JSONObject r = Session.ok(req);
            r.put("uplog", uplog);
            r.put("upver", upver);
            r.put("sver", SVER);
            r.put("dver", server.data.version());
            s.send(r);
        });
        server.on("update", (s, req) -> {
            JSONObject r = Session.ok(req);
            r.put("file", server.dbUrl());
            s.send(r);
        });
        server.on("reg", (s, req) -> {
            String user = req.getString("user"), pwd = req.getString("pwd");
            if (user == null || pwd == null || user.isEmpty() || pwd.isEmpty()) {
                s.fail(req, "账号或密码不能为空");
            } else if (server.find(p -> user.equals(p.user)) != null) {
                s.fail(req, "账号已存在");
            } else {
                Player p = server.newPlayer();
                p.user = user;
                p.pwd = pwd;
                JSONObject r = Session.ok(req);
                r.put("state", "注册成功");
                r.put("user", user);
                r.put("pwd", pwd);
                s.send(r);
            }
        });
        server.on("login", (s, req) -> {
            Player p;
            if ("QQ".equals(req.getString("type"))) {
                String uuid = req.getString("uuid");
                if (uuid == null || uuid.isEmpty()) {
                    s.fail(req, "QQ授权失败");
                    return;
                }
                p = server.find(x -> uuid.equals(x.uuid));
                if (p == null) {
                    p = server.newPlayer();
                    p.uuid = uuid;
                }
            } else {
                String user = req.getString("user"), pwd = req.getString("pwd");
                p = server.find(x -> x.user != null && x.user.equals(user));
                if (p == null || !p.pwd.equals(pwd)) {
                    s.fail(req, "账号或密码错误");
                    return;
                }
            }
            s.player = p;
            p.session = UUID.randomUUID().toString();
            JSONObject r = Session.ok(req);
            r.put("state", "登录成功");
            r.put("Session", p.session);
            r.put("isbindQQ", p.uuid != null);
            r.put("type", "QQ".equals(req.getString("type")) ? "QQ" : "Game");
            r.put("user", p.user);
            r.put("pwd", p.pwd);
            r.put("jid", p.jid);
            r.put("name", p.name);
            s.send(r);
        });
        server.on("recon", (s, req) -> {
            Player p = server.players.get(req.getIntValue("jid"));
            if (p == null || p.session == null || !p.session.equals(req.getString("Session"))) {
                s.fail(req, "会话已失效,请重新登录");
                return;
            }
            s.player = p;
            s.send(Session.ok(req));
        });
        server.on("role", (s, req) -> {
            String name = req.getString("name");
            if (s.player.name != null) {
                s.fail(req, "角色已创建");
            } else if (name == null || !name.matches(NAME)) {
                s.fail(req, "不支持特殊字符");
            } else if (server.find(p -> name.equals(p.name)) != null) {
                s.fail(req, "名称已被使用");
            } else {
                s.player.name = name;
                for (java.util.function.Consumer<Player> c : server.onNewRole) {
                    c.accept(s.player);
                }
                JSONObject r = Session.ok(req);
                r.put("jid", s.player.jid);
                r.put("name", name);
                s.send(r);
            }
        });
        server.on("bind", (s, req) -> {
            String uuid = req.getString("uuid");
            if (s.player.uuid != null) {
                s.fail(req, "已绑定QQ");
            } else if (uuid == null || server.find(p -> uuid.equals(p.uuid)) != null) {
                s.fail(req, "该QQ已绑定其他账号");
            } else {
                s.player.uuid = uuid;
                s.send(Session.ok(req));
            }
        });
        server.on("attr", (s, req) -> {
            Player p = s.player;
            JSONObject r = Session.ok(req);
            for (String a : new String[]{"name", "vip", "diad", "spd", "gold", "lv", "dflv", "exp", "upexp",
                    "canuplv", "dfexp", "updfexp", "nowps", "allps", "ls", "bdiad"}) {
                r.put(a, p.attr(a));
            }
            r.put("cdkinfo", "123");
            r.put("offline", p.offline ? "1" : "0");
            r.put("needlog", p.needlog ? "1" : "0");
            r.put("QID", p.qid);
            r.put("losbdat", p.losbdat ? "1" : "0");
            s.send(r);
            p.needlog = false;
            p.qid = "0";
            for (java.util.function.Consumer<Session> c : server.afterAttr) {
                c.accept(s);
            }
        });
        server.on("other/canuse", (s, req) -> {
            int type = req.getIntValue("type");
            java.util.function.Function<Session, String> gate = server.canuse.get(type);
            String why = gate == null ? "暂未开放" : gate.apply(s);
            JSONObject r = Session.ok(req);
            r.put("type", type);
            if (why != null) {
                r.put("ret", 1);
                r.put("state", why);
            }
            s.send(r);
        });
        server.on("other/getlog", (s, req) -> {
            JSONObject r = Session.ok(req);
            r.put("log", uplog);
            s.send(r);
        });
    }
}
