package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * The game's answer when anti-addiction blocks play (the block page's button).
 */
public interface LGAntiAddictionGlobalCallback {
    void onTriggerAntiAddiction();
}
