/*
 * A generic wrapper whose data type is chosen by the caller; NewArrivalFragment parses replies
 * into BaseEntity<List<NewArrivalBean>> and reads the list with getData.
 */
package com.sec.seccustomer.ui.beans;

/**
 * A reply {status, data}; status 1 is success.
 */
public class BaseEntity<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
