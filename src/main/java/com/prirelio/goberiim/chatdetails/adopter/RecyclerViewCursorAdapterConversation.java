package com.prirelio.goberiim.chatdetails.adopter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * RecyclerView adapter backed by a CursorAdapter: the CursorAdapter keeps the Cursor and inflates
 * the row layout, and bindView hands the positioned Cursor to the view holder set last.
 */
public abstract class RecyclerViewCursorAdapterConversation<VH extends RecyclerViewCursorViewHolderConversation>
        extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected CursorAdapter mCursorAdapter;
    private VH mViewHolder;

    public RecyclerViewCursorAdapterConversation(Context context) {
        mContext = context;
    }

    /**
     * Creates the CursorAdapter: newView inflates layoutRes into the parent without attaching it,
     * bindView ignores the (null) view it is given and binds the current view holder.
     */
    protected void setupCursorAdapter(Cursor cursor, int flags, final int layoutRes, boolean autoRequery) {
        mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(layoutRes, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                mViewHolder.bindCursor(cursor);
            }
        };
    }

    protected void setViewHolder(VH holder) {
        mViewHolder = holder;
    }

    @Override
    public int getItemCount() {
        return mCursorAdapter.getCursor() == null ? 0 : mCursorAdapter.getCount();
    }

    /**
     * Replaces the cursor (the old one is not closed: its loader owns it) and redraws the list.
     */
    public void swapCursor(Cursor cursor) {
        mCursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
    }
}
