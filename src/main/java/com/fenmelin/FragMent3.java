package com.fenmelin;

import android.app.Fragment;

/**
 * A schedule tab's fragment; ActionBarMain only declares a field of this type.
 */
public class FragMent3 extends Fragment {
}
