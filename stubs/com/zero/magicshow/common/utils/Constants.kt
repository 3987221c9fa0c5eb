// Stand-in for magicshow (com.zero.magicshow), which is not served here: the filter types the camera offers.
package com.zero.magicshow.common.utils

enum class MagicFilterType { NONE, WARM, COOL, SEPIA, GRAY }

object Constants {
    val FILTER_TYPES = MagicFilterType.values()
}
