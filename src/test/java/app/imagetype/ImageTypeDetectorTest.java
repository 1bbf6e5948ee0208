/*
 * Feeds byte headers to ImageTypeDetector and checks the type it picks. It also checks that
 * signatures count only at the start of the stream, and that a markable stream is back at its
 * first byte afterwards.
 */
package app.imagetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class ImageTypeDetectorTest {
    private static ImageType detect(int... bytes) throws Exception {
        byte[] header = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so values above 127, such as 0xFF, become negative
            // bytes with the same bit pattern.
            header[i] = (byte) bytes[i];
        }
        return ImageTypeDetector.detect(new ByteArrayInputStream(header));
    }

    @Test
    public void detectsFormatsByHeaderAndLeavesJunkUnknown() throws Exception {
        assertSame(DefaultHeaderParser.PNG, detect(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D));
        assertSame(DefaultHeaderParser.JPEG, detect(0xFF, 0xD8, 0xFF, 0xE0, 0, 0x10));
        assertSame(DefaultHeaderParser.WEBP, detect('R', 'I', 'F', 'F', 1, 2, 3, 4, 'W', 'E', 'B', 'P'));
        // The same signature at offset 4 is not found, because matching starts at byte 0.
        assertSame(ImageType.UNKNOWN, detect('j', 'u', 'n', 'k', 0x89, 'P', 'N', 'G'));
        // a signature cut short by the end of the stream is not a match
        assertSame(ImageType.UNKNOWN, detect(0x89, 'P', 'N'));
    }

    @Test
    public void markableStreamIsRewoundAfterDetection() throws Exception {
        InputStream in = new ByteArrayInputStream(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 2});
        assertSame(DefaultHeaderParser.GIF, ImageTypeDetector.detect(in));
        assertEquals('G', in.read());
    }
}
