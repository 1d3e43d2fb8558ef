/*
 * Callback that hands an edited list of BookData to its listener.
 */
package com.elvotix.onestrokecharge.listeners;

import com.elvotix.onestrokecharge.entitys.BookData;

import java.util.List;

public interface CallBackEditBooksListener {

    public void editBooks(List<BookData> listdata);
}
