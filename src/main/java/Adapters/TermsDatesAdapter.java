/*
 * Feeds a list of PeriodInfo entries to a ListView-style BaseAdapter, showing each entry's text in
 * a single TextView. A tap on the row, or on its text, stores that entry in
 * activity.invoices.selectedTermDate and then calls SelectTermDate, in that order, so the callee
 * can read the stored choice.
 */
package Adapters;

import DataEntities.PeriodInfo;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class TermsDatesAdapter extends BaseAdapter {

    private List<PeriodInfo> itemsList;
    Context context;
    BaseActivity1 activity;
    LayoutInflater mInflater;
    Utils_2 utils;
    PeriodInfo selected;

    public TermsDatesAdapter(List<PeriodInfo> _itemsList, Context _context) {
        context = _context;
        itemsList = _itemsList;

        // The context must be a BaseActivity1, because the click handlers reach activity.invoices
        // through it.
        activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        utils = new Utils_2();
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public PeriodInfo getItem(int arg0) {
        return itemsList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // There are no separate ids; the id is just the position, so item 3 has id 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PeriodInfo newRec = itemsList.get(position);

            // A new row is inflated on every call and convertView is not reused, so each call also
            // attaches new listeners.
            convertView = mInflater.inflate(R.layout.itemperiodinfo, null);

            TextView tvName = convertView.findViewById(R.id.tvName);

                tvName.setText(newRec.getText() );

            // Both the row and its text view get the same handler, so the click works whichever of
            // the two receives it; position is the final parameter captured when the row was
            // built.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    activity.invoices.selectedTermDate = itemsList.get(position);
                    activity.invoices.SelectTermDate();
                }
            });
            tvName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.invoices.selectedTermDate = itemsList.get(position);
                    activity.invoices.SelectTermDate();
                }
            });
        return convertView;
    }

}
