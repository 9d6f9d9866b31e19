/*
 * Holds one file attached to a NIR record, which it links through NirGuid. The record keeps the
 * file content and name as strings, its size as text, a creation date and a change date. It has
 * both an int Id and a string Guid, each behind its own plain accessor.
 */
package PrivaRa;

import java.util.Date;

public class Attachment
{
    /**
     * A primitive int, so Id reads 0 until set; Guid below stays null until set.
     */
    int Id;
    String NirGuid;
    String File;
    String FileName;
    /**
     * The size is kept as a String, so any arithmetic on it needs parsing by the caller first.
     */
    String FileSize;
    /**
     * CreationDate and AddingModifyingDate are separate fields, and setting one leaves the other
     * unchanged.
     */
    Date CreationDate;
    Date AddingModifyingDate;
    String Guid;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNirGuid() {
        return NirGuid;
    }

    public void setNirGuid(String nirGuid) {
        NirGuid = nirGuid;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public Date getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(Date creationDate) {
        CreationDate = creationDate;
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
