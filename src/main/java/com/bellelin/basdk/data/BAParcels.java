/*
 * Serves the Parcelable beans of this package: each bean's Parcel constructor and writeToParcel
 * call read and write with its own class as the level. Subclasses call them once per level, base
 * first.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes and reads the plain fields (String, int, long, boolean) of one class level of a bean to
 * and from a Parcel, in declaration order, so that the beans can travel in intents.
 */
final class BAParcels {

    private BAParcels() {
    }

    static void write(Object bean, Class<?> level, Parcel dest) {
        try {
            for (Field f : level.getDeclaredFields()) {
                // Static members such as CREATOR and constant strings are skipped, so only
                // instance state enters the Parcel.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                // Needed because the beans' fields are private.
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == String.class) {
                    dest.writeString((String) f.get(bean));
                } else if (t == int.class) {
                    dest.writeInt(f.getInt(bean));
                } else if (t == long.class) {
                    dest.writeLong(f.getLong(bean));
                } else if (t == boolean.class) {
                    // A boolean goes in as the int 1 or 0; read turns any nonzero int back into
                    // true.
                    dest.writeInt(f.getBoolean(bean) ? 1 : 0);
                } else {
                    // Any other type falls back to writeValue, which read matches with readValue
                    // using the level's class loader.
                    dest.writeValue(f.get(bean));
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection access failure becomes an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void read(Object bean, Class<?> level, Parcel in) {
        try {
            // Must walk the same field list as write, in the same order, so that each value lands
            // in the field it came from.
            for (Field f : level.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(bean, in.readString());
                } else if (t == int.class) {
                    f.setInt(bean, in.readInt());
                } else if (t == long.class) {
                    f.setLong(bean, in.readLong());
                } else if (t == boolean.class) {
                    f.setBoolean(bean, in.readInt() != 0);
                } else {
                    f.set(bean, in.readValue(level.getClassLoader()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
