/*
 * Snap helper for a RecyclerView that always targets the child at index 0 of the
 * LinearLayoutManager passed to the constructor. Each override ignores its layoutManager argument
 * and uses the stored manager instead.
 */
package com.example.epor.ui.ui_element;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

//RV的滑动帮助器：以当前第一个子视图作为吸附目标。


public class RefreshSnapHelper extends SnapHelper{
    LinearLayoutManager manager;
    RecyclerView recyclerView;

    public RefreshSnapHelper(RecyclerView recyclerView, LinearLayoutManager manager){
        this.recyclerView=recyclerView;
        this.manager=manager;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Returns the adapter position of that first child, or NO_POSITION when no children are
        // attached.
        View view= findSnapView(manager);
        if (view == null) {
            return RecyclerView.NO_POSITION;
        }
        return manager.getPosition(view);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View first=manager.getChildAt(0);
        return first;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // A zeroed two-element array asks for no extra scroll to align the target.
        return new int[2];
    }
}
