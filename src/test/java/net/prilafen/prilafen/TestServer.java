package net.prilafen.prilafen;

import net.prilafen.server.ReplacementServer;

import java.io.File;

/** The replacement server for the tests: started once per JVM on the test data, hosts pointed at it. */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer get() {
        if (server == null) {
            try {
                server = ReplacementServer.start(new File("src/test/resources/server-data.json"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.useForApp();
        }
        return server;
    }
}
