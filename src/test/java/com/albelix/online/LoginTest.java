/*
 * Drives Login, and then Main, through GameTest's helpers against the test server held in server.
 * The tests cover the offline dialog, the first data download, registration and login, naming,
 * quick login, QQ login, the header values, system pushes, reconnecting and binding. Each test
 * checks the screen and also the server's Player records or the client's local databases.
 */
package com.albelix.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import server.Player;

public class LoginTest extends GameTest {
    /**
     * Returns "" when the latest dialog has no view with that id, so waitFor conditions can
     * compare text without a null check. dialog() itself must not be null here.
     */
    static String dialogText(int id) {
        View v = dialog().getWindow().getDecorView().findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    @Test
    public void noServer_bindsScreenAndShowsNetworkLost() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket straight away leaves nothing
        // listening there, so Login's connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("game.server", "ws://127.0.0.1:" + port);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The version label is bound during setup, before any network reply.
        assertEquals("Lver:1.0.3.26", text(login.getWindow().getDecorView(), R.id.tv_banben));
        waitFor("the network dialog", () -> dialog() != null && dialog().isShowing());
        assertEquals("网络中断", dialogText(R.id.tv_title));
    }

    @Test
    public void firstStart_downloadsDataShowsUpdateLogAndChooser() throws Exception {
        Login login = startLogin();
        // On first start the downloaded data version must be stored in row 1 of the local version
        // table in sql_demo.
        assertEquals(server.data.version(), Main.idea.QueryToJson(Login.sql_demo,
                "SELECT ver FROM version WHERE ID = 1").getJSONObject(0).getString("ver"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_fangshi).getVisibility());
        assertTrue(text(login.getWindow().getDecorView(), R.id.tv_Sbanben).startsWith("Sver:"));
        waitFor("the update log", () -> dialog() != null && dialogText(R.id.tv_title).equals("更新日志"));
        // The update log opens by itself. Dismissing it first means the dialog checked next is the
        // one the tv_gxrz tap opens.
        dialog().dismiss();
        click(login.findViewById(R.id.tv_gxrz));
        assertEquals("更新日志", dialogText(R.id.tv_title));
        assertTrue(dialogText(R.id.tv_neirong).contains("开服"));
    }

    @Test
    public void register_thenLogin_emptyFieldRefused() throws Exception {
        Login login = startLogin();
        click(login.findViewById(R.id.tv_zhmm));
        click(login.findViewById(R.id.tv_zhuce));
        // With both fields empty, the register tap is refused at once with a toast, so no waitFor
        // is needed.
        assertEquals("账号或密码不能为空", toast());
        ((TextView) login.findViewById(R.id.tv_zh)).setText("reg1");
        ((TextView) login.findViewById(R.id.tv_mima)).setText("pw");
        click(login.findViewById(R.id.tv_zhuce));
        waitFor("the registration", () -> text(login.getWindow().getDecorView(), R.id.tv_xiaoxi).equals("注册成功"));
        ((TextView) login.findViewById(R.id.tv_mima)).setText("wrong");
        click(login.findViewById(R.id.tv_denglu));
        waitFor("the refusal", () -> toast().equals("账号或密码错误"));
        ((TextView) login.findViewById(R.id.tv_mima)).setText("pw");
        click(login.findViewById(R.id.tv_denglu));
        waitFor("the naming dialog", () -> dialog() != null && dialog().findViewById(R.id.et_name) != null);
        // After a successful login the password is stored in column a2, row 1, of the local
        // tb_biao database opened at version 3.
        assertEquals("pw", Main.idea.query(new DbHelper(login, "tb_biao", null, 3), "a2", 1));
    }

