/*
 * Wraps another PagerAdapter so its pages seem to repeat without end. It reports Integer.MAX_VALUE
 * pages and maps every requested position into the delegate's range with a modulo; every other
 * call is passed to the delegate unchanged.
 */
package app.pager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {
	private PagerAdapter delegate;

	public LoopPagerAdapter(PagerAdapter delegate) {
		this.delegate = delegate;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The delegate must hold at least one page, since a real count of zero makes this modulo
		// throw.
		position = position % getRealCount();
		delegate.destroyItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		delegate.startUpdate(container);
	}

	@Override
	public int getCount() {
		// Such a large count means the pager reaches no last page in practice.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 real pages, position 7 maps to 7 % 3 = 1, the delegate's second page.
		position = position % getRealCount();
		return delegate.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return delegate.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader loader) {
		delegate.restoreState(savedState, loader);
	}

	@Override
	public Parcelable saveState() {
		return delegate.saveState();
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		delegate.finishUpdate(container);
	}

	/**
	 * This real page count is the modulus used by instantiateItem and destroyItem.
	 */
	public int getRealCount() {
		return delegate.getCount();
	}
}
