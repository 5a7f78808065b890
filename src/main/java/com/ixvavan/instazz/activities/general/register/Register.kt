/*
 * Gson maps the JSON keys Result and Status onto these fields, while message maps by its own name.
 */
package com.ixvavan.instazz.activities.general.register

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Register(
    @SerializedName("Result") val result: Result,
    @SerializedName("Status") val status: Boolean,
    val message: String
): Serializable
