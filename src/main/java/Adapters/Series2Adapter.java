/*
 * Fills a spinner with Series2 entries, showing each entry's getText value in the list layout.
 * getView and getDropDownView share getCustomView, so the selected item and the drop-down rows are
 * drawn alike. The context must be an Activity, since getCustomView casts it to reach its layout
 * inflater.
 */
package Adapters;

import PrivaRa.Series2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrizo.factura.R;

import java.util.ArrayList;

public class Series2Adapter extends ArrayAdapter<Series2> {
    private ArrayList<Series2> items;
    Context ctx;
    int layoutResourceId;
    LayoutInflater inflater;

    public Series2Adapter(Context context, int resource, ArrayList<Series2> items) {
        super(context, resource, items);
        this.items = items;
        this.ctx = context;
        this.layoutResourceId = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Each call inflates a fresh row, ignoring convertView and the inflater field, and sets its
     * text from getText of the item at that position.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
        convertView = inflater.inflate(R.layout.list, parent, false);
        TextView tv1 = convertView.findViewById(R.id.tvCol1);
        tv1.setText(items.get(position).getText());
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every item reports id 0, so selection has to be tracked by position, not by id.
     */
    @Override
    public long getItemId(int id) {
        return 0;
    }
}
