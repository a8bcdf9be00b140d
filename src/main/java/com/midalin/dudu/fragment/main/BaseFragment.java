/*
 * Base fragment that, as a touch listener, consumes every touch on views it is registered with.
 */
package com.midalin.dudu.fragment.main;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnTouchListener
{
    private String simpleName;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
