package com.calrenor.base.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Joins ids with commas: [1, 7, 12] gives "1,7,12".
     */
    public static String parseId2String(List<Long> ids) {
        return org.apache.commons.lang3.StringUtils.join(ids, ',');
    }

    /**
     * Splits "1,7,12" into [1, 7, 12]; null or an empty string gives an empty list.
     */
    public static List<Long> parseId2List(String ids) {
        List<Long> result = new ArrayList<Long>();
        if (ids != null) {
            for (String id : org.apache.commons.lang3.StringUtils.split(ids, ',')) {
                result.add(Long.valueOf(id.trim()));
            }
        }
        return result;
    }
}
