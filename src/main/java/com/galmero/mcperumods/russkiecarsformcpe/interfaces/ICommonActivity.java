/*
 * Lets an activity build its views from the saved instance state.
 */
package com.galmero.mcperumods.russkiecarsformcpe.interfaces;

import android.os.Bundle;

public interface ICommonActivity {
    void initView(Bundle savedInstanceState);
}
