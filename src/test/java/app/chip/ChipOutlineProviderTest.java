package app.chip;

import static org.junit.Assert.assertEquals;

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
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        chip.getChipDrawable().setAlpha(255);
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertEquals(1f, outline.getAlpha(), 0f);
    }
}
