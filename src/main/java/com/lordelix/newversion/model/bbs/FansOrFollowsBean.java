/*
 * One fan or followed user, with the follow state and creation times as strings.
 */
package com.lordelix.newversion.model.bbs;

/**
 * 粉丝对象和关注的对象
 */
public class FansOrFollowsBean {
    public String avatar;
    public String uid;
    public String user_name;
    public String is_follow;//0未关注（用于查看粉丝被是否关注） 1已关注
    public String created_at;
    public String created_at_dis;

}
