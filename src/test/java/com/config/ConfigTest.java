/*
 * Checks, against a local test server, the config library's shared behaviour: host aliases after
 * config load, getData replies and their thread, the encrypted uuid from remote config, the
 * statistics trail passed between screens, fragments and saved state, and download progress
 * reporting. Each test starts from a fresh config load in loadConfig, and asynchronous answers are
 * caught in arrays or atomics and waited for before asserting.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.config.config.ConfigManager;
import com.config.network.download.DownloadProgressInterceptor;
import com.config.statistics.AppStatistics;
import com.config.statistics.BaseStatsActivity;
import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.BaseStatsFragment;
import com.config.statistics.LastStats;
import com.config.statistics.StatisticsModel;
import com.config.statistics.StatsJsonCreator;
import com.config.util.CryptoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.Server;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * The test server's base URL; config loading is expected to point the host aliases at it.
     */
    private static final String server = Server.url();
    private Application app;
    private ConfigManager manager;

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so each one sees a loaded config.
        manager = ConfigManager.getInstance(app, "code", "uuid", false);
        Server.loadConfig(app, manager);
    }

    /** Calls getData and waits for its answer: {status, data, on main thread}. */
    private Object[] getData(String alias, String endpoint, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // keyValues are read in pairs, key then value, so ("id", "8") becomes params id=8; an odd
        // count would run past the end.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        // Slot 0 is the status, 1 the data, 2 whether the callback ran on the main thread.
        Object[] result = new Object[3];
        manager.getData(0, alias, endpoint, params, (status, data) -> {
            result[0] = status;
            result[1] = data;
            result[2] = Looper.myLooper() == Looper.getMainLooper();
        });
        // Only the status marks the answer as arrived, so the data is read after the callback has
        // written both.
        Waits.until(() -> result[0] != null);
        return result;
    }

    /**
     * Parses a JSON array reply and returns each row's "id" in reply order, so tests can compare
     * the order as well as the set.
     */
    private static List<Integer> ids(Object json) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement row : JsonParser.parseString((String) json).getAsJsonArray()) {
            ids.add(row.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    @Test
    public void configLoadPointsEveryHostAliasAtTheConfigServer() {
        // After loading, every alias resolves to the test server and statistics are switched on.
        assertEquals(server, manager.getHostAlias().get("translater_host"));
        assertEquals(server, manager.getHostAlias().get("translater_host_v9"));
        assertEquals(server, manager.getHostAlias().get("gk_main_host"));
        assertTrue(manager.isEnableStatistics());
    }

    @Test
    public void getDataBringsTheItemsOfACategoryAroundAnIdAndOfATable() {
        // With max_content_id 101 the latest call returns 103 then 102, newest first, and answers
        // on the main thread.
        Object[] latest = getData("translater_host", "get-latest-content-by-cat-id-v2", "id", "8", "max_content_id", "101");
        assertEquals(true, latest[0]);
        assertEquals(true, latest[2]);
        assertEquals(List.of(103, 102), ids(latest[1]));

        // The next call from 103 returns the rows below it, 102 then 101.
        Object[] next = getData("translater_host", "get-next-content-by-cat-id", "id", "8", "max_content_id", "103");
        assertEquals(List.of(102, 101), ids(next[1]));

        // A table read returns all four mock test rows in id order.
        Object[] table = getData("translater_host_v9", "get-data-by-table-name", "name", "mock_test_list");
        assertEquals(List.of(701, 702, 703, 704), ids(table[1]));
    }

    @Test
    public void getDataReportsFailureOnTheMainThreadForAnUnknownAlias() {
        // An alias missing from the host list still produces a callback, with status false and on
        // the main thread.
        Object[] result = getData("no_such_host", "get-latest-content-by-cat-id-v2", "id", "8", "max_content_id", "0");
        assertEquals(false, result[0]);
        assertEquals(true, result[2]);
    }

    @Test
    public void getDataReportsFailureForAnErrorReply() {
        // An unknown table name makes the server reply with an error, reported as status false on
        // the main thread.
        Object[] result = getData("translater_host_v9", "get-data-by-table-name", "name", "no_such_table");
        assertEquals(false, result[0]);
        assertEquals(true, result[2]);
    }

    @Test
    public void encryptedUuidComesOnlyWithTheRemoteConfig() {
        // Before remote config is loaded the encrypted uuid is an empty string.
        assertEquals("", CryptoUtil.getUuidEncrypt(app));
        AtomicBoolean loaded = new AtomicBoolean();
        CryptoUtil.initRemoteConfig(app, () -> loaded.set(true));
        Waits.until(loaded::get);
        // Once the load callback fires, the encrypted uuid is present and does not contain the
        // plain uuid.
        assertFalse(CryptoUtil.getUuidEncrypt(app).isEmpty());
        assertFalse(CryptoUtil.getUuidEncrypt(app).contains(CryptoUtil.getUuidSimple(app)));
    }

    @Test
    public void statisticsTrailCarriesOnToTheNextScreen() {
        ActivityController<BaseStatsActivity> first = Robolectric.buildActivity(BaseStatsActivity.class).setup();
        BaseStatsActivity screen = first.get();
        // Three additions give two levels: the repeated Dashboard level is not added twice, and
        // the content level is added as the second entry.
        screen.addNewStatistics(screen.getStatisticsLevel(8, "Dashboard"));
        screen.addStatistics(screen.getStatisticsLevel(8, "Dashboard"));
        screen.addStatisticsContent(screen.getStatisticsLevel(101, "Word"));
        assertEquals(2, screen.getStatisticsModel().getLevels().size());

        Intent intent = new Intent(app, BaseStatsActivity.class);
        // Puts the trail into the intent, so the screen built from it starts with the same two
        // levels, the second typed "content", and the app's package as application id.
        screen.getSuperClass().attachStatsModel(intent);
        BaseStatsActivity next = Robolectric.buildActivity(BaseStatsActivity.class, intent).setup().get();
        StatisticsModel model = next.getStatisticsModel();
        assertEquals(2, model.getLevels().size());
        assertEquals("content", model.getLevels().get(1).getLevelType());
        assertEquals(app.getPackageName(), model.getApplicationId());
    }

    @Test
    public void statisticsTrailGoesOnThroughTheAdsScreenAFragmentAndAppStatistics() throws Exception {
        BaseStatsAdsActivity screen = Robolectric.buildActivity(BaseStatsAdsActivity.class).setup().get();
        screen.addNewStatistics(screen.getStatisticsLevel(1878, "Quizzes"));
        screen.addStatisticsContent(screen.getStatisticsLevel(7, "Test"));
        Intent intent = new Intent();
        // The intent extras are reused as fragment arguments to check that a fragment picks up the
        // same trail.
        screen.getSuperClass().attachStatsModel(intent);

        BaseStatsFragment fragment = new BaseStatsFragment();
        fragment.setArguments(intent.getExtras());
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(fragment, "stats").commitNow();
        // The fragment's statistics string is Base64 of the trail's JSON; decoding it gives back
        // both levels.
        StatisticsModel sent = StatsJsonCreator.fromJson(new String(Base64.decode(fragment.getStatistics(), Base64.DEFAULT), "UTF-8"));
        assertEquals(2, sent.getLevels().size());
        assertEquals("content", sent.getLevels().get(1).getLevelType());

        // A screen that cannot extend the bases goes on with the saved trail, and may clear it when it ends.
        AppStatistics statistics = new AppStatistics();
        statistics.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(2, statistics.getStatisticsModel().getLevels().size());
        // Clearing on destroy only happens after setEnableOnDestroyMethod, and then the saved
        // trail is empty.
        statistics.setEnableOnDestroyMethod();
        statistics.onDestroy();
        assertEquals(0, LastStats.getLastStats(app).getLevels().size());
    }

    @Test
    public void downloadProgressReportsEveryByteAndTheEnd() throws Exception {
        AtomicLong read = new AtomicLong();
        AtomicBoolean done = new AtomicBoolean();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadProgressInterceptor((bytesRead, contentLength, finished) -> {
                    read.set(bytesRead);
                    if (finished) done.set(true);
                })).build();
        try (Response response = client.newCall(new Request.Builder().url(server + "get-data-by-table-name?name=prounction").build()).execute()) {
            byte[] body = response.body().bytes();
            JsonArray rows = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonArray();
            // More than 40 rows makes the body a sizeable download before the byte total is
            // compared.
            assertTrue(rows.size() > 40);
            // The last reported count equals the full body length, so every byte was counted.
            assertEquals(body.length, read.get());
        }
        assertTrue(done.get());
    }

    @Test
    public void statisticsWithoutMaintainingStateLeaveTheTrailAsItIs() {
        BaseStatsActivity screen = Robolectric.buildActivity(BaseStatsActivity.class).setup().get();
        screen.addNewStatistics(screen.getStatisticsLevel(8, "Dashboard"));
        screen.addStatisticsContent(screen.getStatisticsLevel(101, "Word"));
        // Reporting a level this way adds nothing: the model and the saved trail both keep their
        // two levels.
        screen.getStatisticsWithoutMaintainState(screen.getStatisticsLevel(102, "Word"), "content");
        assertEquals(2, screen.getStatisticsModel().getLevels().size());
        assertEquals(2, LastStats.getLastStats(app).getLevels().size());
    }
}
