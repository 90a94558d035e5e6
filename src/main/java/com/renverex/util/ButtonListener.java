package com.renverex.util;

/**
 * Button events. Each callback receives the index of the button.
 */
public interface ButtonListener {
	
    public void onButtonClicked(int index);
    public void onButtonPressed(int index);
    public void onButtonDragged(int index);
    public void onButtonReleased(int index);

}
