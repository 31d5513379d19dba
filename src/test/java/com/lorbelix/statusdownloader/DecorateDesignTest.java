/*
 * Checks the spacing that DecorateDesign gives to grid items. It lays out a real RecyclerView
 * under Robolectric, then reads back the decoration offsets that the layout manager recorded for
 * each child.
 */
package com.lorbelix.statusdownloader;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DecorateDesignTest {

    /** Left, top and right offsets of each item in a 1000 px wide grid spaced by 10 px. */
    private static int[][] offsets(int columns, int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        GridLayoutManager layout = new GridLayoutManager(activity, columns);
        grid.setLayoutManager(layout);
        grid.addItemDecoration(new DecorateDesign(10, columns));
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            files.add(new File(i + ".jpg"));
        }
        // The files are never created, because only the decoration offsets of the item views are
        // read.
        grid.setAdapter(new ImageKeeperAdapter(files, activity));
        // Both measure and layout must run, because the offsets are recorded only when the layout
        // manager lays out the children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 5000);
        int[][] offsets = new int[items][];
        for (int i = 0; i < items; i++) {
            // Every item must have been laid out inside the 1000 x 5000 area, or getChildAt
            // returns null here.
            View item = grid.getChildAt(i);
            offsets[i] = new int[] {layout.getLeftDecorationWidth(item), layout.getTopDecorationHeight(item),
                    layout.getRightDecorationWidth(item)};
        }
        return offsets;
    }

    @Test
    public void twoColumnsSplitTheGapBetweenNeighbours() {
        // With 2 columns and 10 px spacing, the gap between neighbours is split 5 and 5 and the
        // outer edges get 0. Only rows after the first get a 10 px top.
        assertArrayEquals(new int[][] {{0, 0, 5}, {5, 0, 0}, {0, 10, 5}, {5, 10, 0}}, offsets(2, 4));
    }

    @Test
    public void threeColumnsSpaceTheMiddleColumnOnBothSides() {
        // With 3 columns each gap still totals 10. Column 0's right 7 plus column 1's left 3 make
        // 10, and column 1's right 3 plus column 2's left 7 make 10.
        assertArrayEquals(new int[][] {{0, 0, 7}, {3, 0, 3}, {7, 0, 0}, {0, 10, 7}, {3, 10, 3}, {7, 10, 0}},
                offsets(3, 6));
    }
}
