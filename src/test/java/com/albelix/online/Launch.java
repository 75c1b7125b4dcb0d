/*
 * Runs the Login activity under Robolectric against the address in game.server and waits for its
 * startup to finish. It then prints the text of every visible, non-empty TextView on the login
 * window and, if one is showing, on the latest dialog.
 */
package com.albelix.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the program, Login under Robolectric, against the server that game.server names
 * (default: the stand-in on this machine), and prints what the login screen shows. Not a test:
 * the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Writes game.server back into itself before Login is built, so a value given on the
        // command line wins and otherwise the local address on port 7780 is used.
        System.setProperty("game.server", System.getProperty("game.server", "ws://127.0.0.1:7780"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Runs at most 1000 rounds, each advancing the main looper by 10 ms and sleeping 10 ms of
        // real time. It stops early once chushihua is true; otherwise it ends silently after about
        // ten seconds and prints whatever is on screen.
        for (int i = 0; i < 1000 && !login.chushihua; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("== login screen ==");
        print(login.getWindow().getDecorView());
        // The latest dialog is null when none was ever created, and a dismissed one is skipped.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog ==");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth-first in child order. An INVISIBLE or GONE view cuts off its whole
     * subtree, and subclasses of TextView such as buttons and edit fields print too.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
