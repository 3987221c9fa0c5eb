/*
 * Draws a yellow outline square around a touch point until it is cleared, with sizes in
 * density-independent units.
 */
package com.brarinix.bia.cma.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CameraFocusView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var focusRect: RectF? = null
    private val paint = Paint().apply {
        color = Color.YELLOW
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setTouchFocusRect(x: Float, y: Float) {
        // The half side is 36 dp. At density 2, a touch at (100, 100) draws from (28, 28) to (172,
        // 172) with a 4 px stroke.
        val half = 36 * resources.displayMetrics.density
        focusRect = RectF(x - half, y - half, x + half, y + half)
        invalidate()
    }

    fun disDrawTouchFocusRect() {
        focusRect = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        focusRect?.let { canvas.drawRect(it, paint) }
    }
}
