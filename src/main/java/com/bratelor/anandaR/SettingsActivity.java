/*
 * Empty AppCompat activity; the options menu's settings item starts it.
 */
package com.bratelor.anandaR;

import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
}
