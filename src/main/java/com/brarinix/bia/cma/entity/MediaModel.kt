/*
 * Holds one media item's file path.
 */
package com.brarinix.bia.cma.entity

class MediaModel(val path: String)
