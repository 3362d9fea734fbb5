// Stand-in for the Sophix hot-patch SDK (com.aliyun.ams:alicloud-android-hotfix, not served): names
// the app's real Application class on a nested class of the SophixApplication subclass.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
