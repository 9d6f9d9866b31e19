/*
 * Stand-in for the FileChooser library (com.ihhira.android.filechooser), which no registry serves:
 * a dialog listing a folder, where a folder opens and a file is handed to the callback.
 */
package com.ihhira.android.filechooser;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooser {

    public enum DialogType { SELECT_FILE }

    public interface FileSelectionCallback {
        void onSelect(File file);
    }

    private final Context context;
    private final String title;
    private final File startDir;

    public FileChooser(Context context, String title, DialogType type, File startDir) {
        this.context = context;
        this.title = title;
        this.startDir = startDir;
    }

    public void show(FileSelectionCallback callback) {
        show(startDir, callback);
    }

    private void show(File dir, FileSelectionCallback callback) {
        List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                entries.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title + "\n" + dir.getPath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) {
                        show(chosen, callback);
                    } else {
                        callback.onSelect(chosen);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
