/*
 * Holds one product line of an Invoice2 as plain data, with a smaller field set than
 * InvoiceProduct and its Vat typed as CoteTva2. Each accessor stores or returns its field
 * unchanged. Price, Value and Tva are not computed from one another or from Quantity, so all must
 * be set.
 */
package PrivaRa;

import java.util.Date;

public class InvoiceProduct2 {
    int NrCrt;
    int Quantity;
    float Price;
    float Value;
    String ProductName;
    float Tva;
    String UnitateMasura;
    String CumparatorGuid;
    Date AddingModifyingDate;
    String Guid;

    /**
     * The Vat object is independent of the float Tva. Setting one leaves the other as it was.
     */
    CoteTva2 Vat;
    String ProductGuid;
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}


	public int getNrCrt() {
		return NrCrt;
	}
	/**
	 * The setter is named set_nrCrt, not setNrCrt, so callers must use this exact name to change
	 * NrCrt.
	 */
	public void set_nrCrt(int nrCrt) {
		this.NrCrt = nrCrt;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public float getValue() {
		return Value;
	}
	public void setValue(float value) {
		Value = value;
	}
	public float getTva() {
		return Tva;
	}
	public void setTva(float tVA) {
		Tva = tVA;
	}
	public String getUnitateMasura() {
		return UnitateMasura;
	}
	public void setUnitateMasura(String unitateMasura) {
		UnitateMasura = unitateMasura;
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
	public CoteTva2 getVat() {
		return Vat;
	}
	public void setVat(CoteTva2 vat) {
		Vat = vat;
	}

}
