/*
 * Carries rule text as a String array that stays null until something assigns it.
 */
package com.lordelix.model.personalCenter;

public class RedPackageRuleBean {
	public String[] rule;
}
