package com.ss.union.game.sdk.core.base.account.model;

/**
 * The account last signed in on this device, and whether the next guest login resumes it by its
 * token.
 */
public class LocalAccountInfo {
    public boolean autoLogin;
    /**
     * A stored entry without it reads back as no local account at all.
     */
    public User user;
}
