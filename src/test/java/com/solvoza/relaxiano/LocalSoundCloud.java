package com.solvoza.relaxiano;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import soundcloud.SoundCloudServer;

/**
 * Points the app at the SoundCloud stand-in: starts it once per JVM on a free loopback port over
 * stubs/sounds, unless soundcloud.endpoint is already set. Must run before SoundCloudClient loads.
 */
final class LocalSoundCloud {

    private static final File FOLDER = new File("stubs/sounds");
    private static HttpServer server;

    static void start() throws IOException {
        if (System.getProperty("soundcloud.endpoint") == null) {
            // Port 0 asks for any free port; the property then marks the server as started for the
            // rest of the JVM.
            server = SoundCloudServer.start(0, FOLDER);
            System.setProperty("soundcloud.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /** Runs the action while the service is down, so that requests made then fail. */
    static void whileDown(Runnable action) throws IOException {
        int port = server.getAddress().getPort();
        server.stop(0);
        try {
            action.run();
        } finally {
            // Same port, so the endpoint already in the property stays valid; the finally restarts
            // it even when the action fails.
            server = SoundCloudServer.start(port, FOLDER);
        }
    }
}
