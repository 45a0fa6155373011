package com.fenritix.lst.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Lets a RecyclerView row slide sideways to uncover a delete area on its right.
 * <p>
 * A row is a horizontal layout wider than the list: its content fills the list's width and the
 * delete area follows, off screen. Dragging a row to the left scrolls it by up to
 * {@link Callback#getHorizontalRange} pixels; on release it snaps fully open when more than half
 * of the range is uncovered, otherwise shut. While a row is open, the next touch belongs to this
 * helper: a tap inside the uncovered area calls {@link Callback#deletedOnClick} for that row, a
 * sideways drag moves the row again, and any other touch only closes it.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    private static final int SNAP_DURATION = 200;

    private final int mTouchSlop;
    private final Callback mCallback;

    /**
     * The row being dragged, or the open row. Null when every row is shut.
     */
    private View mTargetView;

    private int mDownX;
    private int mDownY;
    private int mLastX;

    /**
     * True once the current gesture has moved the row sideways past the touch slop.
     */
    private boolean mIsDragging;

    /**
     * True when the current gesture began while a row was open; the whole gesture is then
     * handled here and reaches no row.
     */
    private boolean mOpenGesture;

    /**
     * True when the current gesture began inside the open row's uncovered delete area.
     */
    private boolean mDeleteTouched;

    private ValueAnimator mAnimator;

    public ItemSlideHelper(Context context, Callback callback) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mIsDragging = false;
                mOpenGesture = false;
                mDeleteTouched = false;
                // A snap still running jumps to its end, so the row's state is settled first.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.end();
                }
                // A row that left the list (recycled or removed) is put back shut and forgotten.
                if (mTargetView != null && mTargetView.getParent() != rv) {
                    mTargetView.scrollTo(0, 0);
                    mTargetView = null;
                }
                if (mTargetView != null && mTargetView.getScrollX() != 0) {
                    // An open row takes the whole gesture, so no other row gets a click. The list
                    // passes the rest of this gesture here again, until a later event is claimed.
                    mOpenGesture = true;
                    mDeleteTouched = inDeleteArea(mTargetView, x, y);
                    return true;
                }
                mTargetView = mCallback.findTargetView(x, y);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTargetView == null) {
                    return false;
                }
                if (mOpenGesture) {
                    // Claimed, so the list does not scroll; onTouchEvent decides between a drag
                    // and a tap.
                    return true;
                }
                int dx = x - mDownX;
                int dy = y - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && getRange(mTargetView) > 0) {
                    startDragging(rv, x);
                    return true;
                }
                if (Math.abs(dy) > mTouchSlop) {
                    // A vertical move belongs to the list's own scrolling.
                    mTargetView = null;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mOpenGesture) {
                    // A tap without any move on an open row ends here.
                    endOpenGesture(x, y);
                    return true;
                }
                // No drag happened: the row stays shut and the tap goes to the row as usual.
                if (mTargetView != null && mTargetView.getScrollX() == 0) {
                    mTargetView = null;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mOpenGesture) {
                    mOpenGesture = false;
                    mDeleteTouched = false;
                    smoothScrollTo(0);
                } else if (mTargetView != null && mTargetView.getScrollX() == 0) {
                    mTargetView = null;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mTargetView == null) {
            return;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    // The gesture began on an open row: a sideways move drags it again.
                    if (Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                        mDeleteTouched = false;
                        startDragging(rv, x);
                    }
                    return;
                }
                int range = getRange(mTargetView);
                int scrollX = mTargetView.getScrollX() + (mLastX - x);
                if (scrollX < 0) {
                    scrollX = 0;
                } else if (scrollX > range) {
                    scrollX = range;
                }
                mTargetView.scrollTo(scrollX, 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    snap();
                } else {
                    endOpenGesture(x, y);
                }
                mIsDragging = false;
                mOpenGesture = false;
                mDeleteTouched = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                mIsDragging = false;
                mOpenGesture = false;
                mDeleteTouched = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A tap on an open row: inside the uncovered area (where it also went down) it reports the
     * delete, anywhere else it shuts the row.
     */
    private void endOpenGesture(int x, int y) {
        boolean delete = mDeleteTouched && mTargetView != null && inDeleteArea(mTargetView, x, y);
        mOpenGesture = false;
        mDeleteTouched = false;
        if (delete) {
            // The row is shut at once, before the adapter is told, so a row view that is
            // removed and reused later does not come back open.
            View target = mTargetView;
            target.scrollTo(0, 0);
            mTargetView = null;
            mCallback.deletedOnClick(target);
        } else {
            smoothScrollTo(0);
        }
    }

    private void startDragging(RecyclerView rv, int x) {
        mIsDragging = true;
        mLastX = x;
        ViewParent parent = rv.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Opens the row when more than half its range shows, otherwise shuts it.
     */
    private void snap() {
        if (mTargetView == null) {
            return;
        }
        int range = getRange(mTargetView);
        if (range > 0 && mTargetView.getScrollX() > range / 2) {
            smoothScrollTo(range);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(final int to) {
        final View target = mTargetView;
        if (target == null) {
            return;
        }
        int from = target.getScrollX();
        if (from == to) {
            if (to == 0) {
                mTargetView = null;
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(SNAP_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.scrollTo(to, 0);
                // A shut row is no longer tracked.
                if (to == 0 && mTargetView == target) {
                    mTargetView = null;
                }
            }
        });
        mAnimator.start();
    }

    /**
     * The uncovered part is the rightmost getScrollX() pixels of the row, in list coordinates.
     */
    private boolean inDeleteArea(View view, int x, int y) {
        int right = view.getRight();
        return y >= view.getTop() && y <= view.getBottom()
                && x >= right - view.getScrollX() && x <= right;
    }

    private int getRange(View view) {
        RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(view);
        if (holder == null) {
            return 0;
        }
        return Math.max(0, mCallback.getHorizontalRange(holder));
    }

    /**
     * Implemented by the adapter whose rows slide.
     */
    public interface Callback {
        /**
         * How far the row may slide, in pixels: the width of its delete area. 0 keeps it still.
         */
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        /**
         * The row under the touch point, in list coordinates, or null.
         */
        View findTargetView(float x, float y);

        /**
         * A tap landed inside the uncovered delete area of the row childView.
         */
        void deletedOnClick(View childView);
    }
}
