/*
 * Shows delegates as RecyclerView rows of first and last name and sends taps back into the
 * activity's clients and invoices screens. Each holder reads activity.clients.selectDelegate when
 * it is created to show or hide its select button. Tapping select passes the delegate to the
 * invoice editor and ends selection mode. Tapping the name opens that delegate's details.
 */
package Adapters;

import PrivaRa.Delegate2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.ArrayList;

public class DelegatesAdapter extends RecyclerView.Adapter<DelegatesAdapter.MyViewHolder>{

    /**
     * Held by reference; holder positions index straight into it, so it must match what the
     * RecyclerView was last told.
     */
    private ArrayList<Delegate2> itemsList;
    Context context;
    BaseActivity1 activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tvSelect;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(androidx.media.R.id.title);
            tvSelect = view.findViewById(R.id.tvSelect);

            // Visibility is set only when the holder is built and not in onBindViewHolder, so
            // holders created before the flag changes keep their old state.
            if(activity.clients.selectDelegate){
                tvSelect.setVisibility(View.VISIBLE);
            }
            else{
                tvSelect.setVisibility(View.GONE);
            }

            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending;
                    // such a tap is ignored.
                    int a = getAdapterPosition();
                    if (a == RecyclerView.NO_POSITION) return;
                    // The delegate is stored on clients first, then copied to invoices after Load
                    // runs. AddEditInvoice is called with selectItem already true, in the mode
                    // recorded on clients.
                    activity.clients.selectedDelegate = itemsList.get(a);

                    activity.invoices.Load();

                    activity.invoices.selectedDelegate = activity.clients.selectedDelegate;

                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);

                    // Cleared last; rows already built keep their select button visible.
                    activity.clients.selectDelegate = false;
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        int a = getAdapterPosition();
                        activity.clients.selectedDelegate = itemsList.get(a);
                        activity.clients.VizDelegat();

                }
            });
        }
    }


    public DelegatesAdapter(ArrayList<Delegate2> itemsList, Context ctx) {
        this.itemsList = itemsList;
        this.context = ctx;
        activity = (BaseActivity1) ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Delegate2 entry = itemsList.get(position);
        // First and last name joined by one space; a null part appears as the text "null" through
        // string concatenation.
        holder.title.setText(entry.getFirstName() + " " + entry.getLastName());
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
