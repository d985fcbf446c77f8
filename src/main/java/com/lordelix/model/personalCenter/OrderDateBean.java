/*
 * One filter option made of an id and a val; getValue returns val, and toString prints both quoted
 * for logging.
 */
package com.lordelix.model.personalCenter;

import java.io.Serializable;

public class OrderDateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String val;

	public String getValue() {
		return val;
	}

	@Override
	public String toString() {
		return "OrderDateBean{" +
				"id='" + id + '\'' +
				", val='" + val + '\'' +
				'}';
	}
}
