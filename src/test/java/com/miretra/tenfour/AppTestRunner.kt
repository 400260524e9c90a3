package com.miretra.tenfour

import android.provider.Settings
import androidx.compose.runtime.CompositionLocal
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, doing what Android does at an app's start: the manifest's
 * content providers (WorkManager's start-up initializer, the Facebook SDK's init provider) are
 * created before Application.onCreate; the device's key store (FakeAndroidKeyStore) is there
 * before it, and the device has an ANDROID_ID.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        val device = sandbox.bootstrappedClass<Any>(Device::class.java)
        val instance = device.getField("INSTANCE").get(null)
        device.getMethod("beforeAppStart").invoke(instance)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        device.getMethod("afterAppStart").invoke(instance)
    }

    /** Runs inside the sandbox. */
    object Device {
        fun beforeAppStart() = FakeAndroidKeyStore.install()

        fun afterAppStart() {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f1c0a9e2b7d4e61")
            // koin-compose computes LocalKoinScope's default once per class loader: point it at this test's Koin.
            val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder")
                .apply { isAccessible = true }.get(LocalKoinScope)
            holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }
                .set(holder, lazy { GlobalContext.get().scopeRegistry.rootScope })
        }
    }
}
