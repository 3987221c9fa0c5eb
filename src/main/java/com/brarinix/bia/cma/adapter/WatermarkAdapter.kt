/*
 * Lists watermark template names read from resources when the adapter is attached to a
 * RecyclerView. Until that happens the list is empty.
 */
package com.brarinix.bia.cma.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarinix.bia.cma.R

class WatermarkAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setNewInstance(recyclerView.resources.getStringArray(R.array.watermark_templates).toMutableList())
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text, item)
    }
}
