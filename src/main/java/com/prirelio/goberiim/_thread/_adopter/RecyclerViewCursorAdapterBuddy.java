/*
 * Connects the generic cursor adapter to buddy holders: bindHolder hands the positioned cursor to
 * the holder's own bindCursor, so row binding lives in the holder.
 */
package com.prirelio.goberiim._thread._adopter;

import android.content.Context;
import android.database.Cursor;

/** The cursor adapter base of the buddy lists. */
public abstract class RecyclerViewCursorAdapterBuddy<VH extends RecyclerViewCursorViewHolderBuddy> extends RecyclerViewCursorAdapter<VH> {

    public RecyclerViewCursorAdapterBuddy(Context context) {
        super(context);
    }

    @Override
    protected void bindHolder(VH holder, Cursor cursor) {
        holder.bindCursor(cursor);
    }
}
