/*
 * Reflection helper that reduces a Type to its raw Class.
 */
package com.baidu.CPL.dialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Class behind a generic type.
 */
public class TypeUtils {

    /** A class is itself; List<Task> gives List. */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Anything that is neither a ParameterizedType nor a Class, such as a type variable or a
        // wildcard, fails this cast with ClassCastException.
        return (Class<?>) type;
    }
}
