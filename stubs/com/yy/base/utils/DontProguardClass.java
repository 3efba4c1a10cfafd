// Stand-in for the host app's marker of classes that the shrinker keeps.
package com.yy.base.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface DontProguardClass {
}
