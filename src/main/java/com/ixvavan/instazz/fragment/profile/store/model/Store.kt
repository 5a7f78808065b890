/*
 * Maps a reply listing Category entries under the Category key; category is a var, so the list can
 * be replaced after parsing.
 */
package com.ixvavan.instazz.fragment.profile.store.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class Store (
	@SerializedName("Category") var category : ArrayList<Category>,
	@SerializedName("Status") val status : String,
	@SerializedName("Url") val url : String
) : Serializable
