/*
 * Lists firms with name and CIF, for browsing and for picking a firm in one of five flows:
 * invoices, receipts, NIRs, payments or cash-register operations. Each holder checks the five
 * selection flags on activity.firms when it is built to decide whether the select button shows.
 * Tapping select stores the firm on activity.firms. Then, for each flag that is set, it hands the
 * firm to the matching screen, opens its editor, calls its SelectFirm and clears that flag.
 * Tapping the row body opens the firm's details.
 */
package Adapters;

import PrivaRa.Firm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class FirmsAdapter extends RecyclerView.Adapter<FirmsAdapter.MyViewHolder> {

    public Context context;
    BaseActivity1 activity;
    Firm selectedFirm;
    private List<Firm> itemsList;

    public FirmsAdapter(List<Firm> itemsList, Context ctx) {
        context = ctx;
        this.itemsList = itemsList;
        activity = (BaseActivity1) ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.firms_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Firm entry = itemsList.get(position);
        holder.title.setText(entry.getFirmName());
        // The CIF value is shown after a "CIF " prefix.
        holder.tvCif.setText("CIF " + entry.getCif());
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tvCif;
        public TextView tvSelect;
        public LinearLayout item;


        public MyViewHolder(View view) {
            super(view);



            title = view.findViewById(androidx.media.R.id.title);
            tvCif = view.findViewById(R.id.tvCif);

            tvSelect = view.findViewById(R.id.tvSelect);
            item = view.findViewById(R.id.item);


            // Visibility is set only at holder creation, so it reflects the flags as they were
            // then, not at bind time.
            if(activity.firms.selectFirm || activity.firms.selectNirFirm || activity.firms.selectReceiptFirm ||
                    activity.firms.selectPlataFirm || activity.firms.selectOperatiuneCasaFirm){
                tvSelect.setVisibility(View.VISIBLE);
            }
            else{
                tvSelect.setVisibility(View.GONE);
            }


            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int a = getAdapterPosition();

                    activity.firms.selectedFirm = itemsList.get(a);

                    // The five checks are independent ifs, and each block clears only its own
                    // flag. If several flags are set, every matching screen gets the firm, in this
                    // order: invoices, receipts, NIRs, payments, cash register. For example, with
                    // selectFirm and selectNirFirm both true, invoices and nirs both receive it.
                    boolean select = activity.firms.selectFirm;

                    // Every block follows the same order: store the firm, set selectItem, open the
                    // editor, call SelectFirm, then clear the flag.
                    if(select) {
                        activity.invoices.selectedFirm = itemsList.get(a);
                        activity.invoices.selectItem = true;
                        activity.invoices.AddEditInvoice1();
                        activity.invoices.SelectFirm();
                        activity.firms.selectFirm = false;
                    }


                    if(activity.firms.selectReceiptFirm){
                        activity.receipts.selectedFirm = itemsList.get(a);
                        activity.receipts.selectItem = true;
                        activity.receipts.AddEditInvoice1();
                        activity.receipts.SelectFirm();
                        activity.firms.selectReceiptFirm = false;
                    }

                    if(activity.firms.selectNirFirm){
                        activity.nirs.selectedFirm = itemsList.get(a);
                        activity.nirs.selectItem = true;
                        activity.nirs.AddEditInvoice1();
                        activity.nirs.SelectFirm();
                        activity.firms.selectNirFirm = false;
                    }


                    if(activity.firms.selectPlataFirm){
                        activity.plati.selectedFirm = itemsList.get(a);
                        activity.plati.selectItem = true;
                        activity.plati.AddEditInvoice1();
                        activity.plati.SelectFirm();
                        activity.firms.selectPlataFirm = false;
                    }


                    if(activity.firms.selectOperatiuneCasaFirm){
                        activity.registruDeCasa.selectedFirm = itemsList.get(a);
                        activity.registruDeCasa.selectItem = true;
                        activity.registruDeCasa.AddEditOperatiuneCasa1();
                        activity.registruDeCasa.SelectFirm();
                        activity.firms.selectOperatiuneCasaFirm = false;
                    }




                }
            });

            // The row body opens the firm's details whether or not a selection flow is active.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int a = getAdapterPosition();
                    activity.firms.selectedFirm = itemsList.get(a);
                    activity.firms.VizFirma();
                }
            });
        }
    }
}
