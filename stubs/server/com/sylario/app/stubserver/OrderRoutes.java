/* Part of the stub API server (see StubServer): checkout, orders and group buy (P09). */
package com.sylario.app.stubserver;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(StubServer s) {
    }
}
