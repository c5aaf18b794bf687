package com.sec.seccustomer.ui.beans;

/**
 * A store gallery entry: an image, and a url when the entry is a video.
 */
public class StoreGalleryBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
