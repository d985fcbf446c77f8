/*
 * Groups one dialog choice: its keyword, the object it stands for, its view and the view's text
 * field.
 */
package com.lordelix.base.model;

import android.view.View;
import android.widget.TextView;

public class DialogOptionBean {
    public String title;//关键词,左边的/右边的
    public Object object;//实体
    public View view;//选项
    public TextView txt;//选项文本框
}
