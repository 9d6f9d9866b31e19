package Modules.Receipts;

import Adapters.CustomPagerAdapter;
import PrivaRa.Client;
import PrivaRa.ReceiptInvoice2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

public class Receipts
{
   // region Initialize Variables
    ArrayList<String> list;
    CustomPagerAdapter adapter;
    public ArrayList<ReceiptInvoice2> receiptInvoicesList;
    public ArrayList<ReceiptInvoice2> facturiNeincasateList;
    public String selectedClientGuid;
    public String selectedClientName;
    BaseActivity1 activity;
    public ReceiptInvoice2 selectedReceiptInvoice;
    String receiptGuid;
    public boolean b = false;
    // endregion

    public Client selectedClient = null;

    public void SelectClient()
    {
        // Does nothing until a client has been chosen.
        if(selectedClient != null)
        {
            tvClient.setText(selectedClient.getDenumire());
            selectedClientName = selectedClient.getDenumire();
            selectedClientGuid = selectedClient.getGuid();
            LoadClientFacturiNeincasate();
            // Changing client starts an empty receipt list, so invoices from a previous client are
            // not carried over.
            receiptInvoicesList = new ArrayList<>();
            RefreshReceiptInvoicesList();
        }
    }

    public void LoadClientFacturiNeincasate1()
    {
        if(facturiNeincasateList != null)
        {
            FacturiNeincasateAdapter incasareAdapter = new FacturiNeincasateAdapter(facturiNeincasateList, activity);
            lstFacturiNeincasate.setHasFixedSize(true);
            lstFacturiNeincasate.setAdapter(incasareAdapter);
        }
    }

    public void AddReceiptInvoice()
    {
        if(selectedReceiptInvoice != null)
        {
            SharedPreferences loginPreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            // Falls back to "-" when no buyer guid is stored under the login preferences.
            String cumparatorGuid = loginPreferences.getString("CumparatorGuid", "-");
            // Receipt and buyer guids are set before the duplicate check, which relies on the
            // receipt guid.
            selectedReceiptInvoice.setReceiptGuid(receiptGuid);
            selectedReceiptInvoice.setCumparatorGuid(cumparatorGuid);

            Boolean exists = false;

            // the same invoice may appear only once per receipt
            for (ReceiptInvoice2 ri : receiptInvoicesList)
            {
                // Two entries count as the same only when both the invoice guid and the receipt
                // guid match. Line 67 has already stamped the current receipt guid, so this
                // compares against the receipt being edited.
                if(selectedReceiptInvoice.getInvoiceGuid().equals(ri.getInvoiceGuid()) && selectedReceiptInvoice.getReceiptGuid().equals(ri.getReceiptGuid()))
                {
                    exists = true;
                }
            }

            if(exists)
            {
                Toast.makeText(activity, "Incasare adaugata cu success!",Toast.LENGTH_LONG).show();

                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Exista deja incasare pe aceasta factura pe aceasta incasare, stergeti si adaugati cu alta suma din nou, daca vreti sa schimbati!");
                builder1.setTitle("Eroare server!");
                // The dialog can only be closed with its button, not by back or outside tap.
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
            else
            {
                receiptInvoicesList.add(selectedReceiptInvoice);

                // Builds a new list holding every unpaid invoice except the one just added,
                // matched by getGuid, and keeps the original order. The field then points at the
                // new list.
                ArrayList<ReceiptInvoice2> facNeinc = new ArrayList<>();
                for (ReceiptInvoice2 fn : facturiNeincasateList)
                {
                    if(!selectedReceiptInvoice.getGuid().equals(fn.getGuid()))
                    {
                        facNeinc.add(fn);
                    }
                }

                facturiNeincasateList = facNeinc;

                // The adapter is rebuilt from the filtered list, so the added invoice disappears
                // from the unpaid view before totals are refreshed.
                LoadClientFacturiNeincasate1();
                RefreshReceiptInvoicesList();
                FillValueAndReprezentand();
                Toast.makeText(activity, "Incasare adaugata cu success!", Toast.LENGTH_LONG).show();
            }
        }
    }

   
    TextView tvClient;
    RecyclerView lstFacturiNeincasate;

    public void DeleteReceiptInvoice()
    {
        AlertDialog.Builder adb=new AlertDialog.Builder(activity);
        adb.setMessage("Esti sigur ca vrei sa stergi aceasta incasare de factura?");
        adb.setTitle("Stergere!");
        adb.setCancelable(false);

        // The deletion runs from the button labelled DA. The NU button only cancels the dialog.
        adb.setNegativeButton("DA", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                dlg.dismiss();

                // If the selected entry is not in the list, ArrayList.remove leaves it unchanged,
                // and the refresh still runs.
                receiptInvoicesList.remove(selectedReceiptInvoice);

                RefreshReceiptInvoicesList();
                FillValueAndReprezentand();

                boolean FNExist = false;

                if(facturiNeincasateList != null)
                {
                    for (ReceiptInvoice2 fn : facturiNeincasateList)
                    {
                        // Here the match is by invoice guid, so an unpaid entry for the same
                        // invoice blocks re-adding.
                        if(fn.getInvoiceGuid().equals(selectedReceiptInvoice.getInvoiceGuid()))
                        {
                            FNExist = true;
                        }
                    }
                }

                // put the invoice back among the unpaid ones if it is not there yet
                if(!FNExist)
                {
                    // When there is no unpaid list, the deleted entry is not restored to it and
                    // only the receipt list changes.
                    if(facturiNeincasateList != null)
                    {
                        facturiNeincasateList.add(selectedReceiptInvoice);
                        LoadClientFacturiNeincasate1();
                    }
                }

                Snackbar.make(activity.findViewById(R.id.mainView), "Incasare stearsa cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });

        adb.setPositiveButton("NU", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                dlg.cancel();
            }
        });

        AlertDialog alert = adb.create();
        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.show();
    }
}
