/*
 * Calls a public static method by class name and method name.
 */
package org.norrivia.ut.android.utils;

public final class ReflectUtils {

    /** The static method's result, or null on any failure. */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args,
            Class... parameterTypes) {
        try {
            // Any lookup, access or invocation exception is swallowed as null; a void method also
            // yields null.
            return Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }
}
