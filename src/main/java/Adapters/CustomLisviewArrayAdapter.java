/*
 * Shows ListItem entries as single-text rows, both in the closed widget and in its drop-down list,
 * taking each row's text from the item's first column. getView and getDropDownView both use
 * getCustomView to inflate R.layout.list and fill tvCol1. The context is cast to both Activity and
 * BaseActivity1, so it must be a BaseActivity1.
 */
package Adapters;

import DataEntities.ListItem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.ArrayList;

public class CustomLisviewArrayAdapter extends ArrayAdapter<ListItem> {
    int layoutResourceId;
    private ArrayList<ListItem> items;
    Context ctx;
    BaseActivity1 activity;
    LayoutInflater inflater;
    public CustomLisviewArrayAdapter(Context con, int layoutResId,
                                     ArrayList<ListItem> data) {
        super(con, layoutResId, data);
        // The same list backs the ArrayAdapter parent, so changes made through either are seen by
        // both.
        items = data;
        ctx = con;
        activity=(BaseActivity1)con;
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
