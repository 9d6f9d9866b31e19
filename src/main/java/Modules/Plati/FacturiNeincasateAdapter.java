/*
 * RecyclerView adapter for ReceiptNir2 entries, where each row has an editable amount that starts
 * at the entry's balance. A TextWatcher per holder checks what is typed and writes accepted
 * amounts back into the entry with setValue. Empty or rejected text stores 0 instead. The list
 * therefore carries the amounts the user entered. The "Plateste" button puts the row's entry in
 * activity.plati.selectedReceiptInvoice and calls AddReceiptInvoice. The context must be a
 * BaseActivity1, because the constructor casts it.
 */
package Modules.Plati;

import PrivaRa.ReceiptNir2;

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

    private List<ReceiptNir2> itemsList;
    Context context;
    BaseActivity1 activity;
    Utils_2 utils;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSoldDocument, tvValFactura, tvInvoice;
        public EditText tbxValRepartizata;
        public Button btnIncaseaza;
        /**
         * Keeps the watcher currently attached to this holder's field, so the next bind can detach
         * it.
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


    public FacturiNeincasateAdapter(List<ReceiptNir2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The cast throws ClassCastException for any other kind of context.
        activity = (BaseActivity1) context;
        utils = new Utils_2();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_facturi_neincasate, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.btnIncaseaza.setText("Plateste");
        // Without this removal, the setText below would fire the watcher bound to the holder's
        // previous position and write into a different entry.
        if (holder.watcher != null)
            holder.tbxValRepartizata.removeTextChangedListener(holder.watcher);
        ReceiptNir2 item = itemsList.get(position);
        if (item != null) {
            holder.tvInvoice.setText(item.getNirText());
            holder.tvSoldDocument.setText("" + item.getSoldNir());
            holder.tvValFactura.setText("" + item.getNirTotalValue());
            // The field is filled with the balance before the new watcher is attached. So this
            // prefill does not call setValue, and the entry keeps its stored value until the user
            // edits.
            holder.tbxValRepartizata.setText("" + item.getSoldNir());
        }

        // The previous watcher of this holder is removed before setText above, so only the watcher
        // for the current position is attached.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text, including each clear done below, stores 0 as the entry's value.
                    if (!editable.toString().isEmpty()) {
                        // parseFloat runs before the isFloat check, so text that is not a number
                        // throws here and is handled by the NumberFormatException catch; the else
                        // branch only runs when isFloat rejects text that parseFloat accepted.
                        float curVal = Float.parseFloat(editable.toString());

                        // Example with a balance of 150.5: if isFloat accepts the text, "100"
                        // stores 100 through setValue. "200" shows the error and clears the field,
                        // which stores 0.
                        if (utils.isFloat(editable.toString())) {

                            // An amount equal to the balance is allowed; anything larger clears
                            // the field, which resets the value stored in the item.
                            if (curVal <= itemsList.get(position).getSoldNir())
                                itemsList.get(position).setValue(curVal);

                            else {
                                try {
                                    holder.tbxValRepartizata.setText("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    holder.tbxValRepartizata.setText("");
                                }

                                // Clearing the field calls this watcher again with empty text,
                                // which resets the item's value.
                                holder.tbxValRepartizata.setError("Valoarea trebuie sa fie mai mica ca soldul documentului!");
                                // Calling setText inside afterTextChanged runs this same watcher
                                // again before returning. The empty text takes the branch that
                                // stores 0, so the nesting stops after one level.
                                holder.tbxValRepartizata.setText("");
                            }

                        } else {
                            // Text that parseFloat accepted but isFloat rejected is cleared, which
                            // again stores 0.
                            holder.tbxValRepartizata.setError("Valoarea trebuie sa fie numar intreg cu 2 zecimale!");
                            holder.tbxValRepartizata.setText("");
                        }
                    }
                    else
                        itemsList.get(position).setValue(0f);
                } catch (NumberFormatException e) {
                    // Text such as "abc" or "12,5" makes parseFloat throw, because it does not
                    // accept a comma. Unlike the other rejections, the text is left in the field,
                    // but the stored value becomes 0.
                    holder.tbxValRepartizata.setError("Valoarea trebuie sa fie numar intreg cu 2 zecimale!");
                    itemsList.get(position).setValue(0f);
                } catch (Exception e) {
                    // Any other exception is only printed, and the entry's value stays as it was.
                    e.printStackTrace();
                }
            }
        };
        // The watcher is attached only after the prefill above, so only the user's edits reach it.
        holder.tbxValRepartizata.addTextChangedListener(holder.watcher);

        // The listener is replaced on each bind and uses the position from that bind. The selected
        // entry carries the amount the watcher last stored through setValue.
        holder.btnIncaseaza.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.plati.selectedReceiptInvoice = itemsList.get(position);
                activity.plati.AddReceiptInvoice();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
