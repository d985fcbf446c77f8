/*
 * Adds another launchable activity that reuses WelcomeActivity's behavior unchanged.
 */
package com.lordelix.activity

class SixEighteenLauncherActivity : WelcomeActivity()
