/*
 * Listener receiving a switch's new checked state as a boolean.
 */
package com.elvotix.onestrokecharge.listeners;

public interface SwitchChangeListener {

    public void OnSwitchChange(boolean ischecked);
}
