/*
 * Builds a ListView of invoices with two kinds of row. Monthly sum rows show a month and the
 * amount received. Invoice rows show client, series, number, date, total, a status colour,
 * due-date text and sent/viewed marks. getItemViewType picks the kind from each Invoice's sum-row
 * flag, and getView inflates the matching layout. A row tap opens the invoice through
 * invoices.VizFactura, and the select label hands the invoice to the receipts screen. The context
 * must be a BaseActivity1.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Invoice;

import Utils.Utils_2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InvoicesAdapter extends BaseAdapter {

    private List<Invoice> itemsList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    RealmDatabaseHandler db1;
    /**
     * Set by the select label's tap to the invoice on that row.
     */
    Invoice selectedInvoice;

    LayoutInflater mInflater;
    Context context;

    /**
     * The list is kept by reference, and mInflater is taken from the activity's layout inflater
     * service.
     */
    public InvoicesAdapter(List<Invoice> itemsList, Context context) {
        this.context=context;
        this.itemsList = itemsList;
        activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Two view types let the ListView keep sum rows and invoice rows in separate recycling pools.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {

        Invoice IsSumRow = itemsList.get(position);
        IsSumRow.getSumRow();
        int posType;
        boolean boolType = IsSumRow.getSumRow();

        // Sum rows are type 0 and ordinary invoices type 1; getView handles exactly these two
        // values.
        if(!boolType){
            posType = 1;
        }else{
            posType = 0;
        }
        return posType;

    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Invoice getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        Invoice holder= itemsList.get(position);

        // Sum row: month/year header with the received total
        if (type == 0) {
            // convertView is replaced by a freshly inflated row on every call, so no text, colour
            // or visibility from an earlier row carries over.
            convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);

            TextView tvMonthYear = convertView.findViewById(R.id.tvMonthYear);
            TextView tvSumMonth = convertView.findViewById(R.id.tvSumMonth);

            // "MMM yyyy" gives a short month name and the four-digit year in the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yyyy");
            String monthYear = simpleDateFormat.format(holder.getDate());
            tvMonthYear.setText(monthYear);
            String calcRecived = utils.formatNumber(String.valueOf(holder.getRecived()));
            tvSumMonth.setText(calcRecived+" Lei");
        }

        if (type == 1) {
            convertView = mInflater.inflate(R.layout.invoiceslistrow11, null);

            TextView tvClientName = convertView.findViewById(R.id.tvClientName);
            TextView tvSeriesNumberDate= convertView.findViewById(R.id.tvSeriesNumberDate);
            TextView tvTotal = convertView.findViewById(R.id.tvInvoiceTotal);
            TextView tvInvoiceStatus = convertView.findViewById(R.id.tvInvoiceStatus);
            TextView tvSelect = convertView.findViewById(R.id.tvSelect);
            ImageView tvSent = convertView.findViewById(R.id.tvSent);
            ImageView tvVizualizata = convertView.findViewById(R.id.tvVizualizata);
            ImageView imgExpand = convertView.findViewById(R.id.imgExpand);
            TextView tvTermDate = convertView.findViewById(R.id.tvTermDate);
            TextView tvObservatii = convertView.findViewById(R.id.tvObservatii);

            // The select label is shown only while the invoices screen is in select mode.
            if(activity.invoices.selectInvoice){
                tvSelect.setVisibility(View.VISIBLE);
            }else{
                tvSelect.setVisibility(View.GONE);
            }

            // Each row keeps its own expand state, starting collapsed on every bind.
            final boolean[] rowExpanded = {false};
            // The toggle swaps the arrow icon and shows or hides the term date and remarks
            // together.
            imgExpand.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(!rowExpanded[0]) {
                        tvTermDate.setVisibility(View.VISIBLE);
                        tvObservatii.setVisibility(View.VISIBLE);
                        imgExpand.setImageResource(R.drawable.ic_expand_less);
                        rowExpanded[0]=true;
                    }else{
                        imgExpand.setImageResource(R.drawable.ic_expand_more);
                        tvTermDate.setVisibility(View.GONE);
                        tvObservatii.setVisibility(View.GONE);
                        rowExpanded[0] = false;
                    }
                }
            });

            if(holder != null){
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                // dateString stays empty until one rule fills it, so the checks below apply in
                // priority order: cancelled first, then overdue, then due later.
                String dateString = "";
                // Cancelled outgoing invoices show "Anulata" instead of a due-date message.
                if("Anulata".equals(holder.getStatus()) && holder.getInvoiceType().equals("OUT")){
                    dateString = "Anulata";
                }

                // Both due-date branches compare against this one captured instant. A term exactly
                // equal to it matches neither branch and leaves the text empty.
                Date dateNow = new Date();
                if(dateString.isEmpty() && dateNow.after(holder.getTermenPlata())){
                    long difference = dateNow.getTime() - holder.getTermenPlata().getTime();
                    // DAYS.convert truncates, so 36 hours past the term shows 1 day and anything
                    // under 24 hours shows 0.
                    long difference_In_Days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    dateString = "Scadenta de "+difference_In_Days+" zile "+"("+simpleDateFormat.format(holder.getTermenPlata())+")";
                    tvTermDate.setTextColor(Color.parseColor("#FFA500"));
                }
                if(dateString.isEmpty() && holder.getTermenPlata().after(dateNow)){
                    // Days ahead are counted between calendar dates, so a term on the next
                    // calendar day shows "1 zile" whatever the time of day.
                    long difference_In_Days = utils.daysBetween(dateNow, holder.getTermenPlata());
                    dateString = "Scadenta in "+difference_In_Days+" zile "+"("+simpleDateFormat.format(holder.getTermenPlata())+")";
                }
                // A collected invoice overrides any due-date text with "Factura incasata" in
                // green.
                if("Incasata".equals(holder.getStatus())){
                    tvTermDate.setText("Factura incasata");
                    tvTermDate.setTextColor(Color.parseColor("#00FF00"));
                }else{
                    tvTermDate.setText(dateString);
                }
            }

            // Remarks are labelled "Observatii: " and stay hidden until the row is expanded.
            tvObservatii.setText("Observatii: "+holder.getMentiuni());

            // A null Boolean is treated like false, so the viewed and sent marks show only when
            // the value is true.
            if(holder.getVizualizata()!= null) {
                if (holder.getVizualizata()) {
                    tvVizualizata.setVisibility(View.VISIBLE);
                } else {
                    tvVizualizata.setVisibility(View.GONE);
                }
            }else{
                tvVizualizata.setVisibility(View.GONE);
            }
            if(holder.getSent()!= null) {
                if (holder.getSent()) {
                    tvSent.setVisibility(View.VISIBLE);
                } else {
                    tvSent.setVisibility(View.GONE);
                }
            }else{
                tvSent.setVisibility(View.GONE);
            }


            tvSelect.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {

                    // position is the final parameter captured when this row was built, so the tap
                    // picks the invoice shown at that time.
                    selectedInvoice = itemsList.get(position);

                    // Receipts are loaded first. The edit form is then opened with the invoices
                    // screen's receiptAddEditMode, and finally select mode on the invoices screen
                    // is switched off.
                    activity.receipts.Load();
                    activity.receipts.selectItem = true;
                    activity.receipts.AddEditInvoice(activity.invoices.receiptAddEditMode);
                    activity.receipts.selectInvoice = true;
                    activity.invoices.selectInvoice=false;

                }
            });

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String series = "";
            Invoice invoice = holder;
            // Without a series the row text begins with a space, such as " 15  dd/MM/yyyy". A
            // missing invoice date falls back to today.
            if(invoice.getSeries() != null){
                series =  invoice.getSeries().getSeriesName();
            }

            tvClientName.setText(holder.getClientName());

            Date today = new Date();
            Date date;
            if(holder.getDate() == null){
                date = today;
            }else{
                date = holder.getDate();
            }

            String invoiceRow = series+" "+invoice.getInvoiceNumber()+"  "+simpleDateFormat.format(date);

            tvSeriesNumberDate.setText(invoiceRow);
            tvTotal.setText(utils.formatNumber(String.valueOf(holder.getTotalValue()))+" Lei");
            // Each status is compared on its own. The names differ, so at most one colour applies,
            // and an unlisted status keeps the layout's default background. "Emisa" and "Emis"
            // share a colour, and "Anulata" also greys the client, number and total text.
            if(holder.getStatus()!=null) {
                tvInvoiceStatus.setText(holder.getStatus());
                if (holder.getStatus().equals("Emisa")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                }
                if (holder.getStatus().equals("Emis")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                }
                if (holder.getStatus().equals("Anulata")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    tvClientName.setTextColor(Color.parseColor("#D3D3D3"));
                    tvSeriesNumberDate.setTextColor(Color.parseColor("#D3D3D3"));
                    tvTotal.setTextColor(Color.parseColor("#D3D3D3"));
                }
                if (holder.getStatus().equals("Storno")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#CD2323"));
                }
                if (holder.getStatus().equals("Depasita")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#E67300"));
                }
                if (holder.getStatus().equals("Incasata Partial")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FFB366"));
                }
                if (holder.getStatus().equals("Neincasata")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FF8080"));
                }
                if (holder.getStatus().equals("Incasata")) {
                    tvInvoiceStatus.setBackgroundColor(Color.parseColor("#00FF00"));
                }
            }

            // A row tap looks up the invoice again by the captured position, stores it as the
            // invoices screen's selectedInvoice, then calls VizFactura.
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Invoice invoice= itemsList.get(position);
                    activity.invoices.selectedInvoice=invoice;
                    activity.invoices.VizFactura();
                }
            });
        }

        return convertView;
    }
}
