/*
 * Plain bean for a purchase record: buyer guid, name and email, an order id string, the purchase
 * date and bookkeeping fields, plus a Cumparator2 object. The accessors store and return values
 * exactly as given.
 */
package PrivaRa;

import java.util.Date;

public class Purchase2 {
	/**
	 * CumparatorGuid and the Cumparator object are set through separate setters, and nothing here
	 * ties the guid to that object.
	 */
	String CumparatorGuid;
	String CumparatorName;
	String CumparatorEmail;
	String GooglePlayOrderId;
	/**
	 * PurchaseDate and AddingModifyingDate are independent of each other, and neither is set
	 * automatically.
	 */
	Date PurchaseDate;
	Date AddingModifyingDate;
	String Guid;
	Cumparator2 Cumparator;
	
	
	
	public String getCumparatorName() {
		return CumparatorName;
	}
	public void setCumparatorName(String cumparatorName) {
		CumparatorName = cumparatorName;
	}
	public String getCumparatorEmail() {
		return CumparatorEmail;
	}
	public void setCumparatorEmail(String cumparatorEmail) {
		CumparatorEmail = cumparatorEmail;
	}
	
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String cumparatorGuid) {
		CumparatorGuid = cumparatorGuid;
	}
	
	public Cumparator2 getCumparator() {
		return Cumparator;
	}
	public void setCumparator(Cumparator2 cumparator) {
		this.Cumparator = cumparator;
	}
	
	
	public String getGooglePlayOrderId() {
		return GooglePlayOrderId;
	}
	public void setGooglePlayOrderId(String googlePlayOrderId) {
		GooglePlayOrderId = googlePlayOrderId;
	}
	public Date getPurchaseDate() {
		return PurchaseDate;
	}
	public void setPurchaseDate(Date purchaseDate) {
		PurchaseDate = purchaseDate;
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
