/*
 * An immutable, Serializable record for one store entry; Sticker holds a list of these, so a whole
 * Sticker and its items can be serialized together.
 */
package com.ixvavan.instazz.fragment.profile.store.model

import java.io.Serializable

/**
 * No field has a SerializedName, so each JSON key must match its property name exactly; flags such
 * as isLive or isTrending are Int, while isGIF is a String.
 */
data class Item (
	val categoryName : String? = null,
	val categoryImage : String? = null,
	val coinValue : Int,
	val count : Int,
	val date : String? = null,
	val description : String? = null,
	val displayName : String? = null,
	val id : Int,
	val inAppId : String? = null,
	val isApproved : Int,
	val isColor : Int,
	val isGIF : String? = null,
	val isLive : Int,
	val isTrending : Int,
	val liveAndroidFromVersion : Int,
	val liveFromVersion : Int,
	val sortOrder : Int,
	val suburl : String? = null,
	val tags : String? = null,
	val thumbImageURL : String? = null,
	val type : Int,
	val categoryId : Int,
	val categoryType : Int,
	val value : String? = null,
	val categoryUrl : String? = null
) : Serializable
