// Stand-in for the game's server, which is not in this repository (a game's server is not
// rebuilt). It lets the client's code run: a WebSocket server on 127.0.0.1 that reads and writes
// frames as com.albelix.online.zlib makes them, answers every request (the client's Send waits for
// a reply), keeps its accounts in memory while it runs, and serves the game-data database over
// HTTP. Each area of the game registers its requests by m, or by m and head.
// Run: java server.GameServer [port]   (default 7780; the database is served on port + 1)
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albelix.online.zlib;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameServer extends WebSocketServer {
    public static final String HOST = "127.0.0.1";
    public final GameData data;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Rewards by items type: what a reward of that type gives an account. */
    final Map<Integer, Rewards.Giver> givers = new HashMap<>();
    public final Map<Integer, Player> players = new LinkedHashMap<>();
    /** The gates of other/canuse by type: each answers null when the screen may open, else why not. */
    public final Map<Integer, java.util.function.Function<Session, String>> canuse = new HashMap<>();
    /** What an area gives a new role when it is named (a first partner, a first map...). */
    public final java.util.List<java.util.function.Consumer<Player>> onNewRole = new java.util.ArrayList<>();
    /** What an area pushes after the attr reply (such as the offline summary). */
    public final java.util.List<java.util.function.Consumer<Session>> afterAttr = new java.util.ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int nextJid = 10001;

    public GameServer(int port, int httpPort) throws Exception {
        super(new InetSocketAddress(HOST, port));
        setReuseAddr(true);
        data = new GameData();
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/db_demo", ex -> {
            byte[] body = Files.readAllBytes(data.file.toPath());
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        new Accounts(this);
        new Partners(this);
        new Battle(this);
        new Shops(this);
        new Bag(this);
        new Equip(this);
        new Rewards(this);
    }

    /** Starts a server on free ports of 127.0.0.1 and waits until it listens. */
    public static GameServer startLocal() throws Exception {
        GameServer s = new GameServer(0, 0);
        s.begin();
        return s;
    }

    void begin() throws InterruptedException {
        http.start();
        start();
        if (!started.await(20, TimeUnit.SECONDS)) {
            throw new IllegalStateException("server did not start");
        }
    }

    /** The address that the client's game.server setting takes. */
    public String url() {
        return "ws://" + HOST + ":" + getPort();
    }

    public String dbUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/db_demo";
    }

    public void end() throws InterruptedException {
        stop(1000);
        http.stop(0);
    }

    /** Registers a handler for m, for "m/head", or for "m/head/type" (a request's type, where areas share a head). */
    public void on(String key, Handler h) {
        handlers.put(key, h);
    }

    public synchronized Player newPlayer() {
        Player p = new Player(nextJid++);
        players.put(p.jid, p);
        return p;
    }

    public synchronized Player find(java.util.function.Predicate<Player> test) {
        for (Player p : players.values()) {
            if (test.test(p)) {
                return p;
            }
        }
        return null;
    }

    /** Sends a sys message to every signed-in connection: mt 0 toast, 1 dialog, 2 and 3 dialog that ends the game. */
    public void pushSys(int mt, String title, String state) {
        JSONObject r = new JSONObject();
        r.put("m", "sys");
        r.put("type", 1);
        r.put("mt", mt);
        r.put("high", 4);
        r.put("title", title);
        r.put("state", state);
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (s != null && s.player != null) {
                s.send(r);
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session(this, conn));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String frame) {
        Session s = conn.getAttachment();
        String text = zlib.decompress(frame);
        JSONObject req;
        if (text.equals("initdata")) {
            req = new JSONObject();
            req.put("m", "initdata");
        } else {
            try {
                req = JSON.parseObject(text);
            } catch (RuntimeException e) {
                req = null;
            }
            if (req == null || req.getString("m") == null) {
                JSONObject r = new JSONObject();
                r.put("m", "error");
                r.put("ret", 1);
                r.put("state", "无法识别的请求");
                s.send(r);
                return;
            }
        }
        String m = req.getString("m");
        Handler h = handlers.get(m + "/" + req.getString("head") + "/" + req.getString("type"));
        if (h == null) {
            h = handlers.get(m + "/" + req.getString("head"));
        }
        if (h == null) {
            h = handlers.get(m);
        }
        s.sent = 0;
        try {
            if (h == null) {
                s.fail(req, "暂不支持");
            } else if (s.player == null && !Accounts.OPEN.contains(m)) {
                s.fail(req, "请先登录");
            } else {
                h.handle(s, req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (s.sent == 0) {
                s.fail(req, "服务器错误");
            }
        }
        if (s.sent == 0) {
            s.fail(req, "没有结果");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        // Java-WebSocket can lose the write demand of a frame queued while its selector thread
        // ends an earlier write, leaving that reply unsent: re-raise it for connections that hold one.
        Thread t = new Thread(() -> {
            while (!Thread.interrupted()) {
                for (WebSocket c : getConnections()) {
                    try {
                        if (c.hasBufferedData()) {
                            onWriteDemand(c);
                        }
                    } catch (RuntimeException e) {
                        // a connection closing meanwhile
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "write-demand");
        t.setDaemon(true);
        t.start();
        started.countDown();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7780;
        GameServer s = new GameServer(port, port + 1);
        s.begin();
        System.out.println("stand-in game server on " + s.url() + ", db_demo at " + s.dbUrl());
        System.out.println("a line typed here is sent to every player as a system message");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                s.pushSys(1, "系统通知", line);
            }
        }
        Thread.currentThread().join();
    }
}
