package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * An animator listener used to help {@link CircularRevealWidget} classes know when to perform
 * specific reveal actions.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Receives the reveal start and end events.
     */
    public final CircularRevealWidget callback;

    public RevealAnimatorListener(CircularRevealWidget callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.buildCircularRevealCache();
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so onRevealEnd runs then too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        callback.destroyCircularRevealCache();
    }
}
