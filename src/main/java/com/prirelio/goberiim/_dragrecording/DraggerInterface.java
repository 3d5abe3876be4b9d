/*
 * Two no-argument callbacks for the end of a drag, the second for ending at the same position.
 */
package com.prirelio.goberiim._dragrecording;

public interface DraggerInterface
{
	public void DragEnd();
	
	public void DragEndSamePosition();
}
