package DataEntities;

/*
* This class is used for adapting the list values in the navigation drawer
* An object that contains title and image for each element displayed in the MainMenu.
 */
public class DrawerItem {
    /**
     * The id, image resource and name are taken as given with no check, so a zero image resource
     * stays zero.
     */
    int _id;
    int imageResource;
    String Name;

    /**
     * All three values must be supplied here, since this class has no empty constructor.
     */
    public DrawerItem(int id, int imageResource, String name) {
        this._id = id;
        this.imageResource = imageResource;
        this.Name = name;
    }

    public int getID() {
        return this._id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public int getimageResource() {
        return this.imageResource;
    }

    public void setimageResource(int _imageId) {
        this.imageResource = _imageId;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String _Name) {
        this.Name = _Name;
    }
}
