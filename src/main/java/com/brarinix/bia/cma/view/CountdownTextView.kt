package com.brarinix.bia.cma.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CountdownTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun downSecond(seconds: Int) {
        countDown(seconds, seconds)
    }

    private fun countDown(left: Int, seconds: Int) {
        if (left == 0) {
            text = seconds.toString()
            listener?.invoke()
            return
        }
        text = left.toString()
        postDelayed({ countDown(left - 1, seconds) }, 1000)
    }
}
