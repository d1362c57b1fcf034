package com.welnelix.careu.utils.sorter;

import com.welnelix.careu.dao.pojo.MusicInfo;

import java.util.Comparator;

/**
 * <p>
 * Class Description: Orders music info by rating, highest first
 * </p>
 */

public class MusicInfoComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		MusicInfo s1 = (MusicInfo) o1;
		MusicInfo s2 = (MusicInfo) o2;
		// Reversed comparison gives descending order; equal ratings return 0, so a stable sort
		// keeps their input order.
		if (s1.getRating() < s2.getRating()) {
			return 1;
		} else if (s1.getRating() > s2.getRating()) {
			return -1;
		} else {
			return 0;
		}
	}
}
