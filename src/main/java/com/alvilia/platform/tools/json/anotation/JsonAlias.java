package com.alvilia.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 读取JSONObject时，
 * 解析每一个key执行模糊匹对/设置值
 * 例如 http协议,出现睿智设计:
 * {"a":1,"a1":123}
 *
 * 当:
 * @JsonAlias(name = {"a","a1"})
 * int a;
 * 会使用 a1的值来赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonAlias {
    /**
     * 配对/取/写值的名字
     * @return
     */
    String[] name();
}
