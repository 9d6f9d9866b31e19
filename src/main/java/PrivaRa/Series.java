/*
 * Holds one series record as a mutable bean: an int Id, several strings, first and current
 * numbers, a Boolean flag and a date, each read and written through its own getter and setter. No
 * method advances SeriesCurrentNumber or keeps it in step with SeriesFirstNumber.
 */
package PrivaRa;

import java.util.Date;

public class Series {



    /**
     * No access modifier on any field, so other classes in PrivaRa can change them without
     * going through the setters.
     */
    int Id;
    /**
     * Text and SeriesText are independent fields; setting one leaves the other unchanged.
     */
    String Text;
    String SeriesText;

    String DocumentName;
    String CumparatorGuid;
    String Guid;
    String SeriesName;



    /**
     * Both ints start at 0, and no setter checks that the current number stays at or above the
     * first one.
     */
    int SeriesFirstNumber;
    int SeriesCurrentNumber;
    /**
     * Boxed Boolean, so it is null until set; unboxing a null into a boolean throws
     * NullPointerException.
     */
    Boolean SerieUtilizata;
    Date AddingModifyingDate;



    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSeriesText() {
        return SeriesText;
    }

    public void setSeriesText(String seriesText) {
        SeriesText = seriesText;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public int getSeriesFirstNumber() {
        return SeriesFirstNumber;
    }

    public void setSeriesFirstNumber(int seriesFirstNumber) {
        SeriesFirstNumber = seriesFirstNumber;
    }

    public int getSeriesCurrentNumber() {
        return SeriesCurrentNumber;
    }
    public void setSeriesCurrentNumber(int seriesCurrentNumber) {
        SeriesCurrentNumber = seriesCurrentNumber;
    }
    public Boolean getSerieUtilizata() {
        return SerieUtilizata;
    }
    public void setSerieUtilizata(Boolean serieUtilizata) {
        SerieUtilizata = serieUtilizata;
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
