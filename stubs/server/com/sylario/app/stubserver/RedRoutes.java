/* Part of the stub API server (see StubServer): red packets, invites and gifts (P19). */
package com.sylario.app.stubserver;

final class RedRoutes {
    private RedRoutes() {
    }

    static void register(StubServer s) {
    }
}
