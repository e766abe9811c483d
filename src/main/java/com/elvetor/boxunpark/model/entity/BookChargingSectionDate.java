/*
 * Groups booking time slots into an available list and an unavailable list, each of
 * BookChargingSectionDateInfo, along with the booking length limits as text. Setters store the
 * given list references and getters return them, so changes made through a returned list are seen
 * by this holder. Both lists are null until set.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class BookChargingSectionDate implements Serializable {

    /**预订可用数据**/
    private List<BookChargingSectionDateInfo> bookData;
    /**预订不可用数据**/
    private List<BookChargingSectionDateInfo> bookDisableData;
    /**预订最长时间**/
    private String bookTimeMax;
    /**预订最短时间**/
    private String bookTimeMin;

    public List<BookChargingSectionDateInfo> getBookData() {
        return bookData;
    }

    public List<BookChargingSectionDateInfo> getBookDisableData() {
        return bookDisableData;
    }

    public String getBookTimeMax() {
        return bookTimeMax;
    }

    public String getBookTimeMin() {
        return bookTimeMin;
    }

    public void setBookData(List<BookChargingSectionDateInfo> bookData) {
        this.bookData = bookData;
    }

    public void setBookDisableData(List<BookChargingSectionDateInfo> bookDisableData) {
        this.bookDisableData = bookDisableData;
    }

    public void setBookTimeMax(String bookTimeMax) {
        this.bookTimeMax = bookTimeMax;
    }

    public void setBookTimeMin(String bookTimeMin) {
        this.bookTimeMin = bookTimeMin;
    }
}
