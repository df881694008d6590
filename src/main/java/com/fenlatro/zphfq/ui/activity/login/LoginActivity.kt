package com.fenlatro.zphfq.ui.activity.login

import androidx.appcompat.app.AppCompatActivity

/** Stand-in for the app's login screen, which is not part of this project: an empty screen. */
class LoginActivity : AppCompatActivity()
