/* Part of the stub API server (see StubServer): listening history and favourites (P13). */
package com.sylario.app.stubserver;

final class CollectRoutes {
    private CollectRoutes() {
    }

    static void register(StubServer s) {
    }
}
