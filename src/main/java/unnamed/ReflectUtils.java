/*
 * Both lookups start at the runtime class and climb through its superclasses, so a member declared
 * lower down hides one of the same name higher up. A null target throws NullPointerException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Field and method lookup by name through an object's class and its superclasses. */
public class ReflectUtils {
    /** What invokeMethod answers when the object has no such method. */
    private static final Object MISSING = new Object();

    public static Field findField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // The field is returned without setAccessible, so reading a private field still
                // needs that call.
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Calls the method and answers its result, or a value isMissing knows when there is none. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact parameter types. An exception thrown by the
                // call itself, or an access failure, stops the search and is rethrown wrapped in
                // IllegalStateException.
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new IllegalStateException("Cannot call " + name, e);
            }
        }
        return MISSING;
    }

    public static boolean isMissing(Object result) {
        return result == MISSING;
    }
}
