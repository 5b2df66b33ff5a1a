/* Part of the stub API server (see StubServer): playback and its statistics (P05). */
package com.sylario.app.stubserver;

final class PlayRoutes {
    private PlayRoutes() {
    }

    static void register(StubServer s) {
    }
}
