/*
 * Plain holder for one image sticker: its offset, size in pixels, rotation in degrees, drawable
 * resource id and a type string. StickerView.setComponentInfo reads every field but type and
 * applies them together, so the setters only stage values.
 */
package unnamed;

public class StickerInfo {
    /**
     * x and y become the view's translation, measured from where its parent lays it out, not
     * layout margins.
     */
    private float x;
    private float y;
    private int width;
    private int height;
    private float rotation;
    private int resId;
    private String type;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
