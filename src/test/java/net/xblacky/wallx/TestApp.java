/*
 * Sets each run up through JVM system properties. The site server's address goes in site.url and
 * the config file's path in firebase.database.file, so tests call site() and config() before
 * start(). images() writes the JPEG folder the server lists. idleUntil lets a test wait for
 * background work by idling the main looper in a loop. Every file created here is marked for
 * deletion when the JVM exits.
 */
package net.xblacky.wallx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import site.SiteServer;

/**
 * What a run of the app needs here: the site stand-in serving a folder of generated images, the
 * remote config file, and the app started through its manifest's launcher.
 */
public final class TestApp {
    /** A config that picks the API lists without a what's-new text. */
    public static final String API_CONFIG = "{\"versionCode\": 1, \"whatsNew\": \"\", \"loadWallFromApi\": true, \"bannerAds\": \"1\","
            + " \"interestialAds\": \"1\", \"apiClientVersion\": \"okhttp/9\", \"apiAppVersion\": \"777\"}";

    /** count images "w01".."wNN", the later ones newer, and 3 more in the sub-folder "nature". */
    public static File images(int count) throws IOException {
        // The folder is registered for deletion before its files. Because files registered later
        // are deleted first, the folder is already empty when its own turn comes.
        File folder = temporary(Files.createTempDirectory("site").toFile());
        for (int i = 1; i <= count; i++) {
            // Modification times rise by one second per index, for example w03 gets
            // 1_000_000_003_000 ms, so a date sort of the top folder puts the highest number
            // first.
            image(new File(folder, String.format("w%02d.jpg", i)), i).setLastModified(1_000_000_000_000L + i * 1000L);
        }
        // The nature folder is likewise registered before the files written into it, so it too is
        // empty by the time it is deleted.
        temporary(new File(folder, "nature")).mkdir();
        for (int i = 1; i <= 3; i++) {
            image(new File(folder, "nature/n" + i + ".jpg"), 100 + i);
        }
        return folder;
    }

    /** Deleted when the JVM exits, after what was registered later (a folder's files). */
    private static File temporary(File file) {
        file.deleteOnExit();
        return file;
    }

    private static File image(File file, int seed) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        // The seed sets the fill colour; for example seed 3 gives (120, 14, 60), since 270 % 256
        // is 14.
        graphics.setColor(new Color(seed * 40 % 256, seed * 90 % 256, seed * 20 % 256));
        graphics.fillRect(0, 0, 36, 64);
        ImageIO.write(image, "jpg", temporary(file));
        return file;
    }

    /** Starts the site stand-in on folder and points the app at it. */
    public static SiteServer site(File folder) throws IOException {
        SiteServer site = new SiteServer(folder);
        // Each call replaces the address, so the app is pointed at the server started last.
        System.setProperty("site.url", site.url());
        return site;
    }

    /** Makes json the remote config, or leaves the app with none when json is null. */
    public static void config(String json) throws IOException {
        if (json == null) {
            // With the property cleared, the config read ends in onCancelled, so the app runs
            // without a remote config.
            System.clearProperty("firebase.database.file");
            return;
        }
        File file = temporary(File.createTempFile("config", ".json"));
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Launches the manifest's launcher activity as Android does. */
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the launch intent, so whichever activity the
        // manifest marks as launcher is the one built.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        return Robolectric.buildActivity(type, launch).setup();
    }

    /** Selects the bottom bar's item and returns the page's fragment of type. */
    public static <T extends Fragment> T open(Activity activity, int item, Class<T> type) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(item);
        // The condition is already true, so this idles once and lets the bar's change reach the
        // pager before the fragments are read.
        idleUntil(() -> true);
        // get(0) throws IndexOutOfBoundsException when no fragment of the type is attached.
        return fragments(activity, type).get(0);
    }

    /** The fragments of type that activity holds now. */
    public static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only fragments held directly by the activity's support fragment manager are seen, in the
        // manager's order.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
        }
        return found;
    }

    /** Runs the main looper while background work goes on, until done or 10 s have passed. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Each round idles the main looper and then sleeps 20 ms so background threads can post
        // their results, which gives roughly 500 rounds in 10 s.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle delivers callbacks that were posted between the last idle and the moment
        // the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
