/*
 * Gives each item in a grid of gridSize columns its spacing: no gap above the first row, gridSpace
 * above every later row, and left and right insets that add up to gridSpace between neighbours.
 * The insets come from splitting the parent's width into whole-pixel columns. A flag kept between
 * calls tells the second item of a row apart from later middle items.
 */
package com.lorbelix.statusdownloader;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DecorateDesign extends RecyclerView.ItemDecoration{
    private int gridSpace ;
    private int gridSize;
    /**
     * Set by a row's first item and cleared by every other branch, so the middle-item branch that
     * reads it assumes the previous call was for the first item of the same row.
     */
    private boolean afterFirstInRow = false;

    public DecorateDesign(int gridSpace, int gridSize) {
        this.gridSpace = gridSpace;
        this.gridSize = gridSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float sumOfHorizontalSpacings = (gridSize - 1) * gridSpace;
        float restWidth = parent.getWidth() - sumOfHorizontalSpacings;
        float colWidthFloat = restWidth / gridSize;
        int colWidth = (int) colWidthFloat;
        // This is the width each cell gets beyond its column width. With width 1000, gridSpace 10
        // and gridSize 3: the spacings total 20, the column is 326.67 truncated to 326, and
        // leftRight is 333 − 326 = 7. gridSize must be at least 1, since it divides here.
        int leftRight = parent.getWidth() / gridSize - colWidth;

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewAdapterPos = params.getViewAdapterPosition();

        if (viewAdapterPos < gridSize) {
            // top row
            outRect.top = 0;
        } else {
            outRect.top = gridSpace;
        }

        // With gridSize 2, every position is either first or last in its row, so only those two
        // branches are ever taken.
        if (viewAdapterPos % gridSize == 0) {
            // first in row
            outRect.left = 0;
            outRect.right = leftRight;
            afterFirstInRow = true;
        } else if ((viewAdapterPos + 1) % gridSize == 0) {
            // last in row
            afterFirstInRow = false;
            outRect.right = 0;
            outRect.left = leftRight;
        } else if (afterFirstInRow) {
            afterFirstInRow = false;
            // With the numbers above, position 1 gets left 10 − 7 = 3 and, being one before last,
            // right 3, so each gap is 7 + 3 = 10.
            outRect.left = gridSpace - leftRight;
            if ((viewAdapterPos + 2) % gridSize == 0) {
                outRect.right = gridSpace - leftRight;
            } else {
                outRect.right = gridSpace / 2;
            }
        } else if ((viewAdapterPos + 2) % gridSize == 0) {
            afterFirstInRow = false;
            // one before last in row
            outRect.left = gridSpace / 2;
            outRect.right = gridSpace - leftRight;
        } else {
            afterFirstInRow = false;
            outRect.left = gridSpace / 2;
            outRect.right = gridSpace / 2;
        }
        outRect.bottom = 0;
    }
}
