/*
 * Callback contract a slider uses to report its name, value and whether a drag is still in
 * progress.
 */
package com.renberen.vscreen;

public interface CSliderEventListener{

	public  void SliderValueChanged(boolean DragMode, String SliderName, int Value);

}
