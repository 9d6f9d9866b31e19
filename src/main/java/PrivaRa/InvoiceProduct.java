/*
 * Holds one product line of an Invoice as plain data, with accessors that store and return each
 * field unchanged. Several values appear in more than one form: Tva as a number, TvaText as text,
 * plus VatId and the Vat object; UnitateMasura alongside UnitMeasureId and UnitMeasureName; and
 * Price alongside PriceWithoutDiscount, PriceWithDiscount and PriceText. Nothing here keeps these
 * forms in step, so whatever fills one must fill the others.
 */
package PrivaRa;

import java.util.Date;

public class InvoiceProduct {
    int NrCrt;
    /**
     * Quantity is an int, so only whole quantities can be stored. Value is not derived from it:
     * with Quantity 3 and Price 2.5, Value stays 0 until setValue(7.5f) is called.
     */
    int Quantity;
    float Price;
    float Value;
    String ProductName;
    float Tva;
    String UnitateMasura;
    String CumparatorGuid;
    int VatId;
    /**
     * Discount is an int with no range check. Setting it does not change PriceWithDiscount or
     * Price.
     */
    int Discount;
    int UnitMeasureId;
	String UnitMeasureName;
    float PriceWithoutDiscount;
    float PriceWithDiscount;

    Date AddingModifyingDate;
    String Guid;
    String TvaText;
    String ValueText;
    String PriceText;
    CoteTva Vat;
    Product Product;
    String ProductGuid;
    /**
     * The line links to its invoice only through this string. Adding the line to Invoice.Products
     * does not set InvoiceGuid, and setting it does not add the line to any list.
     */
    String InvoiceGuid;
    /**
     * SelectProduct is a Boolean wrapper and null until set. Unboxing it while unset throws
     * NullPointerException.
     */
    Boolean SelectProduct;
    /**
     * Id is a String here, unlike the int Id on Invoice, and it is null until set.
     */
    String Id;

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public Product getProduct() {
		return Product;
	}
	public void setProduct(Product product) {
		Product = product;
	}
	public float getPriceWithoutDiscount() {
		return PriceWithoutDiscount;
	}
	public void setPriceWithoutDiscount(float priceWithoutDiscount) {
		PriceWithoutDiscount = priceWithoutDiscount;
	}
	public float getPriceWithDiscount() {
		return PriceWithDiscount;
	}
	public void setPriceWithDiscount(float priceWithDiscount) {
		PriceWithDiscount = priceWithDiscount;
	}
	public int getDiscount() {
		return Discount;
	}
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public String getUnitMeasureName() {
		return UnitMeasureName;
	}
	public void setUnitMeasureName(String unitMeasureName) {
		UnitMeasureName = unitMeasureName;
	}
	public int getUnitMeasureId() {
		return UnitMeasureId;
	}
	public void setUnitMeasureId(int unitMeasureId) {
		UnitMeasureId = unitMeasureId;
	}
	public int getVatId() {
		return VatId;
	}
	public void setVatId(int vatId) {
		VatId = vatId;
	}
	public Boolean getSelectProduct() {
		return SelectProduct;
	}
	public void setSelectProduct(Boolean selectProduct) {
		SelectProduct = selectProduct;
	}
	public String getInvoiceGuid() {
		return InvoiceGuid;
	}
	public void setInvoiceGuid(String invoiceGuid) {
		InvoiceGuid = invoiceGuid;
	}
	public String getPriceText() {
		return PriceText;
	}
	public void setPriceText(String priceText) {
		PriceText = priceText;
	}
	public String getValueText() {
		return ValueText;
	}
	public void setValueText(String valueText) {
		ValueText = valueText;
	}
	public String getTvaText() {
		return TvaText;
	}
	public void setTvaText(String tvaText) {
		TvaText = tvaText;
	}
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
	public CoteTva getVat() {
		return Vat;
	}
	public void setVat(CoteTva vat) {
		Vat = vat;
	}

}
