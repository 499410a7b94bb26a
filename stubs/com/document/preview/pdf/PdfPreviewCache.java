// Stand-in for the document preview SDK's PDF page cache (com.document.preview), not available here.
package com.document.preview.pdf;

public class PdfPreviewCache {

    public static void clear() {
    }
}
