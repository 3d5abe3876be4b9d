package com.prirelio.goberiim._thread._adopter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder class that displays the conversation data
 *
 */
public abstract class  RecyclerViewCursorViewHolderBuddy extends RecyclerView.ViewHolder{

    /**
     * The base ViewHolder keeps itemView, and subclasses look up their child views from it.
     */
    public RecyclerViewCursorViewHolderBuddy(View itemView) {
        super(itemView);
    }

    /**
     * To bind an existing cursor the ViewHolder
     *
     */
    public abstract void bindCursor(Cursor cursor);

}
