/* Part of the stub API server (see StubServer): push taps, popups, statistics and traces (P22). */
package com.sylario.app.stubserver;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(StubServer s) {
    }
}
