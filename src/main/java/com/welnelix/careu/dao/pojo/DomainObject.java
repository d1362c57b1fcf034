/*
 * Contract for serializable objects that expose keys and can build both a key and a property map.
 */
package com.welnelix.careu.dao.pojo;

import java.io.Serializable;
import java.util.Map;

public interface DomainObject extends Serializable {
	public String getKey();
	public String getObjectKey();
	
	public Map<String, Object> buildProperties();

	public String buildKey();
	
}
