/*
 * Serializable template entry with its category, id, name and size string.
 */
package com.ixvavan.instazz.home.model

import java.io.Serializable

data class Result(
    val categoryId: Int,
    val categoryName: String,
    val id: Int,
    val name: String,
    val size: String
):Serializable
