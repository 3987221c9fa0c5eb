// Stand-in for magicshow's sticker helper, not served here.
package com.zero.magicshow.stickers

import android.graphics.drawable.Drawable

object StickerUtils {
    fun addSticker(view: StickerView, drawable: Drawable) {
        view.addSticker(drawable)
    }
}
