/*
 * Plain bean holding Street, an int Number, Locality and Judet, plus the CumparatorGuid,
 * AddingModifyingDate and Guid fields the other beans here also carry. Each accessor reads or
 * writes one field unchanged.
 */
package PrivaRa;

import java.util.Date;

public class PunctDeLucru2 {
	String Street;
	/**
	 * Number is an int, so it reads 0 until set and cannot hold a value with letters in it.
	 */
	int Number;
	String Locality;
	String Judet;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	
	
	public String getStreet() {
		return Street;
	}
	public void setStreet(String street) {
		Street = street;
	}
	public int getNumber() {
		return Number;
	}
	public void setNumber(int number) {
		Number = number;
	}
	public String getLocality() {
		return Locality;
	}
	public void setLocality(String locality) {
		Locality = locality;
	}
	public String getJudet() {
		return Judet;
	}
	public void setJudet(String judet) {
		Judet = judet;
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
