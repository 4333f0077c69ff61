package com.ss.union.game.sdk.vcenter.account;

/**
 * The host's game-center account as it reports it; code 0 when there is one.
 */
public class VAccountInfo {
    /**
     * Public mutable fields, filled by VAccountInfoFactory.create.
     */
    public int code;
    public String msg;
    public String extra;
}
