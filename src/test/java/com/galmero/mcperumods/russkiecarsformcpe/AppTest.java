package com.galmero.mcperumods.russkiecarsformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmero.mcperumods.russkiecarsformcpe.activity.MainActivity;
import com.galmero.mcperumods.russkiecarsformcpe.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AppTest {
    /** Job 1: the splash loads settings and content from the server, then the list shows the items. */
    @Test
    public void startLoadsSettingsAndContentAndListsTheItems() throws Exception {
        Activity top = Phone.launch();
        assertTrue(top instanceof MainActivity);
        assertEquals("sample-metrica-key", SplashActivity.mData.getMetrickey());
        assertEquals(5, SplashActivity.dataList.size());
        RecyclerView rv = top.findViewById(R.id.rv);
        TextView title = rv.getChildAt(0).findViewById(R.id.textButton);
        assertEquals("Lada 2107", title.getText().toString());
    }
}
