/*
 * Gson fills these fields by their exact names, so JSON keys must match spellings such as
 * app_version and userIsLive; absent string keys stay null. coinBalance is the only mutable field.
 */
package com.ixvavan.instazz.activities.general.register

import java.io.Serializable

data class Result(
    val app_version: String? = null,
    var coinBalance: String? = null,
    val deviceType: String? = null,
    val status: Int,
    val timeZone: String? = null,
    val userCode: String? = null,
    val userEmail: String? = null,
    val userID: Int,
    val userIsLive: Int,
    val userName:String? = null,
    val userPhone:String? = null,
    val userProfilePhoto:String? = null,
    val userReferral:String? = null,
    val userType: Int
):Serializable
