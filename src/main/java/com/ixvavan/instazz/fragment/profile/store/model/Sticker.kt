package com.ixvavan.instazz.fragment.profile.store.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing this also writes each Item in Result, so Item must stay Serializable.
 */
data class Sticker (
	val Result : ArrayList<Item>,
	val Status : String,
	val Url : String
) : Serializable
