// Stand-in for the game protection SDK's chat check: there is no word list here, so every text
// passes (0) once init() has run; before that the check answers -1.
package com.bytedance.gameprotect;

import android.util.Log;

public final class ContentVerifier {
    private static final ContentVerifier INSTANCE = new ContentVerifier();
    private volatile boolean ready;

    public static ContentVerifier getInstance() {
        return INSTANCE;
    }

    public void init() {
        ready = GameProtect.config != null;
    }

    public int verifyChatContent(String text) {
        Log.i("GameProtectStandIn", "verify chat " + text);
        return ready ? 0 : -1;
    }
}
