/*
 * Base view holder for conversation rows backed by a Cursor; subclasses implement bindCursor to
 * fill itemView from the current row.
 */
package com.prirelio.goberiim.chatdetails.adopter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Chat bubbles
 */

public abstract class RecyclerViewCursorViewHolderConversation extends RecyclerView.ViewHolder {

    public RecyclerViewCursorViewHolderConversation(View itemView) {
        super(itemView);
    }

    public abstract void bindCursor(Cursor cursor);
}
