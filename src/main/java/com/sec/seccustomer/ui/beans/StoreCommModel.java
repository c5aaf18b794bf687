/*
 * Holds a store's three average ratings as floats and one page of CommentBean entries; nothing in
 * this class links the three ratings to one another.
 */
package com.sec.seccustomer.ui.beans;

import java.util.List;

/**
 * A store's average ratings and a page of its comments.
 */
public class StoreCommModel {
    private float synthesis_rating;
    private float artist_rating;
    private float store_rating;
    /**
     * getList returns this list itself, not a copy, and it is null until setList is called.
     */
    private List<CommentBean> list;

    public float getSynthesis_rating() {
        return synthesis_rating;
    }

    public void setSynthesis_rating(float synthesis_rating) {
        this.synthesis_rating = synthesis_rating;
    }

    public float getArtist_rating() {
        return artist_rating;
    }

    public void setArtist_rating(float artist_rating) {
        this.artist_rating = artist_rating;
    }

    public float getStore_rating() {
        return store_rating;
    }

    public void setStore_rating(float store_rating) {
        this.store_rating = store_rating;
    }

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }
}
