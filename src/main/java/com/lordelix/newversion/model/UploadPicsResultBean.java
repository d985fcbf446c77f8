/*
 * Holds an upload response: the status and info strings and the returned string list.
 */
package com.lordelix.newversion.model;

import java.util.ArrayList;

public class UploadPicsResultBean {
    public String status;
    public String info;
    public ArrayList<String> data;
}
