/*
 * Rewrites the headimg entry of each row map in place, from a resource id to an image URL.
 */
package com.welnelix.careu.utils.service;

import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * <p>
 * Class Description: Replaces head image resource ids with download URLs
 * </p>
 */

public class DataManipulationUtils {
	public static void replaceResIdtoURL(List<Map<String, Object>> datas, String downloadBaseURL) {
		for (Map<String, Object> result : datas) {
			Integer headImgID = (Integer) result.get("headimg");
			// Rows without a head image id are left untouched.
			if (!StringUtils.isEmpty(headImgID)) {
				String realName = (String) result.get("resource_real_name");
				String remoteURL = (String) result.get("remote_url");
				// With a resource real name the URL is the base plus the id, for example base
				// "/dl/" and id 7 give "/dl/7"; otherwise the remote URL is used, and with neither
				// the id stays.
				if (!StringUtils.isEmpty(realName)) {
					result.put("headimg", downloadBaseURL + headImgID);
				} else if (!StringUtils.isEmpty(remoteURL)) {
					result.put("headimg", remoteURL);
				}
			}
		}
	}
}
