/*
 * Runs the app once as a demo. main runs only the start test through JUnit and exits with 0 on
 * success and 1 on failure. start launches the app and prints the class of the screen on top. If
 * that screen has a list with id rv, it creates and binds each row through the adapter by hand and
 * prints its title, or [ad] for a row without textButton.
 */
package com.galmero.mcperumods.russkiecarsformcpe;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;

/**
 * The start (README): launches the app as a phone would, with the sample settings server, and
 * prints the screen that shows and the rows of its list. It asserts nothing.
 */
@RunWith(AppRunner.class)
public class Start {
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Request.method(Start.class, "start")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void start() throws Exception {
        Activity screen = Phone.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        RecyclerView list = screen.findViewById(R.id.rv);
        // A screen without the list prints only its name.
        if (list == null) {
            return;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is built and bound directly through the adapter, with the view type the
            // adapter reports for that position.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.textButton);
            System.out.println("  " + (title != null ? title.getText() : "[ad]"));
        }
    }
}
