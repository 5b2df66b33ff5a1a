/* Part of the stub API server (see StubServer): albums, story lists, categories and reviews (P04). */
package com.sylario.app.stubserver;

final class AlbumRoutes {
    private AlbumRoutes() {
    }

    static void register(StubServer s) {
    }
}
