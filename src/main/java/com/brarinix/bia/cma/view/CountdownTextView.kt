package com.brarinix.bia.cma.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CountdownTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** Shows seconds, seconds - 1 … 1 a second apart, then calls the listener and shows seconds again. */
    fun downSecond(seconds: Int, left: Int = seconds) {
        text = (if (left == 0) seconds else left).toString()
        if (left == 0) listener?.invoke() else postDelayed({ downSecond(seconds, left - 1) }, 1000)
    }
}
