/*
 * Left and right cell of one type; rightCell stays null for an odd leftover item.
 */
package com.lordelix.model;

/**
 * item成对的通用bean
 */
public class TwinCellsBean<T> {
	public T leftCell;
	public T rightCell;
	public boolean isFirstShow = true;
}
