package com.calrenor.base.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Joins ids with commas: [1, 7, 12] gives "1,7,12".
     */
    public static String parseId2String(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * Splits "1,7,12" into [1, 7, 12]; null or an empty string gives an empty list.
     */
    public static List<Long> parseId2List(String ids) {
        List<Long> result = new ArrayList<Long>();
        if (ids == null) {
            return result;
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                result.add(Long.valueOf(id.trim()));
            }
        }
        return result;
    }
}
