/*
 * Builds the dashboard out of widgets whose data loads lazily. Each Add...Widget method asks a
 * getter for its list; the first ask sends one request and gets null back, so the widget shows a
 * loading text. The reply is stored on the UI thread and notifyDataSetChanged makes the list
 * redraw, which calls the widget methods again, and this time they find the data and fill in. Load
 * resets every list, every sent-request name and every cached view, so each opening starts from
 * scratch. Product figures need two rounds: the product list first, then one history request per
 * product.
 */
package Modules.Home;

import Adapters.ClientDeptAdapter;
import Adapters.DashboardWidgetArrayAdapter;
import Adapters.FacturiNeincasateAdapter;
import Adapters.VanzariClientiAdapter;

import Handlers.MyResultsListener;
import Handlers.OkHttpHandler;

import PrivaRa.Client;
import PrivaRa.DashboardWidget2;
import PrivaRa.Firm;
import PrivaRa.GraphData2;
import PrivaRa.Invoice;
import PrivaRa.IstoricProdus;
import PrivaRa.Product;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Supplier;
import PrivaRa.VanzariClient;

import Utils.Utils_2;

import android.content.Context;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen controller for the dashboard. It draws the account's widgets (GetDashboardWidgetsList) into
 * the host activity's mainView; DashboardWidgetArrayAdapter asks one Add...Widget method per widget
 * for its view. Each widget is filled from the lists the other modules read from the server
 * (invoices, receipts, clients, suppliers, products and their history, the invoicing firm); a list
 * is requested the first time a widget needs it, and its reply redraws the widgets.
 */
public class Home {

    BaseActivity1 activity;
    Context context;
    /**
     * Created in Load and used by Lei, so Load has to run before any widget method formats a sum.
     */
    Utils_2 utils;
    /**
     * Preferences file that Account reads CumparatorGuid from.
     */
    public static final String PREFS_NAME = "LoginStore";

    View home_view;
    ListView lstWidgets;
    TextView emptyView;
    /**
     * Null until the widget list arrives; Send only asks it to redraw once it exists.
     */
    DashboardWidgetArrayAdapter adapter;

    // One view per widget name, reused when the list recycles its rows.
    HashMap<String, View> widgets = new HashMap<>();
    // Names of the lists already asked for since the dashboard was opened.
    ArrayList<String> requested = new ArrayList<>();

    /**
     * For every list field, null means the reply has not come yet and an empty list means it came
     * with nothing, so a widget stops showing its loading text once a reply is in.
     */
    ArrayList<Invoice> invoicesList;
    ArrayList<Receipt2> receiptsList;
    ArrayList<Client> clientsList;
    ArrayList<Supplier> suppliersList;
    ArrayList<Product> productsList;
    /**
     * Set together with productSales by Stocks, and only once every product's history has
     * answered.
     */
    HashMap<Product, Integer> stocks;
    HashMap<Product, Float> productSales;
    Firm firm;

    // The current year, up to the end of today; the monthly figures start at monthStart.
    Date fromDate, toDate, monthStart;

    public Home(Context context) {
        this.context = context;
        // The context must be a BaseActivity1; any other context makes the cast throw.
        this.activity = (BaseActivity1) context;
    }

    /**
     * Client and balance pair shown by ClientDeptAdapter (top client and supplier debts).
     */
    public static class ClientDept {
        /**
         * Name and positive balance of one row; Depts builds these from the summed balances.
         */
        String ClientName;
        float SoldClient;

        public ClientDept(String clientName, float soldClient) {
            ClientName = clientName;
            SoldClient = soldClient;
        }

        public String getClientName() {
            return ClientName;
        }

        public float GetSoldClient() {
            return SoldClient;
        }
    }

