/*
 * Does double arithmetic through BigDecimal and turns each result back into a Double. add, sub and
 * mul build each BigDecimal from the exact binary value of the double. div and round use
 * BigDecimal.valueOf, which reads the double's decimal text, and round to a scale with HALF_UP;
 * the default scale is ten digits.
 */
package com.sylario.app.common.utils

import java.math.BigDecimal

object MathUtil {

    /**
     * 精度
     */
    private val DEF_DIV_SCALE = 10

    /**
     * 加法
     */
    @JvmStatic
    fun add(augend: Double, addition: Double) = BigDecimal(augend).add(BigDecimal(addition)).toDouble()

    /**
     * 加法
     */
    @JvmStatic
    fun add(vararg values: Double): Double {
        // The sum starts from zero, so a call with no arguments gives 0.0.
        return values.fold(BigDecimal(0.0), { acc, d -> acc.add(BigDecimal(d)) }).toDouble()
    }

    /**
     * 减法
     */
    @JvmStatic
    fun sub(minuend: Double, subtrahends: Double) = BigDecimal(minuend).subtract(BigDecimal(subtrahends)).toDouble()

    /**
     * 减法
     */
    @JvmStatic
    fun sub(vararg values: Double): Double {
        // A single value is returned as it is. An empty call throws, because takeLast is given -1.
        if (values.size == 1) {
            return values[0]
        }

        // takeLast(size - 1) is every value after the first, and each is subtracted in turn:
        // sub(10.0, 3.0, 2.0) gives 5.0.
        return values.takeLast(values.size - 1).fold(BigDecimal(values[0]), { acc, d -> acc.subtract(BigDecimal(d)) }).toDouble()
    }

    /**
     * 乘法
     */
    @JvmStatic
    fun mul(multiplicand: Double, multiplier: Double) = BigDecimal(multiplicand).multiply(BigDecimal(multiplier)).toDouble()

    /**
     * 乘法
     */
    @JvmStatic
    fun mul(vararg values: Double): Double {
        // The product starts from one, so a call with no arguments gives 1.0.
        return values.fold(BigDecimal(1.0), { acc, d -> acc.multiply(BigDecimal(d)) }).toDouble()
    }

    /**
     * 除法
     *
     * @param dividend：被除数
     * @param divisor： 除数
     */
    @JvmStatic
    fun div(dividend: Double, divisor: Double) = div(dividend, DEF_DIV_SCALE, divisor)

    /**
     * 除法
     *
     * @param dividend： 被除数
     * @param scale：    表示表示需要精确到小数点以后几位
     * @param divisor：  除数
     */
    @JvmStatic
    fun div(dividend: Double, scale: Int, divisor: Double): Double {
        if (scale < 0) throw IllegalArgumentException("The scale must be a positive integer or zero!")
        // A zero divisor makes BigDecimal.divide throw ArithmeticException. With the default
        // scale, div(1.0, 3.0) gives 0.3333333333.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 除法
     *
     * @param scale：    表示表示需要精确到小数点以后几位
     */
    @JvmStatic
    fun div(scale: Int, vararg values: Double): Double {
        // A lone value returns before the scale check, so a negative scale is not rejected in that
        // case.
        if (values.size == 1) {
            return values[0]
        }

        if (scale < 0) throw IllegalArgumentException("The scale must be a positive integer or zero!")

        // Rounding happens at every step, not once at the end: with scale 2, 10.0 / 3.0 / 3.0
        // gives 3.33 and then 1.11.
        return values.takeLast(values.size - 1).fold(BigDecimal.valueOf(values[0]), { acc, d -> acc.divide(BigDecimal.valueOf(d), scale, BigDecimal.ROUND_HALF_UP) }).toDouble()
    }

    /**
     * 四舍五入
     *
     * @param scale：    保留小数点位数
     */
    @JvmStatic
    fun round(v: Double, scale: Int): Double {
        if (scale < 0) throw IllegalArgumentException("The scale must be a positive integer or zero!")
        // Dividing by 1 with a scale rounds HALF_UP. BigDecimal.valueOf uses the decimal form of
        // the double, so round(2.675, 2) gives 2.68.
        return BigDecimal.valueOf(v).divide(BigDecimal(1.0), scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

}
