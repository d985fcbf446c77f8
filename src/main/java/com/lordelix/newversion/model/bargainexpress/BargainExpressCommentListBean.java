/*
 * Holds a list of bargain-express comments under the listdata field.
 */
package com.lordelix.newversion.model.bargainexpress;

import java.io.Serializable;
import java.util.ArrayList;

public class BargainExpressCommentListBean implements Serializable {
    public ArrayList<BargainExpressCommentBean> listdata;
}
