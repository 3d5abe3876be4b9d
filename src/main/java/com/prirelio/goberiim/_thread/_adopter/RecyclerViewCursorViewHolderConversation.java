package com.prirelio.goberiim._thread._adopter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder class that displays the conversation data
 *
 */
public abstract class  RecyclerViewCursorViewHolderConversation extends RecyclerView.ViewHolder{

    /**
     * The base ViewHolder keeps itemView, and subclasses find their child views from it.
     */
    public RecyclerViewCursorViewHolderConversation(View itemView) {
        super(itemView);
    }

    /**
     * To bind an existing cursor the ViewHolder
     *
     */
    public abstract void bindCursor(Cursor cursor);

}
