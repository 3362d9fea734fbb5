/*
 * Abstract hook for making reflective members accessible; getInstance returns one shared
 * implementation, chosen once at class load from the running Java major version.
 */
package com.netease.ai.gson.internal.reflect;

import com.netease.ai.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
  // 单例模式，保证整个运行过程中只有一个实例；instance在私有静态变量初始化完成后就已经完成赋值，不
  // 要担心锁问题。JDK9以上的系统版本为ModernReflectionAccessor，其余版本为
  // LegacyReflectionAccessor
  private static final ReflectionAccessor instance = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

  public abstract void makeAccessible(AccessibleObject accessibleObject);

  public static ReflectionAccessor getInstance() {
    return instance;
  }
}
