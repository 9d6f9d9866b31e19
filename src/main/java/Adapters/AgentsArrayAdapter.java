/*
 * A spinner or list adapter that shows each Agent2 as a full name in the tvCol1 view of the list
 * layout. The closed item and the drop-down rows are built the same way. The count comes from the
 * list passed in, and every item id is 0. The context must be an Activity, because rows are
 * inflated through its layout inflater.
 */
package Adapters;

import PrivaRa.Agent2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrizo.factura.R;

import java.util.ArrayList;

public class AgentsArrayAdapter extends ArrayAdapter<Agent2> {
    private ArrayList<Agent2> items;
    LayoutInflater inflater;
    int layoutResourceId;
    Context ctx;

    public AgentsArrayAdapter(Context context, int textViewResourceId, ArrayList<Agent2> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.ctx = context;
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
        return 0;
    }

    private View getCustomView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused. The stored inflater and
        // layoutResourceId are not read here.
        View row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.list, parent, false);

        TextView tvAgentName = row.findViewById(R.id.tvCol1);

        Agent2 myListItem = items.get(position);

        // The name is the first name, a space, then the last name. Java string concatenation turns
        // a null part into the text "null".
        String name = myListItem.GetFirstName() + " " + myListItem.getLastName();

        tvAgentName.setText(name);

        return row;
    }
}
