/*
 * Maps a JSON reply with capitalised Result, Status and Url keys to a list of Item and its status.
 */
package com.ixvavan.instazz.fragment.profile.store.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class Sticker (
	@SerializedName("Result") val result : ArrayList<Item>,
	@SerializedName("Status") val status : String,
	@SerializedName("Url") val url : String
) : Serializable
