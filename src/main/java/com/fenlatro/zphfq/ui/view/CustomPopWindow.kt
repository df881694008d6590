/*
 * Builds a PopupWindow once, in create, from the settings that the builder's chained setters
 * gather, and wraps it so callers can only show and dismiss it; builder changes made after create
 * do not reach a window already made.
 */
package com.fenlatro.zphfq.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A PopupWindow put together by its builder: content view, size, animation and dismiss listener. */
class CustomPopWindow private constructor(private val popupWindow: PopupWindow) {

    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int): CustomPopWindow {
        popupWindow.showAtLocation(parent, gravity, x, y)
        return this
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }

    class PopupWindowBuilder(private val context: Context) {
        private var view: View? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * -1 marks that no style was set, and create then keeps the window's default animation.
         */
        private var animationStyle = -1
        private var onDismissListener: PopupWindow.OnDismissListener? = null

        fun setView(view: View) = apply { this.view = view }

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setAnimationStyle(animationStyle: Int) = apply { this.animationStyle = animationStyle }

        fun setOnDissmissListener(listener: PopupWindow.OnDismissListener) =
            apply { onDismissListener = listener }

        fun create(): CustomPopWindow {
            // An empty View is used when none was set; the true makes the window focusable, so it
            // takes key events such as back.
            val popupWindow = PopupWindow(view ?: View(context), width, height, true)
            // A background is set so that an outside touch can dismiss the window on older
            // platform versions; transparent keeps the content's own look.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true
            if (animationStyle != -1) popupWindow.animationStyle = animationStyle
            popupWindow.setOnDismissListener(onDismissListener)
            return CustomPopWindow(popupWindow)
        }
    }
}
