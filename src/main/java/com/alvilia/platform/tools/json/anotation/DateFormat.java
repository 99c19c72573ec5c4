package com.alvilia.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对于使用以下注解字段:如果为String类型则表示要阅读成String。如果为Date类型，则表示时间类型。
 * 属性作用是设置时间的格式
 * 如果不设置使用yyyy-MM-dd HH:mm:ss格式来读取写入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DateFormat {
    /**
     * 时间格式
     * @return
     */
    String value() default "yyyy-MM-dd HH:mm:ss";
    /**
     * 是否保存时间戳
     * @return
     */
    boolean time() default true;
}
