/*
 * Describes one reward entry as parsed data, with coin values per platform, version bounds and
 * mutable fields for its loading state.
 */
package com.ixvavan.instazz.activities.reward

/**
 * The three var fields hold load state that can change in place, and loadStatusName starts as
 * Watch.
 */
data class Result(
    val coin_value_android: Int = 0,
    val coin_value_ios: Int = 0,
    val created_at: String? = null,
    val description: String? = null,
    val frequency_count: String? = null,
    val frequency_type: String? = null,
    val id: Int = 0,
    var isAvailable: Boolean = false,
    var isLoaded: Boolean = false,
    var loadStatusName: String = "Watch",
    val isLive: Int = 0,
    val item_id: String? = null,
    val liveAndroidFromVersion: Int = 0,
    val liveFromVersion: Int = 0,
    val liveTillVersion: Int = 0,
    val name: String? = null,
    val type: Int = 0,
    val updated_at: String? = null
)
