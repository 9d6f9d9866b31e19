package DataEntities;

/**
 * One invoice model picture of ModelPicker: a drawable resource id.
 */
public class Image {

    int resource;

    public Image(int resource) {
        this.resource = resource;
    }

    public int getResource() {
        return resource;
    }
}
