/*
 * Stand-in for the identity SDK (cn.anicert.*), which no registry serves: the check that a request
 * bean has every field set before it is sent.
 */
package cn.anicert.common.lib.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class g {

    /** Marks a bean whose fields must all be set. */
    public interface a {
    }

    /** Throws IllegalArgumentException naming the first field of bean that is null. */
    public static void a(Object bean) {
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                if (field.get(bean) == null) {
                    throw new IllegalArgumentException(field.getName() + " is not set");
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
