/*
 * Gives the background loading 2 s, then reads what each list shows. A list prints either its
 * empty message or the file names held by its adapter, which are read by reflection. Finally the
 * decor view is drawn into a PNG under target.
 */
package com.lorbelix.statusdownloader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a phone's launcher would, with Robolectric as its host: the launcher activity,
 * then the screen that the splash opens. Prints what each list shows and writes a PNG of the
 * screen. Left out of the plain test run; run it with mvn -q test -Dtest=RunStatusKeeper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunStatusKeeper {

    @Test
    public void run() throws Exception {
        Intent next = KeeperSplashTest.launch();
        StatusKeeper screen = Robolectric.buildActivity(StatusKeeper.class, next).setup().get();
        // Twenty rounds of a 100 ms real sleep plus 200 ms of looper time. That comes to 2 s of
        // wall time and 4 s of main-looper time.
        for (int i = 0; i < 20; i++) {
            // Glide decodes the thumbnails on its own threads and posts them back.
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        print(screen, "Status pictures", R.id.image_recyclerview, R.id.ms);
        print(screen, "Saved pictures", R.id.Save_pic_recycler, R.id.no_pic_save);
        print(screen, "Saved videos", R.id.Save_video_recylcer, R.id.no_video_save);

        View root = screen.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels. The decor view's size comes from
        // the window laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/status-keeper.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }

    private static void print(StatusKeeper screen, String title, int list, int message) throws Exception {
        System.out.println(title + ":");
        TextView empty = screen.findViewById(message);
        // A visible message means the list is empty, so its adapter is not read.
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println("  " + empty.getText());
            return;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        Class<?> type = adapter.getClass();
        // Climbs to the class directly under RecyclerView.Adapter, so a subclass such as
        // KeeperVideoRecycler still finds a field declared by its ancestor.
        while (type.getSuperclass() != RecyclerView.Adapter.class) {
            type = type.getSuperclass();
        }
        // Throws NoSuchFieldException if that class declares no listFiles field.
        Field files = type.getDeclaredField("listFiles");
        files.setAccessible(true);
        // This is an unchecked cast; the field is taken to hold Files.
        for (File file : (List<File>) files.get(adapter)) {
            System.out.println("  " + file.getName());
        }
    }
}
