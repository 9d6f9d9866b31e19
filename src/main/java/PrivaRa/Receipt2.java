/*
 * Holds one receipt-type document as a mutable bean: client and firm references, a Series2, the
 * date, value, document number and status, plus two lists of ReceiptInvoice2 and ReceiptNir2 rows.
 * Each accessor reads or writes one field with no check, so Value is not derived from either list,
 * and neither list is created here. The fields have package access, so other PrivaRa classes may
 * set them directly.
 */
package PrivaRa;

import java.util.ArrayList;
import java.util.Date;

public class Receipt2 {
	
	String ClientGuid;
	String ClientName;
	String Reprezentand;
	Series2 Series;
	/**
	 * Named like its type. setDate writes it with a bare Date = date, which Java resolves to this
	 * field because the name is used there as a variable.
	 */
	Date Date;
	float Value;
	String TipDocument;
	int DocumentNumber;
	String Status;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	/**
	 * ReceiptInvoices and ReceiptNirs stay null until their setters run, so callers must check for
	 * null before iterating them on a Receipt2 that was never given them.
	 */
	ArrayList<ReceiptInvoice2> ReceiptInvoices;
	/**
	 * Vizualizata, SumRow, SoldInitial and Sent are Boolean objects, so each reads null until set,
	 * and unboxing that null into a boolean throws NullPointerException.
	 */
	Boolean Vizualizata;
	Boolean SumRow;
	Boolean SoldInitial;
	String IncasarePlata;
	/**
	 * SumMonth is a float set from outside; nothing in this class adds up values per month.
	 */
	float SumMonth;
	String FirmGuid;
	ArrayList<ReceiptNir2> ReceiptNirs;
	/**
	 * LogoGuid and StampilaGuid are plain Strings stored as given; nothing here resolves them to
	 * anything.
	 */
	String LogoGuid;
	String StampilaGuid;
	Boolean Sent;
	String FirmName;
	
	public String getFirmName() {
		return FirmName;
	}
	public void setFirmName(String firmName) {
		FirmName = firmName;
	}
	public Boolean getSent() {
		return Sent;
	}
	public void setSent(Boolean sent) {
		Sent = sent;
	}
	public String getStampilaGuid() {
		return StampilaGuid;
	}
	public void setStampilaGuid(String stampilaGuid) {
		StampilaGuid = stampilaGuid;
	}
	public String getLogoGuid() {
		return LogoGuid;
	}
	public void setLogoGuid(String logoGuid) {
		LogoGuid = logoGuid;
	}
	public ArrayList<ReceiptNir2> getReceiptNirs() {
		return ReceiptNirs;
	}
	public void setReceiptNirs(ArrayList<ReceiptNir2> receiptNirs) {
		ReceiptNirs = receiptNirs;
	}
	public String getIncasarePlata() {
		return IncasarePlata;
	}
	public void setIncasarePlata(String incasarePlata) {
		IncasarePlata = incasarePlata;
	}
	public Boolean getSoldInitial() {
		return SoldInitial;
	}
	public void setSoldInitial(Boolean soldInitial) {
		SoldInitial = soldInitial;
	}
	public float getSumMonth() {
		return SumMonth;
	}
	public void setSumMonth(float sumMonth) {
		SumMonth = sumMonth;
	}
	public Boolean getSumRow() {
		return SumRow;
	}
	public void setSumRow(Boolean sumRow) {
		SumRow = sumRow;
	}
	public Boolean getVizualizata() {
		return Vizualizata;
	}
	public void setVizualizata(Boolean vizualizata) {
		Vizualizata = vizualizata;
	}
	
	public String getFirmGuid() {
		return FirmGuid;
	}
	public void setFirmGuid(String firmGuid) {
		FirmGuid = firmGuid;
	}
	public ArrayList<ReceiptInvoice2> getReceiptInvoices() {
		return ReceiptInvoices;
	}
	public void setReceiptInvoices(ArrayList<ReceiptInvoice2> receiptInvoices) {
		ReceiptInvoices = receiptInvoices;
	}
	public String getClientGuid() {
		return ClientGuid;
	}
	public void setClientGuid(String clientGuid) {
		ClientGuid = clientGuid;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getReprezentand() {
		return Reprezentand;
	}
	public void setReprezentand(String reprezentand) {
		Reprezentand = reprezentand;
	}
	public Series2 getSeries() {
		return Series;
	}
	public void setSeries(Series2 series) {
		Series = series;
	}
	public Date getDate() {
		return Date;
	}
	public void setDate(Date date) {
		Date = date;
	}
	public float getValue() {
		return Value;
	}
	public void setValue(float value) {
		Value = value;
	}
	public String getTipDocument() {
		return TipDocument;
	}
	public void setTipDocument(String tipDocument) {
		TipDocument = tipDocument;
	}
	public int getDocumentNumber() {
		return DocumentNumber;
	}
	public void setDocumentNumber(int documentNumber) {
		DocumentNumber = documentNumber;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String cumparatorGuid) {
		CumparatorGuid = cumparatorGuid;
	}
	public Date getAddingModifyingDate() {
		return AddingModifyingDate;
	}
	public void setAddingModifyingDate(Date addingModifyingDate) {
		AddingModifyingDate = addingModifyingDate;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}

	
}
