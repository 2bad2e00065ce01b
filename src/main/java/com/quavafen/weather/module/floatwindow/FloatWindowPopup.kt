package com.quavafen.weather.module.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

/**
 * One overlay window above other apps (it needs the overlay permission), placed at x/y from the
 * top left. When draggable it follows the finger, then with stickToSide moves to the nearer screen
 * edge, and onDragEnd gets its x, y and side (SIDE_LEFT or SIDE_RIGHT). A tap that doesn't move
 * reaches the view's click listener. Showing another window replaces the current one.
 */
object FloatWindowPopup {
    const val SIDE_LEFT: Int = 32
    const val SIDE_RIGHT: Int = 64
    private const val TAG: String = "FloatWindowPopup"

    private var windowManager: WindowManager? = null
    private var holder: Holder? = null
    var tag: String? = null
        private set

    class Holder(val view: View) {
        internal var layoutWidth: Int = WindowManager.LayoutParams.WRAP_CONTENT
        internal var layoutHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

        fun setWidth(width: Int) {
            layoutWidth = width
        }

        fun setHeight(height: Int) {
            layoutHeight = height
        }
    }

    fun show(context: Context, tag: String, holder: Holder?, x: Int, y: Int, draggable: Boolean,
             stickToSide: Boolean, focusable: Boolean, onDragEnd: (Int, Int, Int) -> Unit) {
        if (holder == null) {
            return
        }
        dismiss()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        var flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        if (!focusable) {
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
        val params = WindowManager.LayoutParams(holder.layoutWidth, holder.layoutHeight, type, flags, PixelFormat.TRANSLUCENT)
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        if (draggable) {
            holder.view.setOnTouchListener(DragListener(wm, params, stickToSide, onDragEnd))
        }
        try {
            wm.addView(holder.view, params)
        } catch (e: RuntimeException) {
            // Without the overlay permission the window is refused.
            Log.w(TAG, "show: " + e)
            return
        }
        this.windowManager = wm
        this.holder = holder
        this.tag = tag
    }

    fun dismiss() {
        val view = holder?.view
        if (view != null && view.parent != null) {
            windowManager?.removeView(view)
        }
        holder = null
        windowManager = null
        tag = null
    }

    private class DragListener(val wm: WindowManager, val params: WindowManager.LayoutParams,
                               val stickToSide: Boolean, val onDragEnd: (Int, Int, Int) -> Unit) : View.OnTouchListener {
        private var downX: Float = 0f
        private var downY: Float = 0f
        private var startX: Int = 0
        private var startY: Int = 0
        private var moved: Boolean = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - downX).toInt()
                    val dy = (event.rawY - downY).toInt()
                    val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true
                        params.x = startX + dx
                        params.y = startY + dy
                        wm.updateViewLayout(v, params)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!moved) {
                        v.performClick()
                        return true
                    }
                    val screenWidth = v.resources.displayMetrics.widthPixels
                    val side = if (params.x + v.width / 2 < screenWidth / 2) SIDE_LEFT else SIDE_RIGHT
                    if (stickToSide) {
                        params.x = if (side == SIDE_LEFT) 0 else screenWidth - v.width
                        wm.updateViewLayout(v, params)
                    }
                    onDragEnd(params.x, params.y, side)
                }
            }
            return true
        }
    }
}
