/*
 * Sets up the app's shared services once per process. onCreate keeps the instance for static
 * access, opens LitePal's database and then points the LeanCloud client at a server. One Handler
 * bound to the main Looper lets any thread post work to the UI thread, at once or after a delay.
 * The knowledge tips are parsed from an asset on the first call and kept for later calls.
 */
package com.calratix.dayima.activty;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.cache.InMemorySetting;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;

import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.jizhang.KnowledgeModel;
import com.calratix.dayima.tool.TxtReader;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

/**
 * The application: opens the record database and the LeanCloud client, and runs work on the main
 * thread for the screens.
 */
public class App extends Application {
    private static final String LEANCLOUD_APP_ID = "dayimaLocalApp0000000000";
    private static final String LEANCLOUD_APP_KEY = "dayimaLocalKey0000000000";

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static App instance;
    /**
     * Created when the class loads and bound to the main Looper, so posted runnables run on the UI
     * thread whichever thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raised when records change on another screen, so the home page reloads when shown again.
     */
    public static boolean updateFlag = false;

    /**
     * Null until getKnowledgeList first succeeds; read and written only under that method's lock.
     */
    private List<KnowledgeModel> knowledgeList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // LitePal has to be initialized before any DataSupport query, and the screens run such
        // queries in their own onCreate.
        LitePal.initialize(this);
        initAVOSCloud(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Points the LeanCloud client at the server stored under avoscloud_server_api by the remote
     * config, or else at the manifest's LEANCLOUD_SERVER.
     */
    public static void initAVOSCloud(Context context) {
        // An empty stored value means the remote config has not set a server, so the manifest
        // value is used instead.
        String server = PreferencesUtils.getString(context, "avoscloud_server_api", "");
        if (server.isEmpty()) {
            try {
                server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("LEANCLOUD_SERVER");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Every cache folder sits under files/leancloud and ends in a slash, so base + "persist/"
        // gives ".../leancloud/persist/".
        String base = new File(context.getFilesDir(), "leancloud").getAbsolutePath() + "/";
        AppConfiguration.configCacheSettings(base + "persist/", base + "data/", base + "file/",
                base + "query/", base + "command/", base + "stats/", new InMemorySetting());
        // Runs after configCacheSettings, so the cache folders are set before the client starts.
        AVOSCloud.initialize(LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY, server);
    }

    /**
     * The tips of the analysis tab, read once from assets/knowledge.json.
     */
    public synchronized List<KnowledgeModel> getKnowledgeList() {
        // Because the method is synchronized, two first calls from different threads parse the
        // asset only once.
        if (knowledgeList == null) {
            try {
                String json = TxtReader.getString(getAssets().open("knowledge.json"));
                // Arrays.asList gives a fixed-size list: callers can read it, but add or remove
                // throws.
                knowledgeList = Arrays.asList(new Gson().fromJson(json, KnowledgeModel[].class));
            } catch (IOException e) {
                // A missing or unreadable asset becomes an unchecked error, so callers need no try
                // block.
                throw new IllegalStateException(e);
            }
        }
        return knowledgeList;
    }
}
