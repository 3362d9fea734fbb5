/*
 * Grants access by calling setAccessible(true) directly on the given reflective member.
 */
package com.netease.ai.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

final class LegacyReflectionAccessor extends ReflectionAccessor {
  LegacyReflectionAccessor() {
  }

  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
