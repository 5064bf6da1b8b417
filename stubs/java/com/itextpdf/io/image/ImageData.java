/* Stand-in for iText 7 (not to be used here): the members the app calls, handing on to OpenPDF. */
package com.itextpdf.io.image;

public class ImageData {
    private final byte[] bytes;

    ImageData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getData() {
        return bytes;
    }
}
