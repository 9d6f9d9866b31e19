/*
 * Mutable description of one downloadable file: a numeric id, name, link, size, download date,
 * type, a map or track name, and a progress value. The constructor fills every field at once, and
 * each setter replaces one field with no checks on range or format.
 */
package DataEntities;

public class Files {
    int _id;
    String fileName;
    String downloadLink;
    /**
     * The units of fileSize and the scale of progress are not fixed here, so callers must agree on
     * them.
     */
    float fileSize;
    /**
     * The date is a plain String, so its format is whatever the caller stores, and nothing here
     * parses it.
     */
    String fileDownloadDate;
    String fileType;
    String MapTrackName;
    float progress;


    /**
     * Arguments are stored as given, so nulls pass through and the getters return them unchanged.
     */
    public Files(int id, String fileName, String downloadLink, float fileSize, String fileDownloadDate, String fileType, String mapTrackName, float progress) {
        this._id = id;
        this.fileName = fileName;
        this.downloadLink = downloadLink;
        this.fileSize = fileSize;
        this.fileDownloadDate = fileDownloadDate;
        this.fileType = fileType;
        this.MapTrackName = mapTrackName;
        this.progress = progress;
    }

    public int getID() {
        return this._id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getfileName() {
        return this.fileName;
    }

    public void setfileName(String _fileName) {
        this.fileName = _fileName;
    }

    public String getdownloadLink() {
        return this.downloadLink;
    }

    public void setdownloadLink(String _downloadLink) {
        this.downloadLink = _downloadLink;
    }

    public float getfileSize() { return this.fileSize; }

    public void setfileSize(float fSize) {
        this.fileSize = fSize;
    }

    public String getfileDownloadDate() {
        return this.fileDownloadDate;
    }

    public void setfileDownloadDate(String _downloadDate) {
        this.fileDownloadDate = _downloadDate;
    }

    public String getfileType() { return this.fileType; }

    public void setfileType(String ftype) {
        this.fileType = ftype;
    }

    public String getMapTrackName() {
        return this.MapTrackName;
    }

    public void setMapTrackName(String mName) { this.MapTrackName = mName; }

    public float getprogress() {
        return this.progress;
    }

    public void setprogress(float _progress) { this.progress = _progress; }
}