    /**
     * Shows the dashboard and reads the account's widgets; every opening reads fresh figures.
     */
    public void Load() {
        utils = new Utils_2();
        // Clears the previous module's screen before the dashboard is added.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        // The transition has to begin before addView so that adding the dashboard slides in from
        // the start edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        home_view = activity.getLayoutInflater().inflate(R.layout.view_dashboard, null);
        home_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(home_view);

        lstWidgets = home_view.findViewById(R.id.lstWidgets);
        emptyView = home_view.findViewById(R.id.empty_view);
        ImageView imgDrawerMenu = home_view.findViewById(R.id.imgDrawerMenu);
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.drawer.isDrawerOpen(Gravity.START)) {
                    activity.drawer.closeDrawer(Gravity.START);
                } else {
                    activity.drawer.openDrawer(Gravity.START);
                }
            }
        });

        // Forgets everything from an earlier opening so that every list is requested again and
        // every widget view is inflated anew.
        adapter = null;
        widgets = new HashMap<>();
        requested = new ArrayList<>();
        invoicesList = null;
        receiptsList = null;
        clientsList = null;
        suppliersList = null;
        productsList = null;
        stocks = null;
        productSales = null;
        firm = null;

        // Example: at 10:30 on the 17th, toDate becomes the 17th at 23:59:59 (the milliseconds are
        // not cleared yet), monthStart the 1st at 00:00:00.000, and fromDate the first day of
        // January at midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        toDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monthStart = calendar.getTime();
        // Only the month changes here, so the day stays 1 and the time stays midnight from the
        // steps above.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        fromDate = calendar.getTime();

        // The loading dialog stays up until the widget list replies.
        activity.loadingDialog.show();
        // Goes through Request so the name "Widgets" is marked as sent. When this reply runs,
        // adapter is still null, so Send's redraw is skipped and setAdapter draws the widgets
        // instead.
        Request("Widgets", "api/sync/GetDashboardWidgetsList", Account(), data -> {
            activity.loadingDialog.dismiss();
            ArrayList<DashboardWidget2> list = new ArrayList<>();
            if (data != null && data.getDashboardWidgetsList() != null) {
                list = data.getDashboardWidgetsList();
            }
            adapter = new DashboardWidgetArrayAdapter(list, activity);
            lstWidgets.setAdapter(adapter);
            // With no widgets configured, only the empty view shows.
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Every module is told of each Back; the dashboard is the first screen, with none of its own to
     * go back to, and BaseActivity1 never finishes on Back.
     */
    public void OnBackPressed() {
    }

    // ---------------------------------------------------------------------------------- widgets

    /**
     * Sales and collections of the current month and year. reload asks the server again for both
     * lists.
     */
    public View AddVanzariIncasariWidget(boolean newView, boolean reload) {
        // Each call resets the widget's text to the loading message, so it shows "Se incarca..."
        // until both lists are in.
        View view = Widget("SituatieVanzariIncasari", "Vanzari si incasari", newView);
        // Drops both lists and their sent marks so the getters below send fresh requests; until
        // they answer, the widget shows its loading text again.
        if (reload) {
            invoicesList = null;
            receiptsList = null;
            requested.remove("Invoices");
            requested.remove("Receipts");
        }
        // Both getters are called before the null check so both requests go out on the same pass.
        ArrayList<Invoice> invoices = Invoices();
        ArrayList<Receipt2> receipts = Receipts();
        if (invoices != null && receipts != null) {
            float vanzariLuna = 0, vanzariAn = 0, incasariLuna = 0, incasariAn = 0;
            for (Invoice invoice : invoices) {
                if (Counts(invoice)) {
                    vanzariAn += invoice.getTotalValue();
                    // The requests already limit invoices to the current year, so the yearly sum
                    // takes every counted invoice and the monthly sum only those dated on or after
                    // monthStart.
                    if (!invoice.getDate().before(monthStart)) vanzariLuna += invoice.getTotalValue();
                }
            }
            for (Receipt2 receipt : receipts) {
                if (Counts(receipt)) {
                    incasariAn += receipt.getValue();
                    if (!receipt.getDate().before(monthStart)) incasariLuna += receipt.getValue();
                }
            }
            Text(view, "Luna curenta\nVanzari: " + Lei(vanzariLuna) + "\nIncasari: " + Lei(incasariLuna)
                    + "\n\nAnul curent\nVanzari: " + Lei(vanzariAn) + "\nIncasari: " + Lei(incasariAn));
        }
        return view;
    }

    /**
     * Money collected in each month of the current year, as bars.
     */
    public View AddVenitPeLunaWidget(boolean newView) {
        View view = Widget("VenitPeLuna", "Venit pe luna", newView);
        ArrayList<Receipt2> receipts = Receipts();
        if (receipts != null) {
            ArrayList<GraphData2> months = new ArrayList<>();
            // Walks one month at a time, starting from the first day of January.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(fromDate);
            // Month names follow the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("MMM yyyy");
            float max = 0;
            // toDate is the end of today, so the current month's start is still inside and the
            // next month's is not. In the fifth month of the year this gives five bars.
            while (!calendar.getTime().after(toDate)) {
                GraphData2 month = new GraphData2();
                month.setDate(calendar.getTime());
                month.setName(format.format(calendar.getTime()));
                // The calendar is moved on before summing, so it now holds the exclusive end of
                // the month being filled.
                calendar.add(Calendar.MONTH, 1);
                for (Receipt2 receipt : receipts) {
                    // Half-open range: a receipt dated exactly on the next month's first midnight
                    // goes to that month.
                    if (Counts(receipt) && !receipt.getDate().before(month.getDate()) && receipt.getDate().before(calendar.getTime())) {
                        month.setSum1(month.getSum1() + receipt.getValue());
                    }
                }
                max = Math.max(max, month.getSum1());
                months.add(month);
            }
            Text(view, "Incasari anul curent");
            LinearLayout rows = view.findViewById(R.id.layoutWidgetRows);
            for (GraphData2 month : months) {
                View bar = activity.getLayoutInflater().inflate(R.layout.item_dashboard_bar, rows, false);
                ((TextView) bar.findViewById(R.id.tvBarName)).setText(month.getName());
                ((TextView) bar.findViewById(R.id.tvBarValue)).setText(Lei(month.getSum1()));
                ((ProgressBar) bar.findViewById(R.id.pbBar)).setProgress(max > 0 ? Math.round(month.getSum1() * 100 / max) : 0);
                rows.addView(bar);
            }
        }
        return view;
    }

    /**
     * The current year's invoices by status, and the unpaid ones closest to (or past) their due
     * date.
     */
    public View AddSituatieVanzariWidget(boolean newView) {
        View view = Widget("SituatieVanzari", "Situatie vanzari", newView);
        ArrayList<Invoice> invoices = Invoices();
        if (invoices != null) {
            LinkedHashMap<String, Float> sums = new LinkedHashMap<>();
            LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
            ArrayList<Invoice> unpaid = new ArrayList<>();
            for (Invoice invoice : invoices) {
                // A missing status is grouped under "-". The LinkedHashMap keeps statuses in the
                // order they first appear, so the text lists them that way.
                String status = invoice.getStatus() == null ? "-" : invoice.getStatus();
                sums.put(status, (sums.containsKey(status) ? sums.get(status) : 0) + invoice.getTotalValue());
                counts.put(status, (counts.containsKey(status) ? counts.get(status) : 0) + 1);
                // The grouping by status takes every invoice, cancelled ones included, but the
                // list of invoices to collect takes only counted ones with a positive balance and
                // a due date, which the sort below needs.
                if (Counts(invoice) && invoice.getRestDePlata() > 0 && invoice.getTermenPlata() != null) {
                    unpaid.add(invoice);
                }
            }
            StringBuilder text = new StringBuilder("Facturi anul curent: " + invoices.size());
            for (String status : sums.keySet()) {
                text.append("\n").append(status).append(": ").append(counts.get(status)).append(" (").append(Lei(sums.get(status))).append(")");
            }
            if (!unpaid.isEmpty()) text.append("\n\nDe incasat:");
            Text(view, text.toString());
            // Sorted by due date, earliest first, so the overdue ones head the list.
            Collections.sort(unpaid, (a, b) -> a.getTermenPlata().compareTo(b.getTermenPlata()));
            FacturiNeincasateAdapter rowsAdapter = new FacturiNeincasateAdapter(new ArrayList<>(unpaid.subList(0, Math.min(5, unpaid.size()))), activity);
            LinearLayout rows = view.findViewById(R.id.layoutWidgetRows);
            // The widget is itself a row of a ListView, so the adapter's rows are inflated one by
            // one and added directly instead of being set on a nested list.
            for (int i = 0; i < rowsAdapter.getCount(); i++) {
                rows.addView(rowsAdapter.getView(i, null, rows));
            }
        }
        return view;
    }

    /**
     * The five clients that owe the most.
     */
    public View AddTopDatoriiClientiWidget(boolean newView) {
        View view = Widget("TopDatoriiClienti", "Top datorii clienti", newView);
        ArrayList<Client> clients = Clients();
        if (clients != null) {
            HashMap<String, Float> solds = new HashMap<>();
            // Only clients who owe something enter; Add merges clients that share a name.
            for (Client client : clients) if (client.getSold() > 0) Add(solds, client.getDenumire(), client.getSold());
            Depts(view, solds, "Total de incasat: ");
        }
        return view;
    }

    /**
     * The five suppliers the account owes the most.
     */
    public View AddTopDatoriiFurnizoriWidget(boolean newView) {
        View view = Widget("TopDatoriiFurnizori", "Top datorii furnizori", newView);
        ArrayList<Supplier> suppliers = Suppliers();
        if (suppliers != null) {
            HashMap<String, Float> solds = new HashMap<>();
            // Suppliers are keyed by getName, unlike clients, which use getDenumire.
            for (Supplier supplier : suppliers) if (supplier.getSold() > 0) Add(solds, supplier.getName(), supplier.getSold());
            Depts(view, solds, "Total de plata: ");
        }
        return view;
    }

    /**
     * Sales of the current month per client.
     */
    public View AddVanzariClientiiWidget(boolean newView) {
        View view = Widget("VanzariClienti", "Vanzari clienti luna curenta", newView);
        ArrayList<Invoice> invoices = Invoices();
        if (invoices != null) {
            HashMap<String, Float> sales = new HashMap<>();
            for (Invoice invoice : invoices) {
                // Only counted invoices of this month; a missing client name is summed under "-".
                if (Counts(invoice) && !invoice.getDate().before(monthStart)) {
                    Add(sales, invoice.getClientName(), invoice.getTotalValue());
                }
            }
            // Passing the map's size as the limit shows every client with positive sales, not just
            // the top five.
            Sales(view, sales, sales.size());
        }
        return view;
    }

    /**
     * Products whose stock is used up.
     */
    public View AddAlarmaStockWidget(boolean newView) {
        View view = Widget("AlarmaStock", "Alarma stoc", newView);
        HashMap<Product, Integer> stock = Stocks();
        if (stock != null) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<Product, Integer> entry : stock.entrySet()) {
                // A stock of zero or below counts as used up, so negative stock is listed as well.
                if (entry.getValue() <= 0) {
                    text.append(text.length() == 0 ? "" : "\n").append(entry.getKey().getDenumire()).append(": ")
                            .append(entry.getValue()).append(" ").append(entry.getKey().getUnitateDeMasura());
                }
            }
            Text(view, text.length() == 0 ? "Toate produsele sunt pe stoc." : "Fara stoc:\n" + text);
        }
        return view;
    }

    /**
     * Sales of the current year per user who drew up the invoices.
     */
    public View AddVanzariAgentWidget(boolean newView) {
        View view = Widget("VanzariAgent", "Vanzari pe agent", newView);
        ArrayList<Invoice> invoices = Invoices();
        if (invoices != null) {
            HashMap<String, Float> sales = new HashMap<>();
            for (Invoice invoice : invoices) {
                // Uses the whole current year, grouped by the user name stored on each invoice.
                if (Counts(invoice)) Add(sales, invoice.getIntocmitDeUserName(), invoice.getTotalValue());
            }
            Sales(view, sales, sales.size());
        }
        return view;
    }

    /**
     * The five clients that bought the most.
     */
    public View AddTopVanzariClientiWidget(boolean newView) {
        View view = Widget("TopVanzariClienti", "Top clienti", newView);
        ArrayList<Client> clients = Clients();
        if (clients != null) {
            HashMap<String, Float> sales = new HashMap<>();
            // Every client is summed here; Sales then drops those with no positive purchases.
            for (Client client : clients) Add(sales, client.getDenumire(), client.getAchizitii());
            Sales(view, sales, 5);
        }
        return view;
    }

    /**
     * The five products sold for the most in the current year, from each product's history.
     */
    public View AddTopVanzariProduseWidget(boolean newView) {
        View view = Widget("TopVanzariProduse", "Top produse", newView);
        // A non-null Stocks means productSales was assigned in the same step, so reading it here
        // is safe.
        if (Stocks() != null) {
            HashMap<String, Float> sales = new HashMap<>();
            for (Map.Entry<Product, Float> entry : productSales.entrySet()) Add(sales, entry.getKey().getDenumire(), entry.getValue());
            Sales(view, sales, 5);
        }
        return view;
    }

    /**
     * The invoicing firm and the account's totals.
     */
    public View AddSumarFirmaWidget(boolean newView) {
        View view = Widget("SumarFirma", "Sumar firma", newView);
        // All five getters run before the check so their requests go out together; the summary
        // appears only once all five have answered.
        Firm firm1 = GetFirm();
        ArrayList<Invoice> invoices = Invoices();
        ArrayList<Client> clients = Clients();
        ArrayList<Supplier> suppliers = Suppliers();
        ArrayList<Product> products = Products();
        if (firm1 != null && invoices != null && clients != null && suppliers != null && products != null) {
            float vanzari = 0, deIncasat = 0, dePlata = 0;
            for (Invoice invoice : invoices) if (Counts(invoice)) vanzari += invoice.getTotalValue();
            // These totals take every balance, negative ones included, unlike the top-debt
            // widgets, which keep only positive balances.
            for (Client client : clients) deIncasat += client.getSold();
            for (Supplier supplier : suppliers) dePlata += supplier.getSold();
            Text(view, (firm1.getFirmName() == null ? "" : firm1.getFirmName()) + (firm1.getCif() == null ? "" : "\nCIF: " + firm1.getCif())
                    + "\n\nClienti: " + clients.size() + "\nFurnizori: " + suppliers.size() + "\nProduse: " + products.size()
                    + "\nFacturi anul curent: " + invoices.size() + "\nVanzari anul curent: " + Lei(vanzari)
                    + "\nDe incasat de la clienti: " + Lei(deIncasat) + "\nDe plata catre furnizori: " + Lei(dePlata));
        }
        return view;
    }

    /**
     * VAT of the invoices issued in the current month and year.
     */
    public View AddTvaWidget(boolean newView) {
        View view = Widget("Tva", "TVA", newView);
        ArrayList<Invoice> invoices = Invoices();
        if (invoices != null) {
            float valoareLuna = 0, tvaLuna = 0, valoareAn = 0, tvaAn = 0;
            for (Invoice invoice : invoices) {
                if (Counts(invoice)) {
                    // getValue is the amount without VAT; getTva is the VAT itself.
                    valoareAn += invoice.getValue();
                    tvaAn += invoice.getTva();
                    if (!invoice.getDate().before(monthStart)) {
                        valoareLuna += invoice.getValue();
                        tvaLuna += invoice.getTva();
                    }
                }
            }
            Text(view, "Luna curenta\nValoare fara TVA: " + Lei(valoareLuna) + "\nTVA colectata: " + Lei(tvaLuna)
                    + "\n\nAnul curent\nValoare fara TVA: " + Lei(valoareAn) + "\nTVA colectata: " + Lei(tvaAn));
        }
        return view;
    }

    /**
     * Purchases (NIRs) and payments made to suppliers.
     */
    public View AddAchizitiiPlatiWidget(boolean newView) {
        View view = Widget("AchizitiiPlati", "Achizitii si plati", newView);
        ArrayList<Supplier> suppliers = Suppliers();
        if (suppliers != null) {
            int niruri = 0;
            float achizitii = 0, achitat = 0, dePlata = 0;
            for (Supplier supplier : suppliers) {
                // These are summed from the supplier list's own totals, with no date filter of
                // their own.
                niruri += supplier.getNiruri();
                achizitii += supplier.getAchizitii();
                achitat += supplier.getAchitat();
                dePlata += supplier.getDePlata();
            }
            Text(view, "NIR-uri: " + niruri + "\nAchizitii: " + Lei(achizitii) + "\nPlatit: " + Lei(achitat) + "\nDe plata: " + Lei(dePlata));
        }
        return view;
    }

    // -------------------------------------------------------------------------------- drawing

    /**
     * The view of one widget: a new one when asked or when there is none yet, else the one shown
     * before, emptied for refilling.
     */
    View Widget(String name, String title, boolean newView) {
        View view = widgets.get(name);
        // With newView false, the view drawn before for this name is reused, so the list's row
        // recycling does not inflate a new one on each redraw.
        if (newView || view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_dashboard_widget, null);
            ((TextView) view.findViewById(R.id.tvWidgetTitle)).setText(title);
            widgets.put(name, view);
        }
        ((LinearLayout) view.findViewById(R.id.layoutWidgetRows)).removeAllViews();
        Text(view, "Se incarca...");
        return view;
    }

    void Text(View widget, String text) {
        ((TextView) widget.findViewById(R.id.tvWidgetText)).setText(text);
    }

    /**
     * Adds one row per item of a list adapter under the widget's text.
     */
    <VH extends RecyclerView.ViewHolder> void Rows(View widget, RecyclerView.Adapter<VH> rowsAdapter) {
        // Creates and binds one view holder per item directly, without a RecyclerView, so every
        // item is shown and none is recycled.
        LinearLayout rows = widget.findViewById(R.id.layoutWidgetRows);
        for (int i = 0; i < rowsAdapter.getItemCount(); i++) {
            VH holder = rowsAdapter.createViewHolder(rows, rowsAdapter.getItemViewType(i));
            rowsAdapter.bindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
    }

    /**
     * The five largest positive balances, with their total.
     */
    void Depts(View widget, HashMap<String, Float> solds, String totalText) {
        ArrayList<ClientDept> depts = new ArrayList<>();
        float total = 0;
        for (Map.Entry<String, Float> entry : solds.entrySet()) {
            // Callers already pass only positive sums; this check keeps Depts to positive balances
            // on its own as well.
            if (entry.getValue() > 0) {
                depts.add(new ClientDept(entry.getKey(), entry.getValue()));
                total += entry.getValue();
            }
        }
        // Largest balance first.
        Collections.sort(depts, (a, b) -> Float.compare(b.GetSoldClient(), a.GetSoldClient()));
        // The total covers every positive balance, not just the rows shown. For balances 100, 80,
        // 60, 40, 20 and 10, the total is 310 and the rows show the first five.
        Text(widget, depts.isEmpty() ? "Nicio datorie." : totalText + Lei(total));
        Rows(widget, new ClientDeptAdapter(new ArrayList<>(depts.subList(0, Math.min(5, depts.size()))), activity));
    }

    /**
     * The largest sums, at most max of them, with their total.
     */
    void Sales(View widget, HashMap<String, Float> sums, int max) {
        ArrayList<VanzariClient> sales = new ArrayList<>();
        float total = 0;
        for (Map.Entry<String, Float> entry : sums.entrySet()) {
            if (entry.getValue() > 0) {
                VanzariClient vanzari = new VanzariClient();
                vanzari.setClientName(entry.getKey());
                vanzari.setVanzari(entry.getValue());
                vanzari.setVanzari1(Lei(entry.getValue()));
                sales.add(vanzari);
                total += entry.getValue();
            }
        }
        // Largest sum first; the rows are then cut to max.
        Collections.sort(sales, (a, b) -> Float.compare(b.getVanzari(), a.getVanzari()));
        Text(widget, sales.isEmpty() ? "Nicio vanzare." : "Total: " + Lei(total));
        Rows(widget, new VanzariClientiAdapter(new ArrayList<>(sales.subList(0, Math.min(max, sales.size()))), activity));
    }

    void Add(HashMap<String, Float> sums, String name, float value) {
        // A null name is summed under "-". Equal names are merged, so invoices of 100 and 50 for
        // the same client give one entry of 150.
        String key = name == null ? "-" : name;
        sums.put(key, (sums.containsKey(key) ? sums.get(key) : 0) + value);
    }

    String Lei(float value) {
        // The float is turned into text with String.valueOf before utils formats it and " Lei" is
        // appended.
        return utils.formatNumber(String.valueOf(value)) + " Lei";
    }

    // Cancelled documents and the month rows of the lists count toward no total.
    boolean Counts(Invoice invoice) {
        // An invoice counts only when it has a date and its status is not "Anulata".
        return invoice.getDate() != null && !"Anulata".equals(invoice.getStatus());
    }

    boolean Counts(Receipt2 receipt) {
        // TRUE.equals treats a null sum-row flag as an ordinary receipt.
        return receipt.getDate() != null && !"Anulata".equals(receipt.getStatus()) && !Boolean.TRUE.equals(receipt.getSumRow());
    }

    // ----------------------------------------------------------------------------------- data

    SendReciveData2 Account() {
        SendReciveData2 data = new SendReciveData2();
        // If the log-in has stored no CumparatorGuid, "-" is sent instead.
        data.setCumparatorGuid(activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-"));
        return data;
    }

    /**
     * Sends one request; the reply is handled on the UI thread and then the widgets are drawn
     * again.
     */
    void Send(String url, SendReciveData2 data, MyResultsListener listener) {
        try {
            // A new handler is made for each request, so each one carries only its own listener.
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            // Wraps the caller's listener so that storing the reply and redrawing both run on the
            // UI thread.
            MyResultsListener onUiThread = reply -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onData(reply);
                    // The redraw makes the list ask the adapter for its views again, which runs
                    // the widget methods again, now with the stored data.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
            okHttpHandler.setListener(onUiThread);
            okHttpHandler.OkHttpCall(url, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sends the request only the first time the named list is asked for.
    void Request(String name, String url, SendReciveData2 data, MyResultsListener listener) {
        // The name is marked before any reply arrives, so several widgets needing the same list on
        // one pass share one request.
        if (!requested.contains(name)) {
            requested.add(name);
            Send(url, data, listener);
        }
    }

    /**
     * The current year's invoices, with the list filters left open, as the invoice list reads them.
     */
    ArrayList<Invoice> Invoices() {
        // The request is built on every call but sent only the first time; its fields carry the
        // values the invoice list sends, with the date ranges set to the current year.
        SendReciveData2 data = Account();
        data.setGuid("OUT");
        data.setFromDate(fromDate);
        data.setToDate(toDate);
        data.setUserName("");
        data.setResponseMessage("Toate");
        data.setPassword("Toate");
        data.setNirGuid("");
        data.setOricand2("Oricand");
        data.setFromDate1(fromDate);
        data.setToDate1(toDate);
        data.setInvoiceType("Toate");
        data.setMethodName("GetInvoicesList11");
        // A failed or empty reply is stored as an empty list, so the widgets stop waiting and show
        // zero totals.
        Request("Invoices", "api/sync/SendReciveData", data,
                reply -> invoicesList = reply != null && reply.getInvoiceList() != null ? reply.getInvoiceList() : new ArrayList<>());
        return invoicesList;
    }

    /**
     * The current year's collections, as the receipts list reads them.
     */
    ArrayList<Receipt2> Receipts() {
        // Same pattern as Invoices: built each time and sent once, with the receipts list's values
        // and the current year as its range.
        SendReciveData2 data = Account();
        data.setFromDate(fromDate);
        data.setToDate(toDate);
        data.setUserGuid("Toate");
        data.setInvoiceType("Toate");
        data.setUserName("");
        data.setResponseMessage("");
        data.setGuid("-");
        data.setPassword("Incasare");
        Request("Receipts", "api/sync/GetReceiptsList1", data,
                reply -> receiptsList = reply != null && reply.getReceiptsList() != null ? reply.getReceiptsList() : new ArrayList<>());
        return receiptsList;
    }

    ArrayList<Client> Clients() {
        SendReciveData2 data = Account();
        data.setMethodName("GetClientsList1");
        // The client list has no date range; each widget reads its balances and purchases as the
        // server totals them.
        Request("Clients", "api/sync/SendReciveData", data,
                reply -> clientsList = reply != null && reply.getClientList() != null ? reply.getClientList() : new ArrayList<>());
        return clientsList;
    }

    ArrayList<Supplier> Suppliers() {
        SendReciveData2 data = Account();
        data.setMethodName("GetSuppliersList1");
        Request("Suppliers", "api/sync/SendReciveData", data,
                reply -> suppliersList = reply != null && reply.getSupplierList() != null ? reply.getSupplierList() : new ArrayList<>());
        return suppliersList;
    }

    ArrayList<Product> Products() {
        SendReciveData2 data = Account();
        data.setMethodName("GetProductsList1");
        Request("Products", "api/sync/SendReciveData", data,
                reply -> productsList = reply != null && reply.getProductList() != null ? reply.getProductList() : new ArrayList<>());
        return productsList;
    }

    Firm GetFirm() {
        // A missing firm is stored as a blank Firm, so the summary can still be drawn; its null
        // name and CIF are left out there.
        Request("Firm", "api/sync/GetFirmaCeFactureazaByCumparatorGuid", Account(),
                reply -> firm = reply != null && reply.getFirm1() != null ? reply.getFirm1() : new Firm());
        return firm;
    }

    /**
     * Each product's stock and its sales in the current year, read from the product's history once
     * the product list is there; null until every history has come back.
     */
    HashMap<Product, Integer> Stocks() {
        // No histories are requested until the product list has arrived; until then this returns
        // null.
        ArrayList<Product> products = Products();
        // The "Stocks" mark keeps each product's history from being requested a second time on
        // later redraws.
        if (products != null && !requested.contains("Stocks")) {
            requested.add("Stocks");
            HashMap<Product, Integer> stocks1 = new HashMap<>();
            HashMap<Product, Float> sales1 = new HashMap<>();
            // With no products, no history reply would ever arrive to complete the maps, so empty
            // maps are stored at once.
            if (products.isEmpty()) {
                stocks = stocks1;
                productSales = sales1;
            }
            // One history request per product, sent through Send directly because each product
            // needs its own request.
            for (Product product : products) {
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(product.getGuid());
                data.setMethodName("GetIstoricProdus");
                Send("api/sync/SendReciveData", data, reply -> {
                    float sold = 0;
                    if (reply != null && reply.getIstoricProdusList() != null) {
                        for (IstoricProdus istoric : reply.getIstoricProdusList()) {
                            // Only outgoing-invoice entries dated from fromDate on are summed,
                            // each as quantity times price; for example, 3 units at 12.5 add 37.5.
                            if ("Factura Iesire".equals(istoric.getIntrareIesire()) && istoric.getDate() != null && !istoric.getDate().before(fromDate)) {
                                sold += istoric.getCantitateAdaugataScazuta() * istoric.getPrice();
                            }
                        }
                    }
                    // A missing reply counts as zero stock and zero sales, so it still counts
                    // toward completing the maps.
                    stocks1.put(product, reply != null ? reply.getStock() : 0);
                    sales1.put(product, sold);
                    // Both maps are published only when every product has answered; until then the
                    // widgets keep showing their loading text.
                    if (stocks1.size() == products.size()) {
                        stocks = stocks1;
                        productSales = sales1;
                    }
                });
            }
        }
        return stocks;
    }
}
