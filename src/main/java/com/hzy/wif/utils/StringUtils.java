package com.hzy.wif.utils;

/** Text helpers. */
public class StringUtils {
    /** A place name without its administrative suffix, e.g. "杭州市" gives "杭州"; null gives "". */
    public static String extractLocation(String name) {
        if (name == null) {
            return "";
        }
        String result = name.trim();
        // Order matters: only the first match is removed, so "内蒙古自治区" loses "自治区" and not just
        // "区".
        String[] suffixes = {"特别行政区", "自治区", "自治州", "省", "市", "区", "县"};
        for (String suffix : suffixes) {
            // The length check keeps a name that is only a suffix: "市" stays "市".
            if (result.length() > suffix.length() && result.endsWith(suffix)) {
                return result.substring(0, result.length() - suffix.length());
            }
        }
        return result;
    }
}
