/*
 * Sets each subclass's layout in onCreate and only then calls init, so init can reach views. Back
 * presses go through doOnBackPressed, which a subclass can override to consume them instead of
 * closing.
 */
package com.brarinix.bia.cma.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    lateinit var mActivity: AppCompatActivity
    lateinit var mContext: Context

    abstract fun getContentViewId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        mActivity = this
        mContext = this
        init()
    }

    override fun onBackPressed() {
        doOnBackPressed()
    }

    open fun doOnBackPressed() {
        super.onBackPressed()
    }
}
