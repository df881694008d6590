package com.fenlatro.zphfq

import android.content.Intent
import com.fenlatro.zphfq.ui.activity.VipActivity
import com.fenlatro.zphfq.utils.SaveUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStub
import stubs.host.idleUntil
import stubs.host.settle

/** Runs each test against a fresh backend stand-in that the app is pointed at. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub().start()
        System.setProperty("api.base.url", backend.baseUrl)
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("app.flavor")
    }

    /** The VIP screen as the login flow opens it: with the extra login = "login". */
    val login
        get() = Intent(RuntimeEnvironment.getApplication(), VipActivity::class.java).putExtra("login", "login")

    fun saveToken(token: String) {
        SaveUtil.init(RuntimeEnvironment.getApplication())
        SaveUtil.setToken(token)
    }

    /** Opens the VIP screen and waits until the backend has served that many more requests. */
    fun open(intent: Intent? = null, requests: Int = 4): VipActivity {
        val before = backend.requests.size
        val activity = Robolectric.buildActivity(VipActivity::class.java, intent).setup().get()
        idleUntil { backend.requests.size >= before + requests }
        settle()
        return activity
    }

    fun served(path: String) = backend.bodiesFor(path)
}
