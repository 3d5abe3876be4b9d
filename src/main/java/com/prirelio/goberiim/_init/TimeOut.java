/*
 * Two no-argument callbacks: inRed, and timeOut for when the time runs out.
 */
package com.prirelio.goberiim._init;

public interface TimeOut
{
	public void inRed();
	public void timeOut();
}
