// Part of the stand-in game server (see GameServer): builds the game-data database db_demo from
// the SQL text shipped with the client (resources db/*.sql, in the order of FILES) into a SQLite
// file, serves that file for download, and answers the server's own lookups in it.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class GameData {
    /** The SQL files, run in this order; each statement ends a line with ';'. */
    static final String[] FILES = {"schema", "core", "bag", "equip", "partners", "battle", "shops"};
    public final File file;
    private final Connection db;

    GameData() throws IOException, SQLException {
        file = File.createTempFile("db_demo", ".db");
        file.deleteOnExit();
        db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        try (Statement st = db.createStatement()) {
            for (String name : FILES) {
                for (String sql : statements("/db/" + name + ".sql")) {
                    st.execute(sql);
                }
            }
        }
    }

    static List<String> statements(String resource) throws IOException {
        List<String> out = new ArrayList<>();
        InputStream in = GameData.class.getResourceAsStream(resource);
        if (in == null) {
            return out;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) {
                if (sb.length() == 0 && (line.isBlank() || line.startsWith("--"))) {
                    continue;
                }
                sb.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    out.add(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        return out;
    }

    /** Rows of a query with ? parameters, each column by name. */
    public synchronized List<JSONObject> query(String sql, Object... args) {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<JSONObject> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    JSONObject row = new JSONObject(true);
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        row.put(md.getColumnLabel(c), rs.getObject(c));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /** The name of items row (type, iid), or null when there is none. */
    public String name(int type, int iid) {
        List<JSONObject> rows = query("SELECT name FROM items WHERE type = ? AND iid = ?", type, iid);
        return rows.isEmpty() ? null : rows.get(0).getString("name");
    }

    /** The iids of one items type, in order. */
    public List<Integer> ids(int type) {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject row : query("SELECT iid FROM items WHERE type = ? ORDER BY iid", type)) {
            ids.add(row.getInteger("iid"));
        }
        return ids;
    }

    /** The data version: version row 1, which the client compares with dver. */
    public String version() {
        return query("SELECT ver FROM version WHERE ID = 1").get(0).getString("ver");
    }
}
