package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Does the host's part for a run of the app under Robolectric: starts the backend stand-in on a free
 * loopback port (or, without one, points the app at a port where nothing listens), points the app at
 * it through its settings, launches the launcher activity of the manifest, runs the main looper while
 * the app's background calls finish, and starts the activities the app asks for.
 */
class AppDriver(val backend: BackendServer?) : AutoCloseable {

    /**
     * Without a backend, port 0 gives a free loopback port that is closed at once, so the app's
     * calls find nothing of this driver listening there.
     */
    val port: Int = backend?.start() ?: ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val resumed = mutableListOf<Activity>()
    /** Activities started for a result, with the activity that waits for it and its request code. */
    private val awaitingResult = mutableListOf<Triple<Activity, Activity, Int>>()

    init {
        // These are set before any launch so the app reads its URLs from them. close() clears
        // them.
        System.setProperty("sotcafe.api.url", "http://127.0.0.1:$port/")
        System.setProperty("sotcafe.push.url", "http://127.0.0.1:$port/")
        System.setProperty("sotcafe.geocoding.url", "http://127.0.0.1:$port/apis/maps/api/geocode/json")
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Removing then adding moves an activity that resumes again to the end, so the last
            // entry is the one resumed most recently.
            override fun onActivityResumed(activity: Activity) {
                resumed.remove(activity)
                resumed.add(activity)
            }
            override fun onActivityDestroyed(activity: Activity) {
                resumed.remove(activity)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The activity the user sees: the last one resumed that is not finishing. */
    val activity: Activity
        get() = resumed.last { !it.isFinishing }

    /** Launches the manifest's launcher activity (or the one [intent] names) and runs until the screen settles. */
    fun launch(intent: Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!): Activity {
        start(intent)
        settle()
        return activity
    }

    private fun start(intent: Intent): Activity {
        // The intent must name its component. setup() runs the activity through create, start and
        // resume, so it shows at once.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Runs the main looper over [millis] of app time, giving the app's background threads real time
     * to answer, and starts each activity the shown one asks for; one started for a result gives its
     * result back to its starter when it finishes.
     */
    fun settle(millis: Long = 5000) {
        var elapsed = 0L
        while (elapsed < millis) {
            // App time moves in 100 ms steps. Each 30 ms sleep gives the app's background threads
            // real time to answer, so settle(5000) is 50 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            elapsed += 100
            Thread.sleep(30)
            // The list is copied because start() resumes a new activity, which changes the list
            // while it is walked.
            resumed.toList().forEach { shown ->
                shadowOf(shown).nextStartedActivity?.let { intent ->
                    // every start is logged for a result too (-1: none): skip to this one's entry
                    var forResult = shadowOf(shown).nextStartedActivityForResult
                    // Every start is also logged for a result. Entries are dropped until one
                    // matches this intent by filterEquals, which ignores extras.
                    while (forResult != null && !forResult.intent.filterEquals(intent)) forResult = shadowOf(shown).nextStartedActivityForResult
                    // The starter is taken before start(), because the new activity becomes the
                    // last one resumed.
                    val starter = resumed.lastOrNull { !it.isFinishing } // the screen shown asked for it
                    val started = start(intent)
                    // Only a real request code (>= 0) waits for a result. A plain start logs -1.
                    if (starter != null && forResult != null && forResult.requestCode >= 0) awaitingResult.add(Triple(started, starter, forResult.requestCode))
                }
            }
            // filter copies first, so removing entries inside forEach does not touch the list
            // being walked.
            awaitingResult.filter { it.first.isFinishing }.forEach { (finished, starter, _) ->
                awaitingResult.removeAll { it.first === finished }
                shadowOf(starter).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
            }
        }
    }

    /** Runs until [done] holds, 25 s of app time at most: what a screen shows comes after the app's background calls. */
    fun waitFor(done: () -> Boolean) {
        // done() is checked before each 200 ms step, so the wait is 125 steps at most. At the
        // limit it returns quietly, and the caller's assert reports the failure.
        var waited = 0
        while (!done() && waited < 25000) {
            settle(200)
            waited += 200
        }
    }

    /** The texts on screen, from top to bottom. */
    fun visibleTexts(): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        // A hidden view gives nothing, and neither do its children.
        !view.isShown -> emptyList()
        // Blank texts are dropped. Texts come in child order, depth-first.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves what the screen shows as a PNG. */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        // createBitmap refuses a zero size, so a root not yet laid out still gives a 1×1 image.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        // Material's snackbar queue is static and outlives the test's looper, whose timeouts die with the test: a
        // snackbar still current would hold back the next test's, so the next test starts with a new queue
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        // Koin is stopped so the next launch can start it again, since starting it twice throws.
        backend?.stop()
        stopKoin()
        // These are cleared so a later driver sets its own.
        System.clearProperty("sotcafe.api.url")
        System.clearProperty("sotcafe.push.url")
        System.clearProperty("sotcafe.geocoding.url")
    }
}
