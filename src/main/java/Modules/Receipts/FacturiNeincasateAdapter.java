/*
 * Lists invoices that can still be added to a receipt, each with an editable amount prefilled with
 * the invoice balance. On each edit, the watcher parses the text and stores it on the same list
 * item with setValue, but only when it does not exceed that item's balance; otherwise it clears
 * the field and shows an error. The row's button then puts that item into the activity's
 * receipts.selectedReceiptInvoice and calls AddReceiptInvoice, so the amount typed is carried on
 * the item itself. The context must be a BaseActivity1.
 */
package Modules.Receipts;

import PrivaRa.ReceiptInvoice2;

import Utils.Utils_2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class FacturiNeincasateAdapter extends RecyclerView.Adapter<FacturiNeincasateAdapter.MyViewHolder> {

    Context context;
    BaseActivity1 activity;
    Utils_2 utils;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSoldDocument;
        public TextView tvValFactura;
        public EditText tbxValRepartizata;
        public Button btnIncaseaza;
        public TextView tvInvoice;
        /**
         * Holds the listener attached at the last bind so that the next bind of this recycled row
         * can detach it.
         */
        public TextWatcher watcher;

        public MyViewHolder(View view) {
            super(view);
            tvSoldDocument = view.findViewById(R.id.tvSoldDocument);
            tvValFactura = view.findViewById(R.id.tvValFactura);
            btnIncaseaza = view.findViewById(R.id.btnIncaseaza);
            tbxValRepartizata = view.findViewById(R.id.tbxValRepartizata);
            tvInvoice = view.findViewById(R.id.tvInvoice);

        }
    }


    private List<ReceiptInvoice2> itemsList;

    public FacturiNeincasateAdapter(List<ReceiptInvoice2> itemsList, Context ctx) {
        this.itemsList = itemsList;
        this.context = ctx;
        this.activity = ((BaseActivity1)context);
        // Supplies the isFloat check used by the amount watcher.
        utils = new Utils_2();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_facturi_neincasate, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReceiptInvoice2 entry = itemsList.get(position);

        // Detaching comes before the setText below, so prefilling the field cannot fire the old
        // watcher and write into the item this row showed before.
        if (holder.watcher != null) holder.tbxValRepartizata.removeTextChangedListener(holder.watcher);

        if(entry != null) {
            holder.tvInvoice.setText( entry.getInvoiceText());
            holder.tvSoldDocument.setText(entry.getSoldInvoice() + "");
            holder.tvValFactura.setText(entry.getInvoiceTotalValue() + "");
            // The watcher is attached only after this prefill, so showing the balance does not
            // call setValue; the item's value changes only when the user edits the field.
            holder.tbxValRepartizata.setText(entry.getSoldInvoice() + "" );
        }

        // The watcher of the previous bind is removed above, so a recycled row runs only the
        // watcher of its current position; it captures that position and writes to that item.
        holder.tbxValRepartizata.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    // Empty text, including the empty text written by the reject branches below,
                    // skips every check, so clearing the field leaves the item's stored value as
                    // it was.
                    if(!editable.toString().isEmpty()){

                        // Parsing happens before isFloat, so text that parseFloat cannot read
                        // throws NumberFormatException, which only the outer catch prints; the
                        // isFloat error branch is reached only for text that parses but isFloat
                        // rejects.
                        float floatToCheck = Float.parseFloat(editable.toString());


                        if (utils.isFloat(editable.toString())) {

                            // With a balance of 100, typing 80 fires twice, storing 8 and then 80;
                            // typing 150 fails here at 150 > 100 and clears the field, while
                            // exactly 100 is accepted.
                            if (floatToCheck <= itemsList.get(position).getSoldInvoice()) {

                                itemsList.get(position).setValue(floatToCheck);
                            }
                            else {

                                try {
                                    // Changing the text inside afterTextChanged runs this same
                                    // watcher again with empty text, which stops at the emptiness
                                    // check above.
                                    holder.tbxValRepartizata.setText("");
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    holder.tbxValRepartizata.setText("");
                                }

                                holder.tbxValRepartizata.setError("Valoarea trebuie sa fie mai mica ca soldul documentului!");
                                holder.tbxValRepartizata.setText("");
                            }
                        }
                        else {

                            holder.tbxValRepartizata.setError("Valoarea trebuie sa fie numar intreg cu 2 zecimale!");
                            holder.tbxValRepartizata.setText("");

                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // The click listener is replaced on every bind, so it always refers to the position of the
        // latest bind.
        holder.btnIncaseaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.receipts.selectedReceiptInvoice = itemsList.get(position);

                // AddReceiptInvoice takes no argument, so the item is handed over through the
                // selection set on the line above.
                activity.receipts.AddReceiptInvoice();

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
