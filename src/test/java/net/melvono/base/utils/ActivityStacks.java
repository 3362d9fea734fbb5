package net.melvono.base.utils;

import java.lang.reflect.Field;
import java.util.Stack;

/**
 * The app's static activity stacks (ActivityUtils of the base library and of the identity module)
 * outlive each test's application: what an earlier test left there was never destroyed, and its
 * looper is gone. A test that reaches code reading them starts with them empty.
 */
public final class ActivityStacks {
    private ActivityStacks() {
    }

    public static void clear() throws ReflectiveOperationException {
        for (Class<?> owner : new Class<?>[]{ActivityUtils.class, net.quamebex.android.mztapp.utils.ActivityUtils.class}) {
            for (Field field : owner.getDeclaredFields()) {
                if (field.getType() == Stack.class) {
                    field.setAccessible(true);
                    ((Stack<?>) field.get(null)).clear();
                }
            }
        }
    }
}
