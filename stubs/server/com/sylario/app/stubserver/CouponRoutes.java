/* Part of the stub API server (see StubServer): coupons (P11). */
package com.sylario.app.stubserver;

final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register(StubServer s) {
    }
}
