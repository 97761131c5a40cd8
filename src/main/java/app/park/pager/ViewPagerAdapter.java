/*
 * Pager adapter over a fixed list of prepared views. instantiateItem adds the view at a position
 * to the container and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package app.park.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public List<View> views;

    public ViewPagerAdapter(List<View> views, Context mContext) {
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
