/*
 * Holds a consent status, a page url and a publisher id. Being Serializable lets it travel in an
 * Intent or a Bundle.
 */
package unnamed;

import java.io.Serializable;

public class ConsentConfig implements Serializable {
    private final ConsentStatus status;
    private final String url;
    private String publisherId;
    private String finalUrl;

    public ConsentConfig(ConsentStatus status, String url, String publisherId) {
        this.status = status;
        this.url = url;
        this.publisherId = publisherId;
        // The final url equals the url until setFinalUrl replaces it; only the status and the url
        // are fixed.
        this.finalUrl = url;
    }

    public ConsentStatus getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    /** The url the tool loads: the url, with the publisher id once it is appended. */
    public String getFinalUrl() {
        return finalUrl;
    }
}
