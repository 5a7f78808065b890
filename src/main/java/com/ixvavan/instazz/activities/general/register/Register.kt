package com.ixvavan.instazz.activities.general.register

import java.io.Serializable

/**
 * Serializable; Result must stay Serializable too, or serializing this fails.
 */
data class Register(
    val Result: Result,
    val Status: Boolean,
    val message: String
): Serializable
