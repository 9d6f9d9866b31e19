/*
 * Plain bean with the same name, unit, rate, price and bookkeeping fields as Product but without
 * Id or Crt; NirProduct2 links to this type.
 */
package PrivaRa;

import java.util.Date;

public class Product2 {
	String Denumire;
	String UnitateDeMasura;
	String CotaTvaGuid;
	String CotaTvaName;
	/**
	 * Price is a float that reads 0 until set; no accessor rounds or checks it.
	 */
	float Price;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	
	
	public String getDenumire() {
		return Denumire;
	}
	public void setDenumire(String denumire) {
		Denumire = denumire;
	}
	public String getUnitateDeMasura() {
		return UnitateDeMasura;
	}
	public void setUnitateDeMasura(String unitateDeMasura) {
		UnitateDeMasura = unitateDeMasura;
	}
	public String getCotaTvaGuid() {
		return CotaTvaGuid;
	}
	public void setCotaTvaGuid(String cotaTvaGuid) {
		CotaTvaGuid = cotaTvaGuid;
	}
	public String getCotaTvaName() {
		return CotaTvaName;
	}
	public void setCotaTvaName(String cotaTvaName) {
		CotaTvaName = cotaTvaName;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String cumparatorGuid) {
		CumparatorGuid = cumparatorGuid;
	}
	/**
	 * Returns the stored Date object itself, so a caller's changes to it show in this record.
	 */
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
