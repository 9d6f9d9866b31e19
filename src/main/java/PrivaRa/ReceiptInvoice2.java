/*
 * Plain bean linking one receipt to one invoice by ReceiptGuid and InvoiceGuid. It carries the
 * floats Value, SoldInvoice and InvoiceTotalValue and an InvoiceText string, all set by callers.
 * Every accessor reads or writes one field unchanged.
 */
package PrivaRa;

import java.util.Date;

public class ReceiptInvoice2 {

	String InvoiceGuid;
	float Value;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	/**
	 * SoldInvoice is stored as given; nothing here computes it from InvoiceTotalValue and Value.
	 */
	float SoldInvoice;
	/**
	 * ReceiptGuid and InvoiceGuid are plain Strings; nothing here checks that they name existing
	 * records.
	 */
	String ReceiptGuid;
	float InvoiceTotalValue;
	String InvoiceText;
	
	
	
	public String getInvoiceText() {
		return InvoiceText;
	}
	public void setInvoiceText(String invoiceText) {
		InvoiceText = invoiceText;
	}
	public float getInvoiceTotalValue() {
		return InvoiceTotalValue;
	}
	public void setInvoiceTotalValue(float invoiceTotalValue) {
		InvoiceTotalValue = invoiceTotalValue;
	}
	public float getSoldInvoice() {
		return SoldInvoice;
	}
	public void setSoldInvoice(float soldInvoice) {
		SoldInvoice = soldInvoice;
	}
	
	public String getReceiptGuid() {
		return ReceiptGuid;
	}
	public void setReceiptGuid(String receiptGuid) {
		ReceiptGuid = receiptGuid;
	}
	public String getInvoiceGuid() {
		return InvoiceGuid;
	}
	public void setInvoiceGuid(String invoiceGuid) {
		InvoiceGuid = invoiceGuid;
	}
	public float getValue() {
		return Value;
	}
	public void setValue(float value) {
		Value = value;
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
