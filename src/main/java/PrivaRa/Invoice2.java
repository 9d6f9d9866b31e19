/*
 * Holds an invoice as plain data with fewer fields than Invoice. It has no Id, Model, Sent,
 * RestDePlata, Observatii, Firm or Client objects, or image identifiers, and its lines and series
 * use InvoiceProduct2 and Series2. Each accessor stores or returns its field unchanged, with no
 * checks or computed values. The fields are package-private, so classes in PrivaRa may read
 * and write them directly.
 */
package PrivaRa;

import java.util.ArrayList;
import java.util.Date;

public class Invoice2 {
	
	Date Date;
	Date DataLivrarii;
	/**
	 * Value, Tva, TotalValue and Recived are float and independent of one another. For example,
	 * setting Value to 100 and Tva to 19 leaves TotalValue at 0 until it is set.
	 */
	float Value;
    Date DataIncasarii;
	float Tva;
	String InvoiceType;
	String Status;
	float Recived;
	String TitluProforma;
	public String getTitluProforma() {
		return TitluProforma;
	}
	public void setTitluProforma(String titluProforma) {
		TitluProforma = titluProforma;
	}
	/**
	 * TotalValue is only what setTotalValue last stored; no method here recalculates it.
	 */
	float TotalValue;
	
	/**
	 * SumRow is declared further down. Methods may use fields declared later, and this getter
	 * returns null until setSumRow is called.
	 */
	public Boolean getSumRow() {
		return SumRow;
	}
	public void setSumRow(Boolean sumRow) {
		SumRow = sumRow;
	}

	Date TermenPlata;
	Boolean TvaLaIncasare;
	/**
	 * InvoiceNumber is a primitive int, so it reads 0 when never set and cannot be told apart from
	 * a real number 0.
	 */
	int InvoiceNumber;
    String Guid;
    
    /**
     * The list is held by reference. setProducts keeps the caller's list and getProducts hands
     * back that same list, so changes through either are shared. It is null until set.
     */
    ArrayList<InvoiceProduct2> Products;
	/**
	 * The field is named Series but its type is Series2, so code moving values between Invoice and
	 * Invoice2 must convert the series object rather than copy it.
	 */
	Series2 Series;
    String FirmGuid;
    String FirmName;
    String ClientGuid;
    String ClientName;
    String IntocmitDeUserGuid;
    String IntocmitDeUserName;
    String CumparatorGuid;
    String Mentiuni;
    String Aviz;
    String DelegateName;
    /**
     * SumRow and Vizualizata are Boolean wrappers, so they are null until set. Unboxing them into
     * boolean while unset throws NullPointerException.
     */
    Boolean SumRow;
    Boolean Vizualizata;
    String Signature;
    /**
     * The Date is stored by reference, so later changes to the passed object show through
     * getAddingModifyingDate.
     */
    Date AddingModifyingDate;

	public Boolean getVizualizata() {
		return Vizualizata;
	}


	public void setVizualizata(Boolean vizualizata) {
		Vizualizata = vizualizata;
	}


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


	public String getClientGuid() {
		return ClientGuid;
	}


	public void setClientGuid(String clientGuid) {
		ClientGuid = clientGuid;
	}


	public String getClientName() {
		return ClientName;
	}


	public void setClientName(String clientName) {
		ClientName = clientName;
	}


	public String getIntocmitDeUserGuid() {
		return IntocmitDeUserGuid;
	}


	public void setIntocmitDeUserGuid(String intocmitDeUserGuid) {
		IntocmitDeUserGuid = intocmitDeUserGuid;
	}


	public String getIntocmitDeUserName() {
		return IntocmitDeUserName;
	}


	public void setIntocmitDeUserName(String intocmitDeUserName) {
		IntocmitDeUserName = intocmitDeUserName;
	}


	public String getAviz() {
		return Aviz;
	}


	public void setAviz(String aviz) {
		Aviz = aviz;
	}


	public String getDelegateName() {
		return DelegateName;
	}


	public void setDelegateName(String delegateName) {
		DelegateName = delegateName;
	}


	public Date getTermenPlata() {
		return TermenPlata;
	}


	public void setTermenPlata(Date termenPlata) {
		TermenPlata = termenPlata;
	}


	public String getInvoiceType() {
		return InvoiceType;
	}


	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}


	public String getMentiuni() {
		return Mentiuni;
	}


	public void setMentiuni(String mentiuni) {
		Mentiuni = mentiuni;
	}


	public Date getDate() {
		return Date;
	}


	public void setDate(Date date) {
		this.Date = date;
	}


	public Boolean getTvaLaIncasare() {
		return TvaLaIncasare;
	}


	public void setTvaLaIncasare(Boolean tvaLaIncasare) {
		TvaLaIncasare = tvaLaIncasare;
	}


	public int getInvoiceNumber() {
		return InvoiceNumber;
	}


	public void setInvoiceNumber(int invoiceNumber) {
		InvoiceNumber = invoiceNumber;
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


	public ArrayList<InvoiceProduct2> getProducts() {
		return Products;
	}


	public void setProducts(ArrayList<InvoiceProduct2> products) {
		Products = products;
	}


	public Series2 getSeries() {
		return Series;
	}


	public void setSeries(Series2 series) {
		Series = series;
	}


	public Date getDataLivrarii() {
		return DataLivrarii;
	}


	public void setDataLivrarii(Date dataLivrarii) {
		DataLivrarii = dataLivrarii;
	}


	public Date getDataIncasarii() {
		return DataIncasarii;
	}


	public void setDataIncasarii(Date dataIncasarii) {
		DataIncasarii = dataIncasarii;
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


	public float getTotalValue() {
		return TotalValue;
	}


	public void setTotalValue(float totalValue) {
		TotalValue = totalValue;
	}


	public float getRecived() {
		return Recived;
	}


	public void setRecived(float recived) {
		Recived = recived;
	}


	public String getStatus() {
		return Status;
	}


	public void setStatus(String status) {
		Status = status;
	}


	public String getSignature() {
		return Signature;
	}


	public void setSignature(String signature) {
		Signature = signature;
	}

}
