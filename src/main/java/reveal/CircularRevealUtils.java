/*
 * Builds one animator that expands or shrinks a circular reveal around a point on a Material
 * reveal widget.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * A utility class for creating animations to show and hide {@link CircularRevealWidget} views.
 */
public final class CircularRevealUtils {

    /**
     * Plays two animators together: one tweens the widget's own RevealInfo toward the point (x, y)
     * and targetRadius, and the other is the platform circular reveal clip on the same view.
     * revealable must also be a View, or the cast below throws ClassCastException.
     */
    public static Animator createRevealAnimator(CircularRevealWidget revealable,
			float x, float y, float targetRadius) {
        ObjectAnimator revealAnimator = ObjectAnimator.ofObject(
                revealable,
                CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                new CircularRevealWidget.RevealInfo(x, y, targetRadius));

        // The platform animator starts from the widget's current radius, so a null RevealInfo is
        // rejected here, after the property animator has already been built.
        CircularRevealWidget.RevealInfo revealInfo = revealable.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException(
                    "Caller must set a non-null RevealInfo before calling this.");
        }
        float currentRadius = revealInfo.radius;

        // The float center is truncated to whole pixels for the platform API.
        Animator animator =
                    ViewAnimationUtils.createCircularReveal(
                            (View) revealable, (int) x, (int) y, currentRadius, targetRadius);

        // The set is returned unstarted, so the caller attaches listeners and starts it.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(revealAnimator, animator);
        return set;
    }
}
