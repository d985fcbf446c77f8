/*
 * Serializable pair of a type id and a type name, both strings.
 */
package com.lordelix.model.superRebate;

import java.io.Serializable;

public class BrandTypeBean implements Serializable{
     private static final long serialVersionUID = 1L;
     public String type_id;
     public String type_name;

}
