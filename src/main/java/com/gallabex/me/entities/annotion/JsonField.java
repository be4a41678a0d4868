package com.gallabex.me.entities.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * json 数据处理
 *
 * 通过gson在读取数据时，默认是不包括带JsonField注解的属性。
 * 这些属性由EntityParser.fromJson单独读取，并存储为json字符串，方便直接缓存或者web访问
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
}
