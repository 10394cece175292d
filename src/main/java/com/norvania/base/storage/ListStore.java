/*
 * Persists lists of objects as one JSON string per key in a private SharedPreferences file. Every
 * instance field is written, from the class itself and from its superclasses, except static,
 * transient and synthetic fields. write and read walk fields in the same order and share keyOf, so
 * duplicate field names map to the same keys both ways. load always returns a new mutable list,
 * which is empty when the key is missing or unreadable. save(null) deletes the key.
 */
package com.norvania.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 key 保存一组对象（所有实例字段，跳过 static 与 transient 字段），读取时总是返回可修改的列表。
 */
public class ListStore {

    private static final String PREFS = "list_store";

    public static <T> List<T> load(Context context, String key, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        String text = prefs(context).getString(key, null);
        // A missing key gives an empty list, not null.
        if (text == null) return list;
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // A bad element throws, and the catch below then clears the list, so one
                // unreadable element makes the whole result empty.
                list.add(cls.cast(read(array.get(i), cls)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }

    public static boolean save(Context context, String key, List list) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (list == null) {
            // commit writes synchronously and returns whether the change was stored.
            return editor.remove(key).commit();
        }
        try {
            return editor.putString(key, write(list).toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<Field>();
        // Subclass fields come first, which decides which of two same-named fields gets the plain
        // name in keyOf.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static String keyOf(Field f, JSONObject json) {
        // The first field with a given name uses the plain name, and a later one, from a
        // superclass, is prefixed with its declaring class. For example, Child.id is stored under
        // "id" and Base.id under "com.x.Base.id".
        return json.has(f.getName()) ? f.getDeclaringClass().getName() + "." + f.getName() : f.getName();
    }

    private static Object write(Object value) throws Exception {
        if (value == null) return JSONObject.NULL;
        // org.json rejects non-finite numbers, so NaN is stored as "NaN" and infinities as
        // "Infinity" or "-Infinity". read turns these strings back through Double.valueOf.
        if (value instanceof Number && Double.isNaN(((Number) value).doubleValue())) return "NaN";
        if (value instanceof Number && Double.isInfinite(((Number) value).doubleValue())) return value.toString();
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        // Characters are stored as text and read back with charAt(0). Enums are stored as toString
        // text and read back with Enum.valueOf.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(write(item));
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field f : fields(value.getClass())) {
            // Each key is chosen before its value is put, so keyOf sees only the keys of earlier
            // fields.
            json.put(keyOf(f, json), write(f.get(value)));
        }
        return json;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) return null;
        // The type must be a Class or a ParameterizedType; anything else throws a
        // ClassCastException, which load catches.
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (List.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) list.add(read(array.get(i), item));
            return list;
        }
        if (raw == String.class) return json.toString();
        // Numeric text, including the NaN and infinity strings written above, is parsed to a
        // Double before it is narrowed below.
        if (json instanceof String && (Number.class.isAssignableFrom(raw)
                || raw.isPrimitive() && raw != boolean.class && raw != char.class)) {
            json = Double.valueOf((String) json);
        }
        if (raw == int.class || raw == Integer.class) return ((Number) json).intValue();
        if (raw == long.class || raw == Long.class) return ((Number) json).longValue();
        if (raw == float.class || raw == Float.class) return ((Number) json).floatValue();
        if (raw == double.class || raw == Double.class) return ((Number) json).doubleValue();
        if (raw == short.class || raw == Short.class) return ((Number) json).shortValue();
        if (raw == byte.class || raw == Byte.class) return ((Number) json).byteValue();
        if (raw == boolean.class || raw == Boolean.class) return json;
        if (raw == char.class || raw == Character.class) return json.toString().charAt(0);
        if (raw.isEnum()) return Enum.valueOf((Class) raw, json.toString());
        // An Object target, or a value that is not a JSON object, is returned as stored.
        if (raw == Object.class || !(json instanceof JSONObject)) return json;
        Constructor<?> ctor = raw.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object result = ctor.newInstance();
        // A scratch object replays the key choices of write, so each field looks up the same key
        // it was saved under.
        JSONObject obj = new JSONObject();
        JSONObject src = (JSONObject) json;
        for (Field f : fields(raw)) {
            String key = keyOf(f, obj);
            obj.put(key, true);
            if (!src.has(key)) continue;
            Object value = read(src.get(key), f.getGenericType());
            // A null for a primitive field leaves its default; fields with no key in the JSON keep
            // their constructor value.
            if (value == null && f.getType().isPrimitive()) continue;
            f.set(result, value);
        }
        return result;
    }
}
