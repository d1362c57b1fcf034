/*
 * Declares three operations: record a view of a music id at a date, refreshToDB, and removeCache.
 */
package com.welnelix.careu.cache;

import java.util.Date;

public interface MusicCache {

	public void view(Long musicId,Date viewDate);
	void refreshToDB();
	void removeCache();
}
