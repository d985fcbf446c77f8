/*
 * Serializable record of one video with image, title and URL strings.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

public class VideoInfoBean  implements Serializable{
    private static final long serialVersionUID = 1L;

    public String img;
    public String title;
    public String url;
}
