/*
 * Serializable user fields, all kept as strings, that BaseModel carries in its vars field.
 */
package com.lordelix.mvp.models;

import java.io.Serializable;

public class VarBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String username;
    public String userid;
    public String my_member_level;
}
