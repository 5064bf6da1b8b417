/* Stand-in for iText 7 (not to be used here): the members the app calls, handing on to OpenPDF. */
package com.itextpdf.io.image;

public class ImageDataFactory {
    public static ImageData create(byte[] bytes) {
        // Keeps the bytes unparsed, unlike iText, which parses them here and rejects unknown
        // formats at once.
        return new ImageData(bytes);
    }
}
