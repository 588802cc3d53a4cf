/*
 * Shows three banner pages side by side and draws them as faces of a cube turning about the
 * vertical axis, with the scroll position setting each face's angle. populate adds the pages and
 * calls start, which after half a second has the handler rotate toward the previous page.
 * scrollToPage reorders the children so the same three views cycle, then animates through the
 * Scroller that computeScroll applies each frame. Successive rotations alternate between
 * scheduling onNextPage and onClose one second later on timer threads.
 */
package street.Fighting.Fighters.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.util.Timer;
import java.util.TimerTask;

import street.Fighting.Fighters.R;

public class Rote3DView extends RelativeLayout {
    /**
     * Never changed in this class, so every scrollToPage(currentIndex - 1) targets page 0 and the
     * resting scroll is one page width.
     */
    private int currentIndex = 1;
    private float maxAngle = 90.0f;
    private int pageWidth;
    private Scroller scroller;
    /**
     * Toggles between 1 and 2 on each animated scroll: state 1 schedules onNextPage, state 2
     * schedules onClose.
     */
    private int scrollState = 1;
    private Camera camera;
    private Matrix matrix;
    private RotationListener listener;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view; message 1 comes from start().
     */
    public Handler scrollHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    scrollToPage(currentIndex - 1);
                }
                break;
            }
        }

    };
    private VelocityTracker velocityTracker;
    /**
     * Set on the front page's close icon: a press stops any running scroll and rotates back, the
     * tracker is recycled at once, and returning false lets the event continue.
     */
    public OnTouchListener pageTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    scrollToPage(currentIndex - 1);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    Timer finishTimer = new Timer();
    Timer nextTimer = new Timer();
    TimerTask finishTask, nextTask;
    /**
     * Set on the front page's image; it calls onAction for every event it receives without
     * checking the action.
     */
    public OnTouchListener layerTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null) {
                listener.onAction();
            }
            return false;
        }
    };


    public Rote3DView(Context context) {
        super(context);
        this.scroller = new Scroller(context);
        this.camera = new Camera();
        this.matrix = new Matrix();
    }

    public Rote3DView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.scroller = new Scroller(context);
        this.camera = new Camera();
        this.matrix = new Matrix();
    }

    @SuppressLint("NewApi")
    public void populate(Bitmap bitmap, int width, int height) {
        setBackgroundColor(Color.parseColor("#80000000"));
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // All three pages share one bitmap and size; at this point only child 0 is visible and
        // wired to the listeners.
        for (int i = 0; i < 3; i++) {
            addView(new BannerLayout(getContext(), bitmap, width, height), i, params);
        }

        ((BannerLayout) getChildAt(0)).imageView.setBackgroundResource(R.drawable.framegameexcellent);
        ((BannerLayout) getChildAt(0)).imageView.setOnTouchListener(layerTouchListener);
        ((BannerLayout) getChildAt(0)).closeButton.setOnTouchListener(pageTouchListener);

        ((BannerLayout) getChildAt(1)).imageView.setVisibility(View.INVISIBLE);
        ((BannerLayout) getChildAt(2)).imageView.setVisibility(View.INVISIBLE);
        ((BannerLayout) getChildAt(1)).closeButton.setVisibility(View.INVISIBLE);
        ((BannerLayout) getChildAt(2)).closeButton.setVisibility(View.INVISIBLE);
        start();


    }

    /**
     * Places visible children side by side at their measured widths, ignoring RelativeLayout
     * rules, so with full-width children page i spans i*W to (i+1)*W.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curX = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View localView = getChildAt(i);
            if (localView.getVisibility() != GONE) {
                int j = localView.getMeasuredWidth();
                localView.layout(curX, 0, curX + j, localView.getMeasuredHeight());
                curX += j;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions must be exact because the children are measured with these same specs,
        // which makes each page one full width.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "");
        }

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View localView = getChildAt(i);
            localView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Each measure pass resets the scroll to page 1, e.g. a width of 1080 gives scrollX 1080.
        this.scrollTo(currentIndex * width, 0);
    }

    public void computeScroll() {
        // Applies the Scroller's current position and requests another draw until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Moves the last child to index 0, so with pages a, b, c the order becomes c, a, b;
     * moveFirstToEnd does the reverse, giving b, c, a.
     */
    private void moveLastToFront() {
        int curChildCount = this.getChildCount();

        View shiftView = getChildAt(curChildCount - 1);

        removeViewAt(curChildCount - 1);

        addView(shiftView, 0);
    }

    private void moveFirstToEnd() {
        int curChildCount = this.getChildCount();

        View shiftView = getChildAt(0);

        removeViewAt(0);

        addView(shiftView, curChildCount - 1);
    }

    public void scrollToPage(int curIndex) {
        curIndex = Math.max(0, Math.min(curIndex, getChildCount() - 1));
        initPageWidth();
        int curStart = getScrollX();
        int curOffset = 0;
        int absDelta = 0;
        int finalOffset = curIndex * pageWidth;
        if (curStart != finalOffset) {
            if (curIndex > currentIndex) {
                // Forward trace with width 1080 from scrollX 1080 to page 2: the scroll starts at
                // 1080 + 1080 - 2160 = 0 and moves by 2160 - 1080 = 1080.
                moveFirstToEnd();
                curOffset = curStart;
                curStart += pageWidth - finalOffset;
                absDelta = finalOffset - curOffset;
            } else if (curIndex < currentIndex) {
                // Backward trace with width 1080 at scrollX 1080 to page 0: the reorder shifts the
                // shown view one slot right, so the scroll starts at 2160 to keep it in place and
                // moves by -1080 back to 1080, revealing the previous page.
                moveLastToFront();
                curOffset = curStart;
                curStart += pageWidth;
                absDelta = -curOffset;
            } else {
                curOffset = curStart;
                absDelta = finalOffset - curStart;
            }
            // Duration is two milliseconds per pixel, e.g. 2160 ms for a 1080-pixel move.
            scroller.startScroll(curStart, 0, absDelta, 0, 2 * Math.abs(absDelta));
            if (scrollState == 1) {
                scheduleNext();
                scrollState = 2;
            } else {
                scheduleFinish();
                scrollState = 1;
            }
            invalidate();
        }
    }

    private void initPageWidth() {
        // Cached by the first call that finds it zero, so a later width change is not picked up.
        if (this.pageWidth == 0) {
            this.pageWidth = getWidth();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long drawTime = getDrawingTime();
        int curChildCount = getChildCount();
        for (int i = 0; i < curChildCount; i++) {
            drawPage(canvas, i, drawTime);
        }
    }

    public void drawPage(Canvas canvas, int index, long time) {
        int width = getWidth();
        int pageStartX = index * width;
        int curX = getScrollX();
        int pageEndX = pageStartX + width;
        int curEndX = curX + width;
        // Only pages overlapping the visible range from scrollX to scrollX + width are drawn.
        if ((pageStartX <= curEndX) && (pageEndX >= curX)) {
            View childView = getChildAt(index);
            // Angle in degrees, e.g. width 1080 and scrollX 1080 give 0 for page 1, 90 for page 0
            // and -90 for page 2; at scrollX 1620, page 1 is at 45 and page 2 at -45.
            float angle = (maxAngle / getMeasuredWidth()) * getScrollX() - index * maxAngle;
            if ((angle > 90f) || (angle < -90f)) {
                return;
            }
            // The pivot is the page edge shared with the neighbouring visible page, so the two
            // faces turn about a common edge.
            float pivotX = pageStartX < curX ? pageStartX + width : pageStartX;
            float pivotY = getHeight() / 2;
            Camera camera = this.camera;
            Matrix matrix = this.matrix;

            canvas.save();

            camera.save();
            camera.rotateY(-angle);
            camera.getMatrix(matrix);
            camera.restore();

            // The camera yields a rotation about the origin; the pre and post translations move
            // that origin to the pivot.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);

            canvas.concat(matrix);

            drawChild(canvas, childView, time);

            canvas.restore();
        }
    }

    public void goToPrevious() {
        scrollToPage(currentIndex - 1);
    }

    @SuppressLint("NewApi")
    public void start() {
        // A background thread waits half a second and hands message 1 to scrollHandler, so the
        // first rotation runs on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = scrollHandler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
            }

        }).start();
    }

    public RotationListener getRote3dListener() {
        return listener;
    }

    public void setRote3dListener(RotationListener listener) {
        this.listener = listener;
    }

    public void scheduleFinish() {
        // Cancelling the pending task first means only the latest call fires; the callback runs
        // one second later on the Timer's own thread, and scheduleNext follows the same pattern on
        // a separate Timer.
        if (finishTask != null) {
            finishTask.cancel();
            finishTask = null;
        }
        finishTask = new TimerTask() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        };

        finishTimer.schedule(finishTask, 1000);
    }

    public void scheduleNext() {
        if (nextTask != null) {
            nextTask.cancel();
            nextTask = null;
        }
        nextTask = new TimerTask() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onNextPage();
                }
            }
        };

        nextTimer.schedule(nextTask, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling both timers drops any pending onClose and onNextPage callbacks once the view
        // leaves the window.
        finishTimer.cancel();
        nextTimer.cancel();
    }

    /**
     * Callbacks from the view: onNextPage and onClose come from Timer threads, and onAction comes
     * from the image's touch listener.
     */
    public interface RotationListener {
        public void onNextPage();

        public void onClose();

        public void onAction();
    }

}
