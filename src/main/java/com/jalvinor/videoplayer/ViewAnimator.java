/*
 * Wraps a single View so it can be faded and moved through a fluent AnimationBuilder. animate()
 * creates a builder that gets an animator object from ViewCompat.animate for the wrapped view and
 * registers a ViewAnimatorListener on it. That listener forwards the animator's cancel, start and
 * end callbacks to whatever CancelListener, StartListener and EndListener the builder holds at that
 * moment. Builder setters return the same builder so calls can chain, and chainTo hands off to a new
 * builder for another view.
 */
package com.jalvinor.videoplayer;

import android.view.View;
import android.view.ViewTreeObserver;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;

class ViewAnimator {
    View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator wrap(View view) {
        return new ViewAnimator(view);
    }

    public AnimationBuilder animate() {
        return new AnimationBuilder(this);
    }

    public ViewAnimator setTranslationY(float translationY) {
        // The null check lets setTranslationY run on a wrapper around a null view without throwing;
        // addPreDrawListener has no such check.
        if (this.view != null) {
            ViewCompat.setTranslationY(this.view, translationY);
        }
        return this;
    }

    /**
     * Wraps the callback together with this wrapper in a PreDrawListener and registers it on the
     * view's ViewTreeObserver, so the view must be non-null here.
     */
    public void addPreDrawListener(final ViewReadyListener callback) {
        ViewTreeObserver vto = this.view.getViewTreeObserver();
        vto.addOnPreDrawListener(new PreDrawListener(this, callback));
    }

    static class ViewAnimatorListener implements ViewPropertyAnimatorListener {
        AnimationBuilder builder;

        public ViewAnimatorListener(AnimationBuilder builder) {
            this.builder = builder;
        }

        /**
         * Listeners are read from the builder when the callback runs, so ones set after animate()
         * still fire, and a missing one is skipped.
         */
        public void onAnimationCancel(View view) {
            if (this.builder != null && this.builder.cancelListener != null) {
                this.builder.cancelListener.onCancel();
            }
        }

        public void onAnimationStart(View view) {
            if (this.builder != null && this.builder.startListener != null) {
                this.builder.startListener.onStart();
            }
        }

        public void onAnimationEnd(View view) {
            if (this.builder != null && this.builder.endListener != null) {
                this.builder.endListener.onEnd();
            }
        }
    }

    public static class AnimationBuilder {
        CancelListener cancelListener;
        StartListener startListener;
        EndListener endListener;
        final ViewPropertyAnimatorCompat animator;
        final ViewAnimator owner;

        AnimationBuilder(ViewAnimator owner) {
            // The forwarding listener is attached here, before any setter on the builder can run.
            this.animator = ViewCompat.animate(owner.view);
            this.owner = owner;
            this.animator.setListener(new ViewAnimatorListener(this));
        }

        public AnimationBuilder setAlpha(float value) {
            this.animator.alpha(value);
            return this;
        }

        public AnimationBuilder slideTranslationY(float from, float to) {
            // The start value goes straight to the view through the owner rather than through the
            // animator, while the end value goes through the animator just as setTranslationY does.
            this.owner.setTranslationY(from);
            setTranslationY(to);
            return this;
        }

        public AnimationBuilder setDuration(long duration) {
            this.animator.setDuration(duration);
            return this;
        }

        public AnimationBuilder chainTo(View nextView) {
            ViewAnimator nextWrapper = new ViewAnimator(nextView);
            // The new view's start delay is this animator's duration, set through one builder
            // from animate(); the builder returned comes from a further animate() call.
            nextWrapper.animate().setStartDelay(this.animator.getDuration());
            return nextWrapper.animate();
        }

        public AnimationBuilder setStartListener(StartListener listener) {
            this.startListener = listener;
            return this;
        }

        public AnimationBuilder setEndListener(EndListener listener) {
            this.endListener = listener;
            return this;
        }

        public AnimationBuilder setTranslationY(float value) {
            this.animator.translationY(value);
            return this;
        }

        public AnimationBuilder setStartDelay(long delay) {
            this.animator.setStartDelay(delay);
            return this;
        }
    }
}
