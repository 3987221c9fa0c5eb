/*
 * Shows each media path as a thumbnail decoded at an eighth of its width and height; for example,
 * a 4000×3000 photo loads as 500×375.
 */
package com.brarinix.bia.cma.adapter

import android.graphics.BitmapFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarinix.bia.cma.R
import com.brarinix.bia.cma.entity.MediaModel

class PhotosAdapter : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_photo) {
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val options = BitmapFactory.Options()
        options.inSampleSize = 8
        holder.setImageBitmap(R.id.iv_photo, BitmapFactory.decodeFile(item.path, options))
    }
}
