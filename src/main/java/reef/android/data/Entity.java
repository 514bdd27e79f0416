package reef.android.data;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * Base of the stored entities: each one gives the values to insert and to update its row.
 */
public abstract class Entity implements Serializable {
	
	private static final long	serialVersionUID	= 1L;
	
	
	public abstract ContentValues toContentValues();
	
	
	public abstract ContentValues toUpdateContentValues();
}
