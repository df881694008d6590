/*
 * The start command's host run: Robolectric, standing in for the device, launches the manifest's
 * launcher activity against the backend stand-in and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=ShowScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host

import android.app.Activity
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStub

@RunWith(RobolectricTestRunner::class)
class ShowScreen {
    @Test
    fun show() {
        val backend = BackendStub().start()
        System.setProperty("api.base.url", backend.baseUrl)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, launch).setup().get()
            idleUntil { backend.requests.size >= 4 }
            settle()
            println("---- ${activity.javaClass.simpleName} ----")
            shownTexts(activity.window.decorView).forEach(::println)
        } finally {
            backend.stop()
        }
    }
}
