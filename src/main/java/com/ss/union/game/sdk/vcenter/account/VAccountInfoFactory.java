/*
 * Builds a VAccountInfo from code, message and extra, storing each exactly as given.
 */
package com.ss.union.game.sdk.vcenter.account;

public class VAccountInfoFactory {
    public static VAccountInfo create(int code, String msg, String extra) {
        VAccountInfo info = new VAccountInfo();
        info.code = code;
        info.msg = msg;
        info.extra = extra;
        return info;
    }
}
