package com.netease.ai.gson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.netease.ai.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson relocated to com.netease.ai.gson (the AR SDK's shaded copy, not served):
 * the served com.google.code.gson doing the work, with field names taken from the relocated
 * {@link SerializedName}.
 */
public final class Gson {
    static final FieldNamingStrategy NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            SerializedName name = f.getAnnotation(SerializedName.class);
            return name != null ? name.value() : f.getName();
        }
    };

    private final com.google.gson.Gson gson = new GsonBuilder().setFieldNamingStrategy(NAMES).create();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
