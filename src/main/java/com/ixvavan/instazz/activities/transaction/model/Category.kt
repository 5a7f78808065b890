/*
 * Holds four string fields, and as a data class it gets equals, hashCode and copy.
 */
package com.ixvavan.instazz.activities.transaction.model

data class Category(
    val name: String,
    val displayName: String,
    val categoryName: String,
    val url: String
)
