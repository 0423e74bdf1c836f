package com.MIRIVO.sph;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof SphApplication);
    assertEquals("心上", RuntimeEnvironment.getApplication().getString(R.string.app_name));
  }
}
