/*
 * Turns horizontal touch input into integer scroll deltas for a listener. Drags are reported
 * directly from onTouchEvent. Flings and smoothScrollBy instead animate a Scroller that a Handler
 * polls by reposting its own message until the animation ends. The scrolling flag pairs each
 * onScrollStart with one onScrollStop. When the fling message finds the Scroller finished, it
 * calls onFlingEnd and queues the stop message, whose pass then reports onScrollStop. Every
 * MotionEvent of a gesture must reach onTouchEvent so that ACTION_DOWN can cancel a running
 * animation.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public class FlingScrollController {
    /**
     * Message codes; the value in msg.what decides what happens once the Scroller finishes.
     */
    private final int flingMessage = 0;
    private final int stopMessage = 1;

    private float lastTouchX;
    /**
     * Scroller x at the previous poll; reset to 0 before each animation, which also starts from x
     * 0.
     */
    private int lastX;
    private boolean scrolling;

    private Context context;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private ScrollListener listener;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // One poll per message: advances the Scroller and reports the movement since the last
            // poll with its sign flipped, dx = lastX - currX. For example, lastX 0 and currX -40
            // report 40.
            scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            int dx = lastX - currX;

            lastX = currX;

            if (dx != 0) {
                listener.onScrolled(dx);
            }

            // Snaps the last sub-pixel of travel to the end, so the loop stops instead of
            // reposting for a distance no int delta can cover.
            if (Math.abs(currX - scroller.getFinalX()) < 1) {
                lastX = scroller.getFinalX();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Reposts right away with the same code, so polling continues as fast as the
                // looper delivers messages.
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == flingMessage) {
                finishFling();
            } else {
                notifyScrollStop();
            }
            return true;
        }
    });

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            lastX = 0;
            // Flings from 0 with the negated x velocity and effectively unbounded x. A rightward
            // swipe therefore yields negative Scroller positions and positive reported deltas, the
            // same sign a rightward drag gives.
            scroller.fling(0, lastX, (int)-velocityX, 0, 0 - Integer.MAX_VALUE,
                    Integer.MAX_VALUE, 0, 0);
            scheduleMessage(flingMessage);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    public interface ScrollListener {
        void onScrolled(int offset);
        void onScrollStart();
        void onScrollStop();
        void onFlingEnd();
    }

    public FlingScrollController(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        scroller.setFriction(0.05f);
        this.listener = listener;
        this.context = context;
    }

    public void smoothScrollBy(int offset, int duration) {
        scroller.forceFinished(true);
        lastX = 0;
        // A duration of 0 selects 400 ms. Because deltas are lastX - currX, smoothScrollBy(100, 0)
        // reports a total of -100 to onScrolled.
        duration = duration != 0 ? duration : 400;
        scroller.startScroll(0, 0, offset, 0, duration);
        scheduleMessage(flingMessage);
        notifyScrollStart();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any animation and drops queued poll or stop messages, so no
                // stale deltas arrive during the drag.
                lastTouchX = event.getX();
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to int. lastTouchX only advances when a whole pixel was reported, so
                // sub-pixel moves add up instead of being lost.
                final int dx = (int)(event.getX() - lastTouchX);
                if (dx != 0) {
                    notifyScrollStart();
                    listener.onScrolled(dx);
                    lastTouchX = event.getX();
                }
                break;
            default:
                break;
        }
        // When the detector does not report the event as handled and it is an UP, the scroll is
        // wrapped up at once; a fling ends through the handler instead.
        if(gestureDetector.onTouchEvent(event)) {

        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            finishFling();
        }

        return true;
    }

    private void scheduleMessage(int message) {
        // Clearing both codes first keeps only one poll loop running.
        cancelMessages();
        handler.sendEmptyMessage(message);
    }

    private void cancelMessages() {
        handler.removeMessages(flingMessage);
        handler.removeMessages(stopMessage);
    }

    private void finishFling() {
        listener.onFlingEnd();
        scheduleMessage(stopMessage);
    }

    private void notifyScrollStart() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    void notifyScrollStop() {
        if (scrolling) {
            listener.onScrollStop();
            scrolling = false;
        }
    }
}
