package com.fenlatro.zphfq.utils

import android.content.Context
import android.view.View
import android.widget.Toast

/** Sets a click listener that hands the clicked view to the block. */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun toast(context: Context, text: String?) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
