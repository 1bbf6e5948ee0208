/*
 * Named image format marker, compared by identity against the shared UNKNOWN instance.
 * HeaderParser implementations turn leading header bytes into a type.
 */
package app.imagetype;

public class ImageType {
    public static final ImageType UNKNOWN = new ImageType("UNKNOWN", null);

    public final String name;

    public String toString() {
        return this.name;
    }

    public ImageType(String name, String mime) {
        this.name = name;
    }

    public interface HeaderParser {
        int getHeaderSize();

        ImageType parse(byte[] headerBytes, int length);
    }
}
