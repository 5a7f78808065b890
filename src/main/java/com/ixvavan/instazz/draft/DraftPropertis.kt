/*
 * Holds an image's X and Y position, both 0 by default.
 */
package com.ixvavan.instazz.draft

data class DraftPropertis(val imageX: Float = 0f, val imageY: Float = 0f)
