/*
 * Builds the "我的" settings screen: a back button, a feedback row, two rule rows and an image
 * toggle for the flag read by TTAdManagerHolder.getNoticeState(). That flag is the toggle's source
 * of state. init draws the image from the flag, and each tap writes the opposite value back
 * through updateNotice.
 */
package com.brarinix.bia.cma.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.ad.TTAdManagerHolder
import com.brarinix.bia.cma.base.BaseActivity

class MineActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.fragment_setting_ui
    }

    override fun init() {
        (findViewById<QMUITopBarLayout>(R.id.topbar)).setTitle("我的")

        // The icon has to match the stored flag before any tap. The click handler decides what to
        // do from the flag, not from the icon.
        if (TTAdManagerHolder.getNoticeState()) {
            (findViewById<ImageView>(R.id.qib_user_notice)).setImageResource(R.mipmap.icon_set_notice_open)
        } else {
            (findViewById<ImageView>(R.id.qib_user_notice)).setImageResource(R.mipmap.icon_set_notice_close)
        }
        // The personalised-recommendation switch is only shown on the vivo channel
        if ("vivo" == getString(R.string.channel)) {
            findViewById<View>(R.id.qib_user_notice).visibility =
                View.VISIBLE
        } else {
            findViewById<View>(R.id.qib_user_notice).visibility =
                View.GONE
        }
        // The listener goes on the button that addLeftBackImageButton returns, so tapping it just
        // closes this screen.
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        (findViewById<ImageView>(R.id.feedback)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mActivity,  FeedbackActivity::class.java))
            }
        })
        (findViewById<ImageView>(R.id.policy)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both rule rows call PrivacyActivity.showRule with this activity: this row passes
                // 1 and the privacy row below passes 0.
                PrivacyActivity.showRule(mActivity, 1)
            }
        })

        (findViewById<ImageView>(R.id.layoutPrivacy)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PrivacyActivity.showRule(mActivity, 0)
            }
        })


        (findViewById<ImageView>(R.id.qib_user_notice)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the flag is true, the tap shows the close icon, stores false and toasts
                // that recommendations are off. Otherwise it does the reverse, so each tap flips
                // the stored value exactly once.
                if (TTAdManagerHolder.getNoticeState()) {
                    (findViewById<ImageView>(R.id.qib_user_notice)).setImageResource(R.mipmap.icon_set_notice_close)
                    TTAdManagerHolder.updateNotice(false)
                    Toast.makeText(mActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show()

                } else {
                    (findViewById<ImageView>(R.id.qib_user_notice)).setImageResource(R.mipmap.icon_set_notice_open)
                    TTAdManagerHolder.updateNotice(true)
                    Toast.makeText(mActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show()

                }
            }
        })
    }
}
