package com.prirelio.goberiim._dragrecording;

import android.view.View;

/**
 * Interface to be implemented by any view that wishes to be a drag source.
 */
public interface DragSource {

	/**
	 * This method is called to determine if the DragSource has something to drag
	 */
	public boolean allowDrag();
	
    /**
     * This method is called to tell the DragSource to set the dragController
     * to its object so that it can callback on it later.
     * 
     * @param dragController
     */
    void setDragController(DragController dragController);

    /**
     * This method is called to notify the source that the drop has completed,
     * with the target view and whether it succeeded.
     */
    void onDropCompleted(View target, boolean success);

}
