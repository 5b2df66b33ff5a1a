/* Part of the stub API server (see StubServer): settings, update and feedback (P21). */
package com.sylario.app.stubserver;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(StubServer s) {
    }
}
