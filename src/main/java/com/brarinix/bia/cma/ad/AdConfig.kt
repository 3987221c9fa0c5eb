/*
 * Holds two mutable process-wide ad settings, defaulting to false and 0.
 */
package com.brarinix.bia.cma.ad

object AdConfig {
    var adDisable = false
    var vacation = 0
}
