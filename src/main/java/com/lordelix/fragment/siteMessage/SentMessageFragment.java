/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lordelix.fragment.siteMessage;

public class SentMessageFragment {}
