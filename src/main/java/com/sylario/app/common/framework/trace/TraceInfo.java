/*
 * Type annotation carrying a trace path code and an event code, kept at runtime so reflection can
 * read them; both default to EMPTY.
 */
package com.sylario.app.common.framework.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Synopsis 流水日志信息注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TraceInfo {
    String pathCode() default TraceConstant.EMPTY;

    String eventCode() default TraceConstant.EMPTY;
}
