/*
 * Mutable record of one document linked to an object: its own id, the object's id, and the
 * document's type, date, text, series number and total value. It only stores what callers set;
 * nothing is checked or computed.
 */
package DataEntities;

import java.util.Date;

public class ClientActivity {

    String Id;
    String ObjectId;
    String DocumentType;
    /**
     * The Date is stored and returned as the same reference, so changing it after setting also
     * changes this record.
     */
    Date DocumentDate;
    String Document;
    String SeriesNumber;
    /**
     * As a primitive float, an unset total reads as 0 and looks the same as a real zero.
     */
    float TotalValue;

    public Date getDocumentDate() {
        return DocumentDate;
    }

    public void setDocumentDate(Date documentDate) {
        DocumentDate = documentDate;
    }

    public String getID() {
        return Id;
    }

    public void setID(String id) {
        this.Id = id;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        this.ObjectId = objectId;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        this.DocumentType = documentType;
    }

    public String getDocument() {
        return Document;
    }

    public void setDocument(String document) {
        this.Document = document;
    }

    public String getSeriesNumber() {
        return SeriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.SeriesNumber = seriesNumber;
    }

    public float getTotalValue() {
        return TotalValue;
    }

    public void setTotalValue(float totalValue) {
        this.TotalValue = totalValue;
    }



}
