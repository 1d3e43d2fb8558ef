/*
 * Callback for an item click, passing its position and a name.
 */
package com.elvotix.onestrokecharge.listeners;

public interface CallBackOnItemClickListener {
    public void onItemClick(int postion,String name );
}
