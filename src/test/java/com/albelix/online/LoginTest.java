package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

public class LoginTest extends GameTest {
    @Test
    public void noServer_bindsScreenAndShowsNetworkLost() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("game.server", "ws://127.0.0.1:" + port);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("Lver:1.0.3.26", text(login.getWindow().getDecorView(), R.id.tv_banben));
        waitFor("the network dialog", () -> dialog() != null && dialog().isShowing());
        assertEquals("网络中断", text(dialog().getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void firstStart_downloadsDataAndShowsChooser() throws Exception {
        Login login = startLogin();
        assertEquals(server.data.version(),
                Main.idea.QueryToJson(new DbHelper(login, "db_demo", null, 3), "SELECT ver FROM version WHERE ID = 1").getJSONObject(0).getString("ver"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_fangshi).getVisibility());
        assertTrue(text(login.getWindow().getDecorView(), R.id.tv_Sbanben).startsWith("Sver:"));
    }
}
