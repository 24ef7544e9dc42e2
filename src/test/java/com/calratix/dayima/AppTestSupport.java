/*
 * Static helpers that the Robolectric tests here call. startServer runs a LeanCloudServer over a
 * data folder and points the app at its URL, and write lays out that folder's files.
 * platformPermissions and grantPermissions prepare the package manager, and waitFor pumps the main
 * looper until work from other threads lands. setUp saves the rows that a finished period setup
 * leaves, so a launch routes past setup.
 */
package com.calratix.dayima;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calratix.dayima.activty.App;
import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.tool.YueJingSetting;

import cn.leancloud.core.PaasClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.leancloud.LeanCloudServer;

/**
 * What the tests share: the LeanCloud stand-in on a free port with the app pointed at it, waiting
 * for the work the app hands to other threads, and a finished period setup.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server over dataDir and stores its URL as the app's server setting. */
    public static LeanCloudServer startServer(File dataDir) throws Exception {
        LeanCloudServer server = new LeanCloudServer(dataDir).start();
        // The setting is written first, and only then does App.initAVOSCloud run.
        PreferencesUtils.putString(app(), "avoscloud_server_api", server.url());
        App.initAVOSCloud(app());
        // the SDK keeps its first client for the process; the tests' servers change ports
        for (String name : new String[]{"apiService", "storageClient"}) {
            // If the SDK renames either static field, getDeclaredField throws NoSuchFieldException
            // and every test that starts a server fails here.
            Field field = PaasClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        return server;
    }

    public static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        // mkdirs creates nested folders such as classes/ or files/; an existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** What a device knows of the manifest's permissions: INTERNET is normal, the others dangerous. */
    public static void platformPermissions() {
        String[][] levels = {{Manifest.permission.INTERNET, "0"}, {Manifest.permission.READ_PHONE_STATE, "1"},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, "1"}};
        for (String[] level : levels) {
            PermissionInfo info = new PermissionInfo();
            info.name = level[0];
            // parseInt turns the level text into the int protectionLevel that the shadow package
            // manager stores.
            info.protectionLevel = Integer.parseInt(level[1]);
            shadowOf(app().getPackageManager()).addPermissionInfo(info);
        }
    }

    /**
     * Grants both dangerous permissions up front, so a launched LoginActivity asks for nothing and
     * the tests go straight on to routing.
     */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pump; after ten seconds an AssertionError fails the
        // test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks that other threads posted to the main looper, and the 20
            // ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything queued together with the change that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state LoadActivity leaves: setting key "3" and one period. */
    public static void setUp(String start, int cycle, int length) {
        // Cycle and length are stored twice, as text in the setting and as ints in the
        // MenstruationTime row, and both rows are saved through LitePal.
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        setting.setRe(String.valueOf(cycle));
        setting.setJing(String.valueOf(length));
        setting.save();
        MenstruationTime m = new MenstruationTime();
        m.setStartTime(start);
        m.setCycle(cycle);
        m.setMenCount(length);
        m.save();
    }
}
