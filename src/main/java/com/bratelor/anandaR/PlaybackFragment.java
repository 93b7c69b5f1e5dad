/*
 * Empty support-library fragment; tests expect it as the screen shown at launch.
 */
package com.bratelor.anandaR;

import android.support.v4.app.Fragment;

public class PlaybackFragment extends Fragment {
}
