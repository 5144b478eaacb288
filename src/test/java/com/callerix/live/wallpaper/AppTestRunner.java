package com.callerix.live.wallpaper;

import androidx.core.content.FileProvider;
import com.callerix.live.wallpaper.utils.DialogUtils;
import java.lang.reflect.Method;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric as the app's host: like Android, it installs the manifest's content providers
 * (FileProvider, the lifecycle and Meta SDK initialisers) before Application.onCreate. Every test
 * starts the app afresh, as a new process would, although one process runs them all: FileProvider's
 * cached roots and the dialog DialogUtils keeps open are forgotten.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ReflectionHelpers.callInstanceMethod(((AndroidSandbox) sandbox).getTestEnvironment(), "setInstallContentProviders",
                ClassParameter.from(boolean.class, true));
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(sandbox.bootstrappedClass(FileProvider.class), "sCache")).clear();
        ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(DialogUtils.class), "currentDialog", null);
    }
}
