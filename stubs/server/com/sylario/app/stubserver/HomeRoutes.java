/* Part of the stub API server (see StubServer): the home tab (P02). */
package com.sylario.app.stubserver;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
