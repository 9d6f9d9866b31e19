/*
 * Plain bean for a product record that holds an int Id and Crt alongside its name, unit, rate
 * reference, price and bookkeeping fields. Every accessor reads or writes one field unchanged.
 */
package PrivaRa;

import java.util.Date;

public class Product {
	int Crt;
	String Denumire;
	String UnitateDeMasura;
	/**
	 * The rate is kept as two Strings, a guid and a name, each set separately; nothing here checks
	 * that they match.
	 */
	String CotaTvaGuid;
	String CotaTvaName;
	float Price;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	/**
	 * Id and Crt are ints that read 0 until set. Product2 has the same other fields but neither of
	 * these.
	 */
	int Id;
	
	
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getCrt() {
		return Crt;
	}
	public void setCrt(int crt) {
		Crt = crt;
	}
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
