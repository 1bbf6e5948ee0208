/*
 * Checks under Robolectric that ChipOutlineProvider gives a Chip a non-empty outline and leaves
 * its alpha at 1.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Outline;
import android.view.ContextThemeWrapper;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipOutlineProviderTest {
    @Test
    public void outlineComesFromTheChipDrawable() {
        // A MaterialComponents theme is needed before a Chip can be built at all.
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        // The bounds give the chip drawable a 120 by 32 area, so the outline has something to
        // cover.
        chip.getChipDrawable().setBounds(0, 0, 120, 32);
        Outline outline = new Outline();
        outline.setAlpha(1f);
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertFalse(outline.isEmpty());
        assertEquals(1f, outline.getAlpha(), 0f);
    }
}
