package mime;

import android.webkit.MimeTypeMap;

import collections.MapUtils;

import java.util.Map;

public class ImageMimeTypes {
    /**
     * The shared platform extension/MIME lookup.
     */
    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    public static final Map<String, String> heifMimeTypes;

    static {
        MapUtils.of(
                "image/heif", "heif",
                "image/heic", "heic"
        );
        // Maps the HEIF and HEIC extensions to their image MIME types.
        heifMimeTypes = MapUtils.of(
                "heif", "image/heif",
                "heic", "image/heic"
        );
    }
}
