package shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Not a test (surefire's default includes skip its name): the body of AppShell. Starts the
 * stand-in server, launches the manifest's launcher activity, then reads commands from standard
 * input until EOF or quit:
 *   dump              the current activity, any dialog, and their visible texts with id names
 *   click ID          performClick() on the shown view with that id name (the app's ids, then
 *                     android's; topmost first), or on the link or text view showing that text
 *   text ID           the text of the view with that id name
 *   type ID TEXT      TEXT typed into that text field (TEXT may hold spaces)
 *   clip              the clipboard's text
 *   launch            the app opened again from the launcher, its stored data kept
 *   swipe ID down|up  a finger drawn down (pull to refresh) or up across that view
 *   back              the back key (cancels a waiting camera, else on the dialog if one shows)
 *   wait MS           let MS milliseconds pass on the main looper (delays, timers)
 *   shot FILE.png     draw the window into a PNG
 * and plays the phone around the app:
 *   wifi on|off       Wi-Fi switched on or off
 *   gps on|off        location (GPS) switched on or off
 *   network SSID LEVEL CAPS [connected]   a network in range, e.g. network Home -50 [WPA2-PSK-CCMP] connected
 *   online on|off     the phone has a network (Wi-Fi) or none
 *   picture [NAME]    a photo taken into the gallery (blue); while the app waits on the camera
 *                     (ACTION_IMAGE_CAPTURE) the shutter: an orange photo written where the app asked
 *   permission grant|deny   the answer to the pending runtime permission request (or to the
 *                     all-files-access settings page the app opened)
 *   quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.Signal.class)
public class ShellSession {
    private final Phone phone = new Phone();

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT);
        server.start();
        try {
            Activity first = phone.launch();
            say("started " + first.getClass().getName() + " (application " + phone.app().getClass().getName() + ")");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cmd = line.split("\\s+", 2);
                String arg = cmd.length > 1 ? cmd[1] : "";
                try {
                    if (!command(cmd[0], arg)) break;
                } catch (RuntimeException e) {
                    say("error: " + e);
                }
            }
        } finally {
            phone.finishAll();
            server.stop();
        }
    }

    private boolean command(String name, String arg) throws Exception {
        switch (name) {
            case "dump":
                dump();
                break;
            case "click":
                say("click " + arg + " -> " + phone.click(arg));
                break;
            case "text":
                say(String.valueOf(phone.text(arg)));
                break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                phone.type(p[0], p.length > 1 ? p[1] : "");
                say("typed into " + p[0]);
                break;
            }
            case "clip":
                say("clipboard: " + phone.clipboard());
                break;
            case "launch":
                phone.finishAll();
                say("started " + phone.launch().getClass().getName());
                break;
            case "back":
                phone.back();
                say("back");
                break;
            case "wait":
                phone.pass(Long.parseLong(arg));
                say("waited " + arg + " ms");
                break;
            case "shot":
                shot(arg);
                break;
            case "wifi":
                phone.wifiOn(arg.equals("on"));
                phone.idle();
                say("wifi " + arg);
                break;
            case "gps":
                phone.gpsOn(arg.equals("on"));
                phone.idle();
                say("gps " + arg);
                break;
            case "online":
                phone.online(arg.equals("on"));
                say("online " + arg);
                break;
            case "network": {
                String[] p = arg.split("\\s+");
                phone.network(p[0], Integer.parseInt(p[1]), p[2], p.length > 3 && p[3].equals("connected"));
                say("network " + p[0]);
                break;
            }
            case "swipe": {
                String[] p = arg.split("\\s+");
                phone.swipe(p[0], p.length > 1 && p[1].equals("down"));
                say("swipe " + arg);
                break;
            }
            case "picture": {
                // while the app waits on the camera this is its shutter: an orange photo goes back to the app
                boolean camera = phone.cameraWaiting();
                java.io.File photo = camera ? phone.shutter(true) : phone.picture(arg.isEmpty() ? "photo" : arg, 0x3366CC);
                say((camera ? "camera photo " : "picture ") + photo);
                break;
            }
            case "permission":
                say("permission " + arg + " -> " + phone.answerPermissions(arg.equals("grant")));
                break;
            case "quit":
            case "exit":
                say("bye");
                return false;
            default:
                say("unknown command: " + name + " (dump, click, text, type, clip, swipe, back, wait, shot, launch, wifi, gps, network, online, picture, permission, quit)");
        }
        return true;
    }

    private void dump() {
        Activity top = phone.top();
        say("activity " + (top == null ? "none" : top.getClass().getName()));
        Dialog d = phone.dialog();
        if (d != null) {
            say("dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 1);
        }
        if (top != null) dump(top.getWindow().getDecorView(), 1);
        String toast = phone.toast();
        if (toast != null) say("last toast: " + toast);
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    id = v.getResources().getResourceEntryName(v.getId());
                } catch (Resources.NotFoundException e) {
                    id = "#" + v.getId();
                }
            }
            say("  ".repeat(depth) + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " id/" + id)
                    + ": \"" + ((TextView) v).getText() + "\""
                    + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [checked]" : " [not checked]") : ""));
        }
        if (v instanceof WebView) say("  ".repeat(depth) + "WebView loading " + ((WebView) v).getUrl());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private void shot(String file) throws Exception {
        Dialog d = phone.dialog();
        View root = d != null ? d.getWindow().getDecorView() : phone.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void say(String s) {
        System.out.println(s);
        System.out.flush();
    }
}
