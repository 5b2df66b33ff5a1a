/* Part of the stub API server (see StubServer): video playback (P06). */
package com.sylario.app.stubserver;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
    }
}