    @Test
    public void naming_refusesSpecialCharacterThenEntersMain() throws Exception {
        Login login = startLogin();
        click(login.findViewById(R.id.tv_zhmm));
        ((TextView) login.findViewById(R.id.tv_zh)).setText("name1");
        ((TextView) login.findViewById(R.id.tv_mima)).setText("pw");
        click(login.findViewById(R.id.tv_zhuce));
        // This waits on the server's record instead of the screen, so the login below happens only
        // after the account exists.
        waitFor("registration", () -> player("name1") != null);
        click(login.findViewById(R.id.tv_denglu));
        waitFor("the naming dialog", () -> dialog() != null && dialog().findViewById(R.id.et_name) != null);
        ((TextView) dialog().findViewById(R.id.et_name)).setText("a b!");
        click(dialog().findViewById(R.id.bt_start));
        assertEquals("不支持特殊字符", toast());
        ((TextView) dialog().findViewById(R.id.et_name)).setText("剑客1");
        click(dialog().findViewById(R.id.bt_start));
        Main main = openMain(login);
        assertEquals("剑客1", main.tv_name.getText().toString());
        // The chosen name must reach both Main's header and column a5 of Main.sql.
        assertEquals("剑客1", Main.idea.query(Main.sql, "a5", 1));
    }

    @Test
    public void quickLogin_withSavedAccount() throws Exception {
        enterMain("quick1");
        // Login keeps jid and jiemian in static fields that outlive the activity. They are reset
        // here so the second Login shows the saved-account panel.
        Login.jid = 0;
        Login.jiemian = 1;
        Login login = startLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly_kuaisu).getVisibility());
        assertEquals("角色名称:quick1", text(login.getWindow().getDecorView(), R.id.tv_name));
        click(login.findViewById(R.id.tv_kuaisu));
        assertEquals("quick1", openMain(login).tv_name.getText().toString());
    }

    @Test
    public void qqLogin_throughStandInSdk() throws Exception {
        Login login = startLogin();
        android.view.ViewGroup chooser = login.findViewById(R.id.ly_fangshi);
        // Finds the chooser entry by its label. Every child is cast to TextView, so a child of any
        // other type would throw here.
        for (int i = 0; i < chooser.getChildCount(); i++) {
            if (((TextView) chooser.getChildAt(i)).getText().toString().equals("QQ登录")) {
                click(chooser.getChildAt(i));
            }
        }
        waitFor("the naming dialog", () -> dialog() != null && dialog().findViewById(R.id.et_name) != null);
        // A QQ login creates a server player that has a uuid but no name yet, which is why the
        // naming dialog is expected.
        Player p = server.find(x -> x.uuid != null && x.name == null);
        assertNotNull(p);
        // The login kind is recorded in column a4 of the local tb_biao database.
        assertEquals("qq登录", Main.idea.query(new DbHelper(login, "tb_biao", null, 3), "a4", 1));
    }

    @Test
    public void header_showsServerState_andSysPush() throws Exception {
        Main main = enterMain("head1");
        Player p = player("head1");
        assertEquals(String.valueOf(p.gold), main.tv_jinbi.getText().toString());
        assertEquals(String.valueOf(p.diad), main.tv_zuanshi.getText().toString());
        // Stamina is shown as nowps/allps taken from the server's Player.
        assertEquals(p.nowps + "/" + p.allps, main.tv_tili.getText().toString());
        assertEquals(String.valueOf(p.lv), main.tv_level.getText().toString());
        server.pushSys(1, "通知", "维护预告");
        waitFor("the system message", () -> dialog() != null && dialogText(R.id.tv_neirong).equals("维护预告"));
    }

    @Test
    public void lostConnection_reconnectsByItself() throws Exception {
        enterMain("lost1");
        // Closing every server-side connection makes the client show its reconnect dialog. The
        // client must then reconnect without any tap, which hides builder_chonglian and leaves
        // client open.
        server.getConnections().forEach(c -> c.close());
        waitFor("the reconnect dialog", () -> dialog() != null && dialog().isShowing()
                && dialogText(R.id.tv_title).equals("与服务器断开连接"));
        assertTrue(dialogText(R.id.tv_neirong).startsWith("尝试重连中"));
        waitFor("the reconnection", () -> !Login.ins.builder_chonglian.isShowing());
        assertTrue(Login.ins.client.isOpen());
    }

    @Test
    public void settings_bindsQQ() throws Exception {
        Main main = enterMain("bind1");
        // bt_cai6 opens the settings. Its bind control lives on main.zbeibao, and binding gives
        // the server player a uuid.
        click(main.findViewById(R.id.bt_cai6));
        click(main.zbeibao.tv_bangding);
        waitFor("the binding", () -> main.zbeibao.tv_bd.getText().toString().equals("已绑定"));
        assertNotNull(player("bind1").uuid);
    }
}
