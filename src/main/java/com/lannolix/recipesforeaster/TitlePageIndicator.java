/*
 * Draws the ViewPager's page titles as a strip that follows the pager. It registers itself as the
 * pager's page-change listener, keeps the left page index and scroll fraction from onPageScrolled,
 * and redraws from them, passing every callback on to an optional outer listener. setViewPager
 * must run before setCurrentItem, which uses the pager. The title within half a page of the centre
 * is bold and brown; the rest are grey.
 */
package com.lannolix.recipesforeaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the pages' titles above a ViewPager: the current page's title in the centre, its
 * neighbours' at the sides, moving with the pager while it scrolls.
 */
public class TitlePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintText.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mPaintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The strip is twice the text size tall, e.g. 36 px at scaledDensity 1 (18 × 2), unless
        // the parent's spec limits it.
        int height = (int) (mPaintText.getTextSize() * 2);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        float width = getWidth();
        // ascent is negative, so this centres the ascent-to-descent box: height 36, ascent −17 and
        // descent 4 give a baseline of (36 + 17 − 4) / 2 = 24.5.
        float y = (getHeight() - mPaintText.ascent() - mPaintText.descent()) / 2;
        // While scrolling, mCurrentPage is the page on the left and mPageOffset how far it has gone.
        for (int i = Math.max(0, mCurrentPage - 1); i <= Math.min(adapter.getCount() - 1, mCurrentPage + 2); i++) {
            // The loop runs to current + 2 because a page two ahead can come within 1.5 while
            // scrolling. For example, with current 1 and offset 0.6, page 3 has shift 1.4 and is
            // drawn, while page 0 has shift −1.6 and is skipped.
            float shift = i - mCurrentPage - mPageOffset;
            if (Math.abs(shift) > 1.5f) {
                continue;
            }
            String title = String.valueOf(adapter.getPageTitle(i));
            float half = mPaintText.measureText(title) / 2;
            // Pages sit width / 2.5 apart and are clamped so the whole title stays inside. With
            // width 500 and shift 1 the centre is 450, then at most 500 minus half the title's
            // width.
            float x = Math.max(half, Math.min(width - half, width / 2 + shift * width / 2.5f));
            boolean current = Math.abs(shift) < 0.5f;
            mPaintText.setFakeBoldText(current);
            mPaintText.setColor(current ? Color.rgb(0x8B, 0x45, 0x13) : Color.GRAY);
            canvas.drawText(title, x, y, mPaintText);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener already on the pager, so outside callbacks must be added
        // through setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or a settle, onPageScrolled already tracks position and offset. Resetting
        // the offset to 0 here would snap the strip in the middle of the scroll.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
