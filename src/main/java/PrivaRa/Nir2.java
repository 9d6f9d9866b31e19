/*
 * Holds one Nir record as a mutable bean: scalar fields for its dates, numbers and amounts, links
 * to Series2, User2, Supplier2 and Firm2 objects, and a list of NirProduct2 lines. Each accessor
 * reads or writes one field directly, with no check, conversion or derived value. Totals such as
 * TotalValue therefore hold only what callers set. The fields have package access, so other
 * PrivaRa classes can also set them without going through the accessors.
 */
package PrivaRa;

import java.util.ArrayList;
import java.util.Date;

public class Nir2 {
	/**
	 * NirDate is a String kept apart from the Date field; nothing here converts one into the other
	 * or keeps the two in step.
	 */
	String NirDate;
	/**
	 * The field has the same name as its type. Java keeps type and variable names apart, so Date
	 * still names java.util.Date in the declarations below.
	 */
	Date Date;
	String Observatii;
	String SupplierInvoiceSeries;
	int SupplierInvoiceNumber;
	int NirNumber;
	/**
	 * Value, Tva, TotalValue and Paid are independent floats that read 0 until set; no method here
	 * computes one from the others.
	 */
	float Value;
	float Tva;
	float TotalValue;
	float Paid;
	String Status;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	int Discount;
	Date SupplierInvoiceDate;
	Date TermDate;
	String FirmGuid; 
    Series2 Series;
	/**
	 * A primitive boolean, so it reads false until set, unlike Receipt2's Boolean SumRow, which
	 * starts null.
	 */
	boolean sumRow;
	String FirmName;
	String ToRecive;
	
	User2 IntocmitDeUser;
	Supplier2 Supplier;
	Firm2 Firm;
	/**
	 * Null until setProducts is called. The setter stores the caller's list itself and getProducts
	 * returns that same list, so the caller's later changes to it show here.
	 */
	ArrayList<NirProduct2> Products;
	
	
	
	public String getFirmGuid() {
		return FirmGuid;
	}
	public void setFirmGuid(String firmGuid) {
		FirmGuid = firmGuid;
	}
	
	public String getFirmName() {
		return FirmName;
	}
	public void setFirmName(String firmName) {
		FirmName = firmName;
	}
	public boolean getSumRow() {
		return sumRow;
	}
	public void setSumRow(boolean sumRow) {
		this.sumRow = sumRow;
	}
	public String getToRecive() {
		return ToRecive;
	}
	public void setToRecive(String toRecive) {
		ToRecive = toRecive;
	}
	/**
	 * A second accessor pair for sumRow. It reads and writes the same field as getSumRow and
	 * setSumRow, so the two pairs always agree.
	 */
	public boolean getsumRow() {
		return sumRow;
	}
	public void setsumRow(boolean sumRow) {
		this.sumRow = sumRow;
	}
	public String getNirDate() {
		return NirDate;
	}
	public void setNirDate(String nirDate) {
		NirDate = nirDate;
	}
	public User2 getIntocmitDeUser() {
		return IntocmitDeUser;
	}
	public void setIntocmitDeUser(User2 user) {
		IntocmitDeUser = user;
	}
	public Supplier2 getSupplier() {
		return Supplier;
	}
	public void setSupplier(Supplier2 supplier) {
		Supplier = supplier;
	}
	public Firm2 getFirm() {
		return Firm;
	}
	public void setFirm(Firm2 firm) {
		Firm = firm;
	}
	
	public void setDate(Date date) {
		this.Date = date;
	}
	
	/**
	 * Returns the stored java.util.Date object itself. Date is mutable, so changing the returned
	 * object also changes this record.
	 */
	public Date getDate() {
		return Date;
	}
	public void setSupplierInvoiceDate(Date supplierInvoiceDate) {
		SupplierInvoiceDate = supplierInvoiceDate;
	}
	
	public Date getSupplierInvoiceDate() {
		return SupplierInvoiceDate;
	}
	
	public void setTermDate(Date termDate) {
		TermDate = termDate;
	}
	
	public Date getTermDate() {
		return TermDate;
	}
	public String getSupplierInvoiceSeries() {
		return SupplierInvoiceSeries;
	}
	public void setSupplierInvoiceSeries(String supplierInvoiceSeries) {
		SupplierInvoiceSeries = supplierInvoiceSeries;
	}
	public int getSupplierInvoiceNumber() {
		return SupplierInvoiceNumber;
	}
	public void setSupplierInvoiceNumber(int supplierInvoiceNumber) {
		SupplierInvoiceNumber = supplierInvoiceNumber;
	}
	public int getNirNumber() {
		return NirNumber;
	}
	public void setNirNumber(int nirNumber) {
		NirNumber = nirNumber;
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
	public void setTva(float tva) {
		Tva = tva;
	}
	public float getTotalValue() {
		return TotalValue;
	}
	public void setTotalValue(float totalValue) {
		TotalValue = totalValue;
	}
	public float getPaid() {
		return Paid;
	}
	public void setPaid(float paid) {
		Paid = paid;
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
	public int getDiscount() {
		return Discount;
	}
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public ArrayList<NirProduct2> getProducts() {
		return Products;
	}
	public void setProducts(ArrayList<NirProduct2> products) {
		Products = products;
	}
	public Series2 getSeries() {
		return Series;
	}
	public void setSeries(Series2 series) {
		Series = series;
	}
	
	public String getObservatii() {
		return Observatii;
	}
	public void setObservatii(String observatii) {
		Observatii = observatii;
	}

}
