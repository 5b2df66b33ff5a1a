/* Part of the stub API server (see StubServer): VIP (P10). */
package com.sylario.app.stubserver;

final class VipRoutes {
    private VipRoutes() {
    }

    static void register(StubServer s) {
    }
}
