/*
 * Lists the checkpoint kinds the automatic detection covers and the two outcomes each can have.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {

    public enum DetectionType {
        INIT, APP_LOG, AD, PRIVACY
    }

    public enum DetectionState {
        PASS, FAIL
    }
}
