// Stand-in for the JD Kepler SDK attach parameters (com.kepler.jd.sdk.bean.KeplerAttachParameter):
// the app sets none.
package com.kepler.jd.sdk.bean;

/**
 * Extra parameters sent with a JD page request.
 */
public class KeplerAttachParameter {
}
