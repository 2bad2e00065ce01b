// Stand-in for Glide's Transition: this stand-in runs no transition and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
