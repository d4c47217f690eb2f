package com.hl.easeui.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectionUtils {
    /**
     * 获取私有变量
     *
     * @param object    对象
     * @param fieldName 变量名
     * @return 私有变量
     */
    public static Object getPrivateField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field;

        Class cls = object.getClass();
        field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);

    }

    /**
     * 获取私有变量
     *
     * @param object    对象
     * @param cls       类
     * @param fieldName 变量名
     * @return 私有变量
     */
    public static Object getPrivateField(Object object, Class<?> cls, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field;

        field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);

    }

    /**
     * 设置私有变量
     *
     * @param instance  对象
     * @param fieldName 变量名
     * @param value     变量值
     */
    public static void setPrivateField(Object instance, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field;

        Class<?> cls = instance.getClass();
        field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(instance, value);
    }

    /**
     * 调用私有方法
     *
     * @param instance 对象
     * @param name     方法名
     * @param cls      方法参数类型列表
     * @param arg      方法参数列表
     * @return 方法返回值
     */
    public static Object invokePrivateMethod(Object instance, String name, Class[] cls, String arg)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method m;

        Class<?> instanceClass = instance.getClass();
        m = instanceClass.getDeclaredMethod(name, cls);
        m.setAccessible(true);
        return m.invoke(instance, arg);

    }
}
