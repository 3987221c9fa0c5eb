/*
 * Gives BaseFragment the fragment_blank layout resource and adds no widget setup of its own.
 */
package com.brarinix.bia.cma.fragment

import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.base.BaseFragment

class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }

    override fun initKotlinWidget() {
    }
}
