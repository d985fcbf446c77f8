/*
 * Holds the message and uid that come with a check-code result.
 */
package com.lordelix.newversion.model.signEveryDay;

public class GetCheckCodeResultBean {
   public String msg;
   public String uid;
}
