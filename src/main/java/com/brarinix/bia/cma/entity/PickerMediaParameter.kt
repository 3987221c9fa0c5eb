package com.brarinix.bia.cma.entity

class PickerMediaParameter {
    var mimeType = "*/*"

    fun picture(): PickerMediaParameter {
        mimeType = "image/*"
        return this
    }
}
