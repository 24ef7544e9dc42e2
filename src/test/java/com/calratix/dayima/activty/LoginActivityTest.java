/*
 * Tests the start path of LoginActivity under Robolectric. It covers the privacy dialog, the
 * runtime-permission round with its refusal dialog and the remote config fetched from a
 * LeanCloudServer and kept in preferences. It also covers the routing to LoadActivity,
 * MainActivity or LogActivity. Each test builds its server data in a TemporaryFolder and reads the
 * next screen with nextScreen, which pumps the main looper until something is started. The shared
 * server field lets @After stop whatever server a test left running.
 */
package com.calratix.dayima.activty;

import static com.calratix.dayima.AppTestSupport.app;
import static com.calratix.dayima.AppTestSupport.grantPermissions;
import static com.calratix.dayima.AppTestSupport.platformPermissions;
import static com.calratix.dayima.AppTestSupport.setUp;
import static com.calratix.dayima.AppTestSupport.startServer;
import static com.calratix.dayima.AppTestSupport.waitFor;
import static com.calratix.dayima.AppTestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.AdHelper;
import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.privacy.PrivacyDialog;
import com.calratix.dayima.tool.MiMa;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.leancloud.LeanCloudServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Gives each test a fresh, empty folder for server data, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LeanCloudServer server;

    @After
    public void stopServer() {
        // Tests that stop their server themselves set the field to null, so it isn't stopped
        // twice.
        if (server != null) server.stop();
    }

    private File serverWithConfig(String config) throws Exception {
        File data = folder.newFolder();
        // Writes one AppConfig row for version 1.0.0 and this package, whose config points at file
        // object cfg1 named config.json; the config text itself goes under files/.
        write(data, "classes/AppConfig.json", "[{\"objectId\":\"row1\",\"versionName\":\"1.0.0\","
                + "\"packageName\":\"com.calratix.dayima\",\"config\":{\"__type\":\"File\",\"objectId\":\"cfg1\",\"name\":\"config.json\"}}]");
        write(data, "files/config.json", config);
        server = startServer(data);
        // The folder is returned so a test can delete the file later.
        return data;
    }

    private static String entry(String version, String more) {
        // more must start with a comma, so entry("0.9", ",\"a\":1") gives
        // {"version":"0.9","channel":"official,store","a":1}.
        return "{\"version\":\"" + version + "\",\"channel\":\"official,store\"" + more + "}";
    }

    private LoginActivity launch() {
        // Permission infos are registered before every launch, and setup() runs create, start and
        // resume.
        platformPermissions();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Intent nextScreen(LoginActivity activity) throws InterruptedException {
        // Waits up to ten seconds, then consumes the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsBothDocumentsAndDisagreeCloses() {
        LoginActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.privacy_webview);
        // text1 and text2 load the two documents into the same WebView, with the back icon pressed
        // between them.
        dialog.findViewById(R.id.text1).performClick();
        assertEquals(PrivacyDialog.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.iv_privacy_back).performClick();
        dialog.findViewById(R.id.text2).performClick();
        assertEquals(PrivacyDialog.AGREEMENT_URL, shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.disagree).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The permission request that the activity started, as the platform receives it. */
    private static Intent permissionRequest(LoginActivity activity) {
        // Robolectric turns requestPermissions into a started intent with this action, which the
        // test consumes and answers itself.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        return request;
    }

    private static String[] names(Intent request) {
        return request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    /** Answers a request as the platform does: the granted ones are granted, the others refused. */
    private static void answer(LoginActivity activity, Intent request, String... granted) {
        String[] names = names(request);
        // Results follow the requested names in order, and an empty granted list refuses them all.
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            boolean yes = Arrays.asList(granted).contains(names[i]);
            // Granting on the shadow app as well keeps later permission checks in line with the
            // reported result.
            if (yes) shadowOf(app()).grantPermissions(names[i]);
            results[i] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idling lets the activity react by showing a dialog or starting a new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog refusalDialog() {
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用缺少相应的权限,请授予权限后继续", shadowOf(refused).getMessage().toString());
        return refused;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRefusedOrCancelledRequestAsksAgainForTheRefusedOnlyOrCloses() throws Exception {
        server = startServer(folder.newFolder());
        LoginActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        Intent request = permissionRequest(activity);
        // Both dangerous permissions are requested, and INTERNET, a normal permission, is not.
        assertEquals(2, names(request).length);
        assertTrue(Arrays.asList(names(request)).containsAll(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        answer(activity, request, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog refused = refusalDialog();
        click(refused, DialogInterface.BUTTON_POSITIVE);
        request = permissionRequest(activity);
        // The second request names only the permission that is still refused.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, names(request));
        // a cancelled request answers with nothing: a refusal too
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A new refusal dialog must appear, not the earlier one.
        assertNotSame(refused, refusalDialog());
        // The negative button finishes the activity and starts no screen.
        click(refusalDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // refused, then granted after 确定: the splash goes on
        LoginActivity again = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // WRITE_EXTERNAL_STORAGE stays granted on the app from the first half, so granting
        // READ_PHONE_STATE alone is enough for the splash to move on.
        answer(again, permissionRequest(again));
        click(refusalDialog(), DialogInterface.BUTTON_POSITIVE);
        answer(again, permissionRequest(again), Manifest.permission.READ_PHONE_STATE);
        assertEquals(LoadActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void remoteConfigIsAppliedAndKeptThenTheSplashMovesOn() throws Exception {
        File data = serverWithConfig("[" + entry("0.9", ",\"home_book_url\":\"http://old\"") + ","
                + entry("1.0.0", ",\"gdt_channel\":\"store\",\"tou_channel\":\"official\",\"toutiao_splash_id\":\"887\","
                + "\"toutiao_banner_height\":90,\"privacy_url\":\"http://p\",\"agreement_url\":\"http://a\","
                + "\"skip_percent\":\"30\",\"home_book_url\":\"http://book\"") + "]");
        grantPermissions();
        // Setup rows and no password route the splash to MainActivity.
        setUp("2026-12-01", 28, 5);
        Intent next = nextScreen(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The config file's objectId is kept so the file can be recognised on the next launch.
        assertEquals("cfg1", PreferencesUtils.getString(app(), "config_objectId", ""));
        assertEquals("http://book", PreferencesUtils.getString(app(), "home_book_url", ""));
        assertEquals("official", PreferencesUtils.getString(app(), "tou_channel", ""));
        // a channel key whose list lacks this build's channel stays empty
        assertEquals("", PreferencesUtils.getString(app(), "gdt_channel", "x"));
        // check_info takes the applied entry's channel list verbatim.
        assertEquals("official,store", PreferencesUtils.getString(app(), "check_info", ""));
        // skip_percent is stored as an int in the separate dayima_config preferences, while the
        // other keys go through PreferencesUtils.
        assertEquals(30, app().getSharedPreferences("dayima_config", 0).getInt("skip_percent", 0));
        // Ad ids and privacy links are also set on static fields at once, not only stored.
        assertEquals("887", AdHelper.toutiao_splash_id);
        assertEquals(90, AdHelper.toutiao_banner_height);
        assertEquals("http://p", PrivacyDialog.PRIVACY_URL);
        assertEquals("http://a", PrivacyDialog.AGREEMENT_URL);

        // the same objectId again: the kept content is applied without a download
        new File(data, "files/config.json").delete();
        PreferencesUtils.putString(app(), "home_book_url", "");
        assertEquals(MainActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());
        assertEquals("http://book", PreferencesUtils.getString(app(), "home_book_url", ""));
    }

    @Test
    public void aNonNumericSkipPercentStopsTheParsingThere() throws Exception {
        // Keys are handled in the order written: delay_time, which comes before the bad
        // skip_percent, is stored, home_book_url after it is not, and the splash still moves on.
        serverWithConfig("[" + entry("1.0.0", ",\"delay_time\":\"5\",\"skip_percent\":\"many\",\"home_book_url\":\"http://book\"") + "]");
        grantPermissions();
        setUp("2026-12-01", 28, 5);
        nextScreen(launch());
        assertEquals("5", PreferencesUtils.getString(app(), "delay_time", ""));
        assertEquals("", PreferencesUtils.getString(app(), "home_book_url", ""));
    }

    @Test
    public void withNoRowOrNoServerTheSplashMovesOn() throws Exception {
        // An empty data folder has no AppConfig row.
        server = startServer(folder.newFolder());
        grantPermissions();
        setUp("2026-12-01", 28, 5);
        assertEquals(MainActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());
        // With the server stopped the fetch fails, yet the route stays the same.
        server.stop();
        server = null;
        assertEquals(MainActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());
    }

    @Test
    public void routesByPasswordAndSetupAndBackDoesNothing() throws Exception {
        server = startServer(folder.newFolder());
        grantPermissions();
        // agreed first launch without setup: LoadActivity
        LoginActivity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        assertEquals(LoadActivity.class.getName(), nextScreen(first).getComponent().getClassName());

        setUp("2026-12-01", 28, 5);
        MiMa miMa = new MiMa();
        miMa.setPassword("1234");
        miMa.save();
        LoginActivity locked = launch();
        // Back is not consumed and does not stop the routing that follows.
        assertFalse(locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent next = nextScreen(locked);
        // A saved password routes to LogActivity with the extra password set to "2", not to the
        // password itself.
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("password"));
    }
}
