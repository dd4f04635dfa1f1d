/*
 * Carries the full state of a text sticker between StickerView and its callers: offset, pixel
 * size, text, colours, a typeface asset path, letter spacing and two separate transparencies.
 * StickerView.setTextInfo applies it, and getTextInfo builds a fresh one from the live view. A
 * round trip keeps every field, though fontFamily, strokeWidth and shadowLevel are copied across
 * without being applied by StickerView.
 */
package unnamed;

public class TextInfo {
    private float x;
    private float y;
    private int width;
    private int height;
    /**
     * Strings start empty rather than null, and StickerView.loadTypeface treats an empty typeface
     * path as the default typeface.
     */
    private String text = "";
    private String fontFamily = "";
    private int textColor;
    private int backgroundColor;
    private int strokeWidth;
    private int shadowLevel;
    private String typeface = "";
    /**
     * alpha is a percentage, clamped to 0–100 when applied, that scales only the text colour's own
     * alpha; opacity runs from 0 to 255 and fades the whole sticker content.
     */
    private int alpha = 100;
    private int opacity = 255;
    private float spacing;

    public TextInfo() {
    }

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getShadowLevel() {
        return shadowLevel;
    }

    public void setShadowLevel(int shadowLevel) {
        this.shadowLevel = shadowLevel;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }
}
