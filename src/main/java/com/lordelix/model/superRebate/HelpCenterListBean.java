/*
 * Serializable wrapper for a list of HotPic entries in help_list, which stays null until assigned.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.HotPic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 钱从哪来列表bean
 */
public class HelpCenterListBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public ArrayList<HotPic> help_list;
}
