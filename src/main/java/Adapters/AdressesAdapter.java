/*
 * Lists Adress2 entries in a RecyclerView and sends taps to the clients and invoices objects held
 * by the BaseActivity1 context. Each row's title is built from the street and number text, the
 * locality and the judet value. A select button is shown only while activity.clients.selectAdress
 * is set. Tapping it makes the address the selected address of both clients and invoices, opens
 * the invoice add/edit view and then clears the flag. Tapping the title stores the address and
 * calls VizAdresa.
 */
package Adapters;

import PrivaRa.Adress2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.ArrayList;

public class AdressesAdapter extends RecyclerView.Adapter<AdressesAdapter.MyViewHolder> {

    private ArrayList<Adress2> itemsList;
    Context context;
    BaseActivity1 activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tvSelect;

        public MyViewHolder(View view) {

            super(view);
            title = view.findViewById(androidx.media.R.id.title);
            tvSelect = view.findViewById(R.id.tvSelect);
            // Visibility is set only when the holder is created, not on bind, so a change to
            // selectAdress reaches only holders created after it.
            if (activity.clients.selectAdress)
                tvSelect.setVisibility(View.VISIBLE);
            else
                tvSelect.setVisibility(View.GONE);
            tvSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) during a layout change, and
                    // itemsList.get would then throw.
                    int position = getAdapterPosition();
                    activity.clients.selectedAdress = itemsList.get(position);
                    // The order matters here: invoices.Load() runs before the address is copied to
                    // invoices and before selectItem is set. AddEditInvoice gets the clients'
                    // current invoiceAddEditMode, and selectAdress is cleared last.
                    activity.invoices.Load();
                    activity.invoices.selectedClientAdress = activity.clients.selectedAdress;
                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                    activity.clients.selectAdress = false;
                }
            });

            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // selectedAdress is set before VizAdresa is called, so the view call runs with
                    // the tapped address already stored.
                    activity.clients.selectedAdress = itemsList.get(position);
                    activity.clients.VizAdresa();
                }
            });
        }
    }


    public AdressesAdapter(ArrayList<Adress2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = (BaseActivity1) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Adress2 adress = itemsList.get(position);
        // A null entry is skipped and its title is not set.
        if (adress != null) {
            String str = "";
            String nr = "";
            // The address text is expected to be "street, number"; text without a number part
            // leaves the number empty.
            if (!adress.getAdressText().isEmpty()) {
                // For "Main, 12" the split gives str "Main" and nr "12", and the title becomes
                // "Str. Main, Nr. 12, Loc. …". For "A, 1, B" only the first two parts are used. An
                // empty text leaves both parts empty.
                String[] parts = adress.getAdressText().split(", ");
                str = parts[0];
                if (parts.length > 1)
                    nr = parts[1];
            }
            holder.title.setText("Str. " + str + ", Nr. " + nr + ", Loc. " + adress.getLocality() + ", Jud. " + adress.getJudet());
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
