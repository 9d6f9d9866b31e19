/*
 * Pairs an InvoiceGuid with a Signature string, both exposed through plain getters and setters
 * that do no checks.
 */
package PrivaRa;

public class Signature2 {
	String InvoiceGuid;
	String Signature;
	public String getInvoiceGuid() {
		return InvoiceGuid;
	}
	public void setInvoiceGuid(String InvoiceGuid) {
		this.InvoiceGuid = InvoiceGuid;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String Signature) {
		this.Signature = Signature;
	}

}
