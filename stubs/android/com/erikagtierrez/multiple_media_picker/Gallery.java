/*
 * Stand-in for the multiple media picker library (com.erikagtierrez.multiple_media_picker), which
 * no registry serves: an activity listing the device's images (extra "mode" 2), videos (3) or both
 * (1) from MediaStore under the extra "title". Tapped entries are selected; reaching the extra
 * "maxSelection", or pressing OK, returns their paths as the string list extra "result".
 */
package com.erikagtierrez.multiple_media_picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Gallery extends Activity {

    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        int mode = getIntent().getIntExtra("mode", 1);
        int maxSelection = getIntent().getIntExtra("maxSelection", Integer.MAX_VALUE);
        List<String> paths = new ArrayList<>();
        if (mode != 3) {
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths);
        }
        if (mode != 2) {
            addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, paths);
        }

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (!selected.remove(paths.get(position))) {
                selected.add(paths.get(position));
            }
            if (selected.size() >= maxSelection) {
                finishWithSelection();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWithSelection());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok);
        setContentView(layout);
    }

    private void addMedia(Uri uri, List<String> paths) {
        String[] columns = {MediaStore.MediaColumns.DATA};
        try (Cursor c = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
    }

    private void finishWithSelection() {
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra("result", selected));
        finish();
    }
}
