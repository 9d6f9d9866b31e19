/*
 * Feeds a ListView with CoteTva2 entries, drawing each row from item_cote_tva with the entry's
 * text plus edit and delete icons. The constructor casts the context to BaseActivity1, so the
 * adapter works only inside that activity, and it takes the layout inflater from it. A click
 * stores the row's entry in activity.settings1.selectedCoteTva and then calls DeleteCotaTva or
 * EditCotaTva, so those methods act on the entry that was just stored.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.CoteTva2;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class CotaTva1Adapter extends BaseAdapter {

    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Context context;
    /**
     * Held by reference, so the count and the rows follow any change the caller makes to this list
     * once the list view redraws.
     */
    private List<CoteTva2> itemsList;

    LayoutInflater mInflater;

    CoteTva2 selectedInvoice;


    Utils_2 utils = new Utils_2();


    public CotaTva1Adapter(List<CoteTva2> itemsList,Context _context) {
        this.context=_context;
        this.itemsList = itemsList;
        this.activity =  (BaseActivity1) _context;

        mInflater = (LayoutInflater) activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public CoteTva2 getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;

    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to be below this count; the only type
        // returned here is 0.
        return 2;

    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {


        int type = getItemViewType(postion);
        final CoteTva2 invoice = itemsList.get(postion);

        // A new row is inflated on every call and convertView is not reused. Inflating with a null
        // parent means the layout params of the XML root are ignored.
        convertView = mInflater.inflate(R.layout.item_cote_tva, null);



        TextView tvCotaTva = convertView.findViewById(R.id.tvCotaTva);
        ImageView btnEdit = convertView.findViewById(R.id.btnEdit);
        ImageView btnDelete = convertView.findViewById(R.id.btnDelete);

        tvCotaTva.setText(invoice.getText());



        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is built, and the entry is fetched from the
                // list again at click time.
                activity.settings1.selectedCoteTva=itemsList.get(postion);
                activity.settings1.DeleteCotaTva();

            }
        });


        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.settings1.selectedCoteTva=itemsList.get(postion);
                activity.settings1.EditCotaTva();

            }
        });






        return convertView;


    }






}
