/*
 * Marks a field with a raw class and an argument class, kept at runtime so reflection can read
 * both alongside the field's declared type.
 */
package com.alvilia.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置类型
 *
 * 通过Field的type获取类型来判断
 * 对于Map,List类允许标记
 * 数组可以不用写Arguments,因为Filed里面可以获取参数化类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonType {
    Class<?> rawType();
    Class<?> arguments();
}
