package com.miretra.tenfour

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.isRoot
import java.io.File

/**
 * What a screen shows, for a person to read: [report] prints every Text and EditableText of the
 * unmerged semantics tree (all windows, in tree order, one per line) under a header with the name,
 * and saves a screenshot of the visible windows to target/screens/<name>.png. The screenshot needs
 * `@GraphicsMode(GraphicsMode.Mode.NATIVE)` on the test class. It draws the windows' views onto a
 * Canvas, since Compose's captureToImage() times out under Robolectric (robolectric#8071).
 */
object ScreenReport {
    fun texts(rule: SemanticsNodeInteractionsProvider): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out
    }

    fun report(rule: SemanticsNodeInteractionsProvider, name: String): File {
        println("=== screen: $name ===")
        texts(rule).forEach(::println)
        val wm = WindowManagerGlobal.getInstance()
        val windows = wm.viewRootNames.map { wm.getRootView(it) }.filter { it.visibility == View.VISIBLE && it.width > 0 }
        val screen = windows.first().rootView.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in windows) { // Robolectric lays each window out at 0,0: place it by its gravity
            val at = Rect()
            val gravity = (view.layoutParams as? WindowManager.LayoutParams)?.gravity ?: 0
            Gravity.apply(gravity, view.width, view.height, Rect(0, 0, bitmap.width, bitmap.height), at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
