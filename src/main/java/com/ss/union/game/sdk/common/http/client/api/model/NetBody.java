/*
 * Holds MediaTypeInfo, which splits a media type string into its type, subtype and optional
 * charset.
 */
package com.ss.union.game.sdk.common.http.client.api.model;

public class NetBody {
    /**
     * The parts of a "type/subtype; charset=x" media type; charset is null when not given.
     */
    public static class MediaTypeInfo {
        public final String type;
        public final String subtype;
        public final String charset;

        MediaTypeInfo(String type, String subtype, String charset) {
            this.type = type;
            this.subtype = subtype;
            this.charset = charset;
        }

        /**
         * Example: "text/html; charset=\"UTF-8\"" gives type "text", subtype "html" and charset
         * UTF-8 with quotes stripped. "json" gives subtype "". If charset appears twice, the last
         * one wins.
         */
        public static MediaTypeInfo parse(String mediaType) {
            String[] parts = mediaType.split(";");
            // The limit of 2 keeps any further slash inside the subtype.
            String[] types = parts[0].trim().split("/", 2);
            String charset = null;
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].trim().split("=", 2);
                // The parameter name is matched without regard to case, and other parameters are
                // skipped.
                if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
                    charset = pair[1].trim().replace("\"", "");
                }
            }
            return new MediaTypeInfo(types[0], types.length > 1 ? types[1] : "", charset);
        }
    }
}
