package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * One named parameter shown by the debug tools, such as an ad code id.
 */
public class DetectionParam {
    public String key;
    private String value;

    /**
     * value may be null. getValue hides that from readers.
     */
    public DetectionParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Never null: a parameter inserted without a value reads as "".
     */
    public String getValue() {
        return value == null ? "" : value;
    }
}
