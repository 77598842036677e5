package testsupport;

import android.content.Context;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;

import java.io.IOException;
import java.io.UncheckedIOException;

import replacement.ReplacementServer;

/** The replacement server (stubs/server), started once on a free loopback port for all tests. */
public final class Server {
    private static String url;

    private Server() {
    }

    public static synchronized String url() {
        try {
            if (url == null) url = ReplacementServer.start(0);
            return url;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Points the app's config address at the server and waits until config loads the host aliases from it. */
    public static void loadConfig(Context app, ConfigManager config) {
        ConfigPreferences.setConfigUrl(app, url());
        config.loadConfig();
        Waits.until(config::isConfigLoaded);
    }
}
