/* Stand-in for iText 7 (not to be used here): the members the app calls, handing on to OpenPDF. */
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {
    private final ImageData imageData;

    public Image(ImageData imageData) {
        this.imageData = imageData;
    }

    public ImageData getImageData() {
        return imageData;
    }
}
