/*
 * Lists Client records with name, contact person, e-mail, phone and balance. A select button is
 * visible while the clients screen has selectClient or selectReceiptClient set. Tapping it hands
 * the client to activity.invoices or activity.receipts, runs their AddEditInvoice1 and
 * SelectClient calls, and clears the matching flag. Tapping elsewhere on the row stores the client
 * and calls VizClient. The context must be a BaseActivity1.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Client;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class ClientsAdapter extends RecyclerView.Adapter<ClientsAdapter.MyViewHolder> {
    private List<Client> itemsList;
    BaseActivity1 activity;
    Context context;
    Utils_2 utils;
    Client selectedClient;
    RealmDatabaseHandler db1;

    public ClientsAdapter(List<Client> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = (BaseActivity1) context;
        db1 = new RealmDatabaseHandler(this.context);
        utils = new Utils_2();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientslistrow1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Client customer = itemsList.get(position);
        // selectedClient ends up holding the client bound last, not the one tapped.
        selectedClient = customer;
        holder.title.setText(customer.getDenumire());
        holder.tvDelegate.setText(customer.getPersContact());
        holder.tvEmail.setText(customer.getEmail());
        holder.tvPhone.setText(customer.getPhone());
        // The balance passes through String.valueOf and formatNumber, then gets " Lei" appended.
        holder.tvSold.setText(utils.formatNumber(String.valueOf(customer.getSold())) + " Lei");
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tvDelegate, tvPhone, tvSold, tvEmail;
        public Button tvSelect;
        public LinearLayout item;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(androidx.media.R.id.title);
            tvSelect = view.findViewById(R.id.tvSelect);
            tvDelegate = view.findViewById(R.id.tvDelegate);
            tvSold = view.findViewById(R.id.tvSold);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvPhone = view.findViewById(R.id.tvPhone);
            item = view.findViewById(R.id.item);

            // Visibility is set once, when the holder is created. Only holders created after a
            // flag changes show the new state.
            if (activity.clients.selectClient || activity.clients.selectReceiptClient)
                tvSelect.setVisibility(View.VISIBLE);
            else
                tvSelect.setVisibility(View.GONE);
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The two branches are separate ifs, so if both flags are set the invoice
                    // branch runs first and then the receipt branch. If neither is set, the tap
                    // does nothing.
                    if (activity.clients.selectClient) {
                        activity.clients.selectedClient = itemsList.get(position);
                        // The same client is stored in both clients.selectedClient and
                        // invoices.selectedClient before selectItem is set and the invoice calls
                        // run.
                        activity.invoices.selectedClient = itemsList.get(position);
                        activity.invoices.selectItem = true;
                        activity.invoices.AddEditInvoice1();
                        activity.invoices.SelectClient();
                        // The flag is cleared only after SelectClient returns, so the invoice
                        // calls run while selectClient is still true.
                        activity.clients.selectClient = false;
                    }
                    if (activity.clients.selectReceiptClient) {
                        activity.receipts.selectedClient = itemsList.get(position);
                        activity.receipts.selectItem = true;
                        activity.receipts.AddEditInvoice1();
                        activity.receipts.SelectClient();
                        // receipts.selectClient is a field of the receipts object, not the clients
                        // flag. It is set to true after SelectClient, and then selectReceiptClient
                        // is cleared.
                        activity.receipts.selectClient = true;
                        activity.clients.selectReceiptClient = false;
                    }

                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The client is stored before VizClient, so the view call runs with
                    // selectedClient already set.
                    activity.clients.selectedClient = itemsList.get(position);
                    activity.clients.VizClient();
                }
            });
        }
    }
}
