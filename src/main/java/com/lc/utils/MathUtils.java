/*
 * Multiplies through BigDecimal built from Double.toString, so mul(0.1, 3, 2) gives 0.3 where
 * plain double multiplication gives 0.30000000000000004.
 */
package com.lc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /**
     * v1*v2，保留scale位小数，四舍五入
     */
    public static double mul(double v1, double v2, int scale) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)))
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
