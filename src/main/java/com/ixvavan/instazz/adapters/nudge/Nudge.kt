/*
 * Holds a mutable pair of integers, image and angle, as a data value.
 */
package com.ixvavan.instazz.adapters.nudge

data class Nudge(var image:Int, var angle:Int)
