/*
 * Checks two lookup maps keyed by file extension, one for an extra video type and one for HEIF
 * images, and that a MIME type used as a key finds nothing.
 */
package mime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeTypesTest {
    @Test
    public void extraAndHeifExtensionsMapToTheirTypes() {
        assertEquals("video/x-matroska", ExtraMimeTypes.EXTRA_MIME_TYPES.get("mkv"));
        assertEquals("image/heic", ImageMimeTypes.heifMimeTypes.get("heic"));
        assertEquals(null, ImageMimeTypes.heifMimeTypes.get("image/heic"));
    }
}
