package reef.android.widget;

import android.widget.BaseAdapter;

/**
 * List adapter whose rows show images; the default image stands in until one is loaded.
 */
public abstract class ImageAdapter extends BaseAdapter {

	public abstract int getDefaultImageResource();
}
