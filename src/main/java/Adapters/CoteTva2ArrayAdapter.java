/*
 * Shows CoteTva2 entries as single-text rows, both in the closed widget and in its drop-down list.
 * getView and getDropDownView both go through getCustomView, which inflates R.layout.list and
 * writes the entry's getText() into tvCol1. The context must be an Activity, because its layout
 * inflater builds every row.
 */
package Adapters;

import PrivaRa.CoteTva2;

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

public class CoteTva2ArrayAdapter extends ArrayAdapter<CoteTva2> {
    int layoutResourceId;
    private ArrayList<CoteTva2> items;
    Context ctx;
    ListView lstTracks, lstMaps;
    LayoutInflater inflater;
    public CoteTva2ArrayAdapter(Context con, int layoutResId,
                               ArrayList<CoteTva2> data) {
        super(con, layoutResId, data);
        // The same list is passed to the ArrayAdapter parent, so changes made through the adapter
        // or through this field are seen by both.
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


        // A new row is built on each call, using the parent's layout params without attaching the
        // row; convertView is not reused.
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
