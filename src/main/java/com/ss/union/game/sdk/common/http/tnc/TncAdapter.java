package com.ss.union.game.sdk.common.http.tnc;

/**
 * Traffic control config handed to the network library.
 */
public class TncAdapter {
    /**
     * ttNet is not stored; the adapter holds no state.
     */
    public TncAdapter(String ttNet) {
    }
}
