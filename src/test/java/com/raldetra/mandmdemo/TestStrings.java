package com.raldetra.mandmdemo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Gives string resources other values for one test, so that tests reach the configurations the
 * shipped strings don't choose: {@code @Config(shadows = TestStrings.class)} on the test class,
 * {@code @Rule public TestStrings strings = new TestStrings();} (which clears the values after each
 * test), then {@code TestStrings.set(R.string.openorclosed, "closed")}.
 */
@Implements(Resources.class)
public class TestStrings extends ShadowResources implements TestRule {
    private static final Map<Integer, String> VALUES = new HashMap<>();

    @RealObject
    Resources resources;

    public static void set(int id, String value) {
        VALUES.put(id, value);
    }

    @Implementation
    protected String getString(int id) {
        String value = VALUES.get(id);
        return value != null ? value : reflector(ResourcesReflector.class, resources).getString(id);
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    VALUES.clear();
                }
            }
        };
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        String getString(int id);
    }
}
