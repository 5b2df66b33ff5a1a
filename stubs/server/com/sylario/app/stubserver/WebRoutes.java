/* Part of the stub API server (see StubServer): web pages and H5 commands (P17). */
package com.sylario.app.stubserver;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(StubServer s) {
    }
}
