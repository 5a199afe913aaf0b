package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.ShopInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Merges the live data of a shop (parking, vehicles, ... as the vehicle query returns it) into the
 * shop known from the list: every field the live copy has (not null, not 0) replaces the known
 * value. The known shop object is updated and returned.
 */
public class ShopInfoUtils {

    public static ShopInfo mapper(ShopInfo known, ShopInfo live) {
        if (known == null) {
            return live;
        }
        if (live == null) {
            return known;
        }
        for (Class<?> c = ShopInfo.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(live);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof Number && ((Number) value).doubleValue() == 0) {
                        continue;
                    }
                    if (value instanceof Boolean && !((Boolean) value)) {
                        continue;
                    }
                    field.set(known, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return known;
    }
}
