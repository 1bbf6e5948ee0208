package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener used to help {@link Revealable} classes know when to perform
 * specific reveal actions.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Receives the reveal start and end events.
     */
    public final Revealable callback;

    public RevealAnimatorListener(Revealable callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onRevealStart();
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so onRevealEnd runs then too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        callback.onRevealEnd();
    }
}
