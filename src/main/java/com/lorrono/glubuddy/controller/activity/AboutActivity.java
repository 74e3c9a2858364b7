/*
 * Declares an empty class with no members or behaviour.
 */
package com.lorrono.glubuddy.controller.activity;

public class AboutActivity {
}
