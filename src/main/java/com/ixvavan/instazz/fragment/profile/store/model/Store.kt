package com.ixvavan.instazz.fragment.profile.store.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Category is var, so the list can be replaced. Its elements must be Serializable too.
 */
data class Store (
	var Category : ArrayList<Category>,
	val Status : String,
	val Url : String
) : Serializable
