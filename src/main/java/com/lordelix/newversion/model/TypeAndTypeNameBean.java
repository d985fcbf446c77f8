/*
 * Pairs a category id with its display name, both kept as strings.
 */
package com.lordelix.newversion.model;

public class TypeAndTypeNameBean {
    public String type_id;//分类id
    public String type_name;//分类名称
}
