/*
 * Empty activity with no layout or behaviour of its own.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.Activity;

public class LocalData extends Activity {

}
