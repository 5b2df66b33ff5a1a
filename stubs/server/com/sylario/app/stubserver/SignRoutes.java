/* Part of the stub API server (see StubServer): sign-in and new-user rewards (P18). */
package com.sylario.app.stubserver;

final class SignRoutes {
    private SignRoutes() {
    }

    static void register(StubServer s) {
    }
}
