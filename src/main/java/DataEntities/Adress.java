/*
 * Mutable holder for the parts of one location: text fields for a place name, locality, street,
 * number, region, country and a free-text form, plus latitude and longitude. Each field has its
 * own getter and setter, with no checks and no link between the text parts and the coordinates.
 */
package DataEntities;

/**
 * This object should contain all info about the location of a point
 */
public class Adress {

    /**
     * Fields are package-private, so other classes in DataEntities can read and write them without
     * the accessors.
     */
    String FeatureName;
    String Locality;
    String Street;
    String Number;
    String Region;
    String Country;
    String Text;
    /**
     * Lat and Lng are primitive doubles, so an unset position reads as 0.0 rather than null and
     * looks the same as a real point at zero.
     */
    double Lat;
    double Lng;

    public String getFeatureName(){
        return this.FeatureName;
    }
    public void setFeatureName(String featureName){
        this.FeatureName = featureName;
    }
    public String getLocality(){
        return this.Locality;
    }
    public void setLocality(String locality){
        this.Locality = locality;
    }
    public String getStreet(){
        return this.Street;
    }
    public void setStreet(String street){
        this.Street = street;
    }
    public String getNumber(){
        return this.Number;
    }
    public void setNumber(String number){
        this.Number = number;
    }
    public String getRegion(){
        return this.Region;
    }
    public void setRegion(String region){
        this.Region = region;
    }
    public String getCountry(){
        return this.Country;
    }
    public void setCountry(String country){
        this.Country = country;
    }
    public String getText(){
        return this.Text;
    }
    public void setText(String text){
        this.Text = text;
    }
    public double getLat(){return this.Lat;}
    public void setLat(double lat){this.Lat = lat;}
    public double getLng(){return this.Lng;}
    public void setLng(double lng){this.Lng = lng;}
}
