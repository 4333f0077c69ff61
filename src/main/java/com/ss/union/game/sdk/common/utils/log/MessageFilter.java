package com.ss.union.game.sdk.common.utils.log;

/**
 * Decides which lines the file sink leaves out; no rule drops any.
 */
class MessageFilter {

    static boolean isFiltered(String line) {
        // Returning true drops the line before any file is opened.
        return false;
    }
}
