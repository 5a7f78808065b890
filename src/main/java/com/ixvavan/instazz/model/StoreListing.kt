package com.ixvavan.instazz.model

/**
 * The items of one design-store section; index is the section's place in the store answer.
 */
data class StoreListing(val index: Int, val sticker: ArrayList<StrikerCategory>)
