/*
 * Holds the appraise tips text and the app evaluation intro page address.
 */
package com.lordelix.newversion.model;

public class TaskConfigBean {

    public String appraise_tips;
    public String app_evaluate_intro_url;

}
