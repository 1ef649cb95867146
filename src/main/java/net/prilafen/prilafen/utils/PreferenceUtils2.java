/*
 * Saves an object's fields to a SharedPreferences file named after its class, and rebuilds an
 * object from that file. On save, fillEditor clears the file, then collectFields walks the object
 * and its superclasses. Nested objects are flattened into "#"-joined keys, and each value is
 * written through a typed put. On load, restoreFields creates instances with the no-arg
 * constructor and sets each field whose key is stored. Nested objects and superclasses are handled
 * the same way through recursion.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v4.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具。
 * <br><br>
 * 1.每个POJO类使用单独的SharedPreferences文件。<br>
 * 2.仅持久化POJO类（含父类）中的非静态非final非抽象成员。<br>
 * 3.若POJO类为继承类，则原有类中的成员也会被持久化。<br>
 * 4.基本数据类型和String类型直接持久化。<br>
 * 5.若是POJO类型，则递归持久化其成员，键如“user#name”，其中，user表示POJO类成员名称，name表示POJO类成员的子成员名称。<br>
 * 6.若POJO类成员为null，则移除对应的preference key, 彻底清除所有相关的preference。<br>
 * 7.请不要对值类型是同一POJO类的多个POJO成员进行持久化。<br>
 */
public final class PreferenceUtils2 {
    private static final String className = PreferenceUtils2.class.getName();
    /**
     * Joins an outer field name and an inner field name, so field name inside field user becomes
     * key "user#name".
     */
    private static final String separator = "#";    //键的分隔符

