/*
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner (2.0.x API), which no registry serves.
 * A RelativeLayout holding a support ViewPager whose pages are built by the holders the creator makes,
 * one holder per page, and a row of indicator dots at the bottom. startTurning moves to the next page
 * at the given period, from the last page back to the first.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Manual swipes stop at the first and last pages in this stub, while the library's pager loops
 * past them by default; a touch here also leaves automatic turning running, where the library
 * pauses it until the touch ends.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private List<T> datas;
    /** Drawable of the other pages' dots, then of the current page's dot. */
    private int[] indicatorIds;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorRow = new LinearLayout(context);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        rowParams.addRule(ALIGN_PARENT_RIGHT);
        addView(indicatorRow, rowParams);
    }

    /** Shows one page per item of datas (none for null), each built by a new holder from the creator. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new BannerAdapter());
        showIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        showIndicator();
        return this;
    }

    /**
     * The align argument is ignored here and the dot row is always centred, unlike the library,
     * which puts the row left, right or in the centre as asked.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams rowParams = (LayoutParams) indicatorRow.getLayoutParams();
        rowParams.removeRule(ALIGN_PARENT_RIGHT);
        rowParams.addRule(CENTER_HORIZONTAL);
        indicatorRow.setLayoutParams(rowParams);
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        this.turningTime = turningTime;
        removeCallbacks(turnTask);
        postDelayed(turnTask, turningTime);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void showIndicator() {
        indicatorRow.removeAllViews();
        if (indicatorIds == null || datas == null) {
            return;
        }
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, padding, padding, padding);
            dot.setImageResource(i == viewPager.getCurrentItem() ? indicatorIds[1] : indicatorIds[0]);
            indicatorRow.addView(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
