/*
 * Defines what every animation in this package shares: an Android Animator, an optional
 * AnimatorSet.Builder used for ordering inside an AnimationSet, and four nullable event callbacks.
 * addListeners wires the animator's events to those callbacks. The configuration properties push
 * their values onto the animator.
 */
package com.quavafen.weather.module.floatwindow

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

abstract class BaseAnimation {
    abstract var animator: Animator
    /**
     * Set by AnimationSet's before and with so that later with calls attach to the same play node.
     */
    var animatorBuilder: AnimatorSet.Builder? = null
    /**
     * The callbacks are read when each event fires, so they may be assigned before or after
     * addListeners.
     */
    var cancelListener: ((Animator) -> Unit)? = null
    var endListener: ((Animator) -> Unit)? = null
    var repeatListener: ((Animator) -> Unit)? = null
    var startListener: ((Animator) -> Unit)? = null

    /**
     * The setter writes to the animator, but the getter returns a fixed 300 and does not read it
     * back; interpolator and startDelay work the same way.
     */
    var duration: Long
        get() = 300L
        set(value) {
            animator.setDuration(value)
        }

    var interpolator: Interpolator
        get() = LinearInterpolator()
        set(value) {
            animator.setInterpolator(value)
        }

    var startDelay: Long
        get() = 0L
        set(value) {
            animator.setStartDelay(value)
        }

    abstract fun start()

    abstract fun reset()

    // Forwards animator callbacks to the listener properties set above.
    fun addListeners() {
        // Each call adds another listener, so calling this twice makes every callback fire twice.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                if (animation != null) {
                    repeatListener?.invoke(animation)
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (animation != null) {
                    endListener?.invoke(animation)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (animation != null) {
                    cancelListener?.invoke(animation)
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                if (animation != null) {
                    startListener?.invoke(animation)
                }
            }
        })
    }
}
