/*
 * Splits a flat list into rows of two cells, stores the rows in twinList and returns them.
 */
package com.lordelix.model;

import java.util.ArrayList;

/**
 *
 * 过滤原有的列表bean为成对的bean，它持有的是List<TwinCellsBean<T>>。
 * 这样就可以在给list赋值的时候，一次填充两个，使item成对
 */

public class TwinCellsListBean<T> {
	public ArrayList<TwinCellsBean> twinList = null;

	public ArrayList<TwinCellsBean> changeToTwinCellsList(ArrayList<T> list) {
		// On null or empty input twinList is not reset, so the previous result is returned, or
		// null on first use.
		if (null == list || list.size() <= 0) {
			return twinList;
		}

		int listSize = list.size();
		twinList = new ArrayList<>();
		// (listSize - 1) / 2 + 1 is the row count rounded up: 5 items give 3 rows, and the last
		// row has only leftCell set.
		for (int i = 0; i < (listSize - 1) / 2 + 1; i++) {
			TwinCellsBean temp = new TwinCellsBean();
			temp.leftCell = list.get(i * 2);
			// 后面还有item
			if ((i * 2 + 1) < listSize)
				temp.rightCell = list.get(i * 2 + 1);
			twinList.add(temp);
		}
		return twinList;
	}
}
