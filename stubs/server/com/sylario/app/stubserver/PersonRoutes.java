/* Part of the stub API server (see StubServer): the person tab and profile (P03). */
package com.sylario.app.stubserver;

final class PersonRoutes {
    private PersonRoutes() {
    }

    static void register(StubServer s) {
    }
}
