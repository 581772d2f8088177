package com.solvoza.relaxiano;

import java.io.File;
import java.io.IOException;

import soundcloud.SoundCloudServer;

/**
 * Points the app at the SoundCloud stand-in: starts it once per JVM on a free loopback port over
 * stubs/sounds, unless soundcloud.endpoint is already set. Must run before SoundCloudClient loads.
 */
final class LocalSoundCloud {

    static void start() throws IOException {
        if (System.getProperty("soundcloud.endpoint") == null) {
            int port = SoundCloudServer.start(0, new File("stubs/sounds")).getAddress().getPort();
            System.setProperty("soundcloud.endpoint", "http://127.0.0.1:" + port);
        }
    }
}
