/*
 * Stand-in for the image slider view of the library com.smarteist.autoimageslider, which is not
 * served here: shows the adapter's pages one at a time; a swipe (or setCurrentPagePosition) moves
 * to another page.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private SliderViewAdapter<SliderViewAdapter.ViewHolder> adapter;
    private int currentPage;
    private final GestureDetector swipes;

    /** Auto-cycle directions, as the library numbers them. */
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private boolean autoCycle;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int scrollTimeInSec = 2;
    private int cycleStep = 1;
    private int indicatorSelectedColor = 0xFFFFFFFF;
    private int indicatorUnselectedColor = 0x80FFFFFF;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Moves to the next page of the cycle and comes back after scrollTimeInSec. */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoCycle || adapter == null || adapter.getCount() < 2) return;
            int count = adapter.getCount();
            int next;
            if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                if (currentPage + cycleStep < 0 || currentPage + cycleStep >= count) cycleStep = -cycleStep;
                next = currentPage + cycleStep;
            } else {
                int step = autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT ? -1 : 1;
                next = (currentPage + step + count) % count;
            }
            showPage(next);
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null || adapter.getCount() == 0) return false;
                // Only a fling turns the page here, and the new page is swapped in at once; the
                // library's slider is a ViewPager that follows the finger and slides pages across.
                int step = velocityX < 0 ? 1 : -1;
                showPage((currentPage + step + adapter.getCount()) % adapter.getCount());
                return true;
            }
        });
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setSliderAdapter(SliderViewAdapter<? extends SliderViewAdapter.ViewHolder> adapter) {
        this.adapter = (SliderViewAdapter<SliderViewAdapter.ViewHolder>) adapter;
        this.adapter.attach(this);
        showPage(0);
    }

    public SliderViewAdapter<? extends SliderViewAdapter.ViewHolder> getSliderAdapter() {
        return adapter;
    }

    public int getCurrentPagePosition() {
        return currentPage;
    }

    public void setCurrentPagePosition(int position) {
        showPage(position);
    }

    void showPage(int position) {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            currentPage = 0;
            return;
        }
        currentPage = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // Each page shown gets a newly created view holder, bound and added alone; the library's
        // pager keeps the neighbouring pages built beside the shown one.
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, currentPage);
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        // the stand-in's indicator does not animate
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // the stand-in shows the next page in place of the last
    }

    public int getAutoCycleDirection() {
        return autoCycleDirection;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
        invalidate();
    }

    public int getScrollTimeInSec() {
        return scrollTimeInSec;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
    }

    public boolean isAutoCycle() {
        return autoCycle;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) removeCallbacks(nextPage);
    }

    /** Shows the next page every scrollTimeInSec, in the auto-cycle direction, while auto-cycle is on. */
    public void startAutoCycle() {
        removeCallbacks(nextPage);
        autoCycle = true;
        postDelayed(nextPage, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) startAutoCycle();
    }

    /** The page indicator: a dot per page, the shown one in the selected colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        // The dots have a fixed size, gap and place (bottom centre) here; the library's indicator
        // can be resized, moved and turned off through its setters.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = 4 * radius;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() - 3 * radius;
        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == currentPage ? indicatorSelectedColor : indicatorUnselectedColor);
            canvas.drawCircle(x + i * gap, y, radius, indicatorPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        swipes.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipes.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
