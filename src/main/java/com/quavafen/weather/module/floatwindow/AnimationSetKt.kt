/*
 * Builds an AnimationSet, lets the caller add children, then forwards its animator's events.
 */
package com.quavafen.weather.module.floatwindow

fun createAnimationSet(creation: (AnimationSet) -> Unit): AnimationSet {
    val animation = AnimationSet()
    creation.invoke(animation)
    animation.addListeners()
    return animation
}
