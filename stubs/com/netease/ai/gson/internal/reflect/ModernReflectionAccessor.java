package com.netease.ai.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Stand-in for the shaded Gson's accessor for Java 9 and later (com.netease.ai.gson, not served):
 * makes the member accessible where the module system allows it and leaves it as it is otherwise.
 */
final class ModernReflectionAccessor extends ReflectionAccessor {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        try {
            accessibleObject.setAccessible(true);
        } catch (RuntimeException e) {
            // InaccessibleObjectException: the member's module is not open to us.
        }
    }
}
