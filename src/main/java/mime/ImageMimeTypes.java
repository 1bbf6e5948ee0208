/*
 * Holds the platform MimeTypeMap singleton and an immutable map from the heif and heic extensions
 * to their image MIME types, built once when the class loads.
 */
package mime;

import android.webkit.MimeTypeMap;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;

public class ImageMimeTypes {
    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    public static final Map<String, String> heifMimeTypes;

    static {
        ImmutableMap.of(
                "image/heif", "heif",
                "image/heic", "heic"
        );
        heifMimeTypes = ImmutableMap.of(
                "heif", "image/heif",
                "heic", "image/heic"
        );
    }
}
