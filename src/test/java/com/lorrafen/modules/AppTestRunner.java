/*
 * Extends the Robolectric runner so that each test's environment installs the manifest's content
 * providers while the application is set up. beforeTest sets the switch on the sandbox's test
 * environment, then hands over to the base runner.
 */
package com.lorrafen.modules;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that also installs the manifest's ContentProviders (attachInfo + onCreate) when the
 * application starts, before Application.onCreate, as Android does. Robolectric 4.18.1 has the switch
 * (AndroidTestEnvironment.setInstallContentProviders) but the stock runner never turns it on; without it a
 * manifest provider is only created lazily, on the first ContentResolver call for its authority.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The environment's class comes from the sandbox class loader, not the runner's, so its
        // setter is found and called by reflection rather than through a typed cast.
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment(); // lives in the sandbox class loader
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // The switch is set first so that it is already in effect when the base runner sets up the
        // test's application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
