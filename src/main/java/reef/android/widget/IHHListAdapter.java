/*
 * Lets an adapter expose and replace the list of items it shows.
 */
package reef.android.widget;

import java.util.List;

public interface IHHListAdapter<Data> {
	List<Data> getListData();
	void setListData(List<Data> data);
}
