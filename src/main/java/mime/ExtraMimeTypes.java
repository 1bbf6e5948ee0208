/*
 * Holds a fixed, immutable map from the file extensions mkv and glb to their MIME type strings.
 */
package mime;

import com.facebook.common.internal.ImmutableMap;

import java.util.Map;

public class ExtraMimeTypes {
    public static final Map<String, String> EXTRA_MIME_TYPES = ImmutableMap.of(
            "mkv", "video/x-matroska",
            "glb", "model/gltf-binary"
    );
}
