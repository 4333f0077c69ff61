/*
 * parse is the only way to build one, since the constructor is private. It fills the carrier's
 * display name, terms title and terms URL from LoginTypeHolder for the three known carriers. Any
 * other value, null included, gets empty strings.
 */
package com.ss.union.game.sdk.account.result;

import com.ss.union.game.sdk.core.base.account.config.LoginTypeHolder;

/**
 * The authorized number and its carrier ("mobile", "unicom", "telecom"), with the carrier's
 * service line and terms for the one-key page.
 */
public class LGCarrierQueryResult {
    private final String phone;
    private final String carrier;
    private final String name;
    private final String protocol;
    private final String protocolUrl;

    private LGCarrierQueryResult(String phone, String carrier, String name, String protocol, String protocolUrl) {
        this.phone = phone;
        this.carrier = carrier;
        this.name = name;
        this.protocol = protocol;
        this.protocolUrl = protocolUrl;
    }

    public static LGCarrierQueryResult parse(String phone, String carrier) {
        if ("mobile".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国移动", "《中国移动认证服务条款》", LoginTypeHolder.cmContractUrl);
        } else if ("unicom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国联通", "《联通统一认证服务条款》", LoginTypeHolder.cuDisclaimerUrl);
        } else if ("telecom".equals(carrier)) {
            return new LGCarrierQueryResult(phone, carrier, "中国电信", "《天翼账号服务与隐私协议》", LoginTypeHolder.ctAgreementUrl);
        }
        // For example, carrier "other" keeps the phone and carrier but gets blank texts.
        return new LGCarrierQueryResult(phone, carrier, "", "", "");
    }

    public String getPhone() {
        return phone;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCarrierTitle() {
        // An empty name means an unknown carrier, so the title is empty too rather than a bare
        // suffix.
        return name.isEmpty() ? "" : name + "提供认证服务";
    }

    public String getCarrierProtocol() {
        return protocol;
    }

    public String getCarrierProtocolUrl() {
        return protocolUrl;
    }
}
