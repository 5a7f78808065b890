package com.ixvavan.instazz.fragment.profile.store.model

/**
 * Unlike the other models, not Serializable. Every field is required and non-null.
 */
data class StickerGloblal (
	val Status : Boolean,
	val message : String,
	val coinSpend : Int,
	val coinBalance : Int
)
