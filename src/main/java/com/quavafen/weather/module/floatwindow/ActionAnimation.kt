package com.quavafen.weather.module.floatwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * A step with no motion of its own: when its turn in the set ends it runs action, or reverseAction
 * when the set plays backwards (start() turns the direction round, reset() goes back).
 */
class ActionAnimation : BaseAnimation() {
    override var animator: Animator = ValueAnimator.ofInt(0, 1).setDuration(0L)
    var action: (() -> Unit)? = null
    var reverseAction: (() -> Unit)? = null
    private var reversed: Boolean = false

    fun prepare() {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (if (reversed) reverseAction else action)?.invoke()
            }
        })
    }

    override fun start() {
        reversed = !reversed
    }

    override fun reset() {
        reversed = false
    }
}
