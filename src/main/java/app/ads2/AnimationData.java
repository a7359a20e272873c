package app.ads2;

/**
 * One promoted app in the promo list: its icon address and its store address.
 */
public class AnimationData {
    private String label;
    private String url;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageSource() {
        return label;
    }

    public String getStoreId() {
        return url;
    }
}
