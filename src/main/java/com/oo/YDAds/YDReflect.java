/*
 * Reflection helpers that load a class by name through the given ClassLoader and then look up or
 * call one of its methods. Each helper catches any Throwable, logs it under the tag "galrarex" and
 * returns null. Callers therefore cannot tell a failure apart from a method that returns null or
 * void. Lookups try getMethod first, which finds public methods including inherited ones, and then
 * getDeclaredMethod, which finds methods of any access level declared on the class itself.
 */
package com.oo.YDAds;

import android.util.Log;

import java.lang.reflect.Method;

/**反射帮助类
 *
 */
public class YDReflect {

    /**
     * 测试模式
     */
    public static boolean isTest = false;

    /**
     * 查找反射类的方法
     *
     * @param class_name  类名
     * @param method_name 方法名
     * @param parameterTypes 参数类型
     */
    public static Method findMethod(ClassLoader classLoader, String class_name, String method_name, Class[] parameterTypes) {
        // Returns null when the class cannot be loaded or neither lookup finds the method. The
        // NoSuchMethodException from the fallback lookup lands in the outer catch and is logged.
        Method method = null;
        try {
            Class<?> obj_class = classLoader.loadClass(class_name);
            if (obj_class != null) {
                try {
                    // A failure here is swallowed without logging so that the declared-method
                    // fallback can run.
                    method = obj_class.getMethod(method_name, parameterTypes);
                } catch (Throwable e) {

                }
                if (method == null) {
                    // The result is not made accessible here. A caller that gets a private method
                    // back must call setAccessible before invoking it.
                    method = obj_class.getDeclaredMethod(method_name, parameterTypes);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.w(e.getLocalizedMessage());
        }
        return method;
    }

    public static Object invokeStaticMethod(ClassLoader loader, String class_name, String method_name, Class[] parameterTypes, Object[] parameterValues) {

        try {
            Class<?> obj_class = loader.loadClass(class_name);

            if (obj_class != null) {
                // Only getDeclaredMethod is used, so a static method declared in a superclass is
                // not found and null is returned. setAccessible lets private methods run, and the
                // null receiver works because the target is static.
                Method method = obj_class.getDeclaredMethod(method_name, parameterTypes);
                method.setAccessible(true);
                // The return value is boxed for primitives and null for void methods.
                return method.invoke(null, parameterValues);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.w(e.getLocalizedMessage());
        }
        return null;
    }

    public static Object invokeMethod(ClassLoader loader, String class_name, String method_name, Object this_obj, Class[] parameterTypes, Object[] parameterValues) {

        try {
            Class<?> obj_class = loader.loadClass(class_name);

            if (obj_class != null) {
                Method method = null;
                try {
                    method = obj_class.getMethod(method_name, parameterTypes);
                } catch (Throwable e) {

                }
                if (method == null) {
                    method = obj_class.getDeclaredMethod(method_name, parameterTypes);
                    // Only the fallback path needs setAccessible, because a method found by
                    // getMethod is already public.
                    method.setAccessible(true);
                }
                // this_obj must be an instance of the class; otherwise invoke throws
                // IllegalArgumentException, which is caught below. An exception thrown by the
                // target arrives wrapped in InvocationTargetException.
                Object result = method.invoke(this_obj, parameterValues);
                LogUtil.i("invoke className:" + class_name + " methodName:" + method_name + " success" );

                return result;

            }
        } catch (Throwable e) {
            LogUtil.w("error: className:" + class_name + " methodName:" + method_name + " errorMsg " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Shared by the three helpers so that every message goes out under the tag "galrarex".
     */
    private static class LogUtil {
        public static void w(String message) {
            Log.w("galrarex", message);
        }
        public static void i(String message) {
            Log.i("galrarex", message);
        }
    }

}
