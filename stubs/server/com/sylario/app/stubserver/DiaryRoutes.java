/* Part of the stub API server (see StubServer): the voice diary (P15). */
package com.sylario.app.stubserver;

final class DiaryRoutes {
    private DiaryRoutes() {
    }

    static void register(StubServer s) {
    }
}
