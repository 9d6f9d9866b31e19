/*
 * Holds one series record as package-visible fields with public getter and setter pairs. There is
 * no logic, so every getter returns exactly the last value written to that field. Nothing here
 * ties SeriesCurrentNumber to SeriesFirstNumber, so any ordering between them has to be kept by
 * callers.
 */
package PrivaRa;

import java.util.Date;

public class Series2 {
	String DocumentName;
	String Text;
	String SeriesName;
	/**
	 * Both series numbers are plain ints, so each reads 0 until its setter runs, and no bound or
	 * sign is checked.
	 */
	int SeriesFirstNumber;
	int SeriesCurrentNumber;
	/**
	 * This is a boxed Boolean, as is isDoc, so it starts as null rather than false. Unboxing the
	 * getter's result into a boolean before the setter has run throws NullPointerException.
	 */
	Boolean SerieUtilizata;
	String  CumparatorGuid;
	/**
	 * The setter stores the Date reference as given, so later changes a caller makes to that Date
	 * object show through the getter.
	 */
	Date AddingModifyingDate;
	String Guid;
	Boolean isDoc;
	
	
	public Boolean getisDoc() {
		return isDoc;
	}
	public void setisDoc(Boolean isDoc) {
		this.isDoc = isDoc;
	}
	public String getDocumentName() {
		return DocumentName;
	}
	public void setDocumentName(String DocumentName) {
		this.DocumentName = DocumentName;
	}
	public String getText() {
		return Text;
	}
	public void setText(String Text) {
		this.Text = Text;
	}
	public String getSeriesName() {
		return SeriesName;
	}
	public void setSeriesName(String SeriesName) {
		this.SeriesName = SeriesName;
	}
	public int getSeriesFirstNumber() {
		return SeriesFirstNumber;
	}
	public void setSeriesFirstNumber(int SeriesFirstNumber) {
		this.SeriesFirstNumber = SeriesFirstNumber;
	}
	public int getSeriesCurrentNumber() {
		return SeriesCurrentNumber;
	}
	public void setSeriesCurrentNumber(int SeriesCurrentNumber) {
		this.SeriesCurrentNumber = SeriesCurrentNumber;
	}
	public Boolean getSerieUtilizata() {
		return SerieUtilizata;
	}
	public void setSerieUtilizata(Boolean SerieUtilizata) {
		this.SerieUtilizata = SerieUtilizata;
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

}
