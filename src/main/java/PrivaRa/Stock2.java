/*
 * Holds one stock entry that links a Product2 object and a ProductNumber string to a Quantity and
 * a SafetyStockLevel. It also carries CumparatorGuid, AddingModifyingDate and Guid. All members
 * are plain accessors.
 */
package PrivaRa;

import java.util.Date;

public class Stock2 {
	
	/**
	 * The setter stores the Product2 reference as given, and nothing links it to ProductNumber, so
	 * setting one field does not update the other.
	 */
	Product2 Product;
	String ProductNumber;
	/**
	 * Quantity and SafetyStockLevel are ints that default to 0. No code here compares them or
	 * rejects negative values.
	 */
	int Quantity;
	int SafetyStockLevel;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	
	
	public String getProductNumber() {
		return ProductNumber;
	}
	public void setProductNumber(String ProductNumber) {
		this.ProductNumber = ProductNumber;
	}
	public Product2 getProduct() {
		return Product;
	}
	public void setProduct(Product2 Product) {
		this.Product = Product;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int Quantity) {
		this.Quantity = Quantity;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String CumparatorGuid) {
		this.CumparatorGuid = CumparatorGuid;
	}
	public Date getAddingModifyingDate() {
		return AddingModifyingDate;
	}
	public void setAddingModifyingDate(Date AddingModifyingDate) {
		this.AddingModifyingDate = AddingModifyingDate;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}
	public int getSafetyStockLevel() {
		return SafetyStockLevel;
	}
	public void setSafetyStockLevel(int SafetyStockLevel) {
		this.SafetyStockLevel = SafetyStockLevel;
	}

}
