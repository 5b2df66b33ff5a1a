/* Part of the stub API server (see StubServer): buying an album and bought albums (P08). */
package com.sylario.app.stubserver;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(StubServer s) {
    }
}
