/*
 * Pairs an invoice, referenced only by its InvoiceGuid string, with an Action string and two
 * Stock2 values, OldStock and NewStock. The accessors only store and return these references, and
 * nothing checks that both stocks are set or differ.
 */
package PrivaRa;

public class InvoiceStatus2 {
	
	String InvoiceGuid;
	String Action;
	Stock2 OldStock;
	Stock2 NewStock;
	
	public String getInvoiceGuid() {
		return InvoiceGuid;
	}
	public void setInvoiceGuid(String invoiceGuid) {
		InvoiceGuid = invoiceGuid;
	}
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		Action = action;
	}
	public Stock2 getOldStock() {
		return OldStock;
	}
	public void setOldStock(Stock2 oldStock) {
		OldStock = oldStock;
	}
	public Stock2 getNewStock() {
		return NewStock;
	}
	public void setNewStock(Stock2 newStock) {
		NewStock = newStock;
	}
	
	
}
