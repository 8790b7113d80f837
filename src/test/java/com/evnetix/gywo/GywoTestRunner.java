package com.evnetix.gywo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the stand-in server (package stubserver) and the JSON library
 * its state is made of outside the sandbox, so one server serves every test and tests can read
 * its state directly.
 */
public class GywoTestRunner extends RobolectricTestRunner {

    public GywoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .build();
    }
}
