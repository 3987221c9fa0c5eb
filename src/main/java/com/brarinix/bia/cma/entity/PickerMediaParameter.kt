/*
 * Sets the picker's type filter, which is any type by default or images after picture.
 */
package com.brarinix.bia.cma.entity

class PickerMediaParameter {
    var mimeType = "*/*"

    fun picture() = apply { mimeType = "image/*" }
}
