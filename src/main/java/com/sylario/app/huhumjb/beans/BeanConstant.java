/*
 * Positive and negative flags, each given both as a string ("1"/"0") and as an int (1/0).
 */
package com.sylario.app.huhumjb.beans;

public interface BeanConstant {

    String POSITIVE_STR = "1";//说明积极标识,积极字符串
    String NEGATIVE_STR = "0";//说明消极标识,消极字符串

    int POSITIVE_INT = 1;//积极标识
    int NEGATIVE_INT = 0;//消极标识
}