    /**
     * 每个类专用的Preference存取文件
     */
    private static <T> SharedPreferences getPrefs(Context context, Class<T> cls) {
        // The fully qualified class name is the file name, so each class gets its own file and two
        // classes never share keys.
        return context.getSharedPreferences(cls.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Writes synchronously and returns commit()'s success flag.
     */
    public static <T> boolean saveNow(Context context, T t) {
        SharedPreferences.Editor editor = fillEditor(context, t);
        return editor.commit();
    }

    /**
     * Same contents as saveNow, but applied in the background, so no success result is available.
     */
    public static <T> void saveAsync(Context context, T t) {
        SharedPreferences.Editor editor = fillEditor(context, t);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    private static <T> SharedPreferences.Editor fillEditor(Context context, T t) {
        Class<?> cls = t.getClass();
        //Preference在保存之前，先清空该类对象的原有数据，以免之前的数据对保存内容形成一个干扰
        clearPrefs(context, cls);
        Map<String, FieldValue> map = new ArrayMap<>();
        // The empty prefix marks the top-level object; nested objects receive "field#" prefixes
        // during recursion.
        collectFields(cls, t, "", map);
        SharedPreferences preferences = getPrefs(context, cls);
        SharedPreferences.Editor editor = preferences.edit();
        Set<String> set = preferences.getAll().keySet();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            FieldValue typedValue = map.get(key);
            Class<?> type = typedValue.type;
            Object value = typedValue.value;
            try {
                // Only a null String or boxed field gets here with a null value. A null nested
                // object adds no map entries, because collectFields stops on a null instance.
                if (value == null) {
                    removeKeys(editor, set, key);
                } else {
                    if (type.equals(Byte.class) || type.equals(byte.class)) {
                        // Field.get boxes primitive values, so the wrapper cast works for both
                        // byte and Byte; byte and short are widened and stored as int.
                        editor.putInt(key, ((Byte) value).byteValue());
                    } else if (type.equals(Short.class) || type.equals(short.class)) {
                        editor.putInt(key, ((Short) value).shortValue());
                    } else if (type.equals(Integer.class) || type.equals(int.class)) {
                        editor.putInt(key, ((Integer) value).intValue());
                    } else if (type.equals(Long.class) || type.equals(long.class)) {
                        editor.putLong(key, ((Long) value).longValue());
                    } else if (type.equals(Float.class) || type.equals(float.class)) {
                        editor.putFloat(key, ((Float) value).floatValue());
                    } else if (type.equals(Double.class) || type.equals(double.class)) {
                        // SharedPreferences has no double type, so the value is stored as its
                        // decimal string, for example "3.14", and parsed back in restoreFields.
                        editor.putString(key, String.valueOf(value));
                    } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                        editor.putBoolean(key, ((Boolean) value).booleanValue());
                    } else if (type.equals(Character.class) || type.equals(char.class)) {
                        // A char is stored as a one-character string and read back with charAt(0).
                        editor.putString(key, value.toString());
                    } else if (type.equals(String.class)) {
                        editor.putString(key, (String) value);
                    }
                }
            } catch (IllegalArgumentException e) {

            }
        }
        return editor;
    }

    @SuppressWarnings("unused")
    private static boolean applyOrCommit(SharedPreferences.Editor editor, boolean apply) {
        boolean success = true;
        if (apply) {
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        } else {
            success = editor.commit();
        }
        return success;
    }

    /**
     * Returns null when the class's file has no keys, so a class that was never saved loads as
     * null rather than as a default instance.
     */
    public static <T> T load(Context context, Class<T> cls) {
        T t = null;
        SharedPreferences preferences = getPrefs(context, cls);
        Set<String> set = preferences.getAll().keySet();
        if (set.size() != 0) {
            // The unchecked cast holds because restoreFields builds an instance of cls itself.
            t = (T) restoreFields(cls, null, "", set, preferences);
        }
        return t;
    }

    /**
     * 重置并读取数据。如果数据可能在其他进程中被修改，可以考虑使用本方法重新读取数据。
     */
    public static <T> T reloadAndLoad(Context context, Class<T> cls) {
        T t = null;
        SharedPreferences preferences = getPrefs(context, cls);
        try {
            Method method = null;
            Class<?> preferencesClass = preferences.getClass();
            try {
                method = preferencesClass.getMethod("startReloadIfChangedUnexpectedly");
            } catch (NoSuchMethodException e) {
                do {
                    try {
                        method = preferencesClass.getDeclaredMethod("startReloadIfChangedUnexpectedly");
                    } catch (NoSuchMethodException e1) {

                    }
                    // The walk moves to the superclass after every attempt; the loop condition
                    // stops it once the method is found or the hierarchy ends.
                    preferencesClass = preferencesClass.getSuperclass();
                } while (preferencesClass != null && method == null);
                if (method == null) {
                    // Raised so that the outer catch handles a missing hook the same way as a
                    // failed invoke.
                    throw new NoSuchMethodException();
                }
            }
            method.setAccessible(true);
            method.invoke(preferences);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Set<String> set = preferences.getAll().keySet();
        if (set.size() != 0) {
            t = (T) restoreFields(cls, null, "", set, preferences);
        }
        return t;
    }

    /**
     * 清空对应的Preference数据
     */
    public static <T> void clearPrefs(Context context, Class<T> cls) {
        // Removes every key in the class's file, not just one object's fields, and applies the
        // change without waiting for the disk write.
        SharedPreferences preferences = getPrefs(context, cls);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 搜集类（支持继承）中的非静态非final非抽象成员值<br>
     * 请确保成员不存在循环引用，即各成员的值互为声明该成员的类对象的成员。<br>
     * 本方法使用递归实现，如果存在循环引用，则可能会栈溢出。<br>
     * @param cls 成员所属的类
     * @param t 该类的对象
     * @param prefix key的前缀，递归传入
     * @param map 最终结果集
     */
    private static <T> void collectFields(Class<?> cls, T t, String prefix, Map<String, FieldValue> map) {
        // Recursion stops at Object, at a null class or at a null instance, so null nested objects
        // contribute nothing.
        if (cls != null && !cls.equals(Object.class) && null != t) {
            Field[] fields = cls.getDeclaredFields();
            if (fields != null) {
                for (Field f : fields) {
                    if (!isIgnoredField(f)) {
                        String name = f.getName();
                        Class<?> type = f.getType();
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        Object value = null;
                        try {
                            value = f.get(t);
                        } catch (IllegalArgumentException e) {
                            continue;
                        } catch (IllegalAccessException e) {
                            continue;
                        }
                        if (isSupportedType(type)) {
                            String key = prefix + name;
                            //已经存储了该字段，就不再重复覆盖了
                            if (!map.containsKey(key)) {
                                FieldValue typedValue = new FieldValue(type, value);
                                map.put(key, typedValue);
                            }
                        } else {
                            // Any type not in isSupportedType is treated as a nested object. It is
                            // walked by its declared field type with prefix "name#", so user.name
                            // becomes "user#name".
                            collectFields(type, value, prefix + name + separator, map);
                        }
                    }
                }
                // The superclass uses the same prefix, so inherited fields sit beside the
                // subclass's own fields rather than under a nested key.
                collectFields(cls.getSuperclass(), t, prefix, map);
            }
        }
    }
    /**
     * 从所有preference的key中抽取cls成员的值<br>
     * 本方法使用递归实现，如果存在循环引用，则可能会栈溢出。<br>
     */
    private static <T> Object restoreFields(Class<T> cls, T t, String prefix, Set<String> set, SharedPreferences preferences) {
        // Needs an accessible no-arg constructor; if construction fails, null is returned and the
        // caller leaves that field unchanged.
        if (cls != null && !cls.equals(Object.class)) {
            if (null == t) {
                try {
                    t = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            Field[] fields = cls.getDeclaredFields();
            if (fields != null) {
                for (Field f : fields) {
                    if (!isIgnoredField(f)) {
                        String name = f.getName();
                        Class<?> type = f.getType();
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        String key = prefix + name;
                        Object value = null;
                        if (isSupportedType(type)) {
                            //仅搜索存在的键值
                            if (set.contains(key)) {
                                if (type.equals(Byte.class) || type.equals(byte.class)) {
                                    int i = preferences.getInt(key, 0);
                                    // Narrowing back from int restores the saved value exactly,
                                    // because it was widened from a byte; -5 round-trips as -5.
                                    byte b = (byte) i;
                                    value = Byte.valueOf(b);
                                } else if (type.equals(Short.class) || type.equals(short.class)) {
                                    int i = preferences.getInt(key, 0);
                                    short s = (short) i;
                                    value = Short.valueOf(s);
                                } else if (type.equals(Integer.class) || type.equals(int.class)) {
                                    value = Integer.valueOf(preferences.getInt(key, 0));
                                } else if (type.equals(Long.class) || type.equals(long.class)) {
                                    value = Long.valueOf(preferences.getLong(key, 0));
                                } else if (type.equals(Float.class) || type.equals(float.class)) {
                                    value = Float.valueOf(preferences.getFloat(key, 0));
                                } else if (type.equals(Double.class) || type.equals(double.class)) {
                                    String str = preferences.getString(key, "0.00");
                                    value = Double.valueOf(str);
                                } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                                    value = Boolean.valueOf(preferences.getBoolean(key, false));
                                } else if (type.equals(Character.class) || type.equals(char.class)) {
                                    String str = preferences.getString(key, "");
                                    value = Character.valueOf(str.charAt(0));
                                } else if (type.equals(String.class)) {
                                    value = preferences.getString(key, "");
                                }
                            }
                        } else {
                            // A nested object is built whenever its class can be constructed, even
                            // if no key under its prefix exists, so it comes back non-null with
                            // default field values.
                            value = restoreFields(type, null, prefix + name + separator, set, preferences);
                        }
                        //preference值是非空的才赋值，否则仍使用默认值
                        if (value != null) {
                            try {
                                f.set(t, value);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The superclass pass fills the same instance t instead of creating a new one,
                // then hands it back.
                t = (T) restoreFields(cls.getSuperclass(), t, prefix, set, preferences);
            }
        }
        return t;
    }

    /**
     * 按照preference的key的命名规则移除key所有相关的preference数据
     */
    private static void removeKeys(SharedPreferences.Editor editor, Set<String> set, String key) {
        // The trailing separator limits matching to true children: key "user" removes "user" and
        // "user#name" but not "username".
        String str = key + separator;
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (s.equals(key) || s.startsWith(str)) {
                editor.remove(s);
            }
        }
    }

    private static boolean isIgnoredField(Field field) {
        // Static and final fields are skipped on both save and load, so constants and final state
        // are never written or overwritten.
        return Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) ||
                Modifier.isAbstract(field.getModifiers());
    }
    //判断是否支持preference的类型
    private static boolean isSupportedType(Class<?> type) {
        // The eight primitive types, their wrappers and String are stored directly; any other type
        // is recursed into as a nested object.
        return type.equals(Byte.class) || type.equals(byte.class) || type.equals(Short.class) || type.equals(short.class) ||
                type.equals(Integer.class) || type.equals(int.class) || type.equals(Long.class) || type.equals(long.class) ||
                type.equals(Float.class) || type.equals(float.class) || type.equals(Double.class) || type.equals(double.class) ||
                type.equals(Boolean.class) || type.equals(boolean.class) || type.equals(Character.class) || type.equals(char.class) ||
                type.equals(String.class);
    }

    //类的类型与值的捆绑类
    private static class FieldValue {
        /**
         * 类成员的类型
         */
        Class<?> type;
        /**
         * 类成员的值
         */
        Object value;

        /**
         * Keeps the declared field type next to the value, so a null value still carries its type
         * into fillEditor.
         */
        FieldValue(Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }
    }
}
