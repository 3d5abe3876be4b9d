/*
 * Base adapter for conversation lists. It binds each cursor row by handing the cursor straight to
 * the view holder, so each holder type reads its own columns.
 */
package com.prirelio.goberiim.chatdetails.adopter;

import android.content.Context;
import android.database.Cursor;

import com.prirelio.goberiim._thread._adopter.RecyclerViewCursorAdapter;

/** The cursor adapter base of the conversation lists. */
public abstract class RecyclerViewCursorAdapterConversation<VH extends RecyclerViewCursorViewHolderConversation> extends RecyclerViewCursorAdapter<VH> {

    public RecyclerViewCursorAdapterConversation(Context context) {
        super(context);
    }

    /**
     * Binding is left wholly to the holder, so subclasses only supply and create holders.
     */
    @Override
    protected void bindHolder(VH holder, Cursor cursor) {
        holder.bindCursor(cursor);
    }
}
