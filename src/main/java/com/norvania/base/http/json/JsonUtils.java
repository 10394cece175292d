/*
 * Maps objects to and from JSON by reflection with org.json, using only fields annotated with
 * JsonField under their annotated names. Static and transient fields are ignored. Both directions
 * walk the class chain from the subclass upward, and a name claimed by a subclass field shadows
 * the same name in a superclass. Lists map to arrays and scalars pass through unchanged. Any
 * failure surfaces as IllegalArgumentException that wraps the cause.
 */
package com.norvania.base.http.json;

import com.norvania.library.json.annotation.JsonField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * JSON 与对象互转，字段名取 {@link JsonField#name()}。
 * 写出时跳过 null；子类与父类使用同一个名字时只写一个值，读入时子类字段优先。
 */
public class JsonUtils {

    /**
     * Input null gives null. A bare scalar is returned as its toString text without JSON quoting:
     * toJson("a") gives a, and toJson(5) gives 5.
     */
    public static String toJson(Object obj) {
        try {
            Object json = write(obj);
            return json == null ? null : json.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("toJson failed: " + e, e);
        }
    }

    /** 解析失败时抛出 IllegalArgumentException。 */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        try {
            // nextValue parses any top-level value (object, array, string, number, literal), and
            // read then shapes it to the requested type.
            return (T) read(new JSONTokener(json).nextValue(), type);
        } catch (Exception e) {
            throw new IllegalArgumentException("fromJson failed: " + e, e);
        }
    }

    private static Object write(Object obj) throws JSONException, IllegalAccessException {
        if (obj == null || obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) obj) {
                // Null items become JSONObject.NULL so that array positions are kept.
                array.put(item == null ? JSONObject.NULL : write(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonField jf = f.getAnnotation(JsonField.class);
                // The json.has check keeps the first value written for a name, and the subclass
                // fields come first.
                if (jf == null || skip(f) || json.has(jf.name())) continue;
                f.setAccessible(true);
                Object value = f.get(obj);
                // Null field values are omitted rather than written as JSON null.
                if (value != null) json.put(jf.name(), write(value));
            }
        }
        return json;
    }

    private static Object read(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) return null;
        Class<?> raw = rawClass(type);
        if (List.class.isAssignableFrom(raw)) {
            // A raw List has no item type, so its items are left as org.json values.
            Type itemType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), itemType));
            }
            return list;
        }
        // Any JSON value requested as String uses its text, so the number 12 becomes "12".
        if (raw == String.class) return json.toString();
        if (raw == int.class || raw == Integer.class) return toNumber(json).intValue();
        if (raw == long.class || raw == Long.class) return toNumber(json).longValue();
        if (raw == float.class || raw == Float.class) return toNumber(json).floatValue();
        if (raw == double.class || raw == Double.class) return toNumber(json).doubleValue();
        if (raw == boolean.class || raw == Boolean.class) {
            // Strings go through Boolean.valueOf, so only "true" in any letter case gives true.
            return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
        }
        if (raw == Object.class) return json;
        JSONObject obj = (JSONObject) json;
        // The target type needs a no-arg constructor; it may be private.
        java.lang.reflect.Constructor<?> ctor = raw.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object result = ctor.newInstance();
        Set<String> done = new HashSet<String>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonField jf = f.getAnnotation(JsonField.class);
                // done.add runs before the has check, so a subclass field claims its name even
                // when the JSON lacks it, and the superclass field of that name is then never
                // filled.
                if (jf == null || skip(f) || !done.add(jf.name()) || !obj.has(jf.name())) continue;
                Object value = read(obj.get(jf.name()), f.getGenericType());
                // A JSON null for a primitive field leaves the field at its default value.
                if (value == null && f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                f.set(result, value);
            }
        }
        return result;
    }

    private static Number toNumber(Object json) {
        if (json instanceof Number) return (Number) json;
        String s = json.toString().trim();
        // A blank string counts as 0, and other text parses as a double. For example, "3.7" read
        // as an int gives 3.
        return s.length() == 0 ? Integer.valueOf(0) : Double.valueOf(s);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        // Type variables and wildcards fall back to Object, so such values stay as raw JSON.
        return Object.class;
    }

    private static boolean skip(Field f) {
        int m = f.getModifiers();
        return Modifier.isStatic(m) || Modifier.isTransient(m);
    }
}
