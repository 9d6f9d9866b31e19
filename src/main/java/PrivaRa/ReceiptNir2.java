/*
 * Plain bean linking a receipt to a Nir by ReceiptGuid and NirGuid. It mirrors ReceiptInvoice2,
 * with NirText, NirTotalValue and SoldNir and an extra float Platit. Every accessor reads or
 * writes one field unchanged.
 */
package PrivaRa;

import java.util.Date;

public class ReceiptNir2 {
	/**
	 * Platit and Value are separate floats that read 0 until set; no method here relates one to
	 * the other.
	 */
	float Platit;
	String NirGuid;
	float Value;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	String ReceiptGuid;
	/**
	 * SoldNir and NirTotalValue are stored as given; this class does no arithmetic on them.
	 */
	float SoldNir;
	float NirTotalValue;
	String NirText;
	
	
	
	public String getNirText() {
		return NirText;
	}
	public void setNirText(String nirText) {
		NirText = nirText;
	}
	public float getNirTotalValue() {
		return NirTotalValue;
	}
	public void setNirTotalValue(float nirTotalValue) {
		NirTotalValue = nirTotalValue;
	}
	public float getSoldNir() {
		return SoldNir;
	}
	public void setSoldNir(float soldNir) {
		SoldNir = soldNir;
	}
	
	public String getReceiptGuid() {
		return ReceiptGuid;
	}
	public void setReceiptGuid(String receiptGuid) {
		ReceiptGuid = receiptGuid;
	}
	public String getNirGuid() {
		return NirGuid;
	}
	public void setNirGuid(String nirGuid) {
		NirGuid = nirGuid;
	}
	public float getValue() {
		return Value;
	}
	public void setValue(float value) {
		Value = value;
	}
	public float getPlatit() {
		return Platit;
	}
	public void setPlatit(float platit) {
		Platit = platit;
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
