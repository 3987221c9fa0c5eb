/*
 * Shows one of two rule texts with a matching title, chosen by the "type" extra: 1 picks the
 * second pair, while any other value or a missing extra picks the first. The top bar's back button
 * closes the screen.
 */
package com.brarinix.bia.cma.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.base.BaseActivity

class PrivacyActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        val rule = intent.getIntExtra("type", 0) == 1
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.setTitle(if (rule) R.string.rule_title_1 else R.string.rule_title_0)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_content).setText(if (rule) R.string.rule_text_1 else R.string.rule_text_0)
    }

    companion object {
        fun showRule(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java).putExtra("type", type))
        }
    }
}
