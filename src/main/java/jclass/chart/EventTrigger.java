package jclass.chart;

import java.awt.event.InputEvent;

import jclass.bwt.JCSerializable;

/**
* EventTrigger is used to specify which action
* to take when a particular key/mouse combination occurs.
*/
public class EventTrigger implements JCSerializable {
	/**
	 * After setModifiers, this always contains at least one mouse button mask.
	 */
	int modifiers; 
	int action;	
	/**
	* An action that will cause the ChartArea to rotate.
	*/
	public static final int ROTATE = 0;
	/**
	* An action that will cause the ChartArea to zoom.
	*/
	public static final int ZOOM = 1;
	/**
	* An action that will cause the ChartArea to translate.
	*/
	public static final int TRANSLATE = 2;
	/** 
	* An action that will cause the ChartArea to begin editing.
	*/
	public static final int EDIT = 3;
	/**
	* An action that will cause the ChartArea to pick.
	*/
	public static final int PICK = 4;
	/**
	* An action that will cause the ChartArea to do depth processing.
	*/
	public static final int DEPTH = 5;
	/**
	* An action that will cause the customizer to appear
	*/
	public static final int CUSTOMIZE = 6;

	/**
	* Trigger names
	*/
	public static final String [] trigger_strings = 
		{"None","Rotate","Zoom","Translate","Edit",
		"Pick","Depth","Customize"};	
	/**
	* Trigger values.
	*/
	public static final int [] trigger_values = 
			{ -1, ROTATE, ZOOM, TRANSLATE, EDIT, PICK, DEPTH, CUSTOMIZE };
	
	/**
	 * Leaves modifiers at 0 with no button added, and action at 0 (ROTATE).
	 */
	EventTrigger() { }
	
	/**
	* Create an EventTrigger with the modifiers and action.
	* @param modifiers Modifier keys.
	* @param action Action to take.
	*/
	public EventTrigger(int modifiers, int action) {
		setModifiers(modifiers);
		this.action=action;		
	}

	/**
	* Get the current modifiers.
	* @return The modifier mask.
	*/
	public int getModifiers() {
		return modifiers;
	}
	/**
	* Set the current modifiers.
	* If no mouse button is given, the first button is assumed.
	* @param modifiers The modifier mask.
	*/	
	public void setModifiers(int modifiers) {
		synchronized(this) {
			this.modifiers = adjustModifier(modifiers);
		}
	}

	/**
	 * Only adds BUTTON1 when no button is present. For example, CTRL_MASK alone becomes CTRL_MASK
	 * | BUTTON1_MASK, while a mask with BUTTON3 stays unchanged.
	 */
	static int adjustModifier(int modifiers) {
		if ((modifiers&InputEvent.BUTTON1_MASK)==0 &&
			(modifiers&InputEvent.BUTTON2_MASK)==0 &&
			(modifiers&InputEvent.BUTTON3_MASK)==0)
			modifiers|=InputEvent.BUTTON1_MASK;
		return modifiers;
	}

	/**
	* Get the current action constant.
	* @return The action constant.
	*/
	public int getAction() {
		return action;
	}
	/**
	* Set the current action constant.
	* @param action One of the action constants.
	*/
	public void setAction(int action) {		
		synchronized(this) {
			if (action==this.action)
				return;
			// Only ROTATE through CUSTOMIZE are accepted. The -1 paired with "None" in
			// trigger_values throws here.
			switch(action) {
				case ROTATE:
				case ZOOM:
				case TRANSLATE:
				case EDIT:
				case PICK:
				case DEPTH:
				case CUSTOMIZE:
					this.action=action;
					return;
				default:
					throw new IllegalArgumentException(
					"Invalid action specified for EventTrigger");
			}
		}
	}
}
