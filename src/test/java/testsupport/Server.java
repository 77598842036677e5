package testsupport;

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
}
