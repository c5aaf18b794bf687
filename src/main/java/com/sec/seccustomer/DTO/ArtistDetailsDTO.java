/*
 * Holds one artist's profile as ArtistProfileView parses it with Gson: scalar fields for the
 * header, the list of services and the gallery entries. It is Serializable so the whole object can
 * go into an Intent extra, which works because ProductDTO and GalleryDTO are Serializable too.
 */
package com.sec.seccustomer.DTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An artist as getArtistByid returns it, with the services and the gallery.
 * Travels to ViewGallery under "artist_dto".
 */
public class ArtistDetailsDTO implements Serializable {
    private String user_id;
    private String name;
    private String image;
    private String category_name;
    private String location;
    /**
     * Kept as text; ArtistProfileView prints it after a fixed dollar sign.
     */
    private String price;
    /**
     * Gson leaves this null when the reply has no products key.
     */
    private ArrayList<ProductDTO> products;
    private ArrayList<GalleryDTO> gallery;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<ProductDTO> getProducts() {
        return products;
    }

    public ArrayList<GalleryDTO> getGallery() {
        return gallery;
    }
}
