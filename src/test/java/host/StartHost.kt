package host

import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.makane.sotcafe.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`mvn -B -q test -Pstart`): starts the backend stand-in (the standard store with
 * -Dsotcafe.store=standard, in flat mode with -Dsotcafe.store=flat, none with -Dsotcafe.backend=off),
 * launches the app from its launcher intent, prints what the screen shows and saves it as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {

    @Test
    fun start() {
        // "off" wins over any store choice. With no property set, the default BackendServer is
        // used.
        val backend = when {
            System.getProperty("sotcafe.backend") == "off" -> null
            System.getProperty("sotcafe.store") == "standard" -> BackendServer(storeOverrides = BackendServer.STANDARD_STORE)
            System.getProperty("sotcafe.store") == "flat" -> BackendServer(storeOverrides = BackendServer.FLAT_STORE)
            else -> BackendServer()
        }
        // use closes the driver even when a step throws, which stops the backend and Koin.
        AppDriver(backend).use { driver ->
            val activity = driver.launch()
            // The extra settle lets screens that come after the first one's background calls
            // appear.
            driver.settle()
            val shown = driver.activity
            println("Activity: ${shown.javaClass.name}")
            (shown.supportFragmentManagerOrNull()?.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
                ?.navController?.currentDestination?.let { println("Destination: ${shown.resources.getResourceEntryName(it.id)}") }
            println("Texts: ${driver.visibleTexts()}")
            // The path is relative to the working directory of the test run.
            val png = File("target/start-screen.png")
            driver.screenshot(png)
            println("Screenshot: ${png.absolutePath} (launched ${activity.javaClass.simpleName})")
        }
    }

    private fun android.app.Activity.supportFragmentManagerOrNull() =
        (this as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
}
