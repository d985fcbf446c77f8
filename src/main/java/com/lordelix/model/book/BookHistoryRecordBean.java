/*
 * History entry pairing a book id with a time string; equality and hashing use only the id.
 */
package com.lordelix.model.book;

import java.io.Serializable;

public class BookHistoryRecordBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String time;
	
	@Override
	public boolean equals(Object o) {
		
		// Two records with the same id are equal even when their times differ.
		return o instanceof BookHistoryRecordBean &&  ((BookHistoryRecordBean)o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

}
