/*
 * Supplies Division2 names to a spinner-style view, using the same single-text row for both the
 * closed view and the drop-down entries.
 */
package Adapters;

import PrivaRa.Division2;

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

public class DivisionArrayAdapter extends ArrayAdapter<Division2> {
    Context ctx;
    /**
     * The same list is passed to the superclass; getCount and the row text read it directly.
     */
    private ArrayList<Division2> items;
    int layoutResourceId;
    LayoutInflater inflater;
    ListView lstMaps;
    ListView lstTracks;

    public DivisionArrayAdapter(Context context, int layoutResourceId,
                                ArrayList<Division2> items) {

        super(context, layoutResourceId, items);
        this.items = items;
        this.ctx = context;
        this.layoutResourceId = layoutResourceId;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row from R.layout.list and does not use convertView, so the
        // layoutResourceId given to the constructor has no effect on the rows. The context must be
        // an Activity for this cast.
        View view = ((Activity) ctx).getLayoutInflater().inflate(R.layout.list, parent, false);
        TextView tv = view.findViewById(R.id.tvCol1);
        tv.setText(items.get(position).getName());

        return view;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

}
