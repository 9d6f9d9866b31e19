/*
 * Shows backup entries as rows of the item_cote_tva layout, each with its first-column text and
 * two buttons. The edit button is relabelled "Restaureaza". Both buttons store the row's ListItem
 * in activity.settings1.selectedBackUp. Restore then calls RestoreBackup, and delete calls
 * DeleteBackup. The context must be a BaseActivity1, because the constructor casts it.
 */
package Adapters;

import DataEntities.ListItem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.ArrayList;

public class BackUpArrayAdapter extends ArrayAdapter<ListItem> {


    private ArrayList<ListItem> items;
    LayoutInflater inflater;
    int layoutResourceId;
    Context ctx;
    BaseActivity1 activity;

    public BackUpArrayAdapter(Context context, int textViewResourceId, ArrayList<ListItem> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.ctx = context;
        activity = (BaseActivity1) context;
        this.layoutResourceId = textViewResourceId;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);

    }

    @Override
    public long getItemId(int position) {
        // Every item returns id 0, so ids cannot tell rows apart.
        return 0;
    }

    private View getCustomView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is ignored. Each row therefore
        // gets its own listeners bound to its position.
        View row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.item_cote_tva, parent, false);
        final TextView tvCol = row.findViewById(R.id.tvCotaTva);
        final Button delete = row.findViewById(R.id.btnDelete);
        final Button edit = row.findViewById(R.id.btnEdit);
        edit.setText("Restaureaza");

        final ListItem item = items.get(position);
        // The row text is the data of the entry's first column only.
        tvCol.setText(item.get_col1().get_colData());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time, using the position captured when the
                // row was built. selectedBackUp is set before the settings call runs.
                activity.settings1.selectedBackUp = items.get(position);
                activity.settings1.DeleteBackup();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.settings1.selectedBackUp = items.get(position);
                activity.settings1.RestoreBackup();
            }
        });
        return row;
    }
}
