/*
 * An activity with no behaviour of its own, which the start screen's play button is expected to
 * open.
 */
package com.rr.music.activities;

import android.app.Activity;

public class MainActivity extends Activity {
}
