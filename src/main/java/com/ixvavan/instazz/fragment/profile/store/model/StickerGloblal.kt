/*
 * Maps a reply whose Status is a Boolean rather than a String, along with coin figures.
 */
package com.ixvavan.instazz.fragment.profile.store.model

import com.google.gson.annotations.SerializedName

data class StickerGloblal (
	@SerializedName("Status") val status : Boolean,
	val message : String,
	val coinSpend : Int,
	val coinBalance : Int
)
