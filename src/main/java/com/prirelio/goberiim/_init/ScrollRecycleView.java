/*
 * Callback that hands a database Cursor to the implementer when the list should scroll to its
 * bottom.
 */
package com.prirelio.goberiim._init;

import android.database.Cursor;

public interface ScrollRecycleView
{
	public void srollRecycleViewBottom(Cursor cursor);
}
