// Stand-in for magicshow, not served here: the filter types.
package com.zero.magicshow.common.utils

enum class MagicFilterType { NONE, WARM, COOL, SEPIA, GRAY }

object Constants {
    val FILTER_TYPES = MagicFilterType.values()
}
