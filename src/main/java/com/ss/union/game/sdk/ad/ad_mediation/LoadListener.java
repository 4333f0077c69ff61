package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;

import java.util.function.Consumer;

/**
 * What the load listeners share: the game's (wrapped) listener that gets the results, and the code
 * id the loaded ads are decorated under. Without a listener the results are only logged.
 */
abstract class LoadListener<L> {
    final String codeId;
    private final L wrapper;

    LoadListener(String codeId, L wrapper) {
        this.codeId = codeId;
        this.wrapper = wrapper;
    }

    /**
     * The lambda runs only when a listener exists, so no wrapped ad object is built when there is
     * none.
     */
    void call(String method, Consumer<L> call) {
        if (wrapper != null) {
            call.accept(wrapper);
        } else {
            AdLogger.log(getClass().getSimpleName() + " " + codeId + " " + method + ", listener is null");
        }
    }
}
