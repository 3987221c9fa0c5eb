/*
 * Lists filter names and marks one checked row in yellow, with the others in white.
 * updateCheckPosition moves the check and redraws only the old and new rows. It returns false when
 * the position does not change, so a caller can skip its own work.
 */
package com.brarinix.bia.cma.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zero.magicshow.common.utils.MagicFilterType
import com.brarinix.bia.cma.R

class FilterAdapter(list: List<MagicFilterType>) : BaseQuickAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_text, list.toMutableList()) {
    /**
     * Starts at row 0, so the first filter shows as checked before any call.
     */
    private var checkPosition = 0

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
        val checked = getItemPosition(item) == checkPosition
        holder.itemView.isSelected = checked
        holder.setText(R.id.text, item.name).setTextColor(R.id.text, if (checked) Color.YELLOW else Color.WHITE)
    }

    fun updateCheckPosition(pos: Int): Boolean {
        if (pos == checkPosition) return false
        notifyItemChanged(checkPosition)
        checkPosition = pos
        notifyItemChanged(pos)
        return true
    }
}
