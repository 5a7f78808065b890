/*
 * Like Category, but Serializable, so a Result holding it can serialize.
 */
package com.ixvavan.instazz.activities.transaction.model

import java.io.Serializable

data class Item(
    val name: String,
    val displayName: String,
    val categoryName: String,
    val url: String
): Serializable
