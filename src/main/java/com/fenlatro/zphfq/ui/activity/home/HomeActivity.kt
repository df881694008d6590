package com.fenlatro.zphfq.ui.activity.home

import androidx.appcompat.app.AppCompatActivity

/** Stand-in for the app's home screen, which is not part of this project: an empty screen. */
class HomeActivity : AppCompatActivity()
