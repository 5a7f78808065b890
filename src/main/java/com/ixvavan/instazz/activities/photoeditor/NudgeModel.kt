package com.ixvavan.instazz.activities.photoeditor

/**
 * One nudge button: its icon and the direction it names ("top", "bottom", "left", "right",
 * "center", "topleft", "topright", "bottomleft", "bottomright").
 */
data class NudgeModel(var image: Int, var tag: String)
