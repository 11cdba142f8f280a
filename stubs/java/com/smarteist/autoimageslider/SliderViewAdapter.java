/*
 * Stand-in for the adapter of the image slider library com.smarteist.autoimageslider, which is not
 * served here: only the members the app calls. The SliderView it is set on shows one page at a time.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    /** Holds the view of one page. */
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Shows the pages again on the slider the adapter is set on. */
    public void notifyDataSetChanged() {
        if (sliderView != null) sliderView.showPage(sliderView.getCurrentPagePosition());
    }

    void attach(SliderView sliderView) {
        this.sliderView = sliderView;
    }
}
