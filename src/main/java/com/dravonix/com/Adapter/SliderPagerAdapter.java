/*
 * Drives an image carousel in which each page inflates the slider layout and loads one slider
 * image with Picasso, falling back to the banner drawable on failure. The page view itself serves
 * as the pager's key object, and isViewFromObject and destroyItem rely on that.
 */
package com.dravonix.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dravonix.com.Model.Slider_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {


    ArrayList<Slider_model> list_img = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    public SliderPagerAdapter(Context context, ArrayList<Slider_model> list_img) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list_img = list_img;
    }

    @Override
    public int getCount() {
        return list_img.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view as its key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated against the container to get layout params but is not attached
        // here, since addView below attaches it.
        View itemView = inflater.inflate(R.layout.slider, container, false);
        ImageView imageView = (ImageView)  itemView.findViewById(R.id.image);
        // Exceptions thrown while starting the load are swallowed, so the page is still added,
        // just without an image.
        try {
            Picasso.with(context).load(list_img.get(position).getSlider()).error(R.drawable.banner).into(imageView);
        }catch (Exception e){

        }
        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
