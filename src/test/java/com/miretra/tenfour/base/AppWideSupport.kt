package com.miretra.tenfour.base

import android.content.Context
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Test support for the app-wide jobs: the remote-config stand-in's file, the worker, waiting. */
object AppWideSupport {
    private const val CONFIG_FILE_PROPERTY = "tenfour.remoteconfig.file"

    /** Points the remote-config stand-in at a file holding these values (read at the next fetch). */
    fun remoteValues(values: Map<String, Any>) {
        val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        file.writeText(Gson().toJson(values))
        System.setProperty(CONFIG_FILE_PROPERTY, file.absolutePath)
    }

    /** Empties the stand-in's active values (they outlive a test in the sandbox) and unsets the file. */
    fun clearRemoteValues() {
        remoteValues(emptyMap())
        Firebase.remoteConfig.fetchAndActivate()
        System.clearProperty(CONFIG_FILE_PROPERTY)
    }

    /** Runs RemoteConfigWorker once, built and started as WorkManager does, then lets its callbacks run. */
    fun runRemoteConfigWorker(context: Context) {
        val direct = Executor { it.run() }
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        )
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(context, RemoteConfigWorker::class.java.name, parameters)!!
        worker.startWork().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [condition] holds (work done on other threads), or fails after [millis]. */
    fun waitFor(millis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            assertTrue("condition not met within $millis ms", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
