// Stand-in for the QMUI arch fragment base (an outside SDK that can't be had here): an AndroidX
// Fragment whose view is the content from f() with the overlay from createContentView() laid over
// it (either may be null); the view is then set up in l(View). The tree names these hooks in
// several forms, so each default hands on to the next: f() to onCreateView(), l(View) to
// onViewCreated(View), initView(View) and initViews(View), e() to onBackPressed(). e() pops this
// fragment off its activity's back stack, or finishes the activity when it is the last one;
// i() gives the four transition animations (c_2) that the host uses when it shows the fragment.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragment extends Fragment {

    /** Enter, exit, pop-enter and pop-exit animation resources of a fragment transaction. */
    public static class c_2 {
        public final int a;
        public final int b;
        public final int c;
        public final int d;

        public c_2(int a, int b, int c, int d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }

    /** Default transitions: the new page comes in, the old one slides back out on pop. */
    public static final c_2 g = new c_2(android.R.anim.fade_in, android.R.anim.fade_out,
            android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    public c_2 i() {
        return g;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = f();
        View overlay = createContentView();
        if (overlay == null || content == null) {
            return overlay == null ? content : overlay;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        l(view);
    }

    /** Builds this fragment's view. */
    public View f() {
        return onCreateView();
    }

    public View onCreateView() {
        return null;
    }

    /** A view laid over the content, or null. */
    public View createContentView() {
        return null;
    }

    /** Sets up the view that f() built. */
    public void l(@NonNull View view) {
        onViewCreated(view);
    }

    public void onViewCreated(@NonNull View view) {
        initView(view);
    }

    public void initView(@NonNull View view) {
        initViews(view);
    }

    public void initViews(@NonNull View view) {
    }

    /** Back: leaves this fragment. */
    public void e() {
        onBackPressed();
    }

    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
