/*
 * Holds one invoice as plain data. Every getter returns its field as stored, and every setter
 * stores its argument as given, with no validation, defaults or derived values. Amounts, dates,
 * parties and product lines are independent of one another, so whatever sets Value must also set
 * Tva, TotalValue and RestDePlata to keep them consistent. The fields are package-private, so any
 * class in PrivaRa can read or write them directly without going through the accessors.
 */
package PrivaRa;

import java.util.ArrayList;
import java.util.Date;

public class Invoice {

	/**
	 * The field has the same name as its type java.util.Date, and Java tells them apart by
	 * context. The Date object is kept by reference, so changing it after setDate also changes
	 * this invoice's date.
	 */
	Date Date;
	Date DataLivrarii;
	/**
	 * Money amounts here are float, which keeps about seven significant digits. For example,
	 * 1234567.89f is stored as 1234567.875 and prints as 1234567.9, so large totals lose cents.
	 */
	float Value;
    Date DataIncasarii;
	float Tva;
	String InvoiceType;
	String Status;
	float Recived;
	String Model;
	String TitluProforma;
	/**
	 * Sent is a Boolean wrapper, as are SumRow, TvaLaIncasare and Vizualizata. Each is null until
	 * set, and unboxing an unset one into a boolean throws NullPointerException.
	 */
	Boolean Sent;
	public Boolean getSent() {
		return Sent;
	}
	public void setSent(Boolean sent) {
		Sent = sent;
	}
	/**
	 * RestDePlata is only stored: it is not computed from TotalValue and Recived, and neither of
	 * their setters updates it.
	 */
	float RestDePlata;
	public String getTitluProforma() {
		return TitluProforma;
	}
	public void setTitluProforma(String titluProforma) {
		TitluProforma = titluProforma;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	float TotalValue;
	/**
	 * Id is a primitive int, so an invoice whose Id was never set reports 0. InvoiceNumber behaves
	 * the same way.
	 */
	int Id;

	String Observatii;
	Date TermenPlata;
	Boolean TvaLaIncasare;
	int InvoiceNumber;
    String Guid;
    Boolean SumRow;
    /**
     * The list is held by reference. setProducts keeps the caller's list and getProducts returns
     * that same list, so adding to or removing from it changes this invoice's lines. It is null
     * until set.
     */
    ArrayList<InvoiceProduct> Products;

	/**
	 * Series, Firm and Client are each named the same as their type. Java resolves each name by
	 * context.
	 */
	Series Series;

	String WatermarkGuid;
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
     * The Firm and Client objects are set independently of FirmGuid/FirmName and
     * ClientGuid/ClientName. setFirm does not update the strings, and setFirmGuid does not replace
     * the object.
     */
    Firm Firm;
    Client Client;
    Boolean Vizualizata;

    String Signature;
    String StampilaGuid;
    String LogoGuid;
    Date AddingModifyingDate;

	public float getRestDePlata() {
		return RestDePlata;
	}
	public void setRestDePlata(float restDePlata) {
		RestDePlata = restDePlata;
	}
	public Boolean getSumRow() {
		return SumRow;
	}
	public void setSumRow(Boolean sumRow) {
		SumRow = sumRow;
	}

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public Firm getFirm() {
		return Firm;
	}
	public void setFirm(Firm firm) {
		Firm = firm;
	}
	public Client getClient() {
		return Client;
	}
	public void setClient(Client client) {
		Client = client;
	}
	public String getObservatii() {
		return Observatii;
	}
	public void setObservatii(String observatii) {
		Observatii = observatii;
	}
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
	public ArrayList<InvoiceProduct> getProducts() {
		return Products;
	}
	public void setProducts(ArrayList<InvoiceProduct> products) {
		Products = products;
	}
	public Series getSeries() {
		return Series;
	}
	public void setSeries(Series series) {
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
	/**
	 * Returns the stored total unchanged. For example, with Value 100 and Tva 19 it still returns
	 * 0 until setTotalValue is called, because nothing adds the two.
	 */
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
	public String getWatermarkGuid() {
		return WatermarkGuid;
	}
	public void setWatermarkGuid(String watermarkGuid) {
		WatermarkGuid = watermarkGuid;
	}
	public String getStampilaGuid() {
		return StampilaGuid;
	}
	public void setStampilaGuid(String stampilaGuid) {
		StampilaGuid = stampilaGuid;
	}
	public String getLogoGuid() {
		return LogoGuid;
	}
	public void setLogoGuid(String logoGuid) {
		LogoGuid = logoGuid;
	}

}
