/*
 * Server reply holding a message, a status flag and a code.
 */
package com.ixvavan.instazz.activities.general

data class GlobalMessage(
    val message: String,
    val status: Boolean,
    val code: Int
)
