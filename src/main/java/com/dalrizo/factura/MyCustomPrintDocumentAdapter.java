/*
 * Feeds an existing file to the Android print framework without rendering it. The framework calls
 * onLayout first, which reports a document named fileName with no page count. It then calls
 * onWrite, which copies the file's bytes unchanged into the print destination and reports the
 * result through the callback.
 */
package com.dalrizo.factura;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MyCustomPrintDocumentAdapter extends PrintDocumentAdapter {
    String fileName;
    File file;

    public MyCustomPrintDocumentAdapter(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;
        try {

            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[1024];
            int bytesRead;

            // Copies in 1024-byte chunks until read returns -1 at end of file; a read into a
            // non-empty buffer never returns 0.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // The requested pageRanges are not consulted: the whole file is written and reported
            // as all pages.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException ee) {
            // On a failure onWriteFailed is called, so the print job
            // gets a result.
            ee.printStackTrace();
            callback.onWriteFailed(ee.getMessage());
        } catch (Exception ee) {
            ee.printStackTrace();
            callback.onWriteFailed(ee.getMessage());
        } finally {
            try {
                input.close();
                output.close();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes, final CancellationSignal cancellationSignal, final LayoutResultCallback callback, final Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // No page count is set, so the framework treats it as unknown; the content type marks the
        // output as a document rather than a photo.
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

        // Passing true tells the framework the content changed, so it asks for a fresh onWrite
        // after this layout.
        callback.onLayoutFinished(pdi, true);
    }

}
