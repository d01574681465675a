/*
 * A ScrollView that stops scrolling past a set offset. A scroll listener snaps the position back
 * to maxHeight whenever it goes beyond it, and a touch release at or past that offset is not
 * passed on to ScrollView. A maxHeight of 0 turns off both checks.
 */
package blogs.diver.com.blogsapp.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class MaxHeightScrollview extends ScrollView {

    /**
     * This is the largest allowed scroll offset in pixels, as returned by getScrollY. Callers set
     * it directly.
     */
    public int maxHeight = 0;

    public MaxHeightScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.getViewTreeObserver().addOnScrollChangedListener
                (new ViewTreeObserver.OnScrollChangedListener() {
                    public void onScrollChanged() {
                        int scrollY = getScrollY();

                        // A max height of 0 means no limit
                        if(maxHeight == 0) return;

                        // For example, with maxHeight 300 and scrollY 340, the view jumps to 300.
                        // The scroll-change this causes sees 300, which is not above the cap, so
                        // it stops there.
                        if (scrollY > maxHeight)
                            scrollTo(0, maxHeight);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            // When the release is dropped, super is not called, so ScrollView's own release
            // handling does not run.
            case MotionEvent.ACTION_UP:
                // A max height of 0 means no limit here too, so the release is handled as usual.
                if (maxHeight != 0 && getScrollY() >= maxHeight)
                    return false;
                else
                    return super.onTouchEvent(event);

            default:
                return super.onTouchEvent(event);
        }
    }
}
