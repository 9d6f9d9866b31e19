/*
 * Stand-in for the PdfViewer library (me.ameriod.lib.pdfviewer), which no registry serves. A PDF
 * renderer is not rebuilt: this plain view shows which file it was given and how many pages the
 * file's page objects count.
 */
package me.ameriod.lib.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfViewerView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PdfViewerView(Context context) {
        this(context, null);
    }

    public PdfViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPdf(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) {
                pages++;
            }
            setText(file.getName() + "\n" + pages + (pages == 1 ? " page" : " pages"));
        } catch (IOException e) {
            setText(file.getName() + "\n" + e.getMessage());
        }
    }
}
