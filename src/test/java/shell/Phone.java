package shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import app.permission.runtime.PermissionFragment;
import app.permission.runtime.PermissionHelper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric (used by the shell and by the tests):
 * activities the app starts are created and resumed, finished ones are destroyed and their result
 * handed to the one below, and the main looper's clock runs on demand.
 */
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Phone() {
        // a phone's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("emulated");
        Gallery.pictures.clear();
        Gallery.entries.clear();
    }

    /** Set up once, when the app first starts: what the phone holds before any command changes it. */
    private boolean booted;
    /** Broadcasts the app sent that the phone has already handled. */
    private int broadcastsSeen;

    private final List<Intent> intents = new ArrayList<>();
    /** Intents the app sent to other apps (installer, system settings, browser), in order. */
    public final List<Intent> external = new ArrayList<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the launcher would. */
    public Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // the app's uid names its package (the system asks when checking all-files access)
            shadowOf(app().getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app().getPackageName());
            if (!booted) {
                booted = true;
                openGallery();
                filesAccess(false);
                // with no network in range the scan list is empty
                if (networks.isEmpty()) shadowOf(wifi()).setScanResults(new ArrayList<>());
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(c);
            intents.add(intent);
            c.setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog on top, if one is showing over the top activity (another activity covers it). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) return d;
        }
        return null;
    }

    /** Runs what is due on the main looper, then follows the activities started and finished. */
    public void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) return;
        }
    }

    /** Lets time pass, on the main looper (delayed posts) and for background threads (timers, I/O). */
    public void pass(long ms) {
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            ShadowLooper.idleMainLooper(Math.min(step, ms - t), java.util.concurrent.TimeUnit.MILLISECONDS);
            idle();
            try {
                Thread.sleep(Math.min(step, ms - t));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Waits on the main looper, and for background threads, until done() or the time runs out. */
    public boolean waitFor(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        return done.getAsBoolean();
    }

    /** The back key: cancels the camera the app waits on, else pressed and released on the dialog if one shows, else on the activity. */
    public void back() {
        if (cameraWaiting()) {
            shutter(false);
            return;
        }
        Dialog d = dialog();
        android.view.Window.Callback target = d != null ? d : top();
        if (target != null) {
            long t = android.os.SystemClock.uptimeMillis();
            target.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            target.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        idle();
    }

    private boolean follow() {
        boolean changed = false;
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
            Intent b = sent.get(broadcastsSeen);
            // the media scanner adds a saved picture to the gallery
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction()) && b.getData() != null) gallery(b.getData().getPath());
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app().getPackageName())) {
            start(next);
            changed = true;
        } else if (next != null) {
            external.add(next);
            changed = true;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Intent doneIntent = intents.remove(intents.size() - 1);
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                int resultCode = shadowOf(finished).getResultCode();
                Intent data = shadowOf(finished).getResultIntent();
                try {
                    shadowOf(top()).receiveResult(doneIntent, resultCode, data);
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result to hand on
                }
                stack.get(stack.size() - 1).resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * The shown view with this id name (the app's ids, then Android's), or else the text view
     * showing that text: topmost first (the dialog, then views laid over the activity, then the
     * activity below them).
     */
    public View view(String name) {
        Resources res = app().getResources();
        int id = res.getIdentifier(name, "id", app().getPackageName());
        if (id == 0) id = res.getIdentifier(name, "id", "android");
        int wanted = id;
        View v = id != 0 ? find(x -> x.getId() == wanted)
                : find(x -> x instanceof TextView && name.contentEquals(((TextView) x).getText()));
        if (v == null) throw new IllegalArgumentException((id != 0 ? "no view with id " : "no id or text ") + name + " on screen");
        return v;
    }

    private View find(java.util.function.Predicate<View> wanted) {
        Dialog d = dialog();
        View v = d != null ? find(d.getWindow().getDecorView(), wanted) : null;
        return v == null && top() != null ? find(top().getWindow().getDecorView(), wanted) : v;
    }

    /** Depth first, later children (drawn over earlier ones) first; only shown views. */
    private static View find(View v, java.util.function.Predicate<View> wanted) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return wanted.test(v) ? v : null;
    }

    /** The link (ClickableSpan) showing exactly this text inside a text view. */
    private static ClickableSpan link(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) return span;
        }
        return null;
    }

    /** A tap on the view: a view that takes no taps passes it to the one around it. */
    public boolean click(String name) {
        // a link inside a text is tapped where it shows
        View withLink = find(x -> link(x, name) != null);
        if (withLink != null) {
            link(withLink, name).onClick(withLink);
            idle();
            return true;
        }
        View v = view(name);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        boolean r = v.performClick();
        idle();
        return r;
    }

    /** A finger drawn across the view, from its middle, down (pull) or up: through the window. */
    public void swipe(String name, boolean down) {
        View v = view(name);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, to = y + (down ? 1 : -1) * v.getHeight() / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** Puts the text into the field as typing would: its text watchers run. */
    public void type(String name, String text) {
        View v = view(name);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(name + " is no text field");
        v.requestFocus();
        ((EditText) v).setText(text);
        ((EditText) v).setSelection(text.length());
        idle();
    }

    public String clipboard() {
        ClipData clip = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    public String text(String name) {
        View v = view(name);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text on screen (dialog first), to look for words in. */
    public String screenText() {
        StringBuilder b = new StringBuilder();
        Dialog d = dialog();
        if (d != null) texts(d.getWindow().getDecorView(), b);
        if (top() != null) texts(top().getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
    }

    // ---- the phone around the app ----------------------------------------------------------

    private final List<ScanResult> networks = new ArrayList<>();

    private WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    public void wifiOn(boolean on) {
        wifi().setWifiEnabled(on);
    }

    public void gpsOn(boolean on) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** A network in range; a connected one is the phone's Wi-Fi (also its active network). */
    public void network(String ssid, int level, String capabilities, boolean connected) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = String.format("02:00:00:00:00:%02x", networks.size() + 1);
        r.capabilities = capabilities;
        r.level = level;
        r.frequency = 2412;
        networks.add(r);
        shadowOf(wifi()).setScanResults(new ArrayList<>(networks));
        if (connected) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID(r.BSSID);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(info).setLinkSpeed(72);
            try {
                shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 100}));
            } catch (java.net.UnknownHostException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(info).setRssi(level);
            shadowOf(wifi()).setConnectionInfo(info);
            online(true);
        }
    }

    /** Whether the phone has a network (Wi-Fi) at all. */
    public void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), on ? caps : null);
    }

    /** Answers the pending runtime permission request, as the user would in the system dialog. */
    public boolean answerPermissions(boolean grant) {
        Activity a = top();
        android.app.Fragment f = a == null ? null : a.getFragmentManager().findFragmentByTag(PermissionHelper.TAG);
        if (!(f instanceof PermissionFragment) || ((PermissionFragment) f).requests.size() == 0) return answerFilesAccess(grant);
        PermissionFragment pf = (PermissionFragment) f;
        int code = pf.requests.keyAt(0);
        String[] perms = pf.requests.valueAt(0).permissions;
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app()).grantPermissions(perms);
        else shadowOf(app()).denyPermissions(perms);
        pf.onRequestPermissionsResult(code, perms, results);
        idle();
        return true;
    }

    /** The outside page (settings, camera) the app opened last and still waits on, if it is this action. */
    private Intent waiting(String action) {
        Intent last = external.isEmpty() ? null : external.get(external.size() - 1);
        return last != null && action.equals(last.getAction()) ? last : null;
    }

    /** Whether the app waits on the camera it asked for with ACTION_IMAGE_CAPTURE. */
    public boolean cameraWaiting() {
        return waiting(MediaStore.ACTION_IMAGE_CAPTURE) != null;
    }

    /**
     * The camera answers: it takes an orange photo into the gallery entry the app handed it as
     * EXTRA_OUTPUT (RESULT_OK), or is cancelled (RESULT_CANCELED); the photo taken, or null.
     */
    public File shutter(boolean take) {
        Intent request = waiting(MediaStore.ACTION_IMAGE_CAPTURE);
        if (request == null) return null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = take && output != null ? new File(Gallery.entry(output)) : null;
        if (photo != null) {
            draw(photo, 0xCC6633);
            gallery(photo.getPath());
        }
        answer(request, take ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return photo;
    }

    /** The outside page closes, handing this result back to the app's request. */
    private void answer(Intent request, int resultCode, Intent data) {
        external.remove(request);
        shadowOf(top()).receiveResult(request, resultCode, data);
        idle();
    }

    /** Comes back from the all-files-access settings page, having switched it on or not. */
    private boolean answerFilesAccess(boolean grant) {
        Intent last = waiting(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        if (last == null) return false;
        filesAccess(grant);
        answer(last, Activity.RESULT_CANCELED, null);
        return true;
    }

    /** All-files access (the settings page's switch), off until the user turns it on. */
    private void filesAccess(boolean on) {
        shadowOf((android.app.AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app().getPackageName(), on ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_ERRORED);
    }

    /** Takes a photo into the gallery: a 96x64 JPEG of this colour with a white square. */
    public File picture(String name, int rgb) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".jpg");
        draw(file, rgb);
        gallery(file.getAbsolutePath());
        return file;
    }

    private static void draw(File file, int rgb) {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, 96, 64);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(32, 16, 32, 32);
        g.dispose();
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private boolean galleryOpen;

    private void openGallery() {
        if (galleryOpen) return;
        galleryOpen = true;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    private void gallery(String path) {
        openGallery();
        Gallery.pictures.remove(path);
        Gallery.pictures.add(0, path);
    }

    /** The phone's Wi-Fi signal levels, computed from the RSSI as Android's WifiManager does. */
    @Implements(WifiManager.class)
    public static class Signal extends ShadowWifiManager {
        @Implementation
        protected static int calculateSignalLevel(int rssi, int numLevels) {
            if (rssi <= -100) return 0;
            if (rssi >= -55) return numLevels - 1;
            return (rssi + 100) * (numLevels - 1) / 45;
        }
    }

    /** The phone's gallery: the photos taken, newest first, and the entries apps added for the camera (id - 1). */
    public static class Gallery extends ContentProvider {
        static final List<String> pictures = new ArrayList<>();
        static final List<String> entries = new ArrayList<>();

        /** The path of the entry an app added under this address, or null for the gallery's own address. */
        static String entry(Uri uri) {
            String id = uri.getLastPathSegment();
            return id != null && id.matches("\\d+") ? entries.get(Integer.parseInt(id) - 1) : null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            String entry = entry(uri);
            for (String path : entry != null ? List.of(entry) : pictures) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            entries.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + (entries.size() + 1) + ".jpg").getPath());
            return android.content.ContentUris.withAppendedId(uri, entries.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public void finishAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
    }
}
