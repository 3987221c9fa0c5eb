/*
 * Takes the user's feedback text and hands it as plain text to a chooser of sending apps, then
 * closes the screen.
 */
package com.brarinix.bia.cma.activity

import android.content.Intent
import android.widget.Toast
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        qtv_send.setOnClickListener {
            val text = et_feedback.text.toString().trim()
            // Blank input, such as "   " after trim, only shows a toast and leaves the screen
            // open.
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, "发送反馈"))
            finish()
        }
    }
}
