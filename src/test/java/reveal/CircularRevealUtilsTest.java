/*
 * Tests the circular reveal helpers on a frame layout whose cache hooks record each call into
 * events. Without reveal info the animator is refused. With it, the animator is a set of two, and
 * RevealAnimatorListener must build the cache at start and destroy it at end.
 */
package reveal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealUtilsTest {
    private final StringBuilder events = new StringBuilder();
    /**
     * Overriding both cache hooks lets the test see the listener's calls without any drawing.
     */
    private final CircularRevealFrameLayout view = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication()) {
        @Override
        public void buildCircularRevealCache() {
            events.append("build;");
        }

        @Override
        public void destroyCircularRevealCache() {
            events.append("destroy;");
        }
    };

    @Test(expected = IllegalStateException.class)
    public void withoutRevealInfoTheAnimatorIsRefused() {
        CircularRevealUtils.createRevealAnimator(view, 10, 10, 50);
    }

    @Test
    public void revealPlaysBothAnimatorsAndTheListenerBracketsTheCache() {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // RevealInfo(10, 10, 0) is a circle centred at 10,10 with radius 0, the starting point of
        // a reveal.
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(10, 10, 0));
        Animator animator = CircularRevealUtils.createRevealAnimator(view, 10, 10, 50);
        assertEquals(2, ((AnimatorSet) animator).getChildAnimations().size());
        RevealAnimatorListener listener = new RevealAnimatorListener(view);
        listener.onAnimationStart(animator);
        listener.onAnimationEnd(animator);
        // The order is checked exactly: one build, then one destroy, and nothing else.
        assertTrue(events.toString(), events.toString().equals("build;destroy;"));
    }
}
