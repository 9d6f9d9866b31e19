/*
 * Shows a list of Supplier records in a RecyclerView, one row per supplier with its name, email,
 * phone and a formatted sold amount. Each holder decides once, when it is created, whether its
 * select button is visible, based on the selectSupplier and selectReceiptSupplier flags on
 * activity.suppliers. Pressing select copies the supplier into a new Supplier2 and passes it to
 * activity.nirs or activity.plati, depending on which flag is set, then clears that flag. Tapping
 * the row instead stores the supplier in activity.suppliers.selectedSupplier and calls
 * VizFurnizor.
 */
package Adapters;

import PrivaRa.Supplier;
import PrivaRa.Supplier2;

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

public class SuppliersAdapter extends RecyclerView.Adapter<SuppliersAdapter.MyViewHolder> {

	/**
	 * Backing list passed in by the caller; positions from the RecyclerView index straight into
	 * it, so it must match what the adapter was last told about.
	 */
	private List<Supplier> itemsList;
	Utils_2 utils;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public LinearLayout item;
		public Button tvSelect;
		public TextView tvEmail;
		public TextView tvPhone;
		public TextView tvSold;

		public MyViewHolder(View view) {
			super(view);

			title = view.findViewById(androidx.media.R.id.title);
			tvSelect = view.findViewById(R.id.tvSelect);
			tvSold = view.findViewById(R.id.tvSold);
			item = view.findViewById(R.id.item);
			tvEmail = view.findViewById(R.id.tvEmail);
			tvPhone = view.findViewById(R.id.tvPhone);

			 // Visibility is set here in the constructor and not in onBindViewHolder, so a change
			 // to either flag reaches only holders created after it.
			 if(activity.suppliers.selectSupplier == false&& activity.suppliers.selectReceiptSupplier == false)
					tvSelect.setVisibility(View.GONE);
				else
					tvSelect.setVisibility(View.VISIBLE);

			tvSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					int currentPosition = getAdapterPosition();
					selectedSupplier = itemsList.get(currentPosition);
					// The two flags are checked separately, so if both are true both branches run
					// for the same click.
					if(activity.suppliers.selectSupplier	== true)
					{
						// The Supplier is copied field by field into a new Supplier2, and that
						// copy is what the next screen receives.
						Supplier sup = itemsList.get(currentPosition);
						Supplier2 sup2 = new Supplier2();
						sup2.setName(sup.getName());
						sup2.setCif(sup.getCif());
						sup2.setNrReg(sup.getNrReg());
						sup2.setWeb(sup.getWeb());
						sup2.setBankAccount(sup.getBankAccount());
						sup2.setBank(sup.getBank());
						sup2.setPhone(sup.getPhone());
						sup2.setEmail(sup.getEmail());
						sup2.setAdress(sup.getAdress());
						sup2.setCumparatorGuid(sup.getCumparatorGuid());
						sup2.setAddingModifyingDate(sup.getAddingModifyingDate());
						sup2.setGuid(sup.getGuid());
						// Load() runs before selectedSupplier, selectItem and mode are assigned,
						// so AddEditInvoice1 sees the copied supplier, selectItem true and the
						// mode taken from activity.suppliers.invoiceAddEditMode.
						activity.nirs.Load();
						activity.nirs.selectedSupplier = sup2;
						activity.nirs.selectItem = true;
						activity.nirs.mode = activity.suppliers.invoiceAddEditMode;
						activity.nirs.AddEditInvoice1();
						activity.suppliers.selectSupplier = false;
					}
					// Same copy as above, but it goes to activity.plati, sets no mode, and calls
					// SelectSupplier only after the flag has been cleared.
					if(activity.suppliers.selectReceiptSupplier == true) {
						Supplier sup = itemsList.get(currentPosition);
						Supplier2 sup2 = new Supplier2();
						sup2.setName(sup.getName());
						sup2.setCif(sup.getCif());
						sup2.setNrReg(sup.getNrReg());
						sup2.setWeb(sup.getWeb());
						sup2.setBankAccount(sup.getBankAccount());
						sup2.setBank(sup.getBank());
						sup2.setPhone(sup.getPhone());
						sup2.setEmail(sup.getEmail());
						sup2.setAdress(sup.getAdress());
						sup2.setCumparatorGuid(sup.getCumparatorGuid());
						sup2.setAddingModifyingDate(sup.getAddingModifyingDate());
						sup2.setGuid(sup.getGuid());
						activity.plati.Load();
						activity.plati.selectedSupplier = sup2;
						activity.plati.selectItem = true;
						activity.plati.AddEditInvoice1();
						activity.suppliers.selectReceiptSupplier = false;
						activity.plati.SelectSupplier();
					}


				}
			});

            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
					int currentPosition = getAdapterPosition();
					// A row tap does no copy; it hands the original Supplier object to
					// activity.suppliers.
					activity.suppliers.selectedSupplier = itemsList.get(currentPosition);
					activity.suppliers.VizFurnizor();
                }
            });

		}
	}

	public SuppliersAdapter(List<Supplier> _itemsList, Context _context) {
		itemsList = _itemsList;

		context = _context;
		// The context must be a BaseActivity1, or this cast throws ClassCastException; the click
		// handlers reach the other screens through this field.
		activity = (BaseActivity1) context;
		utils = new Utils_2();
	}

	Context context;
	BaseActivity1 activity;
	Supplier selectedSupplier;

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.suppliers_list_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		Supplier entry = itemsList.get(position);
		holder.title.setText(entry.getName());
		holder.tvEmail.setText(entry.getEmail());
		holder.tvPhone.setText(entry.getPhone());
		// The sold value is turned into a string with String.valueOf, passed through
		// Utils_2.formatNumber, and then " Lei" is appended to the result.
		holder.tvSold.setText(utils.formatNumber(String.valueOf(entry.getSold())) + " Lei");

	}

	@Override
	public int getItemCount() {
		return itemsList.size();
	}
}
