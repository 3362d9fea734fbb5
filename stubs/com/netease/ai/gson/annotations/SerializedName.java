package com.netease.ai.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Gson relocated to com.netease.ai.gson (the AR SDK's shaded copy, not served):
 * the JSON name of a field. com.netease.ai.gson.Gson (this folder) honours it on top of the
 * served com.google.code.gson.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();

    String[] alternate() default {};
}
