/*
 * Groups child animations into one AnimatorSet and runs it through two entry points, play and
 * start. Children are built through addAnimation or addAction and ordered with the before and with
 * extensions. play and start then drive the set and toggle the shared isReverse and isStarted
 * flags. Each child gets its own start() call only when the call switches from one entry point to
 * the other, or on the first start().
 */
package com.quavafen.weather.module.floatwindow

import android.animation.Animator
import android.animation.AnimatorSet

class AnimationSet : BaseAnimation() {
    private var isReverse: Boolean = false
    override var animator: Animator = AnimatorSet()
    private val anims: MutableList<BaseAnimation> by lazy { ArrayList<BaseAnimation>() }
    /**
     * Starts true, so play() must run before start() can start the set; after that, each of the
     * two calls flips it for the other.
     */
    private var isStarted: Boolean = true

    private val animatorSet: AnimatorSet
        get() = animator as AnimatorSet

    fun addAnimation(animCreation: (SingleAnimation) -> Unit): BaseAnimation {
        val animation = SingleAnimation()
        animCreation.invoke(animation)
        animation.addListeners()
        anims.add(animation)
        return animation
    }

    fun addAction(action: (ActionAnimation) -> Unit): BaseAnimation {
        val animator = ActionAnimation()
        action.invoke(animator)
        animator.prepare()
        animator.addListeners()
        anims.add(animator)
        return animator
    }

    fun play() {
        if (animatorSet.isRunning) {
            return
        }
        // Children are restarted only when the previous call was start(), so repeated play() calls
        // skip this loop.
        if (isReverse) {
            for (baseAnimation in anims) {
                baseAnimation.start()
            }
        }
        isReverse = false
        // A lone child has no before/with chain to register it with the set, so it is added here;
        // with one child, the set plays just that animator.
        if (anims.size == 1) {
            animatorSet.play(anims.first().animator)
        }
        if (isStarted) {
            animatorSet.start()
            isStarted = false
        }
    }

    override fun start() {
        if (animatorSet.isRunning) {
            return
        }
        // Mirrors play(): the first start(), or a start() following play(), calls each child's
        // start().
        if (!isReverse) {
            for (baseAnimation in anims) {
                baseAnimation.start()
            }
        }
        isReverse = true
        if (!isStarted) {
            animatorSet.start()
            isStarted = true
        }
    }

    override fun reset() {
        for (baseAnimation in anims) {
            baseAnimation.reset()
        }
    }

    fun getAnimationAt(index: Int): BaseAnimation? {
        val size = anims.size
        return if (index >= 0 && index < size) anims[index] else null
    }

    fun cancel() {
        // Only the set is cancelled; isReverse and isStarted keep their values, so the next play()
        // or start() follows the same toggling as before.
        animatorSet.cancel()
    }

    fun BaseAnimation.before(anim: BaseAnimation): BaseAnimation {
        // Overwrites this animation's builder and returns anim, so a.before(b).before(c) runs a,
        // then b, then c.
        this.animatorBuilder = animatorSet.play(this.animator).before(anim.animator)
        return anim
    }

    fun BaseAnimation.with(anim: BaseAnimation): BaseAnimation {
        // Reusing an existing builder makes a.with(b) followed by a.with(c) join one play node
        // instead of creating a second one.
        if (this.animatorBuilder == null) {
            this.animatorBuilder = animatorSet.play(this.animator).with(anim.animator)
        } else {
            val animatorBuilder = this.animatorBuilder
            if (animatorBuilder != null) {
                animatorBuilder.with(anim.animator)
            }
        }
        return anim
    }
}
