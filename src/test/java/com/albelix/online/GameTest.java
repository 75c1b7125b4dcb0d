/*
 * Base for the Robolectric tests: it starts one local GameServer for the whole run, points the app
 * at it through the game.server system property before each test, and closes the client connection
 * after each one. The helpers drive the UI by advancing the main looper's clock in steps while the
 * network threads run in real time. waitFor and click are the two ways a test hands control to the
 * looper. enterMain goes from the Login activity through registration, login and naming to a Main
 * whose header is filled, and player() reads the server's copy of an account.
 */
package com.albelix.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;
import server.Player;

/** Starts the stand-in server once, and the program as its manifest does, against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Shared by every subclass, so all test classes in one JVM use the same server and its
     * accounts.
     */
    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first class to run starts the server; later classes reuse it and keep its
        // players.
        if (server == null) {
            server = GameServer.startLocal();
        }
    }

    @Before
    public void pointAtServer() {
        // Set before each test so the activities built in it connect to this server.
        System.setProperty("game.server", server.url());
        Login.jid = 0;
        Login.jiemian = 1;
    }

    @After
    public void disconnect() throws Exception {
        Login login = Login.ins;
        if (login != null && login.client != null) {
            // Closed as on the login screen: from Main, a lost connection starts reconnecting.
            Login.jiemian = 1;
            // Read before closing: only a connection that was open will report the close to Login.
            boolean open = login.client.isOpen();
            login.client.closeBlocking();
            // The short real sleep gives the network thread time to deliver the close before the
            // looper runs.
            Thread.sleep(50);
            idle(100);
            // The close reaches Login.ins from another thread: let this Login take it, not the next one.
            if (open && login.tuichuyouxi == 0) {
                waitFor("the closed connection", () -> !login.successful);
            }
        }
    }

    /** Lets the main looper run what other threads posted, for about ms milliseconds. */
    static void idle(long ms) throws InterruptedException {
        // Each step advances the looper by 10 ms and then sleeps 10 ms of real time; idle(100)
        // takes 10 steps.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // Up to 3000 steps of 10 ms of looper time plus 10 ms of real sleep, so about 30 s; the
        // condition is checked after each advance.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the loop, so a condition that turned true during the final sleep
        // still passes.
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Clicks a view once the previous click's guard (up to a second) has passed. */
    static void click(View v) {
        // Moves the looper clock 1.1 s forward so a tap guard of up to a second has expired before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        // Runs what the click posted at once, so the caller sees its immediate effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo);
    }

    /** Starts Login as the launcher does and waits until the version check has passed. */
    static Login startLogin() throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // chushihua turns true once the version check has passed; tapping earlier would be
        // ignored.
        waitFor("the version check", () -> login.chushihua);
        return login;
    }

    /** Registers user, logs in, names the role as user and opens Main with its header filled. */
    static Main enterMain(String user) throws InterruptedException {
        Login login = startLogin();
        click(login.findViewById(R.id.tv_zhmm));
        ((TextView) login.findViewById(R.id.tv_zh)).setText(user);
        ((TextView) login.findViewById(R.id.tv_mima)).setText("pw");
        click(login.findViewById(R.id.tv_zhuce));
        // Waits until the server has the account before logging in with it.
        waitFor("registration", () -> player(user) != null);
        click(login.findViewById(R.id.tv_denglu));
        waitFor("the naming dialog", () -> dialog() != null && dialog().findViewById(R.id.et_name) != null);
        ((TextView) dialog().findViewById(R.id.et_name)).setText(user);
        // Clicked directly, since the naming dialog was just shown and no earlier tap guard
        // applies to it.
        dialog().findViewById(R.id.bt_start).performClick();
        return openMain(login);
    }

    /** Opens the Main that login started and waits for its header. */
    static Main openMain(Login login) throws InterruptedException {
        // Login starts Main through an intent; Robolectric only records it, so the test builds
        // Main from it.
        waitFor("Main to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // The header name is filled only after Main's first reply from the server.
        waitFor("the header", () -> main.tv_name.getText().length() > 0);
        return main;
    }

    static Player player(String user) {
        // Matches on the account name; returns whatever server.find gives when no such player
        // exists, which enterMain polls until the player appears.
        return server.find(p -> user.equals(p.user));
    }
}
