/*
 * Supplies rows for a spinner or list of PeriodInfo items. Both the closed view and the drop-down
 * view are built by getCustomView, which inflates a two-column row with the item's text and its
 * period. The isBigGraph flag given at construction chooses the larger or smaller text size.
 */
package Adapters;

import DataEntities.PeriodInfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrizo.factura.R;

import java.util.ArrayList;

public class PeriodArrayAdapter extends ArrayAdapter<PeriodInfo> {
    int layoutResourceId;
    Context ctx;
    private ArrayList<PeriodInfo> items;
    LayoutInflater inflater;
    boolean isBigGraph;

    /**
     * textViewResourceId is passed to the superclass and stored, but getCustomView always inflates
     * item_period_info.
     */
    public PeriodArrayAdapter(Context ctx, int textViewResourceId, ArrayList<PeriodInfo> objects, boolean isBigGraph) {
        super(ctx, textViewResourceId, objects);
        items = objects;
        this.ctx = ctx;
        this.layoutResourceId = textViewResourceId;
        this.isBigGraph = isBigGraph;
        inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Every item reports id 0, so ids can't tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * ctx must be an Activity for this cast. A new row is inflated on each call and convertView is
     * not reused.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) ctx)
                .getLayoutInflater();
        View row = inflater.inflate(R.layout.item_period_info, parent, false);
        TextView col1 = row.findViewById(R.id.tvCol1);
        TextView col2 = row.findViewById(R.id.tvCol2);

        // setTextSize with a single argument uses sp units: 17 sp for the big graph and 14 sp
        // otherwise.
        if(isBigGraph) {
            col1.setTextSize(17);
            col2.setTextSize(17);
        }
        else {
            col1.setTextSize(14);
            col2.setTextSize(14);
        }
        PeriodInfo temp = items.get(position);
        col1.setText(temp.getText());
        col2.setText(temp.getPeriod());
        return row;
    }
}
