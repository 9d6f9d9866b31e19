/*
 * Shows ListItem entries as single-text rows, both in the closed widget and in its drop-down list.
 * getView and getDropDownView both go through getCustomView, which inflates R.layout.list and
 * fills tvCol1 with the text of the item's first column. The context must be an Activity, because
 * its layout inflater builds every row.
 */
package Adapters;

import DataEntities.ListItem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrizo.factura.R;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<ListItem> {
    int layoutResourceId;
    private ArrayList<ListItem> items;
    Context ctx;
    ListView lstTracks, lstMaps;
    LayoutInflater inflater;
    public CustomArrayAdapter(Context con, int layoutResId,
                              ArrayList<ListItem> data) {
        super(con, layoutResId, data);
        // The same list is given to the ArrayAdapter parent, so changes made through either are
        // seen by both.
        items = data;
        ctx = con;
        layoutResourceId = layoutResId;
		inflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int pos, View row, ViewGroup par) {

        return getCustomView(pos, row, par);
    }

    @Override
    public View getView(int pos, View row, ViewGroup par) {
        return getCustomView(pos, row, par);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {


        View row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.list, parent, false);

        TextView t1=row.findViewById(R.id.tvCol1);

        // get_col1() must not return null, or building the row throws.
        t1.setText(items.get(position).get_col1().get_colData());


        return row;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Every index reports id 0.
        return 0;
    }

}
