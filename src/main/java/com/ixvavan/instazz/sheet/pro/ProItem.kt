/*
 * One sample entry holding an image resource id, a name and a selection flag.
 */
package com.ixvavan.instazz.sheet.pro

import java.io.Serializable

data class ProItem(val image: Int, var name: String, var isSelecte: Boolean) : Serializable
