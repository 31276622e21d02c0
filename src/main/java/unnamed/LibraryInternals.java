/*
 * Reflection helpers that read, write and call members by name, including non-public ones, through
 * setAccessible. A Class target means static access: lookup starts at that class and the receiver
 * is null, while any other target starts at its runtime class. Searches walk up the superclass
 * chain, and every reflective failure is rethrown as IllegalStateException carrying the member
 * name.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches the package-private members of support-library and expandableTextView classes for the
 * left-out copies of their inner classes, where no public API does the same.
 */
final class LibraryInternals {
    private LibraryInternals() {
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Calls the method of that name and argument count; a Class target calls a static method. */
    static Object call(Object target, String name, Object... args) {
        // Matches by name and argument count only. Subclass methods are tried before superclass
        // ones, and among overloads with the same count the pick follows getDeclaredMethods order,
        // which is unspecified.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        // An exception thrown inside the method arrives as
                        // InvocationTargetException, so it is rethrown as IllegalStateException
                        // too.
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no method " + name);
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // The nearest declaration wins, so a subclass field hides a same-named field above it.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
