/*
 * Stand-in for the PDFView library (com.pdfview), which no registry serves. A PDF renderer is not
 * rebuilt, and the app only declares a field of this type and hands it no file, so this is a
 * plain view that a layout can hold.
 */
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
