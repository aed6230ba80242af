/*
 * Stand-in for the WMRouter library's @RouterService marker. Registration is done by the app at start
 * (ServiceLoader.put), not by an annotation processor.
 */
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
}
