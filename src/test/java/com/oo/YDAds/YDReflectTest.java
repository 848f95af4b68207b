/*
 * Checks YDReflect's lookups and calls on Target, a class nested in this test and named by its
 * binary name. The test expects a public, an inherited and a private method to be found. A missing
 * class or method should give null, and so should a call whose target throws.
 */
package com.oo.YDAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YDReflectTest {

    /**
     * Gives Target a public method that it only inherits.
     */
    public static class Base {
        public String inherited() {
            return "inherited";
        }
    }

    public static class Target extends Base {
        public String greet(String name) {
            return "hello " + name;
        }

        /**
         * Private, so the lookup must reach past public methods.
         */
        private String secret() {
            return "secret";
        }

        private static int twice(int n) {
            return 2 * n;
        }

        /**
         * Throws so that invokeMethod has a failing target; the test expects null back rather than
         * the exception.
         */
        public void fail() {
            throw new IllegalStateException("target failed");
        }
    }

    /**
     * This is the loader that loaded Target, so lookup by its binary name, with the $ of a nested
     * class, can succeed.
     */
    private final ClassLoader loader = getClass().getClassLoader();
    private final String target = Target.class.getName();

    @Test
    public void findMethodFindsPublicInheritedAndDeclaredMethods() {
        assertNotNull(YDReflect.findMethod(loader, target, "greet", new Class[]{String.class}));
        assertNotNull(YDReflect.findMethod(loader, target, "inherited", new Class[0]));
        assertNotNull(YDReflect.findMethod(loader, target, "secret", new Class[0]));
        assertNull(YDReflect.findMethod(loader, "com.oo.YDAds.Missing", "greet", new Class[0]));
    }

    @Test
    public void invokeStaticMethodCallsAPrivateStaticMethodOrAnswersNull() {
        assertEquals(8, YDReflect.invokeStaticMethod(loader, target, "twice", new Class[]{int.class}, new Object[]{4}));
        assertNull(YDReflect.invokeStaticMethod(loader, target, "thrice", new Class[]{int.class}, new Object[]{4}));
    }

    @Test
    public void invokeMethodCallsPublicAndNonPublicMethodsAndAnswersNullWhenTheTargetThrows() {
        Target obj = new Target();
        assertEquals("hello Ann", YDReflect.invokeMethod(loader, target, "greet", obj, new Class[]{String.class}, new Object[]{"Ann"}));
        assertEquals("secret", YDReflect.invokeMethod(loader, target, "secret", obj, new Class[0], new Object[0]));
        assertNull(YDReflect.invokeMethod(loader, target, "fail", obj, new Class[0], new Object[0]));
    }
}
