/*
 * Detects an image format from the first bytes of a stream through one lazily created shared
 * detector. The constructor sizes the header buffer to the largest header any parser needs. detect
 * reads up to that many bytes, rewinding the stream afterwards when mark is supported, and tries
 * the built-in parser and then each extra parser in order. detectSafely turns I/O failures into
 * unchecked exceptions.
 */
package app.imagetype;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import com.facebook.common.internal.ByteStreams;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Throwables;

public class ImageTypeDetector {
    public final DefaultHeaderParser parser = new DefaultHeaderParser();
    public List<ImageType.HeaderParser> extendParsers;
    public int headerSize;
    public static ImageTypeDetector instance;

    public static ImageType detect(InputStream input)
            throws IOException {
        ImageTypeDetector detector = getInstance();
        Objects.requireNonNull(detector);
        Objects.requireNonNull(input);

        byte[] headerBytes = new byte[detector.headerSize];
        Preconditions.checkArgument(Boolean.TRUE);
        int bytesRead;
        if (input.markSupported()) {
            try {
                // Marking with the buffer length lets reset rewind after reading at most that many
                // bytes, so the caller gets the stream back at its starting position.
                input.mark(headerBytes.length);
                // Fill the header with bytes from the InputStream
                bytesRead = ByteStreams.read(input, headerBytes, 0, headerBytes.length);
            } finally {
                // Running reset in finally rewinds the stream even when the read throws.
                input.reset();
            }
        } else {
            // Without mark support the header bytes stay consumed, and the caller's stream
            // continues after them.
            bytesRead = ByteStreams.read(input, headerBytes, 0, headerBytes.length);
        }
        ImageType type = detector.parser.parse(headerBytes, bytesRead);
        // Extra parsers are tried only when the built-in parser gives UNKNOWN, and the first
        // result that is neither null nor UNKNOWN wins. For example, if A returns null and B
        // returns X, X is returned and later parsers are skipped.
        if (type == ImageType.UNKNOWN) {
            List<ImageType.HeaderParser> parsers = detector.extendParsers;
            if (parsers != null) {
                for (ImageType.HeaderParser parser : parsers) {
                    type = parser.parse(headerBytes, bytesRead);
                    if (type != null && type != ImageType.UNKNOWN) {
                        return type;
                    }
                }
            }
            // Reached when no extra parser matched, so a trailing null result becomes UNKNOWN.
            type = ImageType.UNKNOWN;
        }
        return type;
    }

    public static ImageType detectSafely(
            InputStream input) {
        try {
            return detect(input);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            Throwables.propagate(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one detector.
     */
    public static synchronized ImageTypeDetector getInstance() {
        if (instance == null) {
            instance = new ImageTypeDetector();
        }
        return instance;
    }

    /**
     * headerSize becomes the maximum over the built-in parser and every extra parser; sizes 16 and
     * 20 give 20. The constructor runs this while extendParsers is still null, so it must be
     * called again after extendParsers is assigned.
     */
    public final void updateHeaderSize() {
        this.headerSize = parser.headerSize;
        if (this.extendParsers != null) {
            for (ImageType.HeaderParser parser : extendParsers) {
                this.headerSize =
                        java.lang.Math.max(headerSize, parser.getHeaderSize());
            }
        }
    }

    public ImageTypeDetector() {
        updateHeaderSize();
    }
}
