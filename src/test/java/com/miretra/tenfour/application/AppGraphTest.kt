/*
 * Starts the manifest's application through AppTestRunner and resolves every bean definition of
 * appModule from the running Koin. stopKoin after each test clears GlobalContext for the next
 * start.
 */
package com.miretra.tenfour.application

import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.di.appModule
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import com.miretra.tenfour.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's application starts, and every definition of its Koin graph resolves. */
@RunWith(AppTestRunner::class)
class AppGraphTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun backoffApplicationStartsAndEveryDefinitionResolves() {
        FakeAndroidKeyStore.install()
        assertTrue(RuntimeEnvironment.getApplication() is BackoffApplication)
        val koin = GlobalContext.get()
        val definitions = appModule.mappings.values.map { it.beanDefinition }
        assertTrue(definitions.size >= 48)
        for (definition in definitions) {
            // Resolves by primary type with no qualifier or parameters; a failure names the type's
            // simple name, unless get throws first.
            assertNotNull(definition.primaryType.simpleName, koin.get<Any>(definition.primaryType, null, null))
        }
    }
}
