/*
 * Shared base for the mediation ad types: a fixed mapping between integer interaction codes and an
 * enum, plus the pre-eCPM string every ad exposes.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

public interface LGMediationAdBaseAd {

    enum InteractionType {

        BROWSER(2),
        LANDING_PAGE(3),
        DOWNLOAD(4),
        DIAL(5),
        UNKNOWN(-1);

        int index;

        InteractionType(int index){
            this.index = index;
        }

        public int getIndex(){
            return index;
        }

        /**
         * Inverse of getIndex for codes 2 to 5. Any other value, including -1, gives UNKNOWN:
         * getType(4) is DOWNLOAD and getType(7) is UNKNOWN.
         */
        public static InteractionType getType(int index){
            switch (index){
                case 2:
                    return BROWSER;
                case 3:
                    return LANDING_PAGE;
                case 4:
                    return DOWNLOAD;
                case 5:
                    return DIAL;
                default:
                    return UNKNOWN;
            }
        }

    }

    String getPreEcpm();
}
