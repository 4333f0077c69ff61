/*
 * Gives the four ad DTO types one conversion path. Each convert overload reads the DTO's code id
 * and hands the DTO, that id and the CPS code id looked up for it to AdIdReplacer. Because the DTO
 * itself is returned, callers can chain convert into a load call. A null DTO comes back as null
 * with no lookup.
 */
package com.ss.union.game.sdk.ad.placement;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.core.base.cps.Cps;

/**
 * Swaps a DTO's code id for the one the CPS channel gives for it; without one the DTO is left as
 * it is. The same DTO is returned.
 */
public class PlacementConverter {
    /**
     * Stateless singleton; every call reads the CPS mapping afresh.
     */
    private static final PlacementConverter INSTANCE = new PlacementConverter();

    public static PlacementConverter getInstance() {
        return INSTANCE;
    }

    public LGMediationAdFullScreenVideoAdDTO convert(LGMediationAdFullScreenVideoAdDTO dto) {
        // The null check comes before reading codeID, so a null DTO passes through instead of
        // throwing; the same pattern repeats in each overload.
        return replace(dto, dto == null ? null : dto.codeID);
    }

    public LGMediationAdRewardVideoAdDTO convert(LGMediationAdRewardVideoAdDTO dto) {
        return replace(dto, dto == null ? null : dto.codeID);
    }

    public LGMediationAdNativeBannerAdDTO convert(LGMediationAdNativeBannerAdDTO dto) {
        return replace(dto, dto == null ? null : dto.codeID);
    }

    public LGMediationAdSplashAdDTO convert(LGMediationAdSplashAdDTO dto) {
        return replace(dto, dto == null ? null : dto.codeID);
    }

    /**
     * Generic because the four DTO classes share no supertype here. The CPS lookup takes the
     * original code id, which may itself be null when the DTO has none set.
     */
    private static <T> T replace(T dto, String codeId) {
        if (dto != null) {
            AdIdReplacer.replaceAdId(dto, codeId, Cps.getInstance().getAdCpsCodeId(codeId));
        }
        return dto;
    }
}
