/*
 * Static entry point that hands callers the one shared requester instance instead of letting them
 * build the implementation.
 */
package com.ss.union.game.sdk.common.permission;

import com.ss.union.game.sdk.common.permission.impl.PermissionRequesterImpl;
import com.ss.union.game.sdk.common.permission.interfaces.PermissionRequester;

public class PermissionFacade {
    public static PermissionRequester getRequester() {
        return PermissionRequesterImpl.getInstance();
    }
}
