package me.iwf.photopicker.entity;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) Photo: one MediaStore image, its id and file path.
 */
public class Photo {

    private final int id;
    private final String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
