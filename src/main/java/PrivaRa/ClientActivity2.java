/*
 * Holds one document in a client's activity: an id, an object id, the document type and text, a
 * series and number, the document date and a total value. Every member is a plain accessor.
 */
package PrivaRa;

import java.util.Date;

public class ClientActivity2
{
    /**
     * Id is a String, and its accessors are spelled getID and setID with a capital D.
     */
    String Id;
    String ObjectId;
    String DocumentType;
    String Document;
    String SeriesNumber;
    Date DocumentDate;
    /**
     * A primitive float, so the total reads 0.0 until set, and it is held with float precision.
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

    public void setID(String iD) {
        Id = iD;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String documentType) {
        DocumentType = documentType;
    }

    public String getDocument() {
        return Document;
    }

    public void setDocument(String document) {
        Document = document;
    }

    public String getSeriesNumber() {
        return SeriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        SeriesNumber = seriesNumber;
    }

    public float getTotalValue() {
        return TotalValue;
    }

    public void setTotalValue(float totalValue) {
        TotalValue = totalValue;
    }

}
