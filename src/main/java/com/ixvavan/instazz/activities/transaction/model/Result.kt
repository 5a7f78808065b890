/*
 * One transaction record with its Item, and it serializes because Item is Serializable too.
 */
package com.ixvavan.instazz.activities.transaction.model

import java.io.Serializable

data class Result(
    val description: String,
    val earn_type: String,
    val id: Int,
    val item: Item,
    val item_id: String,
    val spend_type: String,
    val transaction_id: String,
    val created_at: String,
    val value: String
): Serializable
