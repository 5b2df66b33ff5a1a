/* Part of the stub API server (see StubServer): login and account (P07). */
package com.sylario.app.stubserver;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(StubServer s) {
    }
}
