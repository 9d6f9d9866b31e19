/*
 * Shows CoteTva entries as single-text rows, both in the closed widget and in its drop-down list.
 * getView and getDropDownView both use getCustomView, which inflates R.layout.list and puts the
 * entry's getText() into tvCol1. The context must be an Activity, because its layout inflater
 * creates each row.
 */
package Adapters;

import PrivaRa.CoteTva;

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

public class CoteTvaArrayAdapter extends ArrayAdapter<CoteTva> {
    int layoutResourceId;
    private ArrayList<CoteTva> items;
    Context ctx;
    ListView lstTracks, lstMaps;
    LayoutInflater inflater;
    public CoteTvaArrayAdapter(Context con, int layoutResId,
                               ArrayList<CoteTva> data) {
        super(con, layoutResId, data);
        // The same list backs the ArrayAdapter parent, so changes made through either are seen by
        // both.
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


        // A new row is inflated on every call, with the parent's layout params but not attached;
        // convertView is not reused.
        View row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.list, parent, false);

        TextView t1=row.findViewById(R.id.tvCol1);

        t1.setText(items.get(position).getText());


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
