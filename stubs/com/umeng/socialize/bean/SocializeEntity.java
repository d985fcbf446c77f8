// Stand-in for the old Umeng share SDK entity (com.umeng.socialize.bean.SocializeEntity), passed to
// SocializeListeners.SnsPostListener.onComplete. The app reads nothing from it.
package com.umeng.socialize.bean;

/**
 * The share entity of the old (4.x) share API.
 */
public class SocializeEntity {
}
