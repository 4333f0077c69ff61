// Stand-in for the mediation ad SDK (com.bytedance.msdk): the show-scene constants.
package com.bytedance.msdk.api;

public class TTAdConstant {
    public enum GroMoreRitScenes { CUSTOMIZE_SCENES }

    public enum GroMoreExtraKey { RIT_SCENES, CUSTOMIZE_RIT_SCENES }
}
