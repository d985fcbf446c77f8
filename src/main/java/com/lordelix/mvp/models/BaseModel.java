/*
 * Serializable base for response models, holding a status code, info and toastInfo text, and a
 * VarBean of user fields in vars.
 */
package com.lordelix.mvp.models;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String    toastInfo;
	public int       status;
	public String    info;
	public VarBean   vars;
}
