package com.prirelio.goberiim._dragrecording;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Follows one drag from startDrag until the finger is lifted (a drop) or the touch is cancelled.
 * The DragLayer hands it the touch events while a drag runs; the listener hears how it ended.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;

    /**
     * Told when a drag starts and how it ends.
     */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        /** The drag is over, however it ended. */
        void onDragEnd();

        /** The finger was lifted: the dragged view was dropped. */
        void onDragRelease();

        /** The touch was taken away (cancelled) before the finger was lifted. */
        void onDragEndTouch();
    }

    private final ArrayList<DragLayer> mDropTargets = new ArrayList<DragLayer>();
    private DragListener mListener;
    private boolean mDragging;
    private DragSource mDragSource;

    public DragController(Context context) {
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public void addDropTarget(DragLayer target) {
        if (target != null) {
            mDropTargets.add(target);
        }
    }

    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        if (source == null || !source.allowDrag()) {
            return;
        }
        mDragSource = source;
        mDragging = true;
        if (mListener != null) {
            mListener.onDragStart(source, dragInfo, dragAction);
        }
    }

    public void cancelDrag() {
        endDrag();
    }

    /**
     * While a drag runs, every touch belongs to it.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                drop((int) ev.getRawX(), (int) ev.getRawY());
                if (mListener != null) {
                    mListener.onDragRelease();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onDragEndTouch();
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void drop(int x, int y) {
        DragLayer target = null;
        Rect r = new Rect();
        int[] location = new int[2];
        for (DragLayer dropTarget : mDropTargets) {
            dropTarget.getHitRect(r);
            dropTarget.getLocationOnScreen(location);
            r.offsetTo(location[0], location[1]);
            if (dropTarget.isShown() && r.contains(x, y)) {
                target = dropTarget;
                break;
            }
        }
        mDragSource.onDropCompleted(target, target != null);
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;
            mDragSource = null;
            if (mListener != null) {
                mListener.onDragEnd();
            }
        }
    }
}
