/*
 * Category is a Serializable model passed whole as an Intent extra. Every field has a default, so
 * it can be built with no arguments. name, type and url can be reassigned after creation.
 */
package com.ixvavan.instazz.fragment.profile.store.model

import java.io.Serializable

data class Category(
    val coinValue:Int = 0,
    val created_at:String = "",
    val id:Int = 0,
    val isLive_android_full:Int = 0,
    val isLive_android_lite:Int = 0,
    val isLive_ios_full:Int = 0,
    val isLive_ios_lite:Int = 0,
    val items: ArrayList<Item>? = null,
    val liveFromVersion:Int = 0,
    val liveTillVersion:Int = 0,
    val moreTitle:String = "",
    var name:String = "",
    val sortOrder:Int = 0,
    var type:Int = 0,
    val updated_at: String = "",
    var url: String = ""
) : Serializable
