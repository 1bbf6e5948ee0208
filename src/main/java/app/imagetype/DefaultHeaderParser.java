package app.imagetype;

/**
 * Recognises the common image formats by the magic bytes at the start of their header; anything
 * else is {@link ImageType#UNKNOWN}.
 */
public class DefaultHeaderParser implements ImageType.HeaderParser {
    public static final ImageType JPEG = new ImageType("JPEG", "image/jpeg");
    public static final ImageType PNG = new ImageType("PNG", "image/png");
    public static final ImageType GIF = new ImageType("GIF", "image/gif");
    public static final ImageType BMP = new ImageType("BMP", "image/bmp");
    public static final ImageType WEBP = new ImageType("WEBP", "image/webp");
    public static final ImageType ICO = new ImageType("ICO", "image/x-icon");
    public static final ImageType HEIF = new ImageType("HEIF", "image/heif");

    private static final String[] HEIF_BRANDS = {"heic", "heix", "hevc", "hevx", "mif1", "msf1"};

    /**
     * The longest signature: "RIFF", the size and "WEBP", or the box size, "ftyp" and the brand.
     */
    public final int headerSize = 12;

    @Override
    public int getHeaderSize() {
        return headerSize;
    }

    @Override
    public ImageType parse(byte[] headerBytes, int length) {
        if (matches(headerBytes, length, 0, "\u00ff\u00d8\u00ff")) {
            return JPEG;
        }
        if (matches(headerBytes, length, 0, "\u0089PNG\r\n\u001a\n")) {
            return PNG;
        }
        if (matches(headerBytes, length, 0, "GIF87a") || matches(headerBytes, length, 0, "GIF89a")) {
            return GIF;
        }
        if (matches(headerBytes, length, 0, "BM")) {
            return BMP;
        }
        if (matches(headerBytes, length, 0, "RIFF") && matches(headerBytes, length, 8, "WEBP")) {
            return WEBP;
        }
        if (matches(headerBytes, length, 0, "\u0000\u0000\u0001\u0000")) {
            return ICO;
        }
        if (matches(headerBytes, length, 4, "ftyp")) {
            for (String brand : HEIF_BRANDS) {
                if (matches(headerBytes, length, 8, brand)) {
                    return HEIF;
                }
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Whether the bytes read hold the signature (one byte per char) at the offset.
     */
    private static boolean matches(byte[] headerBytes, int length, int offset, String signature) {
        if (offset + signature.length() > length) {
            return false;
        }
        for (int i = 0; i < signature.length(); i++) {
            if ((headerBytes[offset + i] & 0xff) != signature.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
