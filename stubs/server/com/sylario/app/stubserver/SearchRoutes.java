/* Part of the stub API server (see StubServer): search (P14). */
package com.sylario.app.stubserver;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StubServer s) {
    }
}
