/*
 * Adapts Robolectric's runner so that the tests meet the app the way a phone would. Each sandbox
 * class loader leaves LocalServer and Gson to the outer loader, so one server, with its changed
 * files, is shared by every sandbox. beforeTest readies the server, turns on provider installation
 * and clears Phone's statics inside the sandbox before the test body runs.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the phone: the manifest's content providers are created before the application,
 * as a phone does, each test starts from clean statics, and the settings server runs.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(LocalServer.class).doNotAcquirePackage("com.google.gson").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // start does nothing after the first test; reset drops the previous test's changed files.
        LocalServer.start();
        LocalServer.reset();
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment is typed as Object here, so reflection sets the flag that makes the
        // manifest's providers install.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Phone has to be loaded through the sandbox's loader, or the reset would clear a copy of
        // its statics that the app never sees.
        sandbox.getRobolectricClassLoader().loadClass(Phone.class.getName()).getMethod("resetStatics").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
