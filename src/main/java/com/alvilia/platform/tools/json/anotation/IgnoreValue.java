package com.alvilia.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不列入进程阅读写入范围
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IgnoreValue {
    /**
     * true 直接阅读，false 拦截器过滤该值
     * @return
     */
    boolean value() default true;
}
