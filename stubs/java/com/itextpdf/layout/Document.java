/* Stand-in for iText 7 (not to be used here): the members the app calls, handing on to OpenPDF. */
package com.itextpdf.layout;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Writes an A4 PDF with OpenPDF; images wider than the page are scaled down to fit. */
public class Document {
    private final com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4);

    public Document(PdfDocument pdfDocument) {
        com.lowagie.text.pdf.PdfWriter.getInstance(document, pdfDocument.getWriter().getOutputStream());
    }

    public void setMargins(float top, float right, float bottom, float left) {
        document.setMargins(left, right, top, bottom);
    }

    public Document add(Paragraph paragraph) {
        return add(new com.lowagie.text.Paragraph(paragraph.getText()));
    }

    public Document add(Image image) {
        try {
            com.lowagie.text.Image pdfImage = com.lowagie.text.Image.getInstance(image.getImageData().getData());
            float width = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
            // The image is shrunk only when it is wider than the space between the margins, and it
            // keeps its proportions; iText 7 itself leaves an image at its own size unless
            // auto-scaling is set on it.
            if (pdfImage.getWidth() > width) {
                pdfImage.scaleToFit(width, document.getPageSize().getHeight());
            }
            return add(pdfImage);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Document add(com.lowagie.text.Element element) {
        if (!document.isOpen()) {
            document.open();
        }
        try {
            document.add(element);
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void close() {
        if (!document.isOpen()) {
            document.open();
        }
        document.close();
    }
}
