package com.prirelio.goberiim._thread._adopter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * RecyclerView adapter backed by a CursorAdapter, the common part of the thread, buddy and
 * conversation adapters. The CursorAdapter inflates the row layout and hands each row to the
 * current view holder through bindHolder. The cursor belongs to the loader, so swapCursor never
 * closes the old one.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected CursorAdapter mCursorAdapter;
    private VH mViewHolder;

    public RecyclerViewCursorAdapter(Context context) {
        mContext = context;
    }

    /** Binds the positioned cursor row to the holder (each view holder base has its bindCursor). */
    protected abstract void bindHolder(VH holder, Cursor cursor);

    /**
     * Builds the CursorAdapter. newView inflates layoutRes into the parent; bindView ignores the
     * view and binds the cursor row to the holder set by setViewHolder.
     */
    protected void setupCursorAdapter(Cursor cursor, int flags, final int layoutRes, final boolean attachToRoot) {
        mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                bindHolder(mViewHolder, cursor);
            }
        };
    }

    public void setViewHolder(VH viewHolder) {
        mViewHolder = viewHolder;
    }

    @Override
    public int getItemCount() {
        return mCursorAdapter.getCount();
    }

    public void swapCursor(Cursor cursor) {
        mCursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
    }
}
