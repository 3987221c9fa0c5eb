// Stand-in for magicshow's sticker view, not served here.
package com.zero.magicshow.stickers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class StickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val stickers = ArrayList<Drawable>()
    var currentSticker: Drawable? = null
    var isLocked = false
    private var myOnTouchListener: ((MotionEvent) -> Unit)? = null
    private var lastX = 0f
    private var lastY = 0f

    fun setMyOnTouchListener(listener: (MotionEvent) -> Unit) {
        myOnTouchListener = listener
    }

    fun addSticker(sticker: Drawable) {
        val left = (width - sticker.intrinsicWidth) / 2
        val top = (height - sticker.intrinsicHeight) / 2
        sticker.setBounds(left, top, left + sticker.intrinsicWidth, top + sticker.intrinsicHeight)
        stickers.add(sticker)
        invalidate()
    }

    fun removeAllStickers() {
        stickers.clear()
        currentSticker = null
        invalidate()
    }

    /**
     * This stub only drags the touched sticker; the library's sticker view also scales and rotates
     * stickers.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            currentSticker = stickers.lastOrNull { it.bounds.contains(event.x.toInt(), event.y.toInt()) }
        } else if (event.action == MotionEvent.ACTION_MOVE && !isLocked) {
            currentSticker?.bounds?.offset((event.x - lastX).toInt(), (event.y - lastY).toInt())
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        myOnTouchListener?.invoke(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        stickers.forEach { it.draw(canvas) }
    }

    fun createBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        onDraw(Canvas(bitmap))
        return bitmap
    }
}
