/*
 * Reveals a hidden action area behind RecyclerView items by scrolling the touched item view
 * horizontally. onInterceptTouchEvent picks the item on press, claims the gesture once horizontal
 * movement passes the touch slop, and closes an open item when the list scrolls or a touch lands
 * outside its area. onTouchEvent then drags the item's scrollX between 0 and the width the
 * callback reports, and on release or fling, settle animates it open or closed. swipeView, downX
 * and the single animator are shared across these calls, and while the animator runs, events are
 * claimed but ignored.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchListener implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {

    /**
     * Supplied by the owner: it finds the item view under a point, maps it to its holder, and
     * gives the width of the area to reveal for that holder.
     */
    public interface SwipeCallback {
        View findChildViewUnder(float x, float y);

        RecyclerView.ViewHolder getChildViewHolder(View v);

        int measureSwipeWidth(RecyclerView.ViewHolder holder);
    }

    public Animator animator;
    public SwipeCallback callback;
    public int downX;
    public int downY;
    public GestureDetectorCompat gestureDetector;
    public boolean isSwiping;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public View swipeView;
    public int touchSlop;

    public SwipeItemTouchListener(Context context, SwipeCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetectorCompat(context, this);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Any non-zero scroll state closes the tracked item and leaves the event to the list.
        if (recyclerView.getScrollState() != 0) {
            if (this.swipeView != null) {
                settle(100.0f);
                this.swipeView = null;
            }
            return false;
        } else if (this.animator != null && this.animator.isRunning()) {
            // While an animation runs, the event is claimed and onTouchEvent ignores it, so
            // touches cannot interrupt a settle.
            return true;
        } else {
            switch (MotionEventCompat.getActionMasked(event)) {
                case 0:
                    MotionEventCompat.getPointerId(event, 0);
                    this.downX = (int) event.getX();
                    this.downY = (int) event.getY();
                    // When an item is already tracked, a press inside its revealed area passes to
                    // the children and any other press is claimed. Otherwise the item under the
                    // finger becomes the candidate.
                    if (this.swipeView != null) {
                        return !isTouchInSwipeView(x, y);
                    }
                    this.swipeView = this.callback.findChildViewUnder((float) x, (float) y);
                    return false;
                case 1:
                case 3:
                    boolean z = false;
                    // Only a fully open item is settled here, and a positive velocity makes settle
                    // close it. A release outside its area is claimed, so it does not reach the
                    // item beneath.
                    if (isOpen()) {
                        if (!isTouchInSwipeView(x, y)) {
                            z = true;
                        }
                        settle(100.0f);
                    }
                    this.swipeView = null;
                    return z;
                case 2:
                    int dx = x - this.downX;
                    // Vertical movement is left to the RecyclerView
                    if (Math.abs(y - this.downY) > Math.abs(dx)) {
                        return false;
                    }
                    // Claiming needs a tracked item and horizontal travel of at least touchSlop;
                    // with a slop of 16, a move of 20 px sideways and 5 px down is claimed.
                    this.isSwiping = this.swipeView != null && Math.abs(dx) >= this.touchSlop ? true : false;
                    return this.isSwiping;
                default:
                    return false;
            }
        }
    }

    public final boolean isOpen() {
        // Open means scrolled by exactly the swipe width, so a partly dragged item counts as
        // neither open nor closed.
        return this.swipeView != null && this.swipeView.getScrollX() == getSwipeWidth();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if ((this.animator == null || !this.animator.isRunning()) && this.swipeView != null) {
            // A fling handled by the detector ends the swipe before the drag logic runs.
            if (this.gestureDetector.onTouchEvent(event)) {
                this.isSwiping = false;
                return;
            }
            int x = (int) event.getX();
            event.getY();
            int h = x;
            switch (MotionEventCompat.getActionMasked(event)) {
                case 2:
                    // dx is positive when the finger moves left. downX is then set to the current
                    // x, so each move drags only by the change since the previous event.
                    int dx = (int) (((float) this.downX) - event.getX());
                    if (this.isSwiping) {
                        dragBy(dx);
                    }
                    h = x;
                    break;
                case 1:
                case 3:
                    if (!this.isSwiping) {
                        return;
                    }
                    // Settles by position. If no animation starts and the item is already closed,
                    // tracking is dropped.
                    if (!settle(0.0f) && isClosed()) {
                        this.swipeView = null;
                    }
                    this.isSwiping = false;
                    return;
                case 0:
                default:
                    return;
            }
            this.downX = h;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public final boolean isClosed() {
        return this.swipeView != null && this.swipeView.getScrollX() == 0;
    }

    public final boolean isTouchInSwipeView(int x, int y) {
        if (this.swipeView == null) {
            return false;
        }
        // Area of the revealed menu to the right of the item's visible content
        int leftOffset = this.swipeView.getWidth() - this.swipeView.getScrollX();
        // For example, a width of 1000 scrolled by 200 gives x from 800 to 800 plus the swipe
        // width, between the item's top and bottom.
        return new Rect(leftOffset, this.swipeView.getTop(), getSwipeWidth() + leftOffset, this.swipeView.getBottom()).contains(x, y);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only flings with a speed strictly between the platform minimum and maximum count. When
        // settle starts no animation, the fling is consumed and a closed item is released; when it
        // does start one, false is returned.
        if (Math.abs(velocityX) > ((float) this.minFlingVelocity) && Math.abs(velocityX) < ((float) this.maxFlingVelocity) && !settle(velocityX)) {
            if (isClosed()) {
                this.swipeView = null;
            }
            return true;
        }
        return false;
    }

    public final void dragBy(int distance) {
        int scrollX = this.swipeView.getScrollX();
        int scrollY = this.swipeView.getScrollY();
        int targetX = scrollX + distance;
        // Clamps the scroll to [0, swipe width]; with a width of 300, a scroll of 250 plus 80
        // stops at 300, and 250 minus 300 stops at 0.
        if (targetX <= 0) {
            this.swipeView.scrollTo(0, scrollY);
            return;
        }
        int maxWidth = getSwipeWidth();
        if (Math.abs(targetX) < maxWidth) {
            this.swipeView.scrollTo(targetX, scrollY);
        } else {
            this.swipeView.scrollTo(maxWidth, scrollY);
        }
    }

    public final boolean settle(float velocityX) {
        int scrollX = this.swipeView.getScrollX();
        int targetX = getSwipeWidth();
        int duration = 200;
        // A settle already in progress takes precedence, and no second animator is created.
        if (this.animator != null) {
            return false;
        }
        if (velocityX == 0.0f) {
            // Without velocity, the nearer end wins: with a width of 300, a scroll of 150 closes
            // and 151 opens.
            if (scrollX <= targetX / 2) {
                targetX = 0;
            }
        } else {
            // A positive velocity closes and a negative one keeps the open target. A fling at half
            // the maximum, such as 4000 of 8000, gives 100 ms.
            if (velocityX > 0.0f) {
                targetX = 0;
            }
            // Faster flings animate in less time
            duration = (int) ((1.0f - (Math.abs(velocityX) / ((float) this.maxFlingVelocity))) * 200.0f);
        }
        if (targetX == scrollX) {
            return false;
        }
        // Animates the view's scrollX property to the target. Ending clears animator and releases
        // a closed item, while cancelling only clears animator.
        this.animator = ObjectAnimator.ofInt(this.swipeView, "scrollX", new int[]{targetX});
        this.animator.setDuration((long) duration);
        this.animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (isClosed()) {
                    swipeView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.animator.start();
        return true;
    }

    public int getSwipeWidth() {
        // Asks the callback on every call, so swipeView must be set before this is used.
        return this.callback.measureSwipeWidth(this.callback.getChildViewHolder(this.swipeView));
    }
}
