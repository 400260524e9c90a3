/*
 * Checks the packaged resources under a plain Application, so none of the app's start-up runs.
 * Each generated R id must resolve back to its field, the two state arrays must align with their
 * abbreviations, and the manifest must yield a version name.
 */
package com.miretra.tenfour

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The packaged resource table answers every id of R.java with a resource of that type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each static field of an R class is given as its name and id; getInt(null) works because the
     * fields are static.
     */
    private fun ids(type: Class<*>) = type.declaredFields.map { it.name to it.getInt(null) }

    @Test
    fun everyIdOfRJavaResolvesToItsResource() {
        val res = context.resources
        for ((name, id) in ids(R.string::class.java)) {
            // Comparing the entry name catches an id that points at another resource.
            assertEquals(name, res.getResourceEntryName(id))
            assertEquals("string", res.getResourceTypeName(id))
        }
        for ((name, id) in ids(R.drawable::class.java)) {
            assertEquals(name, res.getResourceEntryName(id))
            assertNotNull(name, context.getDrawable(id))
        }
        for ((name, id) in ids(R.color::class.java)) {
            assertEquals(name, res.getResourceEntryName(id))
            // The color is discarded: the check is only that the lookup does not throw.
            res.getColor(id, null)
        }
        for ((name, id) in ids(R.raw::class.java)) {
            // read() returns -1 on an empty stream, so an empty raw file fails.
            assertTrue(name, res.openRawResource(id).use { it.read() } >= 0)
        }
        for ((name, id) in ids(R.array::class.java)) assertEquals(name, res.getResourceEntryName(id))
        for ((name, id) in ids(R.mipmap::class.java)) assertNotNull(name, context.getDrawable(id))
    }

    @Test
    fun stateNamesAndAbbreviationsLineUp() {
        val res = context.resources
        val pairs = listOf(
            R.array.us_states to R.array.us_state_abbreviations,
            R.array.com_tenfour_card_detail_states to R.array.com_tenfour_card_detail_states_abbreviations,
        )
        for ((names, codes) in pairs) {
            val n = res.getStringArray(names)
            val c = res.getStringArray(codes)
            assertEquals(n.size, c.size)
            // The arrays are index-aligned: if "Texas" is at index 43 of n, c[43] must be "TX".
            // Without Texas, indexOf gives -1 and c[-1] throws.
            assertEquals("TX", c[n.indexOf("Texas")])
            assertFalse(c.any { it.length != 2 })
        }
    }

    @Test
    fun manifestGivesTheVersionNameThatTheStartReads() {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        assertNotNull(info.versionName)
    }
}
