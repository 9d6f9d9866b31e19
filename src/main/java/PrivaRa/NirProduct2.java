/*
 * Holds one product line of a Nir2 list as a plain bean: quantity, prices, amounts and Discount,
 * with links to its Product2, Stock2, Division2 unit and CoteTva2 rate. The accessors copy values
 * in and out unchecked, so no amount here is derived from quantity, price or discount.
 */
package PrivaRa;

import java.util.Date;

public class NirProduct2 {
	
	float Adaos;
	float OutPrice;
	Stock2 Stock;
	
	Product2 Product;
	String CumparatorGuid;
	Date AddingModifyingDate;
	String Guid;
	int Quantity;
	/**
	 * Price, PriceWithDiscount, Value and TotalValue are stored separately; setting Price,
	 * Quantity or Discount leaves the others unchanged.
	 */
	float Price;
	float PriceWithDiscount;
	float Tva;
	float Value;
	float TotalValue;
	/**
	 * UnitMeasure is an object while UnitateMasura is a plain String. Each has its own accessors,
	 * and nothing keeps the two in step.
	 */
	Division2 UnitMeasure;
	String UnitateMasura;
	int NrCrt;
	CoteTva2 Vat;
	int Discount;
	
	public String getUnitateMasura() {
		return UnitateMasura;
	}

	public void setUnitateMasura(String unitateMasura) {
		UnitateMasura = unitateMasura;
	}

	public int getNrCrt() {
		return NrCrt;
	}
	
	/**
	 * The setter for NrCrt is named set_nrCrt and there is no setNrCrt, so callers must use this
	 * exact name.
	 */
	public void set_nrCrt(int nrCrt) {
		this.NrCrt = nrCrt;
	}
	
	public Division2 getUnitMeasure() {
		return UnitMeasure;
	}
	public void setUnitMeasure(Division2 division) {
		UnitMeasure = division;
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
	public float getValue() {
		return Value;
	}
	public void setValue(float value) {
		Value = value;
	}
	public float getPriceWithDiscount() {
		return PriceWithDiscount;
	}
	public void setPriceWithDiscount(float priceWithDiscount) {
		PriceWithDiscount = priceWithDiscount;
	}
	public float getTva() {
		return Tva;
	}
	public void setTva(float tva) {
		Tva = tva;
	}
	
	public Product2 getProduct() {
		return Product;
	}
	public void setProduct(Product2 product) {
		Product = product;
	}
	
	
	
	
	public float getAdaos() {
		return Adaos;
	}

	public void setAdaos(float adaos) {
		Adaos = adaos;
	}

	public float getOutPrice() {
		return OutPrice;
	}

	public void setOutPrice(float outPrice) {
		OutPrice = outPrice;
	}

	


	public float getTotalValue() {
		return TotalValue;
	}

	public void setTotalValue(float totalValue) {
		TotalValue = totalValue;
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

	public Stock2 getStock() {
		return Stock;
	}

	public void setStock(Stock2 stock) {
		Stock = stock;
	}

	

	public CoteTva2 getVat() {
		return Vat;
	}

	public void setVat(CoteTva2 tva) {
		Vat = tva;
	}

	public int getDiscount() {
		return Discount;
	}

	public void setDiscount(int discount) {
		Discount = discount;
	}
}
