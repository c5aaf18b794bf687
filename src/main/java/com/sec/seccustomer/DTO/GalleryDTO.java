package com.sec.seccustomer.DTO;

import java.io.Serializable;

/**
 * A gallery entry: an image, and a url when the entry is a video.
 */
public class GalleryDTO implements Serializable {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
