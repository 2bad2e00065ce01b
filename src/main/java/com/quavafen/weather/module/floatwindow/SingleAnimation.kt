package com.quavafen.weather.module.floatwindow

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * One animated value: a ValueAnimator running through values and handing each frame's value to
 * onUpdate. start() turns the direction round (AnimationSet calls it when it switches between
 * play and start); reset() goes back to the order given.
 */
class SingleAnimation : BaseAnimation() {
    override var animator: Animator = ValueAnimator()
    var onUpdate: ((Float) -> Unit)? = null
    var values: FloatArray = floatArrayOf(0f, 1f)
        set(value) {
            field = value
            valueAnimator.setFloatValues(*value)
        }
    private var reversed: Boolean = false

    private val valueAnimator: ValueAnimator
        get() = animator as ValueAnimator

    init {
        valueAnimator.setFloatValues(*values)
        valueAnimator.addUpdateListener { onUpdate?.invoke(it.animatedValue as Float) }
    }

    override fun start() {
        reversed = !reversed
        valueAnimator.setFloatValues(*(if (reversed) values.reversedArray() else values))
    }

    override fun reset() {
        reversed = false
        valueAnimator.setFloatValues(*values)
    }
}
